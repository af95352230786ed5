/*
 * Searches the knowledge base by keyword and shows the matches. On open it fetches hot keywords
 * from the view model and shows them as tappable tags in a panel appended to mHistoryLl. A search
 * can start from the keyboard's search action, a tag tap or the cancel text. Each one sends the
 * trimmed text of mKeyEt to the view model. Results arrive through LiveDataBus under
 * KnowledgeSearchRepository.EVENT_KEY_KNOWLEDGE_LIST, replace knowledgeList, show the result panel
 * and hide the tag panel. Keyboard searches also record the keyword in mViewModel.searchHistory
 * and save that history as JSON under "knowledgeSearchHistory".
 */
package com.zf.windpower.core.view.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.KnowledgeAdapter;
import com.zf.windpower.core.data.pojo.ViewInfo;
import com.zf.windpower.core.data.pojo.knowledge.Knowledge;
import com.zf.windpower.core.data.pojo.knowledge.KnowledgeListVo;
import com.zf.windpower.core.data.pojo.support.HotWordListVo;
import com.zf.windpower.core.data.source.KnowledgeSearchRepository;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.vm.KnowledgeSearchViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.RefreshHelper;
import com.zf.windpower.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchActivity extends AbsLifecycleActivity<KnowledgeSearchViewModel> {

    private ImageView backIv;
    private TextView mCancelTv;
    private EditText mKeyEt;
    private LinearLayout mHistoryLl;
    private LinearLayout mResultLl;
    private TextView mNumTv;
    private RecyclerView recView;
    private KnowledgeAdapter adapter;
    /**
     * This list is shared with the adapter and is only ever cleared and refilled, never
     * reassigned.
     */
    private List<Knowledge> knowledgeList = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    /**
     * Created in addSearchHistoryHolder and then used by the delete handler, the hot-word callback
     * and the result observer.
     */
    private KnowledgeSearchHistoryViewHolder searchHistoryViewHolder;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        mCancelTv = findViewById(R.id.tv_cancel);
        mKeyEt = findViewById(R.id.et_key);
        mHistoryLl = findViewById(R.id.ll_history);
        mResultLl = findViewById(R.id.ll_search_result);
        mNumTv = findViewById(R.id.tv_search_num);

        initRecycleView();
        // The panel must exist before getSearchHistory, whose success callback writes the hot
        // words into it.
        addSearchHistoryHolder();

        setOnClickListener();
        getSearchHistory();

    }

    private void addSearchHistoryHolder() {
        // createView inflates the panel and appends it to mHistoryLl. Every event comes to this
        // one listener, and viewInfo.id tells which control fired.
        searchHistoryViewHolder = KnowledgeSearchHistoryViewHolder.createView(mHistoryLl, new KnowledgeSearchHistoryViewHolder.MyClickListener() {
            @Override
            public void onClickListener(ViewInfo viewInfo) {
                int id = viewInfo.id;
                // The delete icon empties the keyword list in mViewModel.searchHistory, saves the
                // emptied history and blanks the panel. If searchHistory or its list is null,
                // nothing happens and the shown tags stay.
                if (id == R.id.iv_del) {
                    if (mViewModel.searchHistory != null && mViewModel.searchHistory.keyWordList != null) {
                        mViewModel.searchHistory.keyWordList.clear();
                        SPUtil.putString("knowledgeSearchHistory", new Gson().toJson(mViewModel.searchHistory));
                        searchHistoryViewHolder.setData(new ArrayList<>());
                    }
                } else if (id == R.id.rcv_history) {
                    // A tag's keyword arrives in msg and is put into the text box, because getData
                    // reads its query from there. Unlike a keyboard search, a tag tap does not add
                    // the keyword to the saved history.
                    mKeyEt.setText(viewInfo.msg);
                    //搜索
                    getData();
                }

            }
        }).setMarginsWithDP(15, 25, 15, 0);
    }


    private void initRecycleView() {
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        refreshHelper = new RefreshHelper.Builder().setRefreshLayout(smartRefreshLayout)
                .setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
                    @Override
                    public void onRefresh(boolean isRefresh) {
                    }
                }).setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
                    @Override
                    public void onLoadMore(boolean isLoadMore, int index) {
                    }
                }).build();

        // Pull-to-refresh and load-more are both switched off, so each search loads one full
        // result list.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);
        recView = findViewById(R.id.rcv_knowledge);

        adapter = new KnowledgeAdapter(this, knowledgeList);
        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        //点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                String infoUrl = adapter.getList().get(position).fileUrl;
                // A fileUrl without the file host prefix gets the prefix in front, for example
                // "docs/a.pdf" becomes prefix + "docs/a.pdf". A value that already holds it
                // anywhere passes through unchanged.
                if (!infoUrl.contains("https://files.example:28083/")) {
                    //如果没有地址，补充一下
                    infoUrl = "https://files.example:28083/" + infoUrl;
                }
                //到具体的pdf查看页面
                if (FileUtil.isPdf(infoUrl)) {
                    PDFViewActivity.viewFile(KnowledgeSearchActivity.this, infoUrl, adapter.getList().get(position).title);
                } else {
                    MyTBSFileViewActivity.viewFile(KnowledgeSearchActivity.this, infoUrl, adapter.getList().get(position).title);
                }
            }
        });

    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the box and searches at once with an empty keyword. What an empty
                // query returns is decided by the view model.
                mKeyEt.setText("");
                getData();
            }
        });
        mKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning true consumes it.
                // Any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    hideKeyboard();

                    //加到历史记录中
                    if (!TextUtils.isEmpty(mKeyEt.getText().toString().trim()) && !mViewModel.searchHistory.keyWordList.contains(mKeyEt.getText().toString().trim())) {
                        mViewModel.searchHistory.keyWordList.add(0, mKeyEt.getText().toString().trim());
                        // This caps the history at 8 entries. For example, a ninth distinct
                        // keyword inserted at 0 makes the size 9, and subList(0, 8) drops the
                        // oldest entry, which sits at index 8.
                        if (mViewModel.searchHistory.keyWordList.size() > 8) {
                            mViewModel.searchHistory.keyWordList = mViewModel.searchHistory.keyWordList.subList(0, 8);
                        }
                        // The whole searchHistory object is serialized with Gson and overwrites
                        // the previously saved value.
                        SPUtil.putString("knowledgeSearchHistory", new Gson().toJson(mViewModel.searchHistory));
                    }

                    // The search runs even when the text is blank or the keyword was already
                    // saved.
                    getData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Holds the hot keywords from the last successful fetch before they are handed to the panel,
     * which copies them into its own list.
     */
    private List<String> hotWordList = new ArrayList<>();

    private void getSearchHistory() {
        // The saved keyboard history is loaded into mViewModel.searchHistory first, then the view
        // model is asked for hot words.
        mViewModel.getSearchHistory();
        mViewModel.getHotWords(new NetCallBack<HotWordListVo>() {
            @Override
            public void onSuccess(HotWordListVo hotWordListVo) {

                List<String> nameList = new ArrayList<>();
                for (int i = 0; i < hotWordListVo.data.size(); i++) {
                    // String.valueOf turns each keyword into text, so a null keyword shows as
                    // "null".
                    nameList.add(String.valueOf(hotWordListVo.data.get(i).keyword));
                }

                hotWordList.clear();
                hotWordList.addAll(nameList);
                // Both branches hand a list to the panel, so an empty response clears any tags
                // shown before.
                if (!hotWordList.isEmpty()) {
                    searchHistoryViewHolder.setData(hotWordList);
                } else {
                    searchHistoryViewHolder.setData(new ArrayList<>());
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }


    private void getData() {
        showLoading();
        // The query is the trimmed box text, the same form that keyboard searches save to the
        // history.
        mViewModel.getKnowledgeList(mKeyEt.getText().toString().trim());
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this).transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    @Override
    protected void dataObserver() {
        //接受数据的变化
        LiveDataBus.get()
                .with(KnowledgeSearchRepository.EVENT_KEY_KNOWLEDGE_LIST, KnowledgeListVo.class)
                .observe(this, (KnowledgeListVo knowledgeListVo) -> {
                    showLoadingSuc();

                    knowledgeList.clear();
                    // A null payload gives an empty result list, but the result panel is still
                    // shown and the tag panel hidden.
                    if (knowledgeListVo != null) {
                        knowledgeList.addAll(knowledgeListVo.data);
                    }

                    //隐藏记录,显示结果
                    mResultLl.setVisibility(View.VISIBLE);
                    // Once any result arrives the tag panel stays hidden, since nothing in this
                    // class calls showOrHide(true).
                    searchHistoryViewHolder.showOrHide(false);

                    adapter.notifyDataSetChanged();

                    refreshHelper.refreshComplete();
                    refreshHelper.loadMoreComplete();
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_knowledge_search;
    }


    /*
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN. It is also
        // skipped when no view has focus, since the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            return;
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im == null)
                return;
            // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays open.
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

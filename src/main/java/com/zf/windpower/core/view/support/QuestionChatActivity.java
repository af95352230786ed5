/*
 * Runs a question-and-answer chat: the user types a question, the view model fetches an answer,
 * and the list is then reloaded in full from locally stored messages. questionMsgList belongs to
 * this activity and is handed to ChatAdapter, so each load clears and refills it in place and then
 * notifies the adapter. Tapping a message that carries a file path opens the file in the PDF
 * viewer or the general file viewer. Pull-to-refresh and load-more are built with empty listeners
 * and then disabled, so the list changes only through getData.
 */
package com.zf.windpower.core.view.support;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.ChatAdapter;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.vm.QuestionChatViewModel;
import com.zf.windpower.dao.entity.QuestionMsg;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.RefreshHelper;
import com.zf.windpower.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能问答
 */
public class QuestionChatActivity extends AbsLifecycleActivity<QuestionChatViewModel> {

private ImageView backIv; // 返回键

    private EditText mAskEt; // 输入框
    private ImageView sendIv; // 发送图标
    private TextView sendTv; // 发送按钮

    private RecyclerView recView; // 数据列表
    private ChatAdapter adapter;
    /**
     * Must stay the same instance the adapter was built with; getData clears and refills it rather
     * than replacing it.
     */
    private List<QuestionMsg> questionMsgList = new ArrayList<>();

    private boolean isLoadMore = false; //加载更多
    private boolean isRefresh = false; //刷新状态
    private RefreshHelper refreshHelper;

    private SmartRefreshLayout smartRefreshLayout;

@Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this).transparentStatusBar() //透明状态栏
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }
@Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        mAskEt = findViewById(R.id.et_ask);
        sendIv = findViewById(R.id.iv_add);
        sendTv = findViewById(R.id.tv_send);

        // The adapter has to exist before getData runs, because the load callback notifies it.
        initRecycleView();
        setOnClickListener();
        getData();
    }

    private void initRecycleView() {
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        refreshHelper = new RefreshHelper.Builder().setRefreshLayout(smartRefreshLayout).setOnRefreshListener(new RefreshHelper
                .OnHelperRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh) {

            }
        }).setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isLoadMore, int loadMorePageIndex) {
            }
        }).build();
        // With both gestures off, the refresh layout only hosts the list, and new messages arrive
        // through getData.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);
        recView = findViewById(R.id.rcv_history);
        // The adapter keeps a reference to questionMsgList, which is why that field is never
        // reassigned.
        adapter = new ChatAdapter(questionMsgList);
        adapter.addItemClickListener(new ChatAdapter.onItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only messages with a non-empty pdfUrl react to a tap; the branch below shows
                // that the path may point to a file that is not a PDF.
                if (!TextUtils.isEmpty(questionMsgList.get(position).pdfUrl)) {
                    String pdfUrl = "";
                    // 相对路径补全为完整地址
                    if (!questionMsgList.get(position).pdfUrl.contains("https://service.example:28083/")) {
                        pdfUrl = "https://service.example:28083/" + questionMsgList.get(position).pdfUrl;
                    } else {
                        pdfUrl = questionMsgList.get(position).pdfUrl;
                    }
                    // PDF files open in the PDF viewer and other types in the general file viewer,
                    // both titled 问答结果.
                    if (FileUtil.isPdf(pdfUrl)) {
                        PDFViewActivity.viewFile(QuestionChatActivity.this, pdfUrl, "问答结果");
                    } else {
                        MyTBSFileViewActivity.viewFile(QuestionChatActivity.this, pdfUrl, "问答结果");
                    }
                }
            }

            @Override
            public void onLinkClick(View view, int position) {

            }

            @Override
            public void onFileClick(View view, int position) {

            }
        });
        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();


        getData();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a question made only of spaces counts as empty and
                // shows the prompt toast.
                String question = mAskEt.getText().toString().trim();
                if (!TextUtils.isEmpty(question)) {
                    // The field is cleared before the request is sent; a failure reported to
                    // onError puts the question back.
                    mAskEt.setText("");
                    mViewModel.getAnswer(question, new NetCallBack<String>() {
                        @Override
                        public void onError(int error, String msg) {
                            mAskEt.setText(question);
                            ToastUtils.showToast(msg);
                        }

                        @Override
                        public void onSuccess(String value) {
                            // The returned string is not used; the new exchange appears only
                            // through the full reload from local storage.
                            getData();
                        }
                    });
                } else {
                    ToastUtils.showToast("请输入问题");
                }
            }
        });
        // The send icon repeats the send button's logic exactly.
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = mAskEt.getText().toString().trim();
                if (!TextUtils.isEmpty(question)) {
                    mAskEt.setText("");
                    mViewModel.getAnswer(question, new NetCallBack<String>() {
                        @Override
                        public void onError(int error, String msg) {
                            mAskEt.setText(question);
                            ToastUtils.showToast(msg);
                        }

                        @Override
                        public void onSuccess(String value) {
                            getData();
                        }
                    });
                } else {
                    ToastUtils.showToast("请输入问题");
                }
            }
        });
    }

    private void getData() {
        // Loads every stored message; the empty string is passed as-is as the only argument
        // besides the callback.
        mViewModel.getMsgListFromLocal("", new NetCallBack<List<QuestionMsg>>() {
            @Override
            public void onError(int error, String msg) {

            }

            @Override
            public void onSuccess(List<QuestionMsg> value) {
                // Clearing before adding replaces what is shown, so repeated loads never duplicate
                // messages.
                questionMsgList.clear();
                questionMsgList.addAll(value);
                adapter.notifyDataSetChanged();
            }
        });
    }

@Override
    protected void dataObserver() {
    }

@Override
    public int getLayoutId() {
        return R.layout.activity_question_chat;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Does nothing when the window is set to keep the keyboard hidden or when no view has
        // focus, because the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // Returns quietly if the input method service is unavailable.
                if (inputMethodManager == null) {
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

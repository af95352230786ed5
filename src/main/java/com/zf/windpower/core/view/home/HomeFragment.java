/*
 * Shows the home tab: a banner carousel, a paged news list and a scan button, all fed by the
 * HomeViewModel through NetCallBack requests started once from initView. Banner taps marked as
 * news fetch the article detail and open its URL in H5Activity, and list taps open the stored news
 * URL directly. News paging state lives in the view model's pageNum, which getNews reads to decide
 * whether to clear the list and bumps after each non-empty page, while load-more gestures from
 * RefreshHelper call getNews again. A version dialog builder handles forced and optional upgrades,
 * remembering a skipped version in SPUtil.
 */
package com.zf.windpower.core.view.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.NewsAdapter;
import com.zf.windpower.core.data.pojo.AppVersion;
import com.zf.windpower.core.data.pojo.home.Banner;
import com.zf.windpower.core.data.pojo.home.BannerListVo;
import com.zf.windpower.core.data.pojo.home.News;
import com.zf.windpower.core.data.pojo.home.NewsDetailVo;
import com.zf.windpower.core.data.pojo.home.NewsListVo;
import com.zf.windpower.core.view.common.H5Activity;
import com.zf.windpower.core.view.scan.ScanCodeActivity;
import com.zf.windpower.core.vm.HomeViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.SysUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AbsLifecycleFragment<HomeViewModel> {

  private XBanner xbanner;
  private RecyclerView recView;
  private ImageView scanIv;
  private RefreshHelper refreshHelper;
  private SmartRefreshLayout smartRefreshLayout;
  private NewsAdapter adapter;
  /**
   * The same list object is handed to the adapter and read by the item click handler by position,
   * so it must only be changed in place (clear/addAll) and followed by notifyDataSetChanged.
   */
  private List<News> contentList = new ArrayList<>();

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_home;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    ImmersionBar.with(getActivity()).transparentStatusBar().statusBarColor(R.color.translucent)
        .navigationBarColor(R.color.translucent).init();
    scanIv = getViewById(R.id.iv_scan);
    scanIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
        startActivity(intent);
      }
    });
    xbanner = getViewById(R.id.xbanner);
    // The list and refresh helper must exist before getNews runs, since its callbacks touch
    // adapter and refreshHelper.
    initRecycleView();
    getBanners();
    getNews();
    getAppVersion();
  }

  private void setBanner(List<Banner> bannerList) {
    xbanner.setBannerData(R.layout.item_banner_imageview, bannerList);
    // Auto-play is turned on only when there are at least two banners; a single banner stays
    // still.
    xbanner.setAutoPlayAble(bannerList.size() > 1);
    xbanner.setIsClipChildrenMode(false);
    xbanner.setPageTransformer(Transformer.Default);
    xbanner.loadImage(new XBanner.XBannerAdapter() {
      @Override
      public void loadBanner(XBanner banner, Object model, View view, int position) {
        Banner item = (Banner) model;
        ImageView ivBanner = view.findViewById(R.id.iv_banner);
        // The contains check keeps the server prefix from being added twice; because the model
        // item itself is rewritten, a relative path such as "img/a.jpg" is prefixed on the first
        // bind and left as is when the page is bound again.
        if (!item.imgUrl.contains("https://service.example:28083/"))
          item.imgUrl = "https://service.example:28083/" + item.imgUrl;
        Glide.with(HomeFragment.this.getActivity()).load(item.imgUrl).placeholder(R.mipmap.de_banner)
            .error(R.mipmap.de_banner).into(ivBanner);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
      }
    });

    xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
      @Override
      public void onItemClick(XBanner banner, Object model, View view, int position) {
        Banner item = (Banner) model;
        // Only banners whose newsFlag is "Y" react to taps; an empty newsId shows a toast and
        // sends no request.
        if (TextUtils.equals(item.newsFlag, "Y")) {
          if (TextUtils.isEmpty(item.newsId)) {
            ToastUtils.showToast("未获取到newsId");
            return;
          }
          mViewModel.getNewsDetail(item.newsId, new NetCallBack<NewsDetailVo>() {
            @Override
            public void onSuccess(NewsDetailVo value) {
              H5Activity.start(getActivity(), value.data.newsUrl, "新闻详情");
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
          });
        }
      }
    });
  }

  private void initRecycleView() {
    smartRefreshLayout = getViewById(R.id.refresh_layout);
    refreshHelper = new RefreshHelper.Builder()
        .setRefreshLayout(smartRefreshLayout)
        .setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
          @Override
          public void onRefresh(boolean isPullDown) {
          }
        })
        .setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
          @Override
          public void onLoadMore(boolean loadMoreEnd, int page) {
            getNews();
          }
        }).build();
    refreshHelper.setEnableLoadMore(true);
    // Pull-down refresh is disabled, so the list only grows through load-more, which calls getNews
    // for the next page.
    refreshHelper.setEnableRefresh(false);
    recView = getViewById(R.id.rcv);
    adapter = new NewsAdapter(getActivity(), contentList);
    recView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recView.setAdapter(adapter);
    // With nested scrolling off, the list does not pass its scroll events up to scrolling parents.
    recView.setNestedScrollingEnabled(false);
    adapter.notifyDataSetChanged();
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClickListener(View view, int pos) {
        // pos indexes contentList directly, which holds as long as the adapter shows exactly this
        // list.
        H5Activity.start(getActivity(), contentList.get(pos).news_url, "新闻详情");
      }
    });
  }

  @Override
  protected void dataObserver() {

  }
  @Override
  public void onResume() {
    super.onResume();
    // The bar colours and dark status-bar font are applied again on every resume, so they are
    // restored when coming back from the scan or web screens.
    ImmersionBar.with(getActivity()).statusBarColor(R.color.translucent)
        .navigationBarColor(R.color.translucent).statusBarDarkFont(true).init();
  }

  /**
   * 创建升级提示dialog
   *
   * @param data 升级接口响应内容
   */
  private void createVersionDialog(AppVersion.DataBean data) {
    // isForceUpdate is only ever set to true here, so once one response demands a forced update,
    // later calls keep taking the forced branch.
    if (TextUtils.equals(data.forceUpdate, "Y"))
      mViewModel.isForceUpdate = true;
    if (mViewModel.isForceUpdate) {
      // The forced dialog has no cancel button, cannot be closed by touching outside, and its
      // confirm handler does not dismiss it, so it stays up after the download link is opened.
      new TDialog.Builder(getActivity().getSupportFragmentManager())
          .setLayoutRes(R.layout.dialog_confirm)
          .setScreenWidthAspect(getActivity(), 0.8f)
          .setGravity(Gravity.CENTER)
          .setTag("VersionDialog")
          .setDimAmount(0.6f)
          .setCancelableOutside(false)
          .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
          })
          .setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void bindView(BindViewHolder viewHolder) {
              viewHolder.setText(R.id.tv_title, "版本升级");
              viewHolder.setText(R.id.tv_msg, StringUtil.getString(data.remark));
              viewHolder.setText(R.id.tv_confirm, "升级");
            }
          })
          .addOnClickListener(R.id.tv_confirm)
          .setOnViewClickListener((viewHolder, view, tDialog) -> {
            switch (view.getId()) {
              case R.id.tv_confirm:
                if (!data.apkUrl.contains("https://service.example:28083/"))
                  data.apkUrl = "https://service.example:28083/" + data.apkUrl;
                update(data.apkUrl);
              default:
                break;
            }
          })
          .setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
              // true:拦截，false:监听
              return false;
            }
          })
          .create()
          .show();
    } else {
      // The optional dialog appears only when the offered version differs from the one the user
      // last cancelled; for example, with "2.1" stored, an offer of "2.1" is skipped but "2.2" is
      // shown.
      if (!TextUtils.equals(data.version, SPUtil.getString("app_version", ""))) {
        new TDialog.Builder(getActivity().getSupportFragmentManager())
            .setLayoutRes(R.layout.dialog_confirm_cancel)
            .setScreenWidthAspect(getActivity(), 0.8f)
            .setGravity(Gravity.CENTER)
            .setTag("VersionDialog")
            .setDimAmount(0.6f)
            .setCancelableOutside(false)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
              }
            })
            .setOnBindViewListener(new OnBindViewListener() {
              @Override
              public void bindView(BindViewHolder viewHolder) {
                viewHolder.setText(R.id.tv_title, "版本升级");
                viewHolder.setText(R.id.tv_msg, StringUtil.getString(data.remark));
                viewHolder.setText(R.id.tv_confirm, "升级");
                viewHolder.setText(R.id.tv_cancel, "取消");
              }
            })
            .addOnClickListener(R.id.tv_confirm, R.id.tv_cancel)
            .setOnViewClickListener((viewHolder, view, tDialog) -> {
              switch (view.getId()) {
                case R.id.tv_confirm:
                  tDialog.dismiss();
                  if (!data.apkUrl.contains("https://service.example:28083/"))
                    data.apkUrl = "https://service.example:28083/" + data.apkUrl;
                  update(data.apkUrl);
                  break;
                case R.id.tv_cancel:
                  // Storing the declined version here is what suppresses the prompt for that same
                  // version next time.
                  SPUtil.putString("app_version", StringUtil.getString(data.version));
                  tDialog.dismiss();
                default:
                  break;
              }
            })
            .setOnKeyListener(new DialogInterface.OnKeyListener() {
              @Override
              public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // true:拦截，false:监听
                return false;
              }
            })
            .create()
            .show();
      }
    }
  }

  private void getBanners() {
    mViewModel.getBanners(new NetCallBack<BannerListVo>() {
      @Override
      public void onSuccess(BannerListVo bannerListVo) {
        List<Banner> banners = new ArrayList<>();
        // The response data is copied into a fresh list before being handed to the banner.
        banners.addAll(bannerListVo.data);
        setBanner(banners);
      }

      @Override
      public void onError(int code, String errorMsg) {

      }
    });
  }

  private void getNews() {
    mViewModel.getNews(new NetCallBack<NewsListVo>() {
      @Override
      public void onSuccess(NewsListVo newsListVo) {
        // pageNum 0 means the first page, so the old items are dropped before the new ones are
        // added.
        if (mViewModel.pageNum == 0) {
          contentList.clear();
        }
        // pageNum only advances when a page brings items; an empty or null page leaves it
        // unchanged, so the next load-more asks for the same page again. For example, 0 goes to 1
        // after ten items, then to 2 after the next page.
        if (newsListVo.data != null && !newsListVo.data.isEmpty()) {
          contentList.addAll(newsListVo.data);
          adapter.notifyDataSetChanged();
          mViewModel.pageNum++;
        }
        // The load-more footer is finished on both success and error so the spinner never stays
        // stuck.
        refreshHelper.loadMoreComplete();
      }

      @Override
      public void onError(int code, String errorMsg) {
        refreshHelper.loadMoreComplete();
      }
    });
  }

  private void getAppVersion() {
    // The installed version name from SysUtil is sent with the request so the server can compare
    // it against the latest release.
    mViewModel.getAppVersion(SysUtil.getVersionName(getActivity()), "1", new NetCallBack<AppVersion>() {
      @Override
      public void onSuccess(AppVersion appVersion) {
        if (appVersion.data != null) {
          if (TextUtils.equals(appVersion.data.hasNewVersion, "Y")) {
            createVersionDialog(appVersion.data);
          }
        }
      }

      @Override
      public void onError(int code, String errorMsg) {

      }
    });
  }

  private void update(String apkUrl) {
    // An empty or null URL shows a toast instead of firing an intent with nothing to open.
    if (TextUtils.isEmpty(apkUrl)) {
      ToastUtils.showToast("未获取到更新地址信息～");
      return;
    }
    Intent intent = new Intent();
    // ACTION_VIEW with the APK URL hands the download to whichever installed app handles that
    // link, usually a browser.
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(apkUrl));
    startActivity(intent);
  }
}

/*
 * Shows a PDF with the barteksc PDFView. The file is either downloaded from a web address or
 * loaded from the app's assets. After reading the intent extras, the activity asks for storage
 * permissions through RxPermissions, then downOrShow picks the source from the URL text. A
 * finished download is shown with showPdf, and an asset path with showAssetPdf. Both loaders open
 * at pageNumber, which onPageChanged keeps current. A system storage-manager result can also
 * trigger the same loading path.
 */
package com.zf.windpower.core.view.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.loadview.LoadStatus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.lorvinix.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zf.windpower.R;
import com.zf.windpower.util.DownConstant;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

public class PDFViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {
    private String url,downSaveUrl,title;
    private PDFView pdfView;
    /**
     * Holds the last page reported by the viewer, so any later load opens at that page instead of
     * the first.
     */
    private Integer pageNumber = 0;
    private File downFile;
    private DownloadTask downloadTask;

    private TextView titleTv;
    private ImageView backIv;
    /**
     * When a result comes back with this request code on Android 11 or later, onActivityResult
     * checks storage-manager access.
     */
    private static final int REQUEST_CODE = 1024;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * MANAGE_EXTERNAL_STORAGE is requested in addition on Android 11 (API 30) and later. Older
     * versions use the shorter list above.
     */
    private static String[] PERMISSIONS_STORAGE2 = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    /**
     * Puts the "url" and "title" extras that getIntentData reads after the views are bound.
     */
    public static void viewFile(Context context, String url, String title) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .statusBarView(View.inflate(this, R.layout.status_bar, null))
                .init();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backIv = findViewById(R.id.iv_back);
        pdfView = findViewById(R.id.pdfView);
        titleTv = findViewById(R.id.tv_title);
        setOnClickLister();
        getIntentData();
    }

    private void setOnClickLister() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * permissions() is the last step, so the title is shown before any loading starts.
     */
    private void getIntentData() {
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        titleTv.setText(title);
        permissions();
    }

    private void showAssetPdf(String path){
        String assetPath=path;
        if(path.contains("file:///android_asset/")){
            assetPath=path.substring(22);
        }
        // Pages fit the view width with 10 dp between them. Page changes, load completion and page
        // errors all come back to this activity.
        pdfView.fromAsset(assetPath)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();
    }

    /**
     * Uses the same viewer settings as showAssetPdf, but reads from the downloaded file.
     */
    private void showPdf(File file){
        pdfView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();
    }

    /**
     * Any url containing "http", including https, is downloaded. A url containing "android_asset"
     * is read from assets, and any other url leaves the viewer empty.
     */
    private void downOrShow(){
        //网络地址先下载，asset 地址直接显示
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            downLoad();

        } else if (!TextUtils.isEmpty(url) && url.contains("android_asset")){
            showAssetPdf(url);
        }
    }

    private void downLoad(){
        // The loading state is set before the url check. Callers here only reach this method with
        // a non-empty url, so one of the listener callbacks always clears it again.
        showLoading();
        if (!TextUtils.isEmpty(url)) {
            //保存文件
            OkDownload.getInstance().setFolder(DownConstant.FILE_PATH);
            OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
            GetRequest<File> request = OkGo.get(url);

            // The url serves as the task tag and the listener tag. save() stores the task, and
            // start() begins the transfer.
            downloadTask = OkDownload.request(url, request)
                    .save()
                    .register(new DownloadListener(url) {

                        @Override
                        public void onStart(Progress progress) {
                            Log.e("onStart: ", progress+"");
                        }

                        @Override
                        public void onProgress(Progress progress) {

                        }

                        @Override
                        public void onError(Progress progress) {
                            progress.exception.printStackTrace();
                            ToastUtils.showToast(progress.exception.getMessage()+"");
                            showLoadingSuc();
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            showLoadingSuc();
                            downSaveUrl= file.getPath();
                            // The downloaded file is kept in both fields before it is handed to
                            // the viewer.
                            downFile=file;
                            showPdf(downFile);
                        }

                        @Override
                        public void onRemove(Progress progress) {
                            showLoadingSuc();
                        }
                    });
            downloadTask.start();

        }
    }

    protected void showLoadingSuc() {
        mLoadView.setCurrentStatus(LoadStatus.SUCCESS);
    }

    protected void showLoading() {
        mLoadView.setCurrentStatus(LoadStatus.LOADING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    /**
     * On Android 6 and later, downOrShow runs once RxPermissions reports a result, whether or not
     * the permissions were granted. Older versions load right away, since their permissions are
     * granted at install time.
     */
    public void permissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
            rxPermissions
                    .request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PERMISSIONS_STORAGE2 : PERMISSIONS_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            downOrShow();
                        }
                    });
        } else {
            downOrShow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code on Android 11 or later is handled. Loading goes ahead only if
        // all-files storage access was actually granted; otherwise a toast reports the failure.
        if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                ToastUtils.showToast("存储权限获取失败");
            } else {
                downOrShow();
            }
        }
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Storing the page here is what lets the next load start on the page the reader was
        // viewing.
        pageNumber = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download's later callbacks must leave this closed screen alone.
        if (downloadTask != null) {
            downloadTask.unRegister(url);
        }
    }
}

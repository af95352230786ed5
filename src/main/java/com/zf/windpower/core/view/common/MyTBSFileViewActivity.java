/*
 * Shows a document in a Tencent TBS reader view. A remote "http" URL is first downloaded, and a
 * local path is opened directly. initViews builds the reader inside the fl_rootview container,
 * then reads the intent extras and starts loading. When loading finishes, displayFile asks the
 * reader whether it supports the file's extension. If it does not, the activity closes and may
 * hand the URL to an outside app. The reader is rebuilt and the saved download reopened when the
 * orientation changes, and it is stopped in onDestroy.
 */
package com.zf.windpower.core.view.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.loadview.LoadStatus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.lorvinix.base.BaseActivity;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zf.windpower.R;
import com.zf.windpower.util.DownConstant;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.ToastUtils;

import java.io.File;

/**
 * Tbs文档预览
 */
public class MyTBSFileViewActivity extends BaseActivity implements  TbsReaderView.ReaderCallback {
    private static final String TAG = "TBSFileViewActivity";
    private TbsReaderView tbsReaderView;
    private FrameLayout rootViewParent;
    /**
     * url is the raw extra, either a remote address or a local path. downSaveUrl is set only when
     * a download finishes, so it stays null for files opened directly.
     */
    private String url,downSaveUrl,title;
    private DownloadTask downloadTask;
    private TextView titleTv;
    private ImageView backIv;

    /**
     * Puts the "url" and "title" extras that getIntentData reads back after initViews runs.
     */
    public static void viewFile(Context context, String url, String title) {
        Intent intent = new Intent(context, MyTBSFileViewActivity.class);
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
            //  设置 沉浸式状态栏
    }

    /**
     * The views must be found first, because initTbsReaderView needs rootViewParent and
     * getIntentData writes into titleTv. getIntentData goes last because it may call displayFile,
     * which needs tbsReaderView to exist.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        rootViewParent=findViewById(R.id.fl_rootview);
        initTbsReaderView();
        setOnClickLister();
        getIntentData();
    }

    private void initTbsReaderView(){
        // Clearing the container first means a rebuild after rotation replaces the old reader
        // instead of stacking a second one on top of it.
        rootViewParent.removeAllViews();
        tbsReaderView = new TbsReaderView(this, this);

        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        tbsReaderView.setLayoutParams(pa);

        rootViewParent.addView(tbsReaderView);
        // setForceDarkAllowed exists only from API 29. Turning it off keeps the system's forced
        // dark theme from recolouring the rendered document.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tbsReaderView.setForceDarkAllowed(false);
        }
    }

    private void setOnClickLister() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getIntentData() {
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        titleTv.setText(title);
        downLoad();
    }

    /*
     *
     * 重写回调函数，接受传递过来的值
     *
     * */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
        // The reader's callback actions are only logged; none of them changes what this screen
        // does.
        Log.d(TAG, "onCallBackAction " + actionType + "," + args + "," + result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reader_view;
    }

    /**
     * Returns the last path segment up to its first dot. For example, "a/b/report.v2.pdf" gives
     * start 4 and end 10, so the result is "report". "notes" has no slash and no dot, so start is
     * 0 and the whole string comes back. A null input gives "".
     */
    public static String getFileName(String pathandname){
        if (pathandname == null)
            return "";
        int start=pathandname.lastIndexOf("/") + 1;
        if (start == -1)
            return pathandname;
        int end=pathandname.indexOf(".",start);
        if (end == -1)
            return pathandname.substring(start);
        return pathandname.substring(start,end);
    }

    /**
     * Opens a local file path in the reader. The bundle carries the file path and a temp folder
     * the reader can work in.
     */
    private void displayFile(String fileAbsPath) {
        String fileType = getFileType(fileAbsPath);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileAbsPath);
        bundle.putString("tempPath", DownConstant.FILE_PATH);
        Log.e("xxx_fileAbsPath",fileAbsPath);
        // preOpen checks whether the reader supports this extension before openFile is tried. If
        // getFileType returned null, the value passed on is null.
        boolean canOpenFile=tbsReaderView.preOpen(fileType, false);
        if(canOpenFile){
            tbsReaderView.openFile(bundle);
            tbsReaderView.setVisibility(View.VISIBLE);
        }else{
            // When the type is unsupported, the screen closes. If FileUtil accepts the original
            // url as an attachment, that url is handed to open so another app can show it.
            tbsReaderView.setVisibility(View.GONE);
            finish();
            if (FileUtil.isAttachment(url)){
                open(url);
            }
        }
    }

    private String parseFormat(String fileUrl){
        return fileUrl.substring(fileUrl.lastIndexOf(".")+1);
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileType(String filename) {
        if (filename != null) {
            if (filename != null && filename.length() > 0) {
                int i = filename.lastIndexOf('.');

                // Needs a dot that is not the last character. "doc.pdf" gives "pdf", while "doc."
                // and "doc" both give null.
                if (i > -1 && i < (filename.length() - 1)) {
                    return filename.substring(i + 1);
                }
            }
        }
        return null;
    }

    private void downLoad(){
        //http 地址先下载再预览，否则直接预览本地文件
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            // Only a non-empty url containing "http", including https, is downloaded. The loading
            // state set here is cleared by onError, onFinish or onRemove.
            showLoading();
            // Downloads go into DownConstant.FILE_PATH, with up to three core download threads
            // shared through the OkDownload singleton.
            OkDownload.getInstance().setFolder(DownConstant.FILE_PATH);
            OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
            GetRequest<File> request = OkGo.get(url);

            // The url serves as both the task tag and the listener tag, which is how the listener
            // is matched to this download. save() stores the task before start() begins it.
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
                            showLoadingSuc();
                            // The loading view is cleared and the exception message shown as a
                            // toast. The activity stays open with nothing displayed.
                            ToastUtils.showToast(progress.exception.getMessage()+"");
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            showLoadingSuc();
                            // The saved path is kept so a later orientation change can reopen the
                            // same file without downloading it again.
                            downSaveUrl= file.getPath();
                            displayFile(downSaveUrl);
                        }

                        @Override
                        public void onRemove(Progress progress) {
                            showLoadingSuc();
                        }
                    });
            downloadTask.start();

        } else if (!TextUtils.isEmpty(url)){
            // Any other non-empty url is passed straight to the reader as a local file path. An
            // empty url shows nothing.
            displayFile(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader so it can release the open document when the activity is destroyed,
        // and lets go of the download so that its later callbacks leave this screen alone.
        tbsReaderView.onStop();
        if (downloadTask != null) {
            downloadTask.unRegister(url);
        }
    }

    /**
     * mLoadView comes from BaseActivity; these two helpers switch it between the loading and
     * content states.
     */
    protected void showLoadingSuc() {
        mLoadView.setCurrentStatus(LoadStatus.SUCCESS);
    }

    protected void showLoading() {
        mLoadView.setCurrentStatus(LoadStatus.LOADING);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is reopened before a download has finished (onFinish shows it) or for a file
        // opened directly, which its reader still shows.
        if (downSaveUrl == null) {
            return;
        }
        // Both orientations take the same steps: stop the old reader, build a fresh one and reopen
        // the file at downSaveUrl.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tbsReaderView.onStop();
            initTbsReaderView();
            displayFile(downSaveUrl);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            tbsReaderView.onStop();
            initTbsReaderView();
            displayFile(downSaveUrl);
        }

    }

    /**
     * Opens the address with ACTION_VIEW, so the system picks an app such as a browser. An empty
     * address only shows a toast.
     */
    private void open(String url){

        if(TextUtils.isEmpty(url)){
            ToastUtils.showToast("未获取到地址信息～");
            return;
        }
        Intent intent = new Intent();
        // 系统默认的action，用来打开默认的浏览器
        intent.setAction(Intent.ACTION_VIEW);
        // 创建URI
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}

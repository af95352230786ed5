/*
 * Shows a titled web page in a JS-bridge WebView and links it to native screens. start packs the
 * page URL, title, a content string and bridge names into the Intent; initViews sets up the
 * WebView and then reads them back. setUIData loads the page, pushes content to one JS handler and
 * registers native handlers whose behaviour depends on which screen opened this one.
 * MyWebViewClient sends attachment links on the service host to an external app through open, and
 * leaves the first loaded URL alone.
 */
package com.zf.windpower.core.view.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.zf.windpower.R;
import com.zf.windpower.core.view.support.OnlineSupportApplyActivity;
import com.zf.windpower.core.vm.H5JSViewModel;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.Map;

public class H5JsActivity extends AbsLifecycleActivity<H5JSViewModel> {
    private ImageView backIv;
    private TextView titleTv;
    private BridgeWebView webView;
    /**
     * Fields hold Intent values that the bridge handlers and MyWebViewClient read after setUIData
     * has returned; loadUrl is the first URL, which shouldOverrideUrlLoading compares against.
     */
    private String content;
    private String handlerKey;
    private String fromTypeKey;
    private String loadUrl;

    /**
     * Each argument is stored under its own extra key, and getIntentData reads the same keys back.
     * registerKey may name several native handlers separated by commas, and handler names one JS
     * handler that receives content.
     */
    public static void start(Context context, String fromType, String url, String title, String content, String handler, String registerKey) {
        Intent intent = new Intent(context, H5JsActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("handler", handler);
        intent.putExtra("register_key", registerKey);
        context.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent).navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .statusBarView(View.inflate(this, R.layout.status_bar, null))
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_js;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // WebView setup runs before getIntentData, so the settings and the bridge WebViewClient
        // are already in place when setUIData calls loadUrl.
        initWebView();
        getIntentData();
    }

    /**
     * fromType, url, content and handler go into fields so later callbacks can read them. title
     * and register_key are only needed once, so they are passed straight to setUIData.
     */
    private void getIntentData() {
        fromTypeKey = getIntent().getStringExtra("fromType");
        loadUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        handlerKey = getIntent().getStringExtra("handler");
        String registerKey = getIntent().getStringExtra("register_key");
        setUIData(title, loadUrl, content, handlerKey, registerKey);
    }

    private void setUIData(String title, String url, String content, String handlerKey, String registerKey) {
        titleTv.setText(title);
        // The JS handler is called right after loadUrl is issued, before the page has finished
        // loading.
        webView.loadUrl(url);

        Log.e("xxx_param", "" + content);
        Log.e("xxx_handlerKey", "" + handlerKey);
        // An empty or missing handler name means no content is pushed to the page.
        if (!TextUtils.isEmpty(handlerKey)) {
            webView.callHandler(handlerKey, content, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.e("xxx_" + handlerKey, "onCallBack " + data);
                }
            });
        }
        if (!TextUtils.isEmpty(registerKey)) {
            // A value of "applyClick,attention" registers two handlers, and each keeps its own
            // name in register. The one shared handler body uses that name to tell the page's
            // calls apart.
            String[] registers = registerKey.split(",");
            for (int i = 0; i < registers.length; i++) {
                final String register = registers[i];
                webView.registerHandler(register, new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.e("xxx_" + registerKey, "onCallBack：" + data);
                        // The page's payload is parsed as a JSON object; a payload of
                        // {"type":"A1"} gives map.get("type") == "A1".
                        Map<String, String> map = new Gson().fromJson(data, Map.class);
                        // Dispatch checks which screen opened this page first, then which
                        // registered name the page called.
                        if (TextUtils.equals(fromTypeKey, "OnlineSupportApplyDirectoryActivity")) {
                            if (TextUtils.equals(register, "applyClick")) {
                                Intent intent = new Intent(H5JsActivity.this, OnlineSupportApplyActivity.class);
                                // The apply screen gets the content extra as the type name and the
                                // page-supplied "type" value as the type code.
                                intent.putExtra("support_type_name", content);
                                intent.putExtra("support_type_code", map.get("type"));
                                startActivity(intent);
                                // finish removes this page from the back stack, so going back from
                                // the apply screen skips it.
                                finish();
                            }
                        } else if (TextUtils.equals(fromTypeKey, "ScanCodeActivity")) {
                            if (TextUtils.equals(register, "attention")) {

                            } else if (TextUtils.equals(register, "detailClick")) {

                            } else if (TextUtils.equals(register, "instructions")) {

                            }
                        } else if (TextUtils.equals(fromTypeKey, "ScanCodeActivity")) {
                            if (TextUtils.equals(register, "faultReport")) {

                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * JavaScript and DOM storage are enabled for the page scripts and the bridge. Wide viewport
     * with overview mode fits the page to the screen width, and pinch zoom is allowed without the
     * on-screen zoom buttons.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // The client extends BridgeWebViewClient, so bridge traffic is still handled while the
        // link checks in MyWebViewClient run.
        webView.setWebViewClient(new MyWebViewClient(webView));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            // These openFileChooser overloads carry no @Override. Each of the two longer forms
            // drops its extra arguments and calls the single-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs, String AcceptType) {
                openFileChooser(uploadMsgs);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's own onResume and onPause are paired with the activity's, so page work
        // follows whether the activity is visible.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inner class, so it can read the loadUrl field and call the activity's open method.
     */
    private class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The first loaded URL never matches, so the page itself is never handed off. Only
            // later links that contain the service host prefix are tested.
            if (!TextUtils.equals(url, loadUrl) && url.contains("https://portal.example:28083/")) {
                // attachments on the service host are handed to an external viewer
                if (FileUtil.isAttachment(url)) {
                    open(url);
                    return true;
                }
            }
            // Every other URL goes to the bridge client, and its return value decides whether the
            // WebView loads it.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void open(String url) {
        // An empty or null URL shows a toast and launches nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("未获取到地址信息～");
            return;
        }
        Intent intent = new Intent();
        // An ACTION_VIEW intent with the parsed URI lets the system choose the app that opens the
        // attachment.
        intent.setAction(Intent.ACTION_VIEW);
        final Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }


}

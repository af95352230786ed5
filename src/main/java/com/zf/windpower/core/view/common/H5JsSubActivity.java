/*
 * Hosts a web page in a JS-bridge WebView and runs native actions when the page calls back. start
 * packs the page URL, title, a content JSON string and bridge names into the Intent; initViews
 * reads them back after WebView setup. setUIData loads the page, pushes content to one JS handler
 * and registers native handlers that dispatch on the caller's fromType. For a screen opened from
 * ScanCodeActivity, an "attention" call parses content as a product, toggles its follow state
 * through H5JSViewModel and pushes the updated JSON back to the same JS handler. No custom
 * WebViewClient is installed here.
 */
package com.zf.windpower.core.view.common;

import android.content.Context;
import android.content.Intent;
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
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttention;
import com.zf.windpower.core.view.support.OnlineSupportApplyActivity;
import com.zf.windpower.core.vm.H5JSViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.ToastUtils;

import java.util.Map;

public class H5JsSubActivity extends AbsLifecycleActivity<H5JSViewModel> {
    private ImageView backIv;
    private TextView titleTv;
    private BridgeWebView webView;
    /**
     * content starts as the JSON passed in the Intent; attention overwrites it after each
     * successful toggle, so the next toggle starts from the new state.
     */
    private String content;
    private String handlerKey;
    private String fromTypeKey;


    /**
     * Each argument is stored under its own extra key, and getIntentData reads the same keys back.
     * registerKey may hold several handler names separated by commas.
     */
    public static void start(Context context, String fromType, String url, String title, String content, String handler, String registerKey) {
        Intent intent = new Intent(context, H5JsSubActivity.class);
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
        // Settings are applied before getIntentData, so they are active when setUIData loads the
        // URL.
        initWebView();
        getIntentData();
    }

    /**
     * Values that callbacks need later are kept in fields; title, url and register_key are only
     * used during setup.
     */
    private void getIntentData() {
        fromTypeKey = getIntent().getStringExtra("fromType");
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        handlerKey = getIntent().getStringExtra("handler");
        String registerKey = getIntent().getStringExtra("register_key");
        setUIData(title, url, content, handlerKey, registerKey);
    }

    private void setUIData(String title, String url, String content, String handlerKey, String registerKey) {
        titleTv.setText(title);
        // The JS handler receives content right after loading starts; attention calls the same
        // handler name again with updated JSON.
        webView.loadUrl(url);

        Log.e("xxx_param", "" + content);
        Log.e("xxx_handlerKey", "" + handlerKey);
        // No content is pushed when the handler name is empty or missing.
        if (!TextUtils.isEmpty(handlerKey)) {
            webView.callHandler(handlerKey, content, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.e("xxx_" + handlerKey, "onCallBack " + data);
                }
            });
        }
        if (!TextUtils.isEmpty(registerKey)) {
            // For "attention,detailClick", one handler is registered per name; the final register
            // variable lets the shared body know which name the page called.
            String[] registers = registerKey.split(",");
            for (int i = 0; i < registers.length; i++) {
                final String register = registers[i];
                webView.registerHandler(register, new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.e("xxx_" + registerKey, "onCallBack：" + data);
                        // The payload is read as a JSON object; {"type":"A1"} yields
                        // map.get("type") == "A1".
                        Map<String, String> map = new Gson().fromJson(data, Map.class);
                        if (TextUtils.equals(fromTypeKey, "OnlineSupportApplyDirectoryActivity")) {
                            if (TextUtils.equals(register, "applyClick")) {
                                Intent intent = new Intent(H5JsSubActivity.this, OnlineSupportApplyActivity.class);
                                // The apply screen takes the content extra as the type name and
                                // the page's "type" field as the type code.
                                intent.putExtra("support_type_name", content);
                                intent.putExtra("support_type_code", map.get("type"));
                                startActivity(intent);
                                // Finishing here means going back from the apply screen skips this
                                // page.
                                finish();
                            }
                        } else if (TextUtils.equals(fromTypeKey, "ScanCodeActivity")) {
                            if (TextUtils.equals(register, "attention")) {
                                 // The page's own payload is not used; the toggle works only from
                                 // the content field.
                                 attention();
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
     * JavaScript and DOM storage are enabled for page scripts and the bridge. Wide viewport with
     * overview mode fits the page to the screen width, and pinch zoom is allowed without the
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

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            // The overloads carry no @Override; the two longer forms drop their extra arguments
            // and call the one-argument form.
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

    // toggles the follow state of the scanned product and pushes the new state back to the page
    private void attention() {
        // content must be JSON with attention and productId fields. "Y" means followed, and any
        // other value, null included, is treated as not followed.
        ProductAndAttention productAndAttention = new Gson().fromJson(content, ProductAndAttention.class);
        if (TextUtils.equals(productAndAttention.attention, "Y")) {
            // productId is joined with "" to become a string. For
            // {"attention":"Y","productId":12}, attentionDel gets "12"; on success attention
            // becomes "N" and the new JSON goes to the page.
            mViewModel.attentionDel(productAndAttention.productId + "", new NetCallBack<CommonVo>() {
                @Override
                public void onSuccess(CommonVo value) {
                    productAndAttention.attention = "N";
                    // Storing the re-serialised product in content means a second "attention" call
                    // now takes the other branch.
                    content = new Gson().toJson(productAndAttention);
                    webView.callHandler(handlerKey, content, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.e("xxx_" + handlerKey, "onCallBack " + data);
                        }
                    });
                }

                @Override
                public void onError(int error, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        } else {
            // Following also needs the view model's userId; only productId comes from content.
            mViewModel.attention(mViewModel.userId, productAndAttention.productId + "", new NetCallBack<CommonVo>() {
                @Override
                public void onSuccess(CommonVo value) {
                    productAndAttention.attention = "Y";
                    content = new Gson().toJson(productAndAttention);
                    webView.callHandler(handlerKey, content, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.e("xxx_" + handlerKey, "onCallBack " + data);
                        }
                    });
                }

                @Override
                public void onError(int error, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's own onResume and onPause track the activity's, pausing and restarting page
        // work with visibility.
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


}

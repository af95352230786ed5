/*
 * Shows a full-screen camera scanner that reads QR codes and opens the product page for codes that
 * carry product parameters. initViews wires the scanner view's callbacks to this activity, and the
 * lifecycle methods start, stop and release the camera in step with the screen. A successful scan
 * vibrates, then either passes the i and s query values to ProductActivity or shows a modal
 * notice. The notice's confirm button restarts recognition. Ambient-light callbacks append or
 * strip a dark-environment hint in the scan box tip. The flashlight toggle keeps its label, icon
 * and torch state in step.
 */
package com.zf.windpower.core.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.view.support.ProductActivity;
import com.zf.windpower.core.vm.ScanCodeViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.AfFormData;
import com.zf.windpower.util.URLParser;

/**
 * Implements QRCodeView.Delegate so the ZXingView can report scan results, camera-open errors and
 * brightness changes back here after setDelegate(this).
 */
public class ScanCodeActivity extends AbsLifecycleActivity<ScanCodeViewModel> implements QRCodeView.Delegate {

    private static final String TAG = ScanCodeActivity.class.getSimpleName();
    private ZXingView mZXingView;
    private LinearLayout mFlashLightLayout;
    private AppCompatImageView mFlashLightIv;
    private TextView mFlashLightTv;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private ImageView mBackIv;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Makes the status and navigation bars translucent at creation; onResume applies the bar
        // settings again each time the screen returns.
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .init();
        Window window = getWindow();
        // Keeps the display awake while the camera preview is showing, so a slow scan does not let
        // the screen time out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
        mZXingView = findViewById(R.id.zxingview);
        // Without this delegate, none of the onScanQRCode and brightness callbacks below would
        // ever be called.
        mZXingView.setDelegate(this);

        mFlashLightLayout = findViewById(R.id.flashLightLayout);
        // The click handler reads mFlashLightTv and mFlashLightIv only when the layout is clicked,
        // which is after they are assigned a few lines below.
        mFlashLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is the only flashlight state: the "turn on" text means the
                // torch is off, so this branch turns it on and flips the label and icon; any other
                // text turns it off.
                if (TextUtils.equals(mFlashLightTv.getText().toString().trim(), "打开闪光灯")) {
                    mFlashLightTv.setText("关闭闪光灯");
                    mZXingView.openFlashlight();
                    mFlashLightIv.setImageResource(R.drawable.ic_open);
                } else {
                    mZXingView.closeFlashlight();
                    mFlashLightTv.setText("打开闪光灯");
                    mFlashLightIv.setImageResource(R.drawable.ic_close);

                }
            }
        });
        mFlashLightIv = findViewById(R.id.flashLightIv);
        mFlashLightTv = findViewById(R.id.flashLightTv);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the scanner; onStop and onDestroy then stop the camera and
                // release the view.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void dataObserver() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies translucent bars with dark status-bar icons each time the activity returns to
        // the foreground.
        ImmersionBar.with(this)
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Camera preview starts in onStart and stops in onStop, so the camera is held only while
        // the activity is visible.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onStop() {
        // The camera is stopped before super.onStop so the preview ends while the view is still in
        // a fully usable state.
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates for every decoded code, including ones rejected below.
        vibrate();
        // A code is accepted only if it contains "http", "?i=" and "&s="; for example, a URL
        // containing ?i=A1&s=B2 opens ProductActivity with A1 and B2. Anything else shows the
        // notice dialog.
        if (result.contains("http") && result.contains("?i=") && result.contains("&s=")) {
            // The i value comes from URLParser and the s value from AfFormData, which defaults s
            // to an empty string when it cannot read it.
            URLParser urlParser = URLParser.fromURL(result);
            AfFormData afFormData = AfFormData.parse(result, "utf-8");
            ProductActivity.start(this, urlParser.getParameter("i"), afFormData.getString("s", ""));
        } else {
            showErrCode();
        }

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The hint starts with a newline so it appears on its own line under the existing tip.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // Appends the hint only once: the contains check stops repeated dark callbacks from
            // stacking copies, and an empty tip is left unchanged.
            if (!TextUtils.isEmpty(tipText) && !tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (!TextUtils.isEmpty(tipText) && tipText.contains(ambientBrightnessTip)) {
                // Keeps only the text before the first copy of the hint. For example, "Align the
                // code" plus the hint becomes "Align the code" again.
                mZXingView.getScanBoxView().setTipText(tipText.substring(0, tipText.indexOf(ambientBrightnessTip)));
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("xx", "打开相机出错");
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates once for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts recognition and shows the scan box again whenever any started activity returns
        // a result, whatever the request or result code.
        mZXingView.startSpotAndShowRect();
    }

    /**
     * Builds a centred modal notice at 80% of the screen width with a 0.6 dim behind it. Touches
     * outside do not close it.
     */
    private void showErrCode() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_confirm_center)
                .setScreenWidthAspect(this, 0.8f)
                .setGravity(Gravity.CENTER)
                .setTag("ScanCode")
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
                        viewHolder.setText(R.id.tv_title, "提示");
                        viewHolder.setText(R.id.tv_msg, "仅限示例产品二维码");
                        viewHolder.setText(R.id.tv_confirm, "确定");
                    }
                })
                .addOnClickListener(R.id.tv_confirm, R.id.tv_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Only the confirm button closes the notice. It then restarts recognition
                        // with startSpot, so the next code can be read without reopening the
                        // screen.
                        if (view.getId() == R.id.tv_confirm) {
                            tDialog.dismiss();
                            mZXingView.startSpot();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back closes the notice too, so recognition restarts here as well.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            mZXingView.startSpot();
                        }
                        // Returning false leaves key events, including back, to the dialog's
                        // default handling.
                        return false;
                    }
                })
                .create()
                .show();
    }

    private void productAndAttention(String materialCode, String seriesNumber) {
        showLoading();
        mViewModel.productAndAttention(materialCode, seriesNumber, new NetCallBack<ProductAndAttentionVo>() {
            @Override
            public void onSuccess(ProductAndAttentionVo productAndAttentionVo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        //设置关注成功标志
                        LiveDataBus.get().with(EventKey.ADD_GEAR_BOX).postValue("");
                        finish();
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                finish();
            }
        });
    }


}

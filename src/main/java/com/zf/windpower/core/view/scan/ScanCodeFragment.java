/*
 * Embeds the same camera QR scanner as a fragment whose layout supplies the scanner view and
 * flashlight toggle. initView binds the views and applies its settings to the host activity's
 * window. The fragment lifecycle then starts, stops and releases the camera. A decoded code only
 * vibrates the device and restarts recognition. The brightness callback adds or removes a
 * dark-environment hint in the scan box tip.
 */
package com.zf.windpower.core.view.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleFragment;
import com.zf.windpower.R;
import com.zf.windpower.core.vm.HomeViewModel;

/**
 * Acts as the QRCodeView.Delegate for its ZXingView, so scan, error and brightness callbacks
 * arrive here.
 */
public class ScanCodeFragment extends AbsLifecycleFragment<HomeViewModel> implements QRCodeView.Delegate {

    private static final String TAG = ScanCodeFragment.class.getSimpleName();
    private ZXingView mZXingView;
    private LinearLayout mFlashLightLayout;
    private AppCompatImageView mFlashLightIv;
    private TextView mFlashLightTv;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_scan_code;
    }

    /**
     * Takes no arguments; the fragment reads all its state from its own layout in initView.
     */
    public static ScanCodeFragment newInstance() {
        return new ScanCodeFragment();
    }


    @Override
    protected void dataObserver() {

    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Bar styling and the flags below act on the host activity's window. They therefore affect
        // the whole activity, not just this fragment, and need the fragment to be attached when
        // initView runs.
        ImmersionBar.with(getActivity()).transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .init();
        Window window = getActivity().getWindow();
        // Keeps the screen awake for the whole host activity while it is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
        mZXingView = getViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        mFlashLightLayout = getViewById(R.id.flashLightLayout);
        mFlashLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only flashlight state. The off label turns the torch on
                // and switches to the on icon, and any other text turns it off. Both views are
                // assigned below before any click can arrive.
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
        mFlashLightIv = getViewById(R.id.flashLightIv);
        mFlashLightTv = getViewById(R.id.flashLightTv);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies translucent bars with dark status-bar icons each time the fragment resumes.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The camera runs only between onStart and onStop, following the fragment's visibility.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onStop() {
        // The preview is stopped before super.onStop so the camera is released first.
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
        // The decoded text is not used here. After vibrating, recognition restarts at once so the
        // next code can be read.
        vibrate();
        mZXingView.startSpot();

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The leading newline puts the hint on a new line under the existing tip.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // Adds the hint at most once, and only when a tip already exists.
            if (!TextUtils.isEmpty(tipText) && !tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (!TextUtils.isEmpty(tipText) && tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip back to the text before the hint, so "Align the code" plus the hint
                // returns to "Align the code".
                mZXingView.getScanBoxView().setTipText(tipText.substring(0, tipText.indexOf(ambientBrightnessTip)));
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("xx", "打开相机出错");
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // A single 200-millisecond vibration through the host activity's vibrator service.
        vibrator.vibrate(200);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its codes, turns recognition and the scan box back on.
        mZXingView.startSpotAndShowRect();
    }
}

/*
 * Runs the launch screen: it always shows the service-and-privacy agreement dialog, then decides
 * from a JSON record stored under "show_spl" whether to play the splash GIF or go straight to
 * login. The GIF plays once. Reflection into Glide's GIF decoder adds up the frame delays, and
 * when that time has passed the start button appears. Tapping the button saves the current app
 * version with isShow false and moves on to login, so later launches on that version skip the
 * splash. Agreeing in the dialog triggers the permission request; declining closes the activity.
 */
package com.zf.windpower.core.view.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.SplShowInfo;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.SysUtil;
import com.zf.windpower.util.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SplashActivity extends BaseActivity {

    private ImageView ivSplash;
    private TextView tvStart;

    @Override
    public void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .statusBarView(View.inflate(this, R.layout.status_bar, null))
                .init();
        ivSplash = findViewById(R.id.iv_splash);
        tvStart = findViewById(R.id.tv_start);
        // The record written here is what the check in initViews reads on the next launch: the
        // version name at the time of the tap, with isShow false.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplShowInfo splShowInfo = new SplShowInfo();
                splShowInfo.appVersion = SysUtil.getVersionName(SplashActivity.this);
                splShowInfo.isShow = false;
                SPUtil.putString("show_spl", new Gson().toJson(splShowInfo));
                Intent login = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(login);
                finish();
            }
        });
        // The dialog is shown before the record is checked, so it appears even when the code below
        // goes straight to LoginActivity and finishes.
        showAgreementDialog();
        String showSplJson = SPUtil.getString("show_spl", "");
        if (!TextUtils.isEmpty(showSplJson)){
            SplShowInfo splShowInfo = new Gson().fromJson(showSplJson, SplShowInfo.class);
            String appVersion = splShowInfo.appVersion; //最后显示闪屏页面版本号
            boolean isShow = splShowInfo.isShow;
            // The splash plays when the record asks for it or the stored version differs from the
            // running one. For example, stored "1.0" with isShow false skips to login under 1.0,
            // but plays again after an update to 1.1.
            if (isShow || !TextUtils.equals(StringUtil.getString(appVersion), SysUtil.getVersionName(this))){
                loadOneTimeGif(this, ivSplash, new SplashActivity.GifListener() {
                    @Override
                    public void gifPlayComplete() {
                        tvStart.setVisibility(View.VISIBLE);
                    }
                });
            }else {
                Intent login = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(login);
                finish();
            }
        }else {
            // No stored record means the start button has never been tapped, so the splash always
            // plays.
            loadOneTimeGif(this, ivSplash, new SplashActivity.GifListener() {
                @Override
                public void gifPlayComplete() {
                    tvStart.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Called once, after the computed play time of the single GIF loop.
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    @SuppressLint("CheckResult")
    public void loadOneTimeGif(Context context, final ImageView imageView, SplashActivity.GifListener gifListener){
        // Returning false from both callbacks lets Glide carry on as usual and put the GIF into
        // imageView.
        Glide.with(context).asGif().load(R.mipmap.load2).listener(new RequestListener<GifDrawable>() {
            @SuppressLint("NewApi") @Override
            public boolean onResourceReady(GifDrawable resource, Object model,
                                           Target<GifDrawable> target, DataSource dataSource,
                                           boolean isFirstResource) {

                Field stateField;
                try {
                    // Reflection walks GifDrawable.state → GifState.frameLoader →
                    // GifFrameLoader.gifDecoder to reach the decoder, then calls
                    // GifDecoder.getDelay(int). This relies on those class and member names
                    // exactly as written. If any lookup fails, the exception is only printed and
                    // gifPlayComplete never fires, so the start button stays hidden.
                    stateField = GifDrawable.class.getDeclaredField("state");
                    stateField.setAccessible(true);
                    Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    gifFrameLoaderField.setAccessible(true);
                    Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(stateField.get(resource)));
                    Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                    getDelayMethod.setAccessible(true);
                    // A loop count of 1 makes the GIF stop after one pass, so the summed frame
                    // delays match the time it is on screen.
                    resource.setLoopCount(1);
                    int frameCount = resource.getFrameCount();
                    int duration = 0;
                    // Frame delays are added up in milliseconds. For example, 20 frames of 100 ms
                    // each give 2000, so the listener runs 2000 ms after the resource is ready.
                    // Zero frames gives 0, which posts the callback almost at once.
                    for (int i = 0; i < frameCount; i++) {
                        int delay = (int) getDelayMethod.invoke(gifDecoder, i);
                        duration += delay;
                    }
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gifListener != null){
                                gifListener.gifPlayComplete();
                            }
                        }
                    }, duration);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<GifDrawable> target, boolean isFirstResource) {
                // On a failed load the listener is never called, so the start button never
                // appears.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    /**
     * Used below Android 11. PERMISSIONS2 is the same list plus MANAGE_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS = {  //安卓11以下
            Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
    };

    private static String[] PERMISSIONS2 = { //安卓11及以上
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    private static final int REQUEST_CODE = 1024; // 请求码
    /**
     * True from the moment a permission request starts until its first result arrives.
     */
    private boolean isPermissioning = false;
    /**
     * Runs when the user agrees in the dialog. It requests the full list for the SDK level only if
     * fine location, camera, audio recording or storage write is missing. Below Android 6 it does
     * nothing.
     */
    public void permissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions permission = new RxPermissions(this);

            boolean locationGranted = permission.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            boolean cameraGranted = permission.isGranted(Manifest.permission.CAMERA);
            boolean audioGranted = permission.isGranted(Manifest.permission.RECORD_AUDIO);
            boolean storageGranted = permission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!locationGranted || !cameraGranted || !audioGranted || !storageGranted) {
                isPermissioning = true;
                //检查权限
                permission.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PERMISSIONS2 : PERMISSIONS).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        isPermissioning = false;
                    }
                });
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On Android 11 and above, a return with this request code shows a toast if the app still
        // lacks all-files storage access.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    ToastUtils.showToast("存储权限获取失败");
                }
            }
        }
    }

    private void showAgreementDialog() {
        SpannableStringBuilder spanSb = new SpannableStringBuilder();
        // The span offsets below are character indices into this joined text, marking the two
        // bracketed titles. Any change to the wording before or inside them shifts the positions,
        // and the offsets must be recalculated.
        spanSb.append("您应认真阅读、充分理解本协议中各条款，包括免除或者限制本公司责任的免责条款及对用户的权利限制条款，以及开通或使用某项服务的单独协议，请您审慎阅读并选择接受或不接受本协议（未成年人应在法定监护人陪同下阅读），您可阅读");
        spanSb.append("《服务协议》");
        spanSb.append("和");
        spanSb.append("《隐私政策》");
        spanSb.append("了解详细信息。");

        ClickableSpan serviceClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5JsActivity.start(SplashActivity.this, "SplashActivity", "https://service.example:38083/privacy.htm", "服务协议", "", "productInfoParam", "");
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5JsActivity.start(SplashActivity.this, "SplashActivity", "https://service.example:38083/privacy.htm", "隐私政策", "", "productInfoParam", "");
            }
        };
        // Each title gets a click span and a colour span over the same range. Both use
        // end-exclusive bounds, so text typed at either edge is not absorbed into the span.
        spanSb.setSpan(serviceClick, 107, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSb.setSpan(privacyClick, 114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan serviceColor = new ForegroundColorSpan(Color.parseColor("#0264FF"));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#0264FF"));
        spanSb.setSpan(serviceColor, 107, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSb.setSpan(privacyColor, 114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The dialog cannot be closed by tapping outside it. The key listener returns false and so
        // never consumes a key. The user leaves the dialog only through one of its two buttons.
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_confirm_cancel)
                .setScreenWidthAspect(this, 0.8f)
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
                        viewHolder.setText(R.id.tv_title, "服务协议与隐私政策");
                        viewHolder.setText(R.id.tv_confirm, "同意");
                        viewHolder.setText(R.id.tv_cancel, "暂不使用");
                        TextView msg = viewHolder.getView(R.id.tv_msg);
                        // Without LinkMovementMethod the TextView would not pass taps on to the
                        // ClickableSpans.
                        msg.setMovementMethod(LinkMovementMethod.getInstance());
                        msg.setText(spanSb);
                    }
                })
                .addOnClickListener(R.id.tv_confirm, R.id.tv_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            // Declining closes the splash activity, so the app goes no further.
                            case R.id.tv_cancel:
                                tDialog.dismiss();
                                finish();
                                break;
                            // Agreeing starts the permission request. The splash or login path
                            // chosen in initViews keeps running regardless of the user's choice
                            // here.
                            case R.id.tv_confirm:
                                tDialog.dismiss();
                                permissions();
                                break;
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                })
                .create()
                .show();
    }
}

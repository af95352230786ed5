/*
 * Shows a static about page whose two rows each open an in-app web page through
 * H5JsActivity.start, passing this screen's name, a page address, a title and three empty strings.
 * The AbsLifecycleActivity base drives setup through these overrides: getLayoutId supplies the
 * layout, initViews binds the views and wires the clicks, initStatusBar styles the system bars,
 * and dataObserver subscribes to the event bus.
 */
package com.zf.windpower.core.view.mime;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.source.KnowledgeBaseRepository;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.AboutUsViewModel;

public class AboutUsActivity extends AbsLifecycleActivity<AboutUsViewModel> {

    private ImageView backIv;
    private RelativeLayout serAgreementRl, privacyPolicyRl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        serAgreementRl = findViewById(R.id.rl_ser_agreement);
        privacyPolicyRl = findViewById(R.id.rl_privacy_policy);
        // Listeners are attached only after all three findViewById calls, so none of the fields is
        // still null when its listener is set.
        setOnClickListener();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serAgreementRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 服务协议 (service agreement) as the title argument and this class name as the
                // first string argument; the privacy row below differs only in its title.
                H5JsActivity.start(AboutUsActivity.this,"AboutUsActivity","https://service.example:38083/privacy.htm","服务协议","","","");
            }
        });
        privacyPolicyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5JsActivity.start(AboutUsActivity.this,"AboutUsActivity","https://service.example:38083/privacy.htm","隐私政策","","","");
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Makes the status and navigation bars translucent and lets ImmersionBar switch the
        // status-bar icon colour on its own.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    @Override
    protected void dataObserver() {
        // Any value posted under the knowledge-list key, typed as LoginInfo, only dismisses the
        // loading state; the value itself is never read.
        LiveDataBus.get()
                .with(KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST, LoginInfo.class)
                .observe(this, value -> {
                    showLoadingSuc();
                });
    }
}

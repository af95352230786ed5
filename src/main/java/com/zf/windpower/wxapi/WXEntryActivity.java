/*
 * Receives WeChat SDK callbacks: initViews hands the launching intent to a WeChat API object,
 * which calls onReq or onResp; a successful login reply's auth code is posted on EventKey.WX_CODE
 * and the screen closes.
 */
package com.zf.windpower.wxapi;

import android.os.Bundle;

import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.windpower.R;
import com.zf.windpower.core.vm.WXEntryViewModel;
import com.zf.windpower.event.EventKey;

/**
 * Receives the WeChat app's answer to a login request and hands its auth code to the login
 * screen on EventKey.WX_CODE, then closes.
 */
public class WXEntryActivity extends AbsLifecycleActivity<WXEntryViewModel> implements IWXAPIEventHandler {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // handleIntent returns false for an intent the SDK cannot handle, and then no callback
        // will close the screen, so it finishes here.
        if (!WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A non-auth reply or any errCode other than ERR_OK posts nothing, but the screen still
        // closes.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveDataBus.get().with(EventKey.WX_CODE).postValue(((SendAuth.Resp) baseResp).code);
        }
        finish();
    }
}

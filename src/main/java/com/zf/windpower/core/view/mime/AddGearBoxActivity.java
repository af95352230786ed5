/*
 * Collects a material code and a factory serial number, checks that both are non-blank, and asks
 * AddGearBoxViewModel to look up the product and follow it. The lookup answers through the
 * NetCallBack passed to productAndAttention, which hands the product on to the product-info
 * LiveDataBus channel observed in dataObserver; that event triggers the attention request, and the
 * attention event ends the flow by posting an empty string on EventKey.ADD_GEAR_BOX so that
 * listening screens can react, and then closes this screen.
 */
package com.zf.windpower.core.view.mime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.source.AddGearBoxRepository;
import com.zf.windpower.core.vm.AddGearBoxViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.ToastUtils;

public class AddGearBoxActivity extends AbsLifecycleActivity<AddGearBoxViewModel> {

    private ImageView backIv;
    private EditText materialCodeEt, seriesNumberEt;
    private TextView saveTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gear_box;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        seriesNumberEt = findViewById(R.id.et_series_number);
        materialCodeEt = findViewById(R.id.et_product_code);
        saveTv = findViewById(R.id.tv_save);
        setOnClickListener();
        getIntentData();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first blank field, so when both
                // fields are empty only the material-code prompt is shown. Because of trim,
                // whitespace-only input counts as blank.
                if (TextUtils.isEmpty(materialCodeEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入物料编码");
                    return;
                }
                if (TextUtils.isEmpty(seriesNumberEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入出厂编号");
                    return;
                }
                // The material code is passed as productCode and the serial number as sensorCode,
                // in that order; both are trimmed again, the same way as in the checks.
                productAndAttention(materialCodeEt.getText().toString().trim(), seriesNumberEt.getText().toString().trim());
            }
        });
    }

    private void productAndAttention(String productCode, String sensorCode) {
        // The loading state is shown before the request. The success paths clear it with
        // showLoadingSuc, while the error path closes the screen instead.
        showLoading();
        mViewModel.productAndAttention(productCode, sensorCode, new NetCallBack<ProductAndAttentionVo>() {
            @Override
            public void onSuccess(ProductAndAttentionVo productAndAttentionVo) {
                // runOnUiThread makes the loading dismissal and the bus post run on the main
                // thread, whichever thread delivers the callback.
                AddGearBoxActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        LiveDataBus.get().with(AddGearBoxRepository.EVENT_KEY_PRODUCT_INFO).postValue(productAndAttentionVo);
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                // Any failure just closes the screen; the error code and message are not shown to
                // the user.
                AddGearBoxActivity.this.finish();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    private void getIntentData() {

    }

    @Override
    protected void dataObserver() {
        LiveDataBus.get()
                .with(AddGearBoxRepository.EVENT_KEY_PRODUCT_INFO, ProductAndAttentionVo.class)
                .observe(this, productVo -> {
                    showLoadingSuc();
                    // Chains the follow request: the looked-up productId is turned into a string
                    // by concatenating it with an empty string and sent with the view model's
                    // userId. productVo.data must be non-null here, or this line throws.
                    mViewModel.attention(mViewModel.userId, "" + productVo.data.productId);
                });
        LiveDataBus.get()
                .with(AddGearBoxRepository.EVENT_KEY_ATTENTION, CommonVo.class)
                .observe(this, commonVo -> {
                    showLoadingSuc();
                    // Sends the completion signal, then requests finish and shows 关注成功
                    // (followed successfully).
                    LiveDataBus.get().with(EventKey.ADD_GEAR_BOX).postValue("");
                    finish();
                    ToastUtils.showToast("关注成功！");
                });
    }
}

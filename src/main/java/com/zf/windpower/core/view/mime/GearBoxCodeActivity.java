/*
 * Shows a gearbox's material code, factory number and fan number, with a QR code built from the
 * first two. start packs the three values into Intent extras. initViews binds the views and then
 * calls getIntentData, which copies the extras into the view model before setUIData reads them, so
 * that order must stay. The QR bitmap is built synchronously inside setUIData.
 */
package com.zf.windpower.core.view.mime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.source.KnowledgeBaseRepository;
import com.zf.windpower.core.vm.GearBoxCodeViewModel;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ViewUtils;

/**
 * =================================
 * 说明：齿轮箱二维码页面
 * =================================
 */
public class GearBoxCodeActivity extends AbsLifecycleActivity<GearBoxCodeViewModel> {

    private ImageView backIv, qrcodeIv;
    private TextView productCodeTv, productInfoTv;

    /**
     * The extra keys here must match the ones read in getIntentData. Any of the three values may
     * be null.
     */
    public static void start(Context context, String productCode, String factoryCode, String fenCode) {
        Intent start = new Intent(context, GearBoxCodeActivity.class);
        start.putExtra("product_code", productCode);
        start.putExtra("factory_code", factoryCode);
        start.putExtra("fen_code", fenCode);
        context.startActivity(start);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gear_box_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        backIv = findViewById(R.id.iv_back);
        productCodeTv = findViewById(R.id.tv_product_code);
        productInfoTv = findViewById(R.id.tv_product_info);
        qrcodeIv = findViewById(R.id.iv_qr_code);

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
    }

    public void getIntentData() {
        mViewModel.factoryCode = getIntent().getStringExtra("factory_code");
        mViewModel.productCode = getIntent().getStringExtra("product_code");
        mViewModel.fenCode = getIntent().getStringExtra("fen_code");

        setUIData();
    }

    private void setUIData() {
        // A null material code or factory code is joined into the text as "null". Only the fan
        // number goes through StringUtil.getString.
        productCodeTv.setText("物料编码：" + mViewModel.productCode);
        productInfoTv.setText("出厂编号：" + mViewModel.factoryCode + " / 风机编号：" + StringUtil.getString(mViewModel.fenCode));

        // The encoded text is a fixed download-page address with the material code as parameter i
        // and the factory code as parameter s. A change to the fan number alone therefore leaves
        // the image the same. dip2px(180) sets the side of the bitmap in pixels.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode("http://app.example:8088/wind/views/download.html?i=" + mViewModel.productCode + "&s=" + mViewModel.factoryCode, ViewUtils.dip2px(180));
        qrcodeIv.setImageBitmap(bitmap);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏
                .statusBarColor(R.color.translucent)  //若不指定导航栏颜色，则默认使用statusBarColor的颜色
                .navigationBarColor(R.color.translucent) //导航栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)  //自动状态栏字体变色，必须指定状态栏颜色才可以生效
                .init();
    }

    @Override
    protected void dataObserver() {
        // The payload is ignored. This observer only ends the loading state, and this class never
        // calls showLoading itself.
        LiveDataBus.get().with(KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST, LoginInfo.class).observe(this, value -> {
            showLoadingSuc();
        });
    }
}

/*
 * Shows one product, found by the material code and series number passed in the launch Intent, and
 * lets the user follow or unfollow it, open its detail page, open its manual, or report a fault.
 * initViews attaches the click handlers, reads the Intent extras into the view model and loads the
 * product-and-follow record; only after that record arrives does it request the fuller product
 * info, which refills the same text fields. The view model holds the shared state:
 * productAndAttention gates the manual, repair and follow actions, and productInfo backs the
 * detail page. Follow changes are announced by posting an empty string on the LiveDataBus
 * FOCUS_CHANGE key.
 */
package com.zf.windpower.core.view.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.support.ManualVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.pojo.user.ProductInfo;
import com.zf.windpower.core.data.pojo.user.ProductInfoVo;
import com.zf.windpower.core.data.source.KnowledgeBaseRepository;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.view.report.ReportRepairActivity;
import com.zf.windpower.core.vm.ProductViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.ToastUtils;

public class ProductActivity extends AbsLifecycleActivity<ProductViewModel> {

private ImageView backIv; // 返回键

    private TextView productCodeTv;//产品编码
    private TextView factoryCodeTv;//出厂号
    private TextView glTv;//功率
    private TextView sbTv;//速比

    private LinearLayout focusLl;//关注容器
    private TextView productDetailTv;//产品详情查看
    private TextView instructionsTv;//产品说明书
    private TextView toRepairTv;//故障报修查看

    /**
     * Heart icon and label inside focusLl; both are redrawn from whether the attention flag equals
     * "Y".
     */
    private ImageView ivFocus;
    private TextView tvFocus;
/**
     * 启动
     *
     * @param context
     * @param materialCode 产品编码
     * @param seriesNumber 出厂号
     */
    public static void start(Context context,String materialCode,String seriesNumber) {
        // The extra keys "product_code" and "factory_code" must match the keys read back in
        // getIntentData.
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("product_code", materialCode);
        intent.putExtra("factory_code", seriesNumber);
        context.startActivity(intent);
    }

@Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this).transparentStatusBar() //透明状态栏
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }
@Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        backIv = findViewById(R.id.iv_back);
        productCodeTv = findViewById(R.id.tv_product_code);
        factoryCodeTv = findViewById(R.id.tv_factory_code);
        glTv = findViewById(R.id.tv_gl);
        sbTv = findViewById(R.id.tv_sb);
        focusLl = findViewById(R.id.ll_focus);
        productDetailTv = findViewById(R.id.tv_product_detail);
        instructionsTv = findViewById(R.id.tv_instructions);
        toRepairTv = findViewById(R.id.tv_to_repair);
        ivFocus = findViewById(R.id.iv_focus);
        tvFocus = findViewById(R.id.tv_focus);

        // Listeners are attached before the load starts, and the handlers check the view model
        // fields themselves, so a click that comes before the data arrives shows a toast instead
        // of acting.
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

        focusLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention();
            }
        });

        productDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productInfo is normally filled by getProductInfo; when it has not arrived yet, a
                // ProductInfo is built from productAndAttention through trans and that copy is
                // sent to the detail page.
                if (mViewModel.productInfo == null) {
                    if (mViewModel.productAndAttention != null) {
                        mViewModel.productInfo = new ProductInfo();
                        mViewModel.productInfo.trans(mViewModel.productAndAttention);
                        // The detail HTML page from the app assets receives the product as JSON
                        // under the parameter name productInfoParam, titled 产品详情.
                        H5JsActivity.start(ProductActivity.this, "ProductActivity", "file:///android_asset/html/productDetail.html", "产品详情", new Gson().toJson(mViewModel.productInfo), "productInfoParam", "");
                    }else{
                        ToastUtils.showToast("未获取到产品信息！");
                    }

                } else {
                    H5JsActivity.start(ProductActivity.this, "ProductActivity", "file:///android_asset/html/productDetail.html", "产品详情", new Gson().toJson(mViewModel.productInfo), "productInfoParam", "");
                }
            }
        });

        instructionsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manual lookup is allowed only after the product record has loaded; the view
                // model makes the request.
                if (mViewModel.productAndAttention != null) {
                    mViewModel.productManualVo(new NetCallBack<ManualVo>() {
                        @Override
                        public void onError(int error, String msg) {
                        }

                        @Override
                        public void onSuccess(ManualVo value) {
                            showLoadingSuc();
                            // fileName may be a relative path, so it is completed with the service
                            // prefix below before it is used as the file address.
                            String url = value.data.fileName;
                            // 相对路径补全为完整地址
                            if (!url.contains("https://service.example:28083/")) {
                                url = "https://service.example:28083/" + url;
                            }
                            // PDF files go to the PDF viewer and any other type goes to the
                            // general file viewer, both titled 说明书.
                            if (FileUtil.isPdf(url)) {
                                PDFViewActivity.viewFile(ProductActivity.this, url, "说明书");
                            } else {
                                MyTBSFileViewActivity.viewFile(ProductActivity.this, url, "说明书");
                            }
                        }
                    });

                }else{
                    ToastUtils.showToast("未获取到产品信息");
                }
            }
        });

        toRepairTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repair screen is given the whole product-and-attention record, so reporting
                // is blocked until that record has loaded.
                if (mViewModel.productAndAttention!=null) {
                    ReportRepairActivity.start(ProductActivity.this, mViewModel.productAndAttention);
                }else{
                    ToastUtils.showToast("未获取到产品信息");
                }

            }
        });
    }

    private void getIntentData() {
        // The codes are kept on the view model so getProductInfo can reuse them after the first
        // request returns.
        mViewModel.materialCode = getIntent().getStringExtra("product_code");
        mViewModel.seriesNumber = getIntent().getStringExtra("factory_code");
        productAndAttention(mViewModel.materialCode, mViewModel.seriesNumber);
    }

    private void productAndAttention(String materialCode,String seriesNumber) {
        // On success this loading state is cleared by showLoadingSuc; on error the screen closes
        // instead.
        showLoading();
        mViewModel.productAndAttention(materialCode, seriesNumber,new NetCallBack<ProductAndAttentionVo>() {
            @Override
            public void onError(int error, String msg) {
                // Without the product record none of the actions can work, so a failed load
                // finishes the activity.
                finish();
            }

            @Override
            public void onSuccess(ProductAndAttentionVo productAndAttentionVo) {
                // The callback switches to the UI thread before it touches the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        mViewModel.productAndAttention = productAndAttentionVo.data;
                        // data can be null even on success; the fields then stay empty, but the
                        // product info request below still runs.
                        if (mViewModel.productAndAttention!=null) {
                            setUIData();
                        }
                        // Chained here so the second request starts only after the first has
                        // answered; its values overwrite the four text fields just filled.
                        getProductInfo();
                    }
                });

            }
        });
    }

    private void getProductInfo() {
        showLoading();
        // Uses the codes that getIntentData stored on the view model.
        mViewModel.productInfo(mViewModel.materialCode, mViewModel.seriesNumber, new NetCallBack<ProductInfoVo>() {
            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onSuccess(ProductInfoVo productInfoVo) {
                // data arrives as a Gson LinkedTreeMap, so it is written back to JSON and parsed
                // again to get a typed ProductInfo.
                LinkedTreeMap map = (LinkedTreeMap) productInfoVo.data;
                String json = new Gson().toJson(map);
                mViewModel.productInfo = new Gson().fromJson(json, ProductInfo.class);
               if (mViewModel.productInfo!=null){
                   // Only the four text fields are refreshed; the follow icon and label still come
                   // from productAndAttention.
                   setUIData(mViewModel.productInfo);
               }
            }
        });
    }

    private void attention() {
        // Both follow requests need productId from the loaded record, so nothing is sent before it
        // exists.
        if (mViewModel.productAndAttention == null) {
            ToastUtils.showToast("未获取到产品信息");
            return;
        }
        // "Y" means the product is already followed, so a click removes the follow; any other
        // value, null included, adds one.
        if (TextUtils.equals(mViewModel.productAndAttention.attention, "Y")){//取消关注
            mViewModel.attentionDel(""+mViewModel.productAndAttention.productId, new NetCallBack<CommonVo>() {
                @Override
                public void onError(int error, String msg) {

                }

                @Override
                public void onSuccess(CommonVo value) {
                    // The local flag changes only after the server confirms, and the same Y/N
                    // check used in setUIData then redraws the icon and label.
                    mViewModel.productAndAttention.attention="N";
                    if (TextUtils.equals(mViewModel.productAndAttention.attention, "Y")){
                        tvFocus.setText("取消关注");
                        ivFocus.setImageResource(R.mipmap.heart_red);
                    }else{
                        tvFocus.setText("关注");
                        ivFocus.setImageResource(R.mipmap.focus_un);
                    }
                    // The posted value is an empty string, so the event carries no product
                    // details.
                    LiveDataBus.get().with(EventKey.FOCUS_CHANGE).postValue("");
                }
            });
        }else {
            // userId is read from the view model; this activity never sets it.
            mViewModel.attention(mViewModel.userId, ""+mViewModel.productAndAttention.productId, new NetCallBack<CommonVo>() {
                @Override
                public void onError(int error, String msg) {

                }

                @Override
                public void onSuccess(CommonVo value) {
                    // Set to "Y" only on success, so a failed request leaves the old icon and
                    // label showing.
                    mViewModel.productAndAttention.attention="Y";
                    if (TextUtils.equals(mViewModel.productAndAttention.attention, "Y")){
                        tvFocus.setText("取消关注");
                        ivFocus.setImageResource(R.mipmap.heart_red);
                    }else{
                        tvFocus.setText("关注");
                        ivFocus.setImageResource(R.mipmap.focus_un);
                    }
                    LiveDataBus.get().with(EventKey.FOCUS_CHANGE).postValue("");
                }
            });
        }
    }

    /**
     * Reads productAndAttention without a null check, so callers must make sure it is set.
     * Prefixing power and speedRatio with an empty string passes a String to setText, never a
     * number that could be taken as a resource id.
     */
    private void setUIData() {
        productCodeTv.setText(mViewModel.productAndAttention.materialCode);
        factoryCodeTv.setText(mViewModel.productAndAttention.seriesNumber);
        glTv.setText(""+mViewModel.productAndAttention.power);
        sbTv.setText(""+mViewModel.productAndAttention.speedRatio);
        // "Y" shows 取消关注 with the red heart; any other value shows 关注 with the unfollowed icon.
        if (TextUtils.equals(mViewModel.productAndAttention.attention, "Y")){
            tvFocus.setText("取消关注");
            ivFocus.setImageResource(R.mipmap.heart_red);
        }else{
            tvFocus.setText("关注");
            ivFocus.setImageResource(R.mipmap.focus_un);
        }
    }

    /**
     * Overload for the fuller ProductInfo; it leaves the follow widgets untouched.
     */
    private void setUIData(ProductInfo productInfo) {
        productCodeTv.setText(productInfo.materialCode);
        factoryCodeTv.setText(productInfo.seriesNumber);
        glTv.setText(""+productInfo.power);
        sbTv.setText(""+productInfo.speedRatio);
    }
@Override
    protected void dataObserver() {
        // 收到知识库列表事件时结束加载状态
        LiveDataBus.get().with(KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST, LoginInfo.class).observe(this, value -> {
            // The LoginInfo value is ignored; only the arrival of the event matters.
            showLoadingSuc();
        });
    }

@Override
    public int getLayoutId() {
        return R.layout.activity_product;
    }
}

/*
 * Looks up a product and its attention details from a scanned material code and series number
 * through the repository.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.source.ScanCodeRepository;
import com.zf.windpower.network.NetCallBack;

public class ScanCodeViewModel extends AbsViewModel<ScanCodeRepository> {
    public ScanCodeViewModel(Application application) {
        super(application);
    }

    /**
     * Both codes go straight to the repository; the result or error arrives only through
     * netCallBack.
     */
    public void productAndAttention(String materialCode, String seriesNumber, NetCallBack<ProductAndAttentionVo> netCallBack) {
        mRepository.productAndAttention(materialCode,seriesNumber,netCallBack);
    }
}

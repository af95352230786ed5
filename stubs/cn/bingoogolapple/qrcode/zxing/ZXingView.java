/*
 * Stand-in for BGA's ZXingView (cn.bingoogolapple.qrcode.zxing), the ZXing-decoding camera
 * scanner; see QRCodeView for what the stand-in does without a camera.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

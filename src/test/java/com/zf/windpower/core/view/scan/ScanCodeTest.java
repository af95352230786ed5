/*
 * Drives ScanCodeActivity by passing text straight to its ZXingView's decoded callback, so no
 * camera frame is involved. The first test feeds a non-product link and checks that a dialog
 * fragment appears and no screen starts. It then feeds a product link and checks that
 * ProductActivity starts and shows the code and serial taken from that link. The second test
 * checks that the serial reaches the factory_code extra percent-decoded.
 */
package com.zf.windpower.core.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.support.ProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * J21 against the server replacement: a scanned product code opens that product's page; any
 * other text shows the notice, and scanning goes on after it is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest extends ServerTest {

    @Test
    public void aProductCodeOpensItsPageAndOtherTextShowsTheNotice() {
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        ZXingView camera = scan.findViewById(R.id.zxingview);

        // A link outside the product-link form, so the result must be the notice rather than a new
        // screen.
        camera.decoded("https://www.example.com/other");
        // The notice is shown through a fragment transaction, which runs only once the main looper
        // is idled; without this the tag lookup below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        View notice = scan.getSupportFragmentManager().findFragmentByTag("ScanCode").requireView();
        assertEquals("仅限示例产品二维码", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(scan).peekNextStartedActivity());
        notice.findViewById(R.id.tv_confirm).performClick();
        // Confirming the notice must restart spotting, or a second decoded text would never be
        // handled.
        assertTrue(camera.isSpotting());

        // The text GearBoxCodeActivity encodes for a followed gearbox.
        camera.decoded("http://app.example:8088/wind/views/download.html?i=MC1002&s=SN2021007");
        Intent next = Screens.next(scan, ProductActivity.class);
        // Building ProductActivity from the captured Intent checks the extras end to end: i
        // becomes the product code and s the factory code.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, next).setup().get();
        TextView factoryCode = product.findViewById(R.id.tv_factory_code);
        // The factory code appears only after the page's load completes, so it is waited for
        // before the product code is read.
        Screens.waitFor(() -> factoryCode.getText().toString().equals("SN2021007"));
        assertEquals("MC1002", ((TextView) product.findViewById(R.id.tv_product_code)).getText().toString());
    }

    @Test
    public void anEncodedSerialReachesTheProductPageDecoded() {
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        ((ZXingView) scan.findViewById(R.id.zxingview)).decoded("http://app.example:8088/wind/views/download.html?i=MC1002&s=SN%2F2021%20007");
        // %2F and %20 are the percent escapes for '/' and a space, so SN%2F2021%20007 must arrive
        // as SN/2021 007.
        assertEquals("SN/2021 007", shadowOf(scan).getNextStartedActivity().getStringExtra("factory_code"));
    }
}

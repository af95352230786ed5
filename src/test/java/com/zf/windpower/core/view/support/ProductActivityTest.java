/*
 * Opens ProductActivity the way callers do, through its static start helper, and checks it against
 * the server state the test base holds. The first test loads a known product and toggles following
 * twice. It counts FOCUS_CHANGE events and the server's followed list, then checks the detail,
 * manual and repair screens the page opens. The second test checks that an unknown product closes
 * the page and that the repair button then starts nothing.
 */
package com.zf.windpower.core.view.support;

import static com.zf.windpower.Screens.next;
import static com.zf.windpower.core.view.support.SupportTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.data.pojo.user.ProductAndAttention;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.view.report.ReportRepairActivity;
import com.zf.windpower.event.EventKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J29, the product page as a scan or a followed gearbox opens it, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest extends ServerTest {
    /**
     * Set before each test by signing in; followed() sends it so the server answers for that user.
     */
    private String token;

    @Before
    public void setUp() {
        token = Screens.signIn(server);
    }

    /**
     * A bare Activity serves as the caller, so the Intent that ProductActivity.start builds can be
     * captured and replayed; this tests the extras it writes rather than hand-made ones.
     */
    private static ProductActivity open(String materialCode, String seriesNumber) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProductActivity.start(caller, materialCode, seriesNumber);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
    }

    private static String text(ProductActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server state directly for productAttention and counts the data array, so the follow
     * toggle is checked on the server side and not only in the label.
     */
    private int followed() {
        return JsonParser.parseString(server.state().call("GET", "productAttention", new HashMap<>(), new JsonObject(), token).json)
                .getAsJsonObject().getAsJsonArray("data").size();
    }

    @Test
    public void productPageFollowsAndOpensDetailManualAndRepair() {
        AtomicInteger focusChanges = new AtomicInteger();
        Observer<Object> counter = value -> focusChanges.incrementAndGet();
        LiveDataBus.get().with(EventKey.FOCUS_CHANGE).observeForever(counter);
        // observeForever hands an already set value to a new observer at once, so the count is
        // reset after registering and the waits below count only this test's toggles.
        focusChanges.set(0);
        ProductActivity activity = open("MC1001", "SN2020001");
        // The power field is filled by the product load, so its value marks the page as loaded
        // before the other fields are read.
        Screens.waitFor(() -> text(activity, R.id.tv_gl).equals("2000kW"));
        assertEquals("SN2020001", text(activity, R.id.tv_factory_code));
        assertEquals("关注", text(activity, R.id.tv_focus));

        activity.findViewById(R.id.ll_focus).performClick();
        // The event count is the signal that the toggle has come back; the label and the server's
        // followed count, 1 here and 0 after the second click, must agree with it.
        Screens.waitFor(() -> focusChanges.get() == 1);
        assertEquals("取消关注", text(activity, R.id.tv_focus));
        assertEquals(1, followed());
        activity.findViewById(R.id.ll_focus).performClick();
        Screens.waitFor(() -> focusChanges.get() == 2);
        assertEquals("关注", text(activity, R.id.tv_focus));
        assertEquals(0, followed());
        // A registration made with observeForever has no lifecycle to end it, so it is removed
        // here before the remaining clicks.
        LiveDataBus.get().with(EventKey.FOCUS_CHANGE).removeObserver(counter);

        activity.findViewById(R.id.tv_product_detail).performClick();
        Intent detail = next(activity, H5JsActivity.class);
        assertEquals("file:///android_asset/html/productDetail.html", detail.getStringExtra("url"));
        assertEquals("productInfoParam", detail.getStringExtra("handler"));
        // content carries the loaded product as JSON; its speedRatio, 1:104, shows that the
        // product handed on is the one the page loaded.
        assertEquals("1:104", JsonParser.parseString(detail.getStringExtra("content")).getAsJsonObject().get("speedRatio").getAsString());

        activity.findViewById(R.id.tv_instructions).performClick();
        // The manual screen is not started at once by the click, so the wait holds until some
        // activity is queued before next checks its type.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent manual = next(activity, PDFViewActivity.class);
        assertEquals("https://service.example:28083/files/manual.pdf", manual.getStringExtra("url"));

        activity.findViewById(R.id.tv_to_repair).performClick();
        ProductAndAttention product = next(activity, ReportRepairActivity.class).getParcelableExtra("product");
        // The repair screen receives the loaded product as a Parcelable; productId 1 ties it to
        // MC1001 with SN2020001.
        assertEquals(1, product.productId);
    }

    @Test
    public void anUnknownProductIsReportedAndClosesThePage() {
        ProductActivity activity = open("MC9999", "SN0000000");
        // The page finishes itself once the lookup fails, and the toast below gives the reason.
        Screens.waitFor(activity::isFinishing);
        assertEquals("未找到该产品，请核对物料编码和出厂编号", toast());
        // With no product loaded, the repair click only shows a toast and starts nothing, even on
        // a finishing page.
        activity.findViewById(R.id.tv_to_repair).performClick();
        assertEquals("未获取到产品信息", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

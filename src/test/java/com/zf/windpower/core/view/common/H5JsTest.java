/*
 * Tests the bridge page screen without a script engine by playing both sides of the bridge.
 * pageSends fakes a page message by handing a jsbridge URL to the screen's WebViewClient, and
 * handed reads the last script the screen evaluated. The single test signs in, starts the product
 * page with its initial data, and fires onPageFinished so the screen pushes that data. It then
 * toggles the follow state twice, checking each result on the page and through the API's follow
 * list.
 */
package com.zf.windpower.core.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.lorvinix.http.HttpHelper;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * J8: the bridge pages, their messages delivered as a page's script sends them (Robolectric runs
 * no script).
 */
@RunWith(RobolectricTestRunner.class)
public class H5JsTest extends ServerTest {
    private static final String ASSET = "file:///android_asset/";

    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /** The page sends a message to the app's handler. */
    private static void pageSends(Activity activity, String handler, String json) {
        WebView webView = activity.findViewById(R.id.webView);
        // The handler name goes in the host part and the URI-encoded JSON in the path, the form
        // the screen's client intercepts in shouldOverrideUrlLoading.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://" + handler + "/" + Uri.encode(json));
    }

    /** What the app last handed the page, unescaped. */
    private static String handed(Activity activity) {
        // Backslashes are stripped so that the escaped quotes inside the evaluated call can be
        // matched as plain JSON.
        return web(activity).getLastEvaluatedJavascript().replace("\\", "");
    }

    private int followed() {
        // Blocks on the first emission of the follow-list request; its size is the number of
        // products currently followed.
        return HttpHelper.getApiService().productAttention().blockingFirst().data.size();
    }

    @Test
    public void productPageFollowToggleFollowsAndUnfollows() {
        Screens.signIn(server);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        H5JsSubActivity.start(caller, "ScanCodeActivity", ASSET + "html/productDetail.html", "产品详情",
                "{\"productId\":1,\"model\":\"FZ2000\",\"attention\":\"N\"}", "productInfoParam", "attention");
        H5JsSubActivity page = Robolectric.buildActivity(H5JsSubActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Robolectric never finishes loading a page, so the finish callback is called by hand; it
        // is what sends the initial data to the page.
        web(page).getWebViewClient().onPageFinished(webView, web(page).getLastLoadedUrl());
        assertTrue(handed(page).startsWith("WebViewJavascriptBridge._handle(\"productInfoParam\""));
        assertTrue(handed(page).contains("\"attention\":\"N\""));

        // The first message flips the follow state from N to Y; the second, identical message
        // flips it back.
        pageSends(page, "attention", "{\"productId\":1}");
        Screens.waitFor(() -> handed(page).contains("\"attention\":\"Y\""));
        assertEquals(1, followed());

        pageSends(page, "attention", "{\"productId\":1}");
        Screens.waitFor(() -> handed(page).contains("\"attention\":\"N\""));
        assertEquals(0, followed());
    }
}

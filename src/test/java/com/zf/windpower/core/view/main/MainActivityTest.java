/*
 * Tests the main screen reached through a real password login. logIn stores credentials, taps
 * login, waits for the login screen to finish and builds MainActivity from the intent it left. The
 * first test walks the bottom tabs and checks each ViewPager page by the tag FragmentPagerAdapter
 * gives it, then the middle scan tab and the finish event. The second test recreates the main
 * screen and checks that a tab change still clears the report form.
 */
package com.zf.windpower.core.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.view.common.EmptyFragment;
import com.zf.windpower.core.view.home.HomeFragment;
import com.zf.windpower.core.view.mime.MineFragment;
import com.zf.windpower.core.view.report.ReportFragment;
import com.zf.windpower.core.view.scan.ScanCodeActivity;
import com.zf.windpower.core.view.support.SupportFragment;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J6: the main screen a password login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private static MainActivity logIn() {
        // Credentials are stored before the login screen is built, so a tap on login is all the
        // screen needs.
        SPUtil.putString("account", "13800000001");
        SPUtil.putString("accountPwd", "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static void assertPage(MainActivity main, int index, Class<?> type) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page instance at that position.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        assertEquals(type, page.getClass());
        // The page must have a view, not merely exist in the manager.
        assertNotNull(page.getView());
    }

    @Test
    public void tabsShowTheirPagesAndScanOpensTheScanner() {
        MainActivity main = logIn();
        // Waits until the login's user info, holding the account, has been stored.
        Screens.waitFor(() -> SPUtil.getString("user_info", "").contains("13800000001"));

        ViewGroup bar = main.findViewById(R.id.bottom_navigation_tab);
        ViewPager pager = main.findViewById(R.id.viewpager);
        Class<?>[] pages = {HomeFragment.class, ReportFragment.class, EmptyFragment.class, SupportFragment.class, MineFragment.class};
        // Tabs are visited in this order, leaving the middle one, index 2, for its own check.
        for (int i : new int[]{4, 3, 1, 0}) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertPage(main, i, pages[i]);
        }
        bar.getChildAt(1).performClick();
        // With tab 1 shown, the pager also creates its neighbour page 2, which holds the
        // placeholder fragment.
        assertPage(main, 2, EmptyFragment.class);

        bar.getChildAt(2).performClick();
        // The middle tab starts the scanner as a separate screen instead of switching the pager,
        // which stays on tab 1.
        Screens.next(main, ScanCodeActivity.class);
        assertEquals(1, pager.getCurrentItem());

        // A finish event posted on the bus must close the main screen.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH).postValue("");
        Screens.waitFor(main::isFinishing);
    }

    @Test
    public void recreatedMainScreenStillClearsTheReportFormOnATabChange() {
        Screens.signIn(server);
        // The offered 1.2 was declined before, so no update dialog is up.
        SPUtil.putString("app_version", "1.2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation gives a new MainActivity whose pages the fragment manager restores; all
        // checks below run on that new instance.
        controller.recreate();
        MainActivity main = controller.get();
        EditText productCode = Screens.page(main, 1).findViewById(R.id.et_product_code);
        productCode.setText("ZF2000-01");
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_tab)).getChildAt(0).performClick();
        // A tab change must empty the product code typed on the report page.
        assertEquals("", productCode.getText().toString());
    }
}

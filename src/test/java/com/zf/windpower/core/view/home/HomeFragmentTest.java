/*
 * Checks the home tab of the main screen against the server replacement. It finds the HomeFragment
 * among the fragment manager's fragments and waits for the news list and the version dialog to
 * arrive. It then taps news rows and banners, reading the address each opens from the started
 * H5Activity intent. The second test adds a news item dated now to the server's seed data through
 * reflection before the screen loads, then checks how its row renders the headline.
 */
package com.zf.windpower.core.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.common.H5Activity;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.core.vm.HomeViewModel;
import com.zf.windpower.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * J7: the home tab of the main screen against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ServerTest {

    @Before
    public void setUp() {
        // Granted before each test so the main screen starts with camera and storage permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Searches the fragments the manager currently holds, and fails the test when no home tab is
     * attached.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) return (HomeFragment) fragment;
        }
        throw new AssertionError("no home tab");
    }

    /** Taps the view and returns the address of the page it opens. */
    private static String openedUrl(MainActivity main, View view) {
        // Earlier starts, such as the permission request, are not this tap's.
        shadowOf(main).clearNextStartedActivities();
        view.performClick();
        // The tap's start may only come after a server reply, so the test polls for it before
        // taking the intent; the url extra carries the page address.
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = Screens.next(main, H5Activity.class);
        return next.getStringExtra("url");
    }

    @Test
    public void homeShowsNewsBannersAndOffersTheNewerVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        RecyclerView list = home.requireView().findViewById(R.id.rcv);
        // Both the news rows and the version dialog load asynchronously, so the wait covers both
        // conditions.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3
                && main.getSupportFragmentManager().findFragmentByTag("VersionDialog") != null);

        // The server has 1.2 and the app is 1.1: the optional dialog; declining remembers 1.2.
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VersionDialog")).requireView();
        assertEquals("版本升级", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Declining stores the offered version under app_version, which keeps it from being
        // offered again.
        assertEquals("1.2", SPUtil.getString("app_version", ""));

        // Reaching the list end asks for the next page of 25, which the three seeded news end.
        HomeViewModel viewModel = new ViewModelProvider(home).get(HomeViewModel.class);
        assertEquals(1, viewModel.pageNum);
        SmartRefreshLayout refresh = home.requireView().findViewById(R.id.refresh_layout);
        // autoLoadMore returns true when it started a load, so this asserts that the list end can
        // ask for the next page.
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(() -> !refresh.isLoading());
        assertEquals(3, list.getAdapter().getItemCount());
        // The count and the page number are both unchanged, since the next page's reply adds no
        // rows.
        assertEquals(1, viewModel.pageNum);

        // Rows are bound only after layout, so the test waits until the second row has a holder.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("https://files.example:28083/news/2.html",
                openedUrl(main, list.findViewHolderForAdapterPosition(1).itemView));

        // The first banner is marked as news: its detail is fetched and its page opened.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.requireView().findViewById(R.id.xbanner)).getChildAt(0);
        Screens.waitFor(() -> pager.getChildCount() > 0);
        assertEquals("https://files.example:28083/news/1.html", openedUrl(main, pager.getChildAt(0)));
        // Opening the page must leave the main screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRecentHeadlineShowsItsOwnTextAfterTheNewIcon() {
        // The item is added to the seed array before the main screen is built, so the first load
        // returns it as a fourth row.
        JsonObject news = new JsonObject();
        news.addProperty("id", "4");
        news.addProperty("headline", "<img src='x.png'>风场<b>简报</b>");
        // The current time, written in the format the seeded news use, makes the item recent.
        news.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        ((JsonObject) ReflectionHelpers.getField(server.state(), "seed")).getAsJsonArray("news").add(news);
        RecyclerView list = home(Robolectric.buildActivity(MainActivity.class).setup().get()).requireView().findViewById(R.id.rcv);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The fourth row lies below the visible area, so the list is scrolled to it first.
        list.scrollToPosition(3);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        TextView headline = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_name);
        // The text starts with the object replacement character, which stands in the text for the
        // icon's span. The headline follows exactly as stored, its markup kept as literal text.
        assertEquals("\uFFFC<img src='x.png'>风场<b>简报</b>", headline.getText().toString());
    }
}

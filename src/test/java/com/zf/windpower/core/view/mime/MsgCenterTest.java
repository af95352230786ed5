/*
 * Covers the message centre reached from the mine tab's rl_msg row, a ViewPager whose pages each
 * hold a RecyclerView. Page 0 holds the business message (type "2") and page 1 the system one.
 * Every case empties the Room message table, waits until the server's two messages sit one per
 * page, and checks the lists against msgDao. The first case covers reading, edit-mode selection
 * and delete. The second checks that pages rebuilt by a recreate keep their type, take new
 * messages and follow edit mode.
 */
package com.zf.windpower.core.view.mime;

import static com.zf.windpower.Screens.next;
import static com.zf.windpower.Screens.page;
import static com.zf.windpower.core.view.mime.MineScreens.idle;
import static com.zf.windpower.core.view.mime.MineScreens.open;
import static com.zf.windpower.core.view.mime.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.adapter.MsgAdapter;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.dao.AppDatabaseManager;
import com.zf.windpower.dao.entity.Msg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * J13: the message centre keeps the server's messages in Room and shows them by type.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest extends ServerTest {

    @Before
    public void setUp() {
        // The database stays open from case to case: each one starts without messages.
        AppDatabaseManager.getInstance().msgDao().delete(AppDatabaseManager.getInstance().msgDao().getAll());
    }

    @After
    public void tearDown() {
        MineScreens.closeAll();
    }

    private static RecyclerView list(MsgCenterActivity activity, int index) {
        // The RecyclerView with id rcv inside the ViewPager page at that index.
        return page(activity, index).findViewById(R.id.rcv);
    }

    private static View row(MsgCenterActivity activity, int index, int position) {
        // Idles first so the adapter has laid out its rows; findViewHolderForAdapterPosition
        // returns null for a row not laid out, which would throw here.
        idle();
        return list(activity, index).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesAreStoredShownByTypeReadAndDeleted() {
        MineFragment mine = MineScreens.logInToMine();
        MsgCenterActivity center = open(mine.requireActivity(), mine.requireView().findViewById(R.id.rl_msg), MsgCenterActivity.class);
        Screens.waitFor(() -> list(center, 0).getAdapter().getItemCount() == 1 && list(center, 1).getAdapter().getItemCount() == 1);
        // Both messages were also written to Room, not only shown.
        assertEquals(2, AppDatabaseManager.getInstance().msgDao().getAll().size());
        assertEquals("系统通知", text(row(center, 1, 0), R.id.tv_title));

        // A business message opens the general page with its text and its file's link.
        View business = row(center, 0, 0);
        assertEquals("服务通知", text(business, R.id.tv_title));
        business.performClick();
        Intent page = next(center, H5JsActivity.class);
        assertEquals("file:///android_asset/html/generalPage.html", page.getStringExtra("url"));
        assertEquals("业务消息", page.getStringExtra("title"));
        assertEquals("generalInfo", page.getStringExtra("handler"));
        assertTrue(page.getStringExtra("content").contains("https://files.example:28083/files/guide.docx"));
        // Opening the message hides its unread mark, and the stored readState of the type "2"
        // message becomes "1".
        assertEquals(View.GONE, row(center, 0, 0).findViewById(R.id.iv_read_state).getVisibility());
        assertEquals("1", AppDatabaseManager.getInstance().msgDao().findByType("2").get(0).readState);

        // Edit mode: a row's own box selects it; "select all" and delete act on their page only.
        center.findViewById(R.id.tv_right).performClick();
        assertEquals("完成", text(center, R.id.tv_right));
        assertEquals(View.VISIBLE, page(center, 1).findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, row(center, 1, 0).findViewById(R.id.iv_select).getVisibility());
        row(center, 0, 0).findViewById(R.id.iv_select).performClick();
        // Tapping the row's own box selects only that row, leaving page 0's selection at one
        // message.
        assertEquals(1, ((MsgAdapter) list(center, 0).getAdapter()).getSelectMsg().size());
        page(center, 1).findViewById(R.id.iv_select).performClick();
        page(center, 1).findViewById(R.id.tv_del).performClick();
        idle();
        // The delete empties page 1 but leaves page 0's ticked message in place: one row kept, of
        // type "2".
        assertEquals(0, list(center, 1).getAdapter().getItemCount());
        // Nothing stays ticked after a delete, so a second one deletes nothing.
        page(center, 1).findViewById(R.id.tv_del).performClick();
        List<Msg> kept = AppDatabaseManager.getInstance().msgDao().getAll();
        assertEquals(1, kept.size());
        assertEquals("2", kept.get(0).messageType);
    }

    @Test
    public void pagesTheSystemRestoresKeepTheirTypeTakeNewMessagesAndEditMode() {
        MineFragment mine = MineScreens.logInToMine();
        mine.requireView().findViewById(R.id.rl_msg).performClick();
        Intent start = next(mine.requireActivity(), MsgCenterActivity.class);
        // Opened offline, so the messages arrive only after the screen is recreated.
        ConnectivityManager connectivity = mine.requireContext().getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored after the offline start.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The first start runs with no active network, so the pages come up empty.
        ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class, start).setup();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // recreate returns the new instance, which loads both messages now that the network is
        // back.
        MsgCenterActivity center = controller.recreate().get();
        Screens.waitFor(() -> list(center, 0).getAdapter().getItemCount() == 1 && list(center, 1).getAdapter().getItemCount() == 1);
        assertEquals("系统通知", text(row(center, 1, 0), R.id.tv_title));
        center.findViewById(R.id.tv_right).performClick();
        // Edit mode set on the recreated activity reaches page 0's bottom bar too.
        assertEquals(View.VISIBLE, page(center, 0).findViewById(R.id.rl_bottom).getVisibility());
        // This activity was built by the test's own controller, so the test tears it down itself.
        controller.pause().stop().destroy();
    }
}

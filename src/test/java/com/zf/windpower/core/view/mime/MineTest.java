/*
 * Drives the "我的" tab end to end under Robolectric against the test server. Each case logs in
 * through MineScreens.logInToMine, taps a row of the MineFragment's view and checks the screen
 * started, what it shows, and what ends up in SPUtil. The profile cases go through
 * PhotoSelectDialog, answer the started camera or gallery request with a real JPEG, and wait on
 * PersonalDataViewModel's photoLocalUrl before typing and saving. After every case,
 * MineScreens.closeAll runs whether the case passed or failed.
 */
package com.zf.windpower.core.view.mime;

import static com.zf.windpower.Screens.next;
import static com.zf.windpower.Screens.type;
import static com.zf.windpower.core.view.mime.MineScreens.PHONE;
import static com.zf.windpower.core.view.mime.MineScreens.dialog;
import static com.zf.windpower.core.view.mime.MineScreens.open;
import static com.zf.windpower.core.view.mime.MineScreens.text;
import static com.zf.windpower.core.view.mime.MineScreens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.view.report.ReportHistoryActivity;
import com.zf.windpower.core.view.support.QuestionHistoryActivity;
import com.zf.windpower.core.view.support.SupportHistoryActivity;
import com.zf.windpower.core.vm.PersonalDataViewModel;
import com.zf.windpower.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * J11, J12, J15 and J17: the "我的" tab's header and logout, the profile screen, the history menu
 * and the about page, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ServerTest {

    @After
    public void tearDown() {
        MineScreens.closeAll();
    }

    /**
     * Writes a 16x16 ARGB bitmap as a JPEG at quality 90, creating the parent folders first, so
     * the camera or gallery result points at a file that really decodes.
     */
    private static void writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Opens the profile from the rl_set row, then waits until the nickname field holds the
     * logged-in user's name, which shows the profile has loaded before anything is typed over it.
     */
    private static PersonalDataActivity openProfile(MineFragment mine) {
        PersonalDataActivity personal = open(mine.requireActivity(), mine.requireView().findViewById(R.id.rl_set), PersonalDataActivity.class);
        Screens.waitFor(() -> text(personal, R.id.et_nick_name).equals("示例用户"));
        return personal;
    }

    /** Chooses camera (tv_1) or gallery (tv_2) in the avatar dialog; returns the request it started. */
    private static ShadowActivity.IntentForResult pickAvatar(PersonalDataActivity personal, int choice) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        personal.findViewById(R.id.iv_avatar).performClick();
        dialog(personal, "PhotoSelectDialog").findViewById(choice).performClick();
        // The request is taken from the shadow's queue of activities started for a result; the
        // caller answers it later with receiveResult.
        return shadowOf(personal).getNextStartedActivityForResult();
    }

    private static void waitForAvatar(PersonalDataActivity personal) {
        // A ViewModelProvider scoped to the activity returns the same PersonalDataViewModel
        // instance the screen uses, so its field can be polled here.
        PersonalDataViewModel model = new ViewModelProvider(personal).get(PersonalDataViewModel.class);
        Screens.waitFor(() -> model.photoLocalUrl != null);
    }

    @Test
    public void headerShowsTheUserAndLogoutClearsTheLogin() {
        MineFragment mine = MineScreens.logInToMine();
        assertEquals("示例用户", text(mine.requireView(), R.id.tv_nick_name));
        // The stored user JSON must carry PHONE as its mobile field before the logout is tried.
        assertTrue(SPUtil.getString("user_info", "").contains("\"mobile\":\"" + PHONE + "\""));

        FragmentActivity main = mine.requireActivity();
        mine.requireView().findViewById(R.id.tv_exit).performClick();
        View ask = dialog(main, "ExitDialog");
        assertEquals("确定是否退出登录？", text(ask, R.id.tv_msg));
        ask.findViewById(R.id.tv_confirm).performClick();
        next(main, LoginActivity.class);
        // LoginActivity is started and the main activity finishes, so nothing is left behind the
        // login screen.
        assertTrue(main.isFinishing());
        // The default "x" tells a cleared value apart from a missing key: only an empty string
        // stored under the key passes.
        assertEquals("", SPUtil.getString("token", "x"));
        assertEquals("", SPUtil.getString("accountPwd", "x"));
    }

    @Test
    public void cameraAvatarAndProfileAreSavedAndTheHeaderRefreshes() throws IOException {
        MineFragment mine = MineScreens.logInToMine();
        PersonalDataActivity personal = openProfile(mine);

        ShadowActivity.IntentForResult camera = pickAvatar(personal, R.id.tv_1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is the content Uri the app handed to the camera, so the test writes the
        // picture itself at the file that Uri maps to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's one root, external_files, is the app's external files folder.
        writeJpeg(new File(personal.getExternalFilesDir(null), output.getPath().replaceFirst("^/external_files/", "")));
        // RESULT_OK with no data, as a camera answers when it has written to EXTRA_OUTPUT.
        shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForAvatar(personal);
        // Glide shows the picked picture in place of the default avatar.
        Screens.waitFor(() -> ((ImageView) personal.findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);

        type(personal, R.id.et_nick_name, "风场老王");
        type(personal, R.id.et_wind_site_name, "北山风场");
        personal.findViewById(R.id.tv_save).performClick();
        // Saving finishes the profile screen; only after that is the header expected to show the
        // new nickname.
        Screens.waitFor(personal::isFinishing);
        Screens.waitFor(() -> text(mine.requireView(), R.id.tv_nick_name).equals("风场老王"));
        String stored = SPUtil.getString("user_info", "");
        // The stored JSON is the failure message, and it must hold an avatarUrl under upload/ and
        // the new wind site name.
        assertTrue(stored, stored.contains("\"avatarUrl\":\"upload/") && stored.contains("北山风场"));
    }

    @Test
    public void profileFormIsCheckedBeforeSaving() throws IOException {
        PersonalDataActivity personal = openProfile(MineScreens.logInToMine());
        View save = personal.findViewById(R.id.tv_save);
        // A single space is refused like an empty nickname.
        type(personal, R.id.et_nick_name, " ");
        assertEquals("请输入昵称", toastAfter(save));
        type(personal, R.id.et_nick_name, "风场老王");
        type(personal, R.id.et_email, "");
        assertEquals("请输入邮箱", toastAfter(save));
        // The wind site name is cleared here, so once the email passes, the missing site is the
        // next refusal.
        type(personal, R.id.et_wind_site_name, "");
        // An address whose domain has no dot is rejected as badly formatted.
        type(personal, R.id.et_email, "wang@example");
        assertEquals("请输入正确格式的邮箱", toastAfter(save));

        // A gallery pick is uploaded first; the form is checked when the upload has answered.
        File picked = new File(personal.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        ShadowActivity.IntentForResult gallery = pickAvatar(personal, R.id.tv_2);
        // The gallery answer carries the picked path in a "result" string list extra.
        shadowOf(personal).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        waitForAvatar(personal);
        type(personal, R.id.et_email, "wang@example.com");
        assertEquals("请输入风场信息", toastAfter(save));
        // No valid save happened, so the profile screen is still open.
        assertFalse(personal.isFinishing());
    }

    @Test
    public void historyMenuOpensTheThreeHistories() {
        MineFragment mine = MineScreens.logInToMine();
        // Each row starts its own history screen; next takes the started intent from history each
        // time, so the same menu screen serves all three taps.
        HistoryQueryActivity history = open(mine.requireActivity(), mine.requireView().findViewById(R.id.rl_history), HistoryQueryActivity.class);
        history.findViewById(R.id.rl_report_history).performClick();
        next(history, ReportHistoryActivity.class);
        history.findViewById(R.id.rl_ser_history).performClick();
        next(history, SupportHistoryActivity.class);
        history.findViewById(R.id.rl_question_history).performClick();
        next(history, QuestionHistoryActivity.class);
    }

    @Test
    public void aboutUsRowsOpenTheirPages() {
        MineFragment mine = MineScreens.logInToMine();
        AboutUsActivity about = open(mine.requireActivity(), mine.requireView().findViewById(R.id.rl_about_us), AboutUsActivity.class);
        about.findViewById(R.id.rl_ser_agreement).performClick();
        // Both rows start H5JsActivity and differ only in their title and url extras.
        Intent agreement = next(about, H5JsActivity.class);
        assertEquals("服务协议", agreement.getStringExtra("title"));
        assertEquals("https://service.example:38083/privacy.htm", agreement.getStringExtra("url"));
        about.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals("隐私政策", next(about, H5JsActivity.class).getStringExtra("title"));
    }
}

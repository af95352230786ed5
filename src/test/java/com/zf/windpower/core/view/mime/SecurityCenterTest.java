/*
 * Walks the security centre sub-screens from the mine tab against the test server. openSecurity
 * logs in and keeps the main activity and MineFragment in fields, so later checks can wait on them
 * finishing or refreshing. Verification codes are read back from server.lastCode after tapping the
 * send button, so each form is filled with the code the server really issued. The password and
 * phone cases end by logging in again with the new credentials through MineScreens.logIn and
 * expecting MainActivity. The WeChat case checks the unbinding through the server's own routes.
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

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * J16: the security centre unbinds WeChat, changes the password and changes the bound phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest extends ServerTest {
    /**
     * A phone number other than PHONE, bound in place of it by the phone change.
     */
    private static final String NEW_PHONE = "13900000002";

    /**
     * Both fields are set only by openSecurity and stay null until it runs.
     */
    private FragmentActivity main;
    private MineFragment mine;

    @After
    public void tearDown() {
        MineScreens.closeAll();
    }

    private SecurityCenterActivity openSecurity() {
        mine = MineScreens.logInToMine();
        main = mine.requireActivity();
        return open(main, mine.requireView().findViewById(R.id.rl_security_center), SecurityCenterActivity.class);
    }

    /** Taps the code button and returns the code the server sent to the phone. */
    private String code(View button, String phone) {
        button.performClick();
        // Polls until the server has recorded a code for that number, since the send request is
        // answered asynchronously.
        Screens.waitFor(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    @Test
    public void unbindingWeChatLogsOut() {
        SecurityCenterActivity security = openSecurity();
        security.findViewById(R.id.rl_unbind_wx).performClick();
        dialog(security, "unBindWxDialog").findViewById(R.id.tv_confirm).performClick();
        Screens.waitFor(security::isFinishing);
        next(security, LoginActivity.class);
        // Besides the security screen, the main activity also finishes after the unbind, so login
        // is the only screen left.
        Screens.waitFor(main::isFinishing);
        assertEquals("", SPUtil.getString("token", "x"));
        // The WeChat identity is bound to no phone any more.
        JsonObject wx = JsonParser.parseString(server.state().call("GET", "accessToken", Map.of("code", "wx-alice"),
                new JsonObject(), null).json).getAsJsonObject().getAsJsonObject("data");
        // The data object returned by accessToken is sent back as the wxLogin body; a 501 code in
        // the answer is what the test takes as no longer bound.
        assertTrue(server.state().call("POST", "wxLogin", Map.of(), wx, null).json.contains("\"code\":501"));
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() {
        SecurityCenterActivity security = openSecurity();
        ModifyPwdActivity modify = open(security, security.findViewById(R.id.rl_modify_pwd), ModifyPwdActivity.class);
        type(modify, R.id.et_ver_code, code(modify.findViewById(R.id.tv_get_ver_code), PHONE));
        type(modify, R.id.et_new_pwd, "wind2024x");
        type(modify, R.id.et_confirm_new_pwd, "wind2024x");
        modify.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(modify::isFinishing);
        next(modify, LoginActivity.class);
        // Both the main activity and the security centre finish, so the whole stack drops back to
        // login.
        Screens.waitFor(() -> main.isFinishing() && security.isFinishing());
        assertEquals("", SPUtil.getString("token", "x"));

        // logIn returns the intent the login started; MainActivity as its target means the new
        // password was accepted.
        assertEquals(MainActivity.class.getName(), MineScreens.logIn(PHONE, "wind2024x").getComponent().getClassName());
    }

    @Test
    public void aChangedPhoneIsTheOneThatLogsIn() {
        SecurityCenterActivity security = openSecurity();
        ChangeBindPhoneActivity change = open(security, security.findViewById(R.id.rl_bind_phone), ChangeBindPhoneActivity.class);
        assertEquals(PHONE, text(change, R.id.et_old_phone));
        // The old phone's code goes to PHONE and the new phone's code to NEW_PHONE, so the change
        // needs a code sent to each number.
        type(change, R.id.et_old_ver_code, code(change.findViewById(R.id.tv_get_old_ver_code), PHONE));
        type(change, R.id.et_new_phone, NEW_PHONE);
        type(change, R.id.et_new_ver_code, code(change.findViewById(R.id.tv_get_new_ver_code), NEW_PHONE));
        change.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(change::isFinishing);
        // "我的" fetches the user again, so the stored user has the new phone too.
        Screens.waitFor(() -> NEW_PHONE.equals(text(mine.requireView(), R.id.tv_phone)));
        assertTrue(SPUtil.getString("user_info", "").contains(NEW_PHONE));

        // The password "123456" is unchanged; only the phone used to log in is new.
        assertEquals(MainActivity.class.getName(), MineScreens.logIn(NEW_PHONE, "123456").getComponent().getClassName());
    }

    @Test
    public void passwordAndPhoneFormsRefuseBadInput() {
        SecurityCenterActivity security = openSecurity();
        ModifyPwdActivity modify = open(security, security.findViewById(R.id.rl_modify_pwd), ModifyPwdActivity.class);
        View save = modify.findViewById(R.id.tv_save);
        // Each tap fixes one more field and expects the next refusal, in the order the form checks
        // them.
        assertEquals("请输入验证码", toastAfter(save));
        type(modify, R.id.et_ver_code, "123456");
        type(modify, R.id.et_new_pwd, "wind2024x");
        assertEquals("请输入确认新密码", toastAfter(save));
        type(modify, R.id.et_confirm_new_pwd, "wind2024y");
        assertEquals("两次密码不一致", toastAfter(save));
        // "wind2222" has eight characters of letters and digits but four equal characters in a
        // row, which breaks the rule about repeated characters.
        type(modify, R.id.et_new_pwd, "wind2222");
        type(modify, R.id.et_confirm_new_pwd, "wind2222");
        assertEquals("密码规则不正确:请输入8-18位数字字母组合不能3同号！", toastAfter(save));
        type(modify, R.id.et_new_pwd, "wind2024x");
        type(modify, R.id.et_confirm_new_pwd, "wind2024x");
        // With every field well formed, the code "123456" was never issued, so verification fails
        // and the screen stays open.
        assertEquals("验证码错误", toastAfter(save));
        assertFalse(modify.isFinishing());

        ChangeBindPhoneActivity change = open(security, security.findViewById(R.id.rl_bind_phone), ChangeBindPhoneActivity.class);
        type(change, R.id.et_new_phone, "1390000");
        // Seven digits are too few for the new-phone check on the code button.
        assertEquals("请输入正确的新手机号", toastAfter(change.findViewById(R.id.tv_get_new_ver_code)));
        type(change, R.id.et_old_phone, "");
        // Clearing the old phone makes the save refuse it first.
        assertEquals("请输入旧手机号", toastAfter(change.findViewById(R.id.tv_save)));
    }
}

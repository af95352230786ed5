/*
 * Exercises the account screens end to end against the ApiServer replacement: each case builds
 * activities with Robolectric, types into their fields, clicks, and waits with Screens.waitFor for
 * the asynchronous reply to finish the activity or raise a toast. SMS codes are read back from the
 * server with lastCode, so the cases type the code the server actually sent. What one screen
 * leaves for the next goes through SPUtil, which the cases check, and ServerTest gives each case a
 * newly started server.
 */
package com.zf.windpower.core.view.account;

import static com.zf.windpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * J2, J3 and J4 against the server replacement: register with an SMS code, log in by password or
 * by SMS code, reset a forgotten password, and the checks these screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
    /**
     * An unregistered number for sign-up; SEEDED is the user the server starts with, the same one
     * Screens.signIn uses.
     */
    private static final String PHONE = "13912345678";
    private static final String SEEDED = "13800000001";

    @Test
    public void registerThenLogInByPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.tv_get_ver_code).performClick();
        // Waits until the code request has reached the server, so that lastCode has a code to
        // type.
        Screens.waitFor(() -> server.lastCode(PHONE) != null);
        type(register, R.id.et_pwd, "wind2024x");
        type(register, R.id.et_confirm_pwd, "wind2024x");
        type(register, R.id.et_ver_code, server.lastCode(PHONE));
        register.findViewById(R.id.iv_agreement).performClick();
        register.findViewById(R.id.tv_register).performClick();
        Screens.waitFor(register::isFinishing);
        assertEquals(PHONE, SPUtil.getString("account", ""));

        // A new login screen must come up with the registered password filled in, log in with it,
        // and open MainActivity with a token stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("wind2024x", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        Screens.next(login, MainActivity.class);
        assertFalse(SPUtil.getString("token", "").isEmpty());
    }

    @Test
    public void logInBySmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to SMS-code input, which the visibility check confirms.
        login.findViewById(R.id.tv_login_type).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_ver_code_input).getVisibility());
        type(login, R.id.et_phone, SEEDED);
        login.findViewById(R.id.tv_get_ver_code).performClick();
        Screens.waitFor(() -> server.lastCode(SEEDED) != null);
        type(login, R.id.et_ver_code, server.lastCode(SEEDED));
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        Screens.next(login, MainActivity.class);
        assertEquals(SEEDED, SPUtil.getString("account", ""));
        assertFalse(SPUtil.getString("token", "").isEmpty());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        // The controller is kept so login can later be paused, stopped and restarted like an
        // activity sent to the back and brought forward again.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // Reusing the started intent gives the reset screen whatever extras the login screen sent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        controller.pause().stop();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        type(forget, R.id.et_phone, SEEDED);
        forget.findViewById(R.id.tv_get_ver_code).performClick();
        Screens.waitFor(() -> server.lastCode(SEEDED) != null);
        type(forget, R.id.et_pwd, "gale2025k");
        type(forget, R.id.et_confirm_pwd, "gale2025k");
        type(forget, R.id.et_ver_code, server.lastCode(SEEDED));
        forget.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(forget::isFinishing);

        // The login screen comes back to the front with the new values.
        controller.restart().resume();
        assertEquals(SEEDED, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("gale2025k", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        // The seeded user's old password must now be refused with the server's password-error
        // toast, which shows the reset reached the server.
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_pwd, "gale2025k");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        Screens.next(login, MainActivity.class);
    }

    @Test
    public void emptyPhoneBadPasswordAndWrongCodeAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is refused on the screen itself, so idling the looper is enough and no
        // server reply is awaited.
        login.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone, SEEDED);
        // gale2222k has the same character four times in a row, which the rule in the expected
        // toast forbids, so saving is refused before any code is asked for.
        type(forget, R.id.et_pwd, "gale2222k");
        type(forget, R.id.et_confirm_pwd, "gale2222k");
        forget.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码规则不正确:请输入8-18位数字字母组合不能3同号！", ShadowToast.getTextOfLatestToast());

        // Back on the first login screen, now switched to code login.
        login.findViewById(R.id.tv_login_type).performClick();
        type(login, R.id.et_phone, SEEDED);
        login.findViewById(R.id.tv_get_ver_code).performClick();
        // The code's own toast must come first, else it could land after the refusal's.
        Screens.waitFor(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Types a code sure to differ from the one sent: 111111 if the server happened to send
        // 000000, else 000000.
        type(login, R.id.et_ver_code, "000000".equals(server.lastCode(SEEDED)) ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Every login attempt in this case failed, so no token may have been stored.
        assertTrue(SPUtil.getString("token", "").isEmpty());
    }
}

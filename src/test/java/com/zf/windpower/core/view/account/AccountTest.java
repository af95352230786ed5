package com.zf.windpower.core.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.server.ApiServer;
import com.zf.windpower.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J2 and J3 against the server replacement: register with an SMS code, then log in by password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13912345678";

    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogInByPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.tv_get_ver_code).performClick();
        Screens.waitFor(() -> server.lastCode(PHONE) != null);
        type(register, R.id.et_pwd, "wind2024x");
        type(register, R.id.et_confirm_pwd, "wind2024x");
        type(register, R.id.et_ver_code, server.lastCode(PHONE));
        register.findViewById(R.id.iv_agreement).performClick();
        register.findViewById(R.id.tv_register).performClick();
        Screens.waitFor(register::isFinishing);
        assertEquals(PHONE, SPUtil.getString("account", ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("wind2024x", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtil.getString("token", "").isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        SPUtil.putString("account", "13800000001");
        SPUtil.putString("accountPwd", "wrong-password");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(SPUtil.getString("token", "").isEmpty());
    }
}

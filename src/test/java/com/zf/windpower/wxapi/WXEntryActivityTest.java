/*
 * Robolectric tests that feed a successful WeChat SendAuth answer into WXEntryActivity and check
 * what the open LoginActivity does with it, against the server that ServerTest provides. The code
 * "wx-alice" leads straight to MainActivity with a token stored. "wx-bob" leads to
 * WXLoginBindPhoneActivity with a wx_info extra and no token, and binding a phone with the
 * server's verification code then reaches MainActivity. The third test checks that the password
 * login still reaches MainActivity after such an unbound answer.
 */
package com.zf.windpower.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorvinix.livedatas.LiveDataBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.view.account.WXLoginBindPhoneActivity;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * J5: the WeChat app's answer reaches WXEntryActivity, and the login screen signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTest {

    private LoginActivity login;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The event bus is static and outlives a test, while Robolectric destroys no screen: login
        // screens left by earlier tests would take the code too. Start from an empty bus, as a new
        // process does.
        Field channels = LiveDataBus.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(LiveDataBus.get())).clear();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void answer(String code) {
        // Each call builds a fresh entry screen and calls onResp directly with an OK response
        // carrying the code; the screen must finish itself once it has passed the answer on.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void boundIdentityLogsStraightIn() {
        answer("wx-alice");
        // The login screen handles the answer off the call path, so the test waits for it to
        // finish before it looks for the started screen.
        Screens.waitFor(login::isFinishing);
        Screens.next(login, MainActivity.class);
        // A non-empty stored token shows the login completed, because the empty default means
        // nothing was saved.
        assertFalse(SPUtil.getString("token", "").isEmpty());
    }

    @Test
    public void unboundIdentityBindsAPhoneFirst() {
        answer("wx-bob");
        // With an unbound answer the login screen starts the bind screen instead of finishing, so
        // the test waits for that start.
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = Screens.next(login, WXLoginBindPhoneActivity.class);
        assertNotNull(intent.getParcelableExtra("wx_info"));
        assertTrue(SPUtil.getString("token", "").isEmpty());

        // The bind screen is built from the intent that login started, so it gets the same wx_info
        // extra.
        WXLoginBindPhoneActivity bind = Robolectric.buildActivity(WXLoginBindPhoneActivity.class, intent).setup().get();
        String phone = "13700001111";
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.tv_get_ver_code).performClick();
        // The code request completes asynchronously, and the test reads the code the server
        // recorded for this phone.
        Screens.waitFor(() -> server.lastCode(phone) != null);
        ((EditText) bind.findViewById(R.id.et_ver_code)).setText(server.lastCode(phone));
        bind.findViewById(R.id.tv_bind).performClick();
        Screens.waitFor(bind::isFinishing);
        Screens.next(bind, MainActivity.class);
        assertFalse(SPUtil.getString("token", "").isEmpty());
        // The login screen must also close once binding has succeeded.
        Screens.waitFor(login::isFinishing);
    }

    @Test
    public void passwordLoginStillWorksAfterAnUnboundAnswer() {
        answer("wx-bob");
        // Waiting for the bind screen's start makes sure the unbound answer is fully handled
        // before the password login begins.
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        Screens.next(login, MainActivity.class);
    }
}

/*
 * Opens the registration screen the way a user gets there: a click on the login screen's register
 * link, then the activity built from the intent that click started. getCode types a phone number
 * and presses the code button. It waits until the activity's smsToken is set by the reply, then
 * reads the code that the stub server recorded for that number. fill sets the name, code, password
 * and repeat fields. Each test then clicks register and checks the toasts, the next started screen
 * and the stub server's stored users, waiting with until wherever a server reply decides the
 * outcome.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dradaro.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** Registering with an SMS code: from the login screen's link to the saved account, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class UserRegActivityTest {

    private UserRegActivity reg;

    @Before
    public void openFromLogin() {
        freshServer();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.userlogin_registe).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Checks the link's target before building it, so a wrong link fails here and not in a
        // later, confusing step.
        assertEquals(UserRegActivity.class.getName(), intent.getComponent().getClassName());
        reg = Robolectric.buildActivity(UserRegActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) reg.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }

    /** Asks the server for a code as the user does, and waits for the token of its reply. */
    private String getCode(String tel) {
        type(R.id.text_tel, tel);
        reg.findViewById(R.id.btn_getvercode).performClick();
        // smsToken is set only when the server's reply arrives. Waiting for it ensures the stub
        // already holds a code before smsCode reads it.
        until(() -> reg.smsToken != null);
        // Reads the code straight from the stub server, which stands in for the SMS the user would
        // receive.
        return StubServer.smsCode(tel);
    }

    private void fill(String name, String code, String pwd, String repwd) {
        type(R.id.text_name, name);
        type(R.id.text_vercode, code);
        type(R.id.text_pwd, pwd);
        type(R.id.text_repwd, repwd);
    }

    @Test
    public void registersWithTheCodeTheServerSentAndOpensLogin() {
        String code = getCode("13912345678");
        // Right after a request, the button shows a countdown in seconds and cannot be pressed
        // again.
        assertTrue(text(R.id.btn_getvercode).contains("秒"));
        assertFalse(reg.findViewById(R.id.btn_getvercode).isClickable());
        fill("zhaoliu", code, "secret1", "secret1");
        reg.findViewById(R.id.btn_reg).performClick();

        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // Checks the account on the server side: the phone number came from getCode and the
        // password from fill.
        Data.User saved = StubServer.withData(d -> d.userByName("zhaoliu"));
        assertEquals("13912345678", saved.tel);
        assertEquals("secret1", saved.password);
    }

    @Test
    public void codeButtonCountsDownAndComesBack() {
        getCode("13912345678");
        // 31 seconds of looper time outlasts the countdown, after which the button's label and
        // clickability are restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", text(R.id.btn_getvercode));
        assertTrue(reg.findViewById(R.id.btn_getvercode).isClickable());
    }

    @Test
    public void malformedPhoneSendsNoCode() {
        // The screen's phone check refuses this number, so no request is sent.
        type(R.id.text_tel, "2391234567");
        reg.findViewById(R.id.btn_getvercode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(R.id.btn_getvercode));
        // No code is stored for the number, which shows that no request reached the server.
        assertNull(StubServer.smsCode("2391234567"));
    }

    @Test
    public void emptyFieldOrDifferentRepeatIsRefusedBeforeSending() {
        String code = getCode("13912345678");
        // An empty code field is refused on the client, so the toast is readable right after the
        // click.
        fill("zhaoliu", "", "secret1", "secret1");
        reg.findViewById(R.id.btn_reg).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // With a code present, a different repeat password is the next client-side refusal.
        fill("zhaoliu", code, "secret1", "secret2");
        reg.findViewById(R.id.btn_reg).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(reg).getNextStartedActivity());
        // Neither refused attempt created the account.
        assertNull(StubServer.withData(d -> d.userByName("zhaoliu")));
    }

    @Test
    public void serverRefusesAWrongCodeAndATakenPhone() {
        // This number already belongs to an account in the stub data, yet the server still issues
        // a code for it.
        String code = getCode("13800000002");
        // Picks a six-digit code that surely differs from the real one: 000000, or 111111 when the
        // real code is 000000.
        fill("zhaoliu", code.equals("000000") ? "111111" : "000000", "secret1", "secret1");
        reg.findViewById(R.id.btn_reg).performClick();
        // The wrong code is reported even though the phone is taken, so the server checks the code
        // before the phone.
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill("zhaoliu", code, "secret1", "secret1");
        reg.findViewById(R.id.btn_reg).performClick();
        until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(reg).getNextStartedActivity());
        assertNull(StubServer.withData(d -> d.userByName("zhaoliu")));
    }
}

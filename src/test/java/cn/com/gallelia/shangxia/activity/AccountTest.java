/*
 * Drives the login, registration and password-reset screens under Robolectric against a fresh
 * backend for each test. Each flow types into EditTexts and clicks. It then waits on the main
 * looper for a visible outcome: a new toast, the screen finishing, or a code the server has
 * recorded. Finally it checks the stored preferences, the Intent to the next screen, or a later
 * login. The helpers logIn, type and next are package-visible statics.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, registration with the SMS code, and the forgotten password in two steps. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;

    @Before
    public void start() {
        // A new server for each test, so a registration or password change made in one test does
        // not carry over into the next.
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logsInAndKeepsTheMember() {
        LoginActivity login = logIn("13800000000", "abc123");
        // On success the login screen finishes with result code 1.
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        // These values come from the backend's seeded member for 13800000000.
        assertEquals("M0001", SPUtil.getString("memberNo", ""));
        assertEquals("张三", SPUtil.getString("memberNick", ""));
        assertEquals("白银会员", MyApplication.getMember().getLevelName());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity login = logIn("13800000000", "abc124");
        // The refusal shows only as a toast; no member number is stored, so the preference read
        // returns its default "".
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtil.getString("memberNo", ""));
    }

    @Test
    public void registersWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // next(login) takes the Intent that the click started; building the activity from it
        // follows the navigation.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        type(register, R.id.et_mobilePhone, "13900000001");
        register.findViewById(R.id.tv_getcode).performClick();
        // The code request is asynchronous, so the code is read only after the server has recorded
        // one for this number.
        Wait.until(() -> server.lastCode("13900000001") != null);
        type(register, R.id.et_code, server.lastCode("13900000001"));
        type(register, R.id.et_password, "pass123");
        register.findViewById(R.id.btn_register).performClick();
        // The register screen finishes only after its reply, so this waits for the registration to
        // complete.
        Wait.until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        assertTrue(logIn("13900000001", "pass123").isFinishing());
        // The new member is M0002, numbered after the seeded M0001.
        assertEquals("M0002", SPUtil.getString("memberNo", ""));
    }

    @Test
    public void resetsAForgottenPasswordInTwoSteps() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetpwd).performClick();
        FogetpwdActivity step1 = Robolectric.buildActivity(FogetpwdActivity.class, next(login)).setup().get();
        type(step1, R.id.et_mobilePhone, "13800000000");
        step1.findViewById(R.id.tv_getcode).performClick();
        Wait.until(() -> server.lastCode("13800000000") != null);
        type(step1, R.id.et_code, server.lastCode("13800000000"));
        step1.findViewById(R.id.btn_next).performClick();
        // Built from the Intent that step 1 started, so whatever step 1 put into it reaches step
        // 2.
        ForgetPwdActivity2 step2 = Robolectric.buildActivity(ForgetPwdActivity2.class, next(step1)).setup().get();
        type(step2, R.id.et_password, "new456");
        type(step2, R.id.et_passwordagin, "new456");
        step2.findViewById(R.id.btn_confirm).performClick();
        Wait.until(step2::isFinishing);

        // logIn waits for a new toast, so the assertion that follows reads this login's refusal of
        // the old password.
        logIn("13800000000", "abc123");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13800000000", "new456").isFinishing());
    }

    /** Drives the login screen until its reply has been shown. */
    static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Counted before the click, so the wait ends at this login's own toast rather than at one
        // left over from an earlier login in the same test.
        int toasts = ShadowToast.shownToastCount();
        type(login, R.id.et_mobilePhone, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the Intent it returns; a second call gives the next started
     * one or null.
     */
    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}

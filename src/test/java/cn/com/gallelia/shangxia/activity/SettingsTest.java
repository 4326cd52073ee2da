/*
 * Exercises the settings screen for member M0001. The screen is built in @Before after the member
 * is saved, so every test starts on it. The helpers type, next and logIn come from AccountTest.
 * next returns the intent an activity started, and the tests check success by asking whether
 * logIn's activity is finishing. The two open helpers tap a row: one returns the started class
 * name, the other checks the target class and builds that screen from the same intent. The
 * password and phone changes both end on the login screen, and each is then proven by logging in
 * with the new details.
 */
package cn.com.gallelia.shangxia.activity;

import static cn.com.gallelia.shangxia.activity.AccountTest.logIn;
import static cn.com.gallelia.shangxia.activity.AccountTest.next;
import static cn.com.gallelia.shangxia.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and what it opens, for the seeded member M0001. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer server;
    /**
     * Rebuilt before every test, so taps and started intents from one test never leak into the
     * next.
     */
    private SettingActivity settings;

    @Before
    public void start() {
        server = Backend.start();
        SPUtil.put("memberNo", "M0001");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void changesThePassword() {
        FixPasswordActivity fix = open(R.id.rl_fixpassword, FixPasswordActivity.class);
        type(fix, R.id.et_oldPassWord, "abc124");
        type(fix, R.id.et_newPassWord, "xyz789");
        type(fix, R.id.et_confirmPassWord, "xyz789");
        fix.findViewById(R.id.tv_affirm).performClick();
        // The first attempt uses a wrong old password. Waiting for its error toast keeps that
        // reply from being mixed up with the retry's.
        Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(fix, R.id.et_oldPassWord, "abc123");
        type(fix, R.id.et_newPassWord, "xyz789");
        type(fix, R.id.et_confirmPassWord, "xyz789");
        fix.findViewById(R.id.tv_affirm).performClick();
        Wait.until(fix::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(fix).getComponent().getClassName());
        // An empty memberNo shows that the password change logged the member out.
        assertEquals("", SPUtil.getString("memberNo", ""));
        // Logging in with xyz789 proves the server stored the new password.
        assertTrue(logIn("13800000000", "xyz789").isFinishing());
    }

    @Test
    public void changesThePhone() {
        UpdatePhoneActivity update = open(R.id.rl_updatephone, UpdatePhoneActivity.class);
        type(update, R.id.et_mobilePhone, "13700000002");
        update.findViewById(R.id.tv_getcode).performClick();
        // The server keeps the last code it sent to each phone, so the test polls for it and types
        // it back instead of fixing a code in advance.
        Wait.until(() -> server.lastCode("13700000002") != null);
        type(update, R.id.et_code, server.lastCode("13700000002"));
        type(update, R.id.et_card, "310101199001011234");
        update.findViewById(R.id.tv_affirm).performClick();
        Wait.until(update::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(update).getComponent().getClassName());
        assertTrue(logIn("13700000002", "abc123").isFinishing());
        // After logging in with the new phone and the old password, memberNo is M0001 again, so
        // the phone moved to the same member rather than creating a new one.
        assertEquals("M0001", SPUtil.getString("memberNo", ""));
    }

    @Test
    public void sendsFeedbackAndListsIt() {
        settings.findViewById(R.id.rl_feedback).performClick();
        // The controller is kept, not just the activity, so the list screen can be paused and
        // resumed after the new feedback is sent.
        ActivityController<FeedbackListActivity> list = Robolectric.buildActivity(FeedbackListActivity.class, next(settings)).setup();
        ListView rows = list.get().findViewById(R.id.lv_plv);
        Wait.until(() -> ListRows.of(rows).contains("希望陆家嘴附近多一些网点。 | 2025-02-15 20:11:00 | 感谢建议，我们正在筹建新的网点。"));
        list.get().findViewById(R.id.tv_MemberCensor).performClick();
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class, next(list.get())).setup().get();
        type(feedback, R.id.et_feed, "还车点太少");
        feedback.findViewById(R.id.tv_seed).performClick();
        Wait.until(feedback::isFinishing);
        // Pausing and resuming is expected to reload the list, with the newest feedback as its
        // first row.
        list.pause().resume();
        Wait.until(() -> ListRows.of(rows).startsWith("还车点太少 | "));
    }

    @Test
    public void opensTheGuideAndTheOfflineMapAndLogsOut() {
        assertEquals(UseMethodActivity.class.getName(), open(R.id.rl_usemethod));
        BDLocation here = new BDLocation();
        here.setCityCode("289");
        here.setCity("上海市");
        // The offline-map row reads this static location, so it is set before the tap; otherwise
        // the city code and name would be missing.
        MyApplication.mBdLocation = here;
        settings.findViewById(R.id.rl_offlinemap).performClick();
        assertEquals("开始下载上海市离线地图", ShadowToast.getTextOfLatestToast());
        // A new MKOfflineMap is expected to report the started download as city 289, the code set
        // on the location above.
        assertEquals(289, new MKOfflineMap().getAllUpdateInfo().get(0).cityID);

        SPUtil.put("memberNick", "张三");
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(settings.isFinishing());
        // Logout finishes with result code 100 and clears both memberNo and the memberNick saved
        // just before.
        assertEquals(100, shadowOf(settings).getResultCode());
        assertEquals("", SPUtil.getString("memberNo", ""));
        assertEquals("", SPUtil.getString("memberNick", ""));
    }

    /** Taps a settings row and returns the screen it opens. */
    private String open(int row) {
        settings.findViewById(row).performClick();
        return next(settings).getComponent().getClassName();
    }

    /**
     * Fails at once if the row opened a different screen; otherwise builds the expected screen
     * from the started intent.
     */
    private <T extends android.app.Activity> T open(int row, Class<T> screen) {
        settings.findViewById(row).performClick();
        Intent intent = next(settings);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

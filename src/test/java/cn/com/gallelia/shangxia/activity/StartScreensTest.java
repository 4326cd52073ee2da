/*
 * Covers the first-launch guide and the splash screen. The guide shows three pages once; a second
 * launch forwards straight to the splash. splashWithPermissions grants every permission the splash
 * asks for and advances the main looper until the skip label shows. By then the app config has
 * been saved to preferences, which one test checks. The controller is kept in the splash field so
 * a test can destroy the activity. The other tests check the countdown and skip, that back during
 * the ad opens nothing, that a refusal asks again, and that tapping the ad opens a web page that
 * returns to MainActivity.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.utils.SPUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The guide on first launch, and the splash: permissions, app config, ad with skip and tap. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private BackendServer server;
    /**
     * Set only by splashWithPermissions; tests that build the splash directly leave it unused.
     */
    private ActivityController<WelcomeActivity> splash;

    @Before
    public void start() {
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guideOnFirstLaunchOnlyThenSplash() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp);
        assertEquals(3, pages.getAdapter().getCount());
        assertFalse(guide.isFinishing());
        // Jumps to index 2, the last of the three pages, before tapping the go button.
        pages.setCurrentItem(2);
        guide.findViewById(R.id.bt_go).performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second guide finishes immediately, so the first run must have saved that the guide was
        // seen.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The splash asks for permissions; once they are granted it reads the app config. */
    private WelcomeActivity splashWithPermissions() {
        // setup runs the splash's lifecycle, during which it is expected to request permissions;
        // getLastRequestedPermission below depends on that.
        splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = splash.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks pass. The explicit
        // onRequestPermissionsResult call then delivers the callback, which the shadow does not
        // send by itself.
        shadowOf(welcome.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        TextView skip = welcome.findViewById(R.id.tv_jump);
        // Polls at most 40 times, moving the clock 250 ms each time, so up to 10 s of simulated
        // time. If skip never shows, the caller's visibility assertion fails.
        for (int i = 0; i < 40 && skip.getVisibility() != View.VISIBLE; i++) {
            Wait.until(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return welcome;
    }

    @Test
    public void splashKeepsTheConfigAndCountsDownItsAd() {
        WelcomeActivity welcome = splashWithPermissions();
        assertEquals("/app/car/lockCarDoor.do", SPUtil.getString("carLock", ""));
        assertEquals("400-800-8888", SPUtil.getString("phone", ""));
        TextView skip = welcome.findViewById(R.id.tv_jump);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Moving the clock 1100 ms lets at least one one-second tick pass, and the pattern accepts
        // any remaining count from 1 to 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 [1-4]S"));
        skip.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheAdOpensNoHome() {
        WelcomeActivity welcome = splashWithPermissions();
        // Clears intents queued so far, so the final null check sees only starts made after back.
        shadowOf(welcome).clearNextStartedActivities();
        welcome.onBackPressed();
        // Destroying the activity and then running 6 s of clock lets any countdown that was left
        // pending fire. No MainActivity may start, so back or destroy must stop the countdown.
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aRefusalAsksAgainForLocationAndCamera() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Confirming the dialog shown after the refusal must request again, and containsAll checks
        // that every originally requested permission is asked for once more.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        List<String> again = Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        assertTrue(again.toString(), again.containsAll(Arrays.asList(asked.requestedPermissions)));
    }

    @Test
    public void tappingTheAdOpensItsPageThenHome() {
        WelcomeActivity welcome = splashWithPermissions();
        welcome.findViewById(R.id.iv_ad).performClick();
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The ad's web page is expected to get from set to 15 and an adUrl ending in
        // /static/ad.html. Its back button then opens MainActivity and finishes.
        assertEquals(15, page.getIntExtra("from", 0));
        assertTrue(page.getStringExtra("adUrl").endsWith("/static/ad.html"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("新用户首单立减10元", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        web.findViewById(R.id.tv_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}

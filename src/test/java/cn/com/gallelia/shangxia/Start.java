package cn.com.gallelia.shangxia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.BackendServer;
import cn.com.gallelia.shangxia.activity.GuideActivity;
import cn.com.gallelia.shangxia.activity.MainActivity;
import cn.com.gallelia.shangxia.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: runs the backend stand-in at the base_url setting's port and does the host's part of
 * a first launch under Robolectric, as a user goes: the guide swiped to its end and its button
 * pressed, the permissions granted, the splash, then the home map. Prints what each screen shows
 * and saves a picture of each under target/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        BackendServer server = BackendServer.start(Uri.parse(baseUrl).getPort());
        try {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            show(guide, "start-1-guide");
            ViewPager pages = guide.findViewById(R.id.vp);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            show(guide, "start-2-guide-last");
            guide.findViewById(R.id.bt_go).performClick();

            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    shadowOf(guide).getNextStartedActivity()).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
            if (asked != null) {
                shadowOf(welcome).getNextStartedActivity(); // the system's permission dialog
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Intent next = waitForNext(welcome, "start-3-welcome");

            // The system's connectivity state reaches a new receiver as a sticky broadcast.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 20; i++) {
                Wait.until(() -> true);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            show(main, "start-4-main");
        } finally {
            server.stop();
        }
    }

    /** Lets the splash run (its reply, its ad countdown) until it opens the next screen. */
    private static Intent waitForNext(Activity activity, String name) throws Exception {
        boolean shown = false;
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (!shown && activity.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE) {
                show(activity, name);
                shown = true;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                if (!shown) {
                    show(activity, name);
                }
                return next;
            }
        }
        throw new AssertionError("the splash opened no screen");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + Screens.texts(activity));
        System.out.println("   picture: " + Screens.shot(activity, name).getPath());
    }
}

/*
 * Drives MainActivity under Robolectric against a local backend that is started before each test
 * and stopped after it. `home` sends the sticky connectivity broadcast and builds the screen.
 * `settle` and `settleUntil` alternate real sleeps with main-looper idling, so replies from other
 * threads and the screen's timers both make progress. `markers` and `tapPark` read and click the
 * map's Marker overlays. Values a test stores through SPUtil are read by the screens it then
 * opens. The tests cover the map and park cards, reserving and cancelling a car, the ads, phone
 * and navigation dialogs, the drawer's login round trip, and a picked point centring the map.
 */
package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Screens;
import cn.com.gallelia.shangxia.net.params.GetNowadayOrderParam;
import cn.com.gallelia.shangxia.net.params.RentCarParam;
import cn.com.gallelia.shangxia.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.shangxia.net.response.RentCarResponse;
import cn.com.gallelia.shangxia.utils.SPUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jude.rollviewpager.RollPagerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home map: the user's position, parks and cars around it, a park's card and route. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Point tapPark aims at for the first park. The nearest marker is the one clicked, so this
     * need not equal any marker's position.
     */
    static final LatLng PARK_P001 = new LatLng(31.2317, 121.4753);

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets replies arrive and the screen's timers run for a few seconds of its clock. */
    static void settle() {
        // Each pass sleeps 40 ms of real time, letting replies from other threads post back, then
        // advances the main looper 200 ms. Fifteen passes give 600 ms of real waiting and 3 s of
        // screen clock.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    static List<Marker> markers(MainActivity main) {
        // Only Marker overlays are collected; any other overlay on the map is left out.
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    /** Opens the home map as the system would: the connectivity state is a sticky broadcast. */
    static MainActivity home() {
        // Because the broadcast is sticky, a receiver the activity registers during setup still
        // gets the current connectivity state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // setup runs the activity through create, start, resume and visible; settle then lets the
        // first requests answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Taps the marker nearest the park, as a user would tap what the map shows (the cluster that
     * holds it, which zooms in, then the park itself) until its card shows.
     */
    static void tapPark(MainActivity main, String parkName, LatLng park) {
        // Up to ten taps are made. A tap on a cluster zooms in and splits it, so the park may take
        // several taps before its own marker is the nearest and its card opens.
        for (int i = 0; i < 10; i++) {
            // Waits for at least one marker before choosing, since nearest must not stay null.
            settleUntil(() -> !markers(main).isEmpty());
            Marker nearest = null;
            for (Marker m : markers(main)) {
                // Straight-line distance from each marker to the park decides the nearest; on a
                // tie the first marker found is kept.
                if (nearest == null || DistanceUtil.getDistance(m.getPosition(), park)
                        < DistanceUtil.getDistance(nearest.getPosition(), park)) {
                    nearest = m;
                }
            }
            map(main).clickMarker(nearest);
            settle();
            // The card counts as shown once the park's name appears anywhere in the screen's
            // texts.
            if (Screens.texts(main).toString().contains(parkName)) {
                return;
            }
        }
        throw new AssertionError("no park " + parkName + " on " + Screens.texts(main));
    }

    @Test
    public void homeMapShowsTheUserParksAndCarsAndAParksCardWithItsRoute() {
        MainActivity main = home();
        // The user's position is read from the map's location data and compared to within 1e-6
        // degrees.
        assertEquals(31.2304, map(main).getMyLocationData().latitude, 1e-6);
        // clustered snapshots the marker count before the first tap, so the count can be compared
        // after zooming.
        settleUntil(() -> markers(main).size() >= 2);
        List<Marker> clustered = markers(main);

        map(main).clickMarker(clustered.get(0));
        // A tap on a cluster zooms past level 14, after which more markers appear than in the
        // snapshot.
        assertTrue(map(main).getMapStatus().zoom > 14);
        settleUntil(() -> markers(main).size() > clustered.size());

        tapPark(main, "人民广场停车场", PARK_P001);
        String shown = Screens.texts(main).toString();
        // The first park's card shows the car expected there.
        assertTrue(shown, shown.contains("沪A10001"));
        // With the route shown, the map still hears taps: a second park 1.2 km away.
        tapPark(main, "新天地停车场", new LatLng(31.2196, 121.475));
        shown = Screens.texts(main).toString();
        assertTrue(shown, shown.contains("1.2KM"));
    }

    /** Lets the screen run until the condition holds. */
    static void settleUntil(BooleanSupplier done) {
        // After at most 50 settles (about 30 s of real time and 150 s of screen clock), the final
        // assertion fails with "timed out".
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        // The condition is checked once more, so a success on the last pass still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static View dialogView(int id) {
        // Looks only in the most recent dialog, so each call must come right after the dialog it
        // means to reach.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void reserveACarAtAParkSeeItsCountdownAndCancelIt() {
        // Stored before home() so the screen finds a member number when it is built.
        SPUtil.put("memberNo", "M0001");
        MainActivity main = home();
        tapPark(main, "人民广场停车场", PARK_P001);
        main.findViewById(R.id.btn_use_car).performClick();
        // The use-car button starts the confirm screen; that intent is replayed to build the
        // screen.
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmRecentActivity.class.getName(), confirm.getComponent().getClassName());

        ConfirmRecentActivity rent = Robolectric.buildActivity(ConfirmRecentActivity.class, confirm).setup().get();
        // The click waits until the rent button turns enabled.
        settleUntil(() -> rent.findViewById(R.id.btn_rent).isEnabled());
        rent.findViewById(R.id.btn_rent).performClick();
        // Renting finishes the confirm screen and starts the home map again. That started intent
        // builds a fresh MainActivity.
        settleUntil(rent::isFinishing);

        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(rent).getNextStartedActivity())
                .setup().get();
        TextView countdown = back.findViewById(R.id.tv_countdown);
        // The countdown text has fixed words around the remaining time, so only its start and end
        // are compared.
        settleUntil(() -> countdown.getText().toString().startsWith("将于"));
        assertTrue(countdown.getText().toString().endsWith("后开始计费"));

        back.findViewById(R.id.tv_canclecountdown).performClick();
        // Confirms the cancel dialog. The cancellation is then checked at the backend by polling
        // until the current-order query stops reporting success.
        dialogView(R.id.tv_confirm).performClick();
        GetNowadayOrderParam now = new GetNowadayOrderParam();
        now.setMemberNo(SPUtil.getString("memberNo", ""));
        settleUntil(() -> !((GetNowadayOrderResponse) Backend.call(now)).isSuccess());
    }

    @Test
    public void navigationServicePhoneAdsAndVersionCheck() {
        SPUtil.put("memberNo", "M0001");
        RentCarParam rent = new RentCarParam();
        rent.setCarNo("C001");
        rent.setMemberNo("M0001");
        // A car is rented directly at the backend, so the home map opens with a current order
        // already in place.
        assertTrue(((RentCarResponse) Backend.call(rent)).isSuccess());
        SPUtil.put("phone", "400-800-8888");

        MainActivity main = home();
        // The version check answered (no newer version), so the ads came next.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.vp_ad) != null);
        RollPagerView ads = (RollPagerView) dialogView(R.id.vp_ad);
        // The ads pager holds exactly one page.
        assertEquals(1, ads.getViewPager().getAdapter().getCount());
        dialogView(R.id.tv_close).performClick();

        main.findViewById(R.id.iv_customerserv).performClick();
        assertEquals("400-800-8888", ((TextView) dialogView(R.id.tv_phone)).getText().toString());
        dialogView(R.id.tv_call).performClick();
        // Calling starts an intent whose data is the tel: URI of the stored number.
        assertEquals("tel:400-800-8888", shadowOf(main).getNextStartedActivity().getData().toString());

        // Installs a package under the map app's name, which the navigation dialog's button
        // targets. The navigation row is then awaited until shown.
        shadowOf(main.getPackageManager()).installPackage(baiduMapApp());
        settleUntil(() -> main.findViewById(R.id.ll_navigation).isShown());
        main.findViewById(R.id.ll_navigation).performClick();
        dialogView(R.id.btn_baidu).performClick();
        Intent navigate = shadowOf(main).getNextStartedActivity();
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("baidumap://map/direction"));
        // The route's origin is the user's position, with the same latitude 31.2304 that the
        // home-map test asserts.
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("&origin=31.2304,121.4737"));
    }

    @Test
    public void aDrawerEntryAsksToLogInThenOpensItsScreen() {
        MainActivity main = home();
        // back closes the open drawer and leaves the map open
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Both key down and key up are sent. The drawer closes and the activity does not finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());

        main.findViewById(R.id.myCoupon).performClick();
        // The coupon entry starts login for a result instead of the coupon screen.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_mobilePhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        settleUntil(login::isFinishing);
        // Logging in with the seed phone and password stores member number M0001.
        assertEquals("M0001", SPUtil.getString("memberNo", ""));

        // Handing login's result code and intent back to main lets it go on to the coupon screen
        // that was asked for.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(MyCouponActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPointPickedBeforeTheFirstFixCentresTheMap() {
        // with GPS on the fix is asked for in onStart, and a result comes right after it
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled, the location is requested in onStart. The activity is only created and
        // started, not resumed.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        // The picked point arrives in the Latitude and Longitude extras. The map status target,
        // not the location data, is what must move to it.
        main.onActivityResult(4, 3, new Intent().putExtra("Latitude", 31.2240).putExtra("Longitude", 121.4490));
        assertEquals(31.2240, map(main).getMapStatus().target.latitude, 1e-6);
    }

    private static PackageInfo baiduMapApp() {
        // A minimal package record, with the same name set on the PackageInfo and on its
        // ApplicationInfo.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.baidu.BaiduMap";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        return app;
    }
}

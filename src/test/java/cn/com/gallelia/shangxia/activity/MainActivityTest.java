package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;
import android.net.ConnectivityManager;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Screens;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.map.WalkingRouteOverlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home map: the user's position, parks and cars around it, a park's card and route. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void settle() {
        for (int i = 0; i < 10; i++) {
            Wait.until(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    static List<Marker> markers(MainActivity main) {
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
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bmapView)).getMap();
    }

    /** Taps clusters until a single park is under the finger, then taps it. */
    static void tapPark(MainActivity main, String parkName) {
        for (int i = 0; i < 5; i++) {
            for (Marker m : markers(main)) {
                if (m.getPosition().latitude == 31.2317 && m.getPosition().longitude == 121.4753) {
                    map(main).getMarkerClickListener().onMarkerClick(m);
                    settle();
                    if (Screens.texts(main).toString().contains(parkName)) {
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no park " + parkName + " on " + Screens.texts(main));
    }

    @Test
    public void homeMapShowsTheUserParksAndCarsAndAParksCardWithItsRoute() {
        MainActivity main = home();
        assertEquals(31.2304, map(main).getMyLocationData().latitude, 1e-6);
        List<Marker> clustered = markers(main);
        assertTrue(clustered.size() >= 2);

        map(main).getMarkerClickListener().onMarkerClick(clustered.get(0));
        settle();
        assertTrue(map(main).getMapStatus().zoom > 14);
        assertTrue(markers(main).size() > clustered.size());

        tapPark(main, "人民广场停车场");
        String shown = Screens.texts(main).toString();
        assertTrue(shown, shown.contains("沪A10001"));
        assertTrue(map(main).getMarkerClickListener() instanceof WalkingRouteOverlay);
    }
}

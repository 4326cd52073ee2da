package cn.com.gallelia.shangxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import cn.com.gallelia.shangxia.Backend;
import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Screens;
import cn.com.gallelia.shangxia.Wait;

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

    @Test
    public void explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (Marker m : markers(main)) {
            System.out.println("MARKER " + m.getPosition() + " " + m.getExtraInfo());
        }
        System.out.println("TEXTS " + Screens.texts(main));
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        map.getMarkerClickListener().onMarkerClick(markers(main).get(0));
        settle();
        System.out.println("ZOOM " + map.getMapStatus().zoom);
        for (Marker m : markers(main)) {
            System.out.println("MARKER2 " + m.getPosition() + " " + m.getExtraInfo());
        }
        map.getMarkerClickListener().onMarkerClick(markers(main).get(0));
        settle();
        System.out.println("TEXTS2 " + Screens.texts(main));
        main.findViewById(R.id.rl_gouserCar).performClick();
        settle();
        System.out.println("TEXTS3 " + Screens.texts(main));
    }
}

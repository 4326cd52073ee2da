/*
 * Builds a real BaiduMap from a MapView under Robolectric and connects a ClusterManager to it as
 * both the marker-click and the map-status listener. The cluster-click listener fits the map to
 * the cluster's items, and the resulting zoom change makes the manager recluster. Three items are
 * added and clustered on a worker thread, and the main thread polls until the markers show. The
 * test checks that at zoom 12 the two close items share a counted marker. After tapping that
 * marker the zoom passes 18, each item has its own marker, and tapping an item marker hands back
 * that exact item.
 */
package cn.com.gallelia.shangxia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.map.clusterutil.MarkerManager;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterItem;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Items close together at a low zoom make one marker; tapping it zooms in until they stand alone. */
@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    /**
     * Each item has a fixed position and the same car_location icon, so a lone item's marker can
     * be told apart from a cluster's by its resource id.
     */
    private static class Item implements ClusterItem {
        private final LatLng position;

        Item(double lat, double lon) {
            position = new LatLng(lat, lon);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.car_location);
        }
    }

    @Test
    public void closeItemsClusterUntilZoomedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BaiduMap map = new MapView(context).getMap();
        final ClusterManager<Item> manager = new ClusterManager<>(context, map, new MarkerManager(map));
        // Routing marker taps and map status changes through the manager is what lets a cluster
        // tap zoom in and split the cluster; without the second listener the markers would not be
        // redrawn after zooming.
        map.setOnMarkerClickListener(manager);
        map.setOnMapStatusChangeListener(manager);
        final AtomicReference<Item> clicked = new AtomicReference<>();
        // As the home map does: a cluster tap fits the map to its items.
        manager.setOnClusterClickListener(cluster -> {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Item item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 700, 700));
            return false;
        });
        manager.setOnClusterItemClickListener(item -> {
            clicked.set(item);
            return false;
        });
        // At zoom 12 the 0.002-degree gap between a and b falls within one cluster, while far,
        // 0.09 degrees of latitude away, stays alone, giving 2 markers.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(31.25, 121.47)).zoom(12).build()));

        // Two parks about 220 m apart, one 10 km away; added from a worker thread.
        final Item a = new Item(31.2300, 121.4700);
        final Item b = new Item(31.2320, 121.4700);
        final Item far = new Item(31.3200, 121.4700);
        // join only ensures the items were added and clustering was requested; the markers appear
        // later, so the marker count is polled.
        Thread worker = new Thread(() -> {
            manager.addItems(Arrays.asList(a, b, far));
            manager.cluster();
        });
        worker.start();
        worker.join();
        Wait.until(() -> markers(map).size() == 2);

        Marker group = markerAt(map, a);
        // A cluster's icon is a view whose text is its item count, here 2.
        assertEquals("2", ((TextView) group.getIcon().getView()).getText().toString());
        assertEquals(R.drawable.car_location, markerAt(map, far).getIcon().getResourceId());

        map.clickMarker(group);
        // Fitting the map to points about 220 m apart pushes the zoom past 18, where a and b no
        // longer cluster, so the map shows 3 markers.
        assertTrue(map.getMapStatus().zoom > 18);
        assertEquals(3, markers(map).size());

        map.clickMarker(markerAt(map, b));
        // assertSame requires the listener to get the very Item instance that was added, not an
        // equal copy.
        assertSame(b, clicked.get());
    }

    /**
     * Every overlay is cast to Marker, which holds only while nothing but markers is drawn; any
     * other overlay type throws ClassCastException.
     */
    private static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            markers.add((Marker) overlay);
        }
        return markers;
    }

    private static Marker markerAt(BaiduMap map, Item item) {
        for (Marker marker : markers(map)) {
            // Matching on latitude alone is enough because all three items share longitude 121.47
            // and differ only in latitude. If nothing matches, an AssertionError is thrown.
            if (marker.getPosition().latitude == item.getPosition().latitude) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + item.getPosition());
    }
}

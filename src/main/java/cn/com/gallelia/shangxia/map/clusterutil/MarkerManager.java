package cn.com.gallelia.shangxia.map.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds markers to a map and remembers them, so that they can be taken off again together
 * without touching the other overlays.
 */
public class MarkerManager {

    private final BaiduMap mMap;
    private final List<Marker> mMarkers = new ArrayList<>();

    public MarkerManager(BaiduMap map) {
        this.mMap = map;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = (Marker) mMap.addOverlay(options);
        mMarkers.add(marker);
        return marker;
    }

    public void clear() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }
}

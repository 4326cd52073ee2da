/*
 * Subclasses hand in a route line through setRouteLine. addToMap then draws a start marker and an
 * end marker, each from a layout inflated with the application context, and zoomToSpan frames the
 * two ends. The markers this overlay added are kept in a list, so removeFromMap takes off only
 * those. setRouteLine must be called before addToMap or zoomToSpan, because both read the route's
 * ends.
 */
package cn.com.gallelia.shangxia.map;

import android.view.LayoutInflater;
import android.view.View;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.globle.MyApplication;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route on the map: a marker at its start and one at its end. Marker clicks on it do
 * nothing and are left to the map.
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    /**
     * Width and height, in pixels, of the screen area that the route's bounds are fitted into.
     */
    private static final int SPAN_PIXELS = 700;

    private final BaiduMap mBaiduMap;
    /**
     * Each addToMap call appends two markers; removeFromMap empties the list, so calling it twice
     * is harmless.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private RouteLine mRouteLine;

    public RouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    public void addToMap() {
        mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getStarting())
                .icon(BitmapDescriptorFactory.fromView(nodeView(R.layout.map_route_start)))));
        mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getTerminal())
                .icon(BitmapDescriptorFactory.fromView(nodeView(R.layout.map_route_end)))));
    }

    private View nodeView(int layout) {
        // Inflated with no parent, because the view is only drawn into a marker icon.
        return LayoutInflater.from(MyApplication.getContext()).inflate(layout, null, false);
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /** Moves the map onto the route, from its start to its end. */
    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(mRouteLine.getStarting())
                .include(mRouteLine.getTerminal()).build();
        // Only the two end points form the bounds, so a route that bends outside them can be
        // partly off screen.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, SPAN_PIXELS, SPAN_PIXELS));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map and its other listeners.
        return false;
    }
}

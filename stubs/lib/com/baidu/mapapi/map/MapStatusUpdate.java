// Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a change of map status, to a given status or to fit bounds in a size in pixels.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapStatusUpdate {
    /** Zoom levels of this stand-in: at level z one pixel spans 2^(18 - z) metres. */
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        // Centre on the bounds, at the closest zoom that fits them in width x height pixels.
        LatLng centre = bounds.getCenter();
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double across = DistanceUtil.getDistance(new LatLng(centre.latitude, sw.longitude), new LatLng(centre.latitude, ne.longitude));
        double along = DistanceUtil.getDistance(new LatLng(sw.latitude, centre.longitude), new LatLng(ne.latitude, centre.longitude));
        double metresPerPixel = Math.max(across / Math.max(width, 1), along / Math.max(height, 1));
        float zoom = metresPerPixel <= 0 ? MAX_ZOOM
                : (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, 18 - Math.log(metresPerPixel) / Math.log(2)));
        return new MapStatus(centre, zoom, current.rotate, current.overlook);
    }
}

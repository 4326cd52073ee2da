// Stand-in for the Baidu search SDK's RoutePlanSearch (not served by any registry): answers a walking search on the main looper with the straight line between its ends, its length computed.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {
    /** Walking speed of the answers, metres per second (about 4.3 km/h). */
    static final double WALKING_SPEED = 1.2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Searches made after this reach no listener. */
    public void destroy() {
        listener = null;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double metres = DistanceUtil.getDistance(from, to);
            result.getRouteLines().add(new WalkingRouteLine(from, to,
                    (int) Math.round(metres), (int) Math.round(metres / WALKING_SPEED)));
        }
        final OnGetRoutePlanResultListener target = listener;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetWalkingRouteResult(result);
                }
            });
        }
    }
}

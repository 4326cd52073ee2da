// Stand-in for the Baidu search SDK's route line base (not served by any registry): a route between two points with its length in metres and duration in seconds.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
    private final LatLng starting;
    private final LatLng terminal;
    private final int distance;
    private final int duration;

    protected RouteLine(LatLng starting, LatLng terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}

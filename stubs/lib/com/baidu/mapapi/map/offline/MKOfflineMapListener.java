// Stand-in for the Baidu map SDK's MKOfflineMapListener (not served by any registry): told of offline map events by MKOfflineMap.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** For TYPE_DOWNLOAD_UPDATE, state is the city id. */
    void onGetOfflineMapState(int type, int state);
}

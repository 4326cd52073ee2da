/*
 * Holds the items to show. Each cluster() call snapshots them, groups them greedily by a distance
 * in metres scaled from the zoom, and redraws the groups through the shared MarkerManager, mapping
 * each new marker to its group. The map must have this object set as both its marker-click and its
 * status-change listener for clicks and regrouping to happen. addItems and clearItems only change
 * the list; nothing moves on the map until cluster() runs. Drawing stays on the main thread, while
 * the item list may be changed from any thread under this object's lock.
 */
package cn.com.gallelia.shangxia.map.clusterutil.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.map.clusterutil.MarkerManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items that lie within about 100 pixels of each other at the map's zoom (one pixel
 * spans 2^(18 - zoom) metres) and draws each group as one marker with its count, a lone item
 * with its own icon. Takes the map's marker clicks and status changes: a click goes to the
 * cluster or item listener, a zoom change clusters again, start and finish go on to
 * MapStatusChangeToParkReflesh.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * Cluster reach in screen pixels; cluster() turns it into metres for the current zoom.
     */
    private static final int CLUSTER_PIXELS = 100;

    private final Context mContext;
    private final BaiduMap mMap;
    private final MarkerManager mMarkerManager;
    /**
     * Bound to the main looper so that cluster() can re-post itself when called from a background
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<T> mItems = new ArrayList<>();
    /**
     * Maps each marker of the last clustering to its group. It is rebuilt on every cluster() call,
     * so a click resolves only against the markers now drawn.
     */
    private final Map<Marker, StaticCluster<T>> mMarkerClusters = new HashMap<>();
    /**
     * The zoom the markers were last drawn for. The starting value of -1 matches no real zoom, so
     * the first finished map move always clusters.
     */
    private float mClusteredZoom = -1;

    private OnClusterClickListener<T> mClusterClickListener;
    private OnClusterItemClickListener<T> mClusterItemClickListener;
    private MapStatusChangeToParkReflesh mMapStatusChangeToParkReflesh;

    public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager) {
        this.mContext = context;
        this.mMap = map;
        this.mMarkerManager = markerManager;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mClusterItemClickListener = listener;
    }

    public void setMapStatusChangeToParkReflesh(MapStatusChangeToParkReflesh listener) {
        mMapStatusChangeToParkReflesh = listener;
    }

    public synchronized void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public synchronized void clearItems() {
        mItems.clear();
    }

    /**
     * Takes the markers of the last clustering off the map and draws the clusters of the items
     * at the current zoom. Runs on the main thread.
     */
    public void cluster() {
        // Off the main thread, the call is handed to the main looper and returns at once, so the
        // markers appear later rather than before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cluster();
                }
            });
            return;
        }
        List<T> items;
        synchronized (this) {
            // Copied under the lock so that items added or cleared meanwhile cannot change the
            // list during the loop.
            items = new ArrayList<>(mItems);
        }
        mClusteredZoom = mMap.getMapStatus().zoom;
        // Metres for 100 pixels. At zoom 18 the radius is 100 m; at zoom 16 it is 100 × 2^2 = 400
        // m; at zoom 19 it is 50 m.
        double radius = CLUSTER_PIXELS * Math.pow(2, 18 - mClusteredZoom);

        // The old markers and their mapping are removed before any new marker is drawn, so markers
        // from two clusterings never mix.
        mMarkerManager.clear();
        mMarkerClusters.clear();
        List<StaticCluster<T>> clusters = new ArrayList<>();
        for (T item : items) {
            StaticCluster<T> near = null;
            // Grouping is greedy: an item joins the first group whose anchor is within the radius.
            // Results therefore depend on item order, and two members of one group can be up to
            // twice the radius apart.
            for (StaticCluster<T> cluster : clusters) {
                if (DistanceUtil.getDistance(cluster.getPosition(), item.getPosition()) <= radius) {
                    near = cluster;
                    break;
                }
            }
            if (near == null) {
                // If no group is near enough, the item starts a new one anchored at its own
                // position.
                near = new StaticCluster<>(item.getPosition());
                clusters.add(near);
            }
            near.mItems.add(item);
        }
        for (StaticCluster<T> cluster : clusters) {
            // A one-item group shows the item's own icon; larger groups get a count bubble.
            BitmapDescriptor icon = cluster.getSize() == 1
                    ? cluster.mItems.get(0).getBitmapDescriptor() : clusterIcon(cluster.getSize());
            Marker marker = mMarkerManager.addMarker(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            mMarkerClusters.put(marker, cluster);
        }
    }

    private BitmapDescriptor clusterIcon(int size) {
        // The root of the map_cluster layout is cast to TextView, so it must be one.
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.map_cluster, null, false);
        view.setText(String.valueOf(size));
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        StaticCluster<T> cluster = mMarkerClusters.get(marker);
        // The marker is not one drawn here (for example a route marker), so false lets the map's
        // other handling run.
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            // A missing listener and a listener that returns false both give false.
            return mClusterItemClickListener != null && mClusterItemClickListener.onClusterItemClick(cluster.mItems.get(0));
        }
        return mClusterClickListener != null && mClusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        if (mMapStatusChangeToParkReflesh != null) {
            mMapStatusChangeToParkReflesh.changeStart(status);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Exact float comparison: a pan without a zoom change keeps the current markers, and only
        // a new zoom regroups.
        if (status.zoom != mClusteredZoom) {
            cluster();
        }
        // Runs after any regrouping above, so the screen's refresh comes after the markers have
        // changed.
        if (mMapStatusChangeToParkReflesh != null) {
            mMapStatusChangeToParkReflesh.changeFinish(status);
        }
    }

    /** A group of items, placed at its first item. */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {

        /**
         * Never moves as items join, so every distance test in cluster() is against the group's
         * first item.
         */
        private final LatLng mPosition;
        /**
         * An ArrayList, so item 0 can be taken for a lone item both when drawing and when handling
         * clicks.
         */
        private final ArrayList<T> mItems = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.mPosition = position;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Collection<T> getItems() {
            // The live list, not a copy: a listener that changes it changes the group.
            return mItems;
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /** The start and finish of a map move, for the screen's refresh of parks and cars. */
    public interface MapStatusChangeToParkReflesh {
        void changeStart(MapStatus mapStatus);

        void changeFinish(MapStatus mapStatus);
    }
}

/*
 * Wraps one map point for the clustering code as a car, a park or a checked location. It keeps the
 * position and, for cars and parks, the bean it came from. The constructor fixes the type.
 * getBitmapDescriptor uses that type to inflate the matching marker layout and turn it into a
 * bitmap, and a park marker shows either its vehicle count or P.
 */
package cn.com.gallelia.shangxia.map.clusterutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CarBean;
import cn.com.gallelia.shangxia.bean.ParkBean;
import cn.com.gallelia.shangxia.map.clusterutil.clustering.ClusterItem;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;

public class OvlayItem implements ClusterItem{

    /**
     * Type codes set by the constructors and read by getType and getBitmapDescriptor.
     */
    public static final int TYPE_CAR = 101;
    public static final int TYPE_PARK = 102;
    public static final int TYPE_CHECK = 103;


    private LatLng mPosition;
    private Context mContext;
    private int type = 0;

    private CarBean mCarStatusBean;
    private ParkBean mAroundParkBean;

    /**
     * Set only by the park constructor; when true, the park marker shows P instead of its count.
     */
    private boolean isDriving;


    public OvlayItem(Context context,CarBean bean){
        this.mContext = context;
        // The bean's latitude is placed first in the LatLng, then its longitude.
        this.mPosition = new LatLng(Double.valueOf(bean.getLatitude()),Double.valueOf(bean.getLongitude()));
        this.mCarStatusBean = bean;
        this.type = TYPE_CAR;
    }

    public OvlayItem(Context context,ParkBean bean, boolean isDriving){
        this.mContext = context;
        this.mPosition = new LatLng(Double.valueOf(bean.getLatitude()),Double.valueOf(bean.getLongitude()));
        this.mAroundParkBean = bean;
        this.type = TYPE_PARK;
        this.isDriving = isDriving;
    }

    public OvlayItem(Context context,LatLng latLng){
        this.mContext = context;
        // Copies the coordinates into a new LatLng, so later changes to the caller's object do not
        // move this item.
        this.mPosition = new LatLng(latLng.latitude, latLng.longitude);
        this.type = TYPE_CHECK;
    }


    public int getType(){
        return type;
    }

    public CarBean getCarStatusBean() {
        return mCarStatusBean;
    }

    public ParkBean getAroundParkBean() {
        return mAroundParkBean;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Inflates a fresh view on every call. The chain tests park, then car, then check, and any
        // other type gets a park marker built from an empty ParkBean.
        return   type == TYPE_PARK ?
                BitmapDescriptorFactory.fromView(markerViewDefault(mContext,mAroundParkBean, isDriving)) :
                 type == TYPE_CAR ?
                        BitmapDescriptorFactory.fromView(markerViewCar(mContext))
                         : type == TYPE_CHECK ?
                            BitmapDescriptorFactory.fromView(markerViewCheck(mContext))
                            : BitmapDescriptorFactory.fromView(markerViewDefault(mContext,new ParkBean(), isDriving)) ;

    }

    private View markerViewCheck(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_custom_marker_view_checked,null,false);
    }

    private View markerViewCar(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_custom_marker_view_car,null,false);
    }

    /**
     * Count text: 0 or below shows "0", 1 to 99 shows the number, above 99 shows three dots (150
     * gives •••). Every branch uses the same blue park icon.
     */
    private View markerViewDefault(Context context, ParkBean bean, boolean isDiving) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_marker_view_default, null,false);
        ImageView iv_marker_icon = view.findViewById(R.id.iv_marker_icon);
        TextView tv_marker_num = view.findViewById(R.id.tv_marker_num);

        if (bean.getCarNum() <= 0) {
            tv_marker_num.setText("0");
            iv_marker_icon.setImageResource(R.drawable.parkblue_icon);
        }
        else if (bean.getCarNum() > 0 && bean.getCarNum() <= 99) {
            tv_marker_num.setText(String.valueOf(bean.getCarNum()));
            iv_marker_icon.setImageResource(R.drawable.parkblue_icon);
        }
        else {
            tv_marker_num.setText("•••");
            iv_marker_icon.setImageResource(R.drawable.parkblue_icon);
        }

        // Runs last, so driving mode overwrites the count text set above with P.
        if (isDiving) {
            tv_marker_num.setText("P");
        }

        return view;
    }
}

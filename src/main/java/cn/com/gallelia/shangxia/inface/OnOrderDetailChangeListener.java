package cn.com.gallelia.shangxia.inface;

import cn.com.gallelia.shangxia.bean.TripOrderBean;

/**
 * Callback that receives a TripOrderBean when order details change.
 */
public interface OnOrderDetailChangeListener {

    void onChange(TripOrderBean bean);

}

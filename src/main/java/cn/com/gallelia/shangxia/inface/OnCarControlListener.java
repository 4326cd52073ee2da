/*
 * Callbacks receiving a Bluetooth status bean, or an error message.
 */
package cn.com.gallelia.shangxia.inface;

import cn.com.gallelia.shangxia.bean.BlueToothStatBean;

public interface OnCarControlListener {

    void onBuleToothValue(BlueToothStatBean value);

    void onError(String message);

}

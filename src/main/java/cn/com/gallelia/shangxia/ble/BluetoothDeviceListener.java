/*
 * Event sink called by BluetoothDeviceManager for connection changes, notify data and completed
 * GATT operations; BleCtrl implements it and registers itself when constructed.
 */
package cn.com.gallelia.shangxia.ble;

import cn.com.gallelia.shangxia.ble.event.CallbackDataEvent;
import cn.com.gallelia.shangxia.ble.event.ConnectEvent;
import cn.com.gallelia.shangxia.ble.event.NotifyDataEvent;

public interface BluetoothDeviceListener {
    void connectCallback(ConnectEvent event);

    void receiveCallback(NotifyDataEvent event);

    void bleCallback(CallbackDataEvent event);
}

/*
 * Carries bytes a device pushed, with setters that return this for chaining. The array is stored
 * as given, not copied, so changes made to it later show in the event.
 */
package cn.com.gallelia.shangxia.ble.event;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 设备通知的数据，以及发出通知的设备。
 */
public class NotifyDataEvent {

    private byte[] data;
    private BluetoothLeDevice bluetoothLeDevice;

    public byte[] getData() {
        return data;
    }

    public NotifyDataEvent setData(byte[] data) {
        this.data = data;
        return this;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public NotifyDataEvent setBluetoothLeDevice(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        return this;
    }
}

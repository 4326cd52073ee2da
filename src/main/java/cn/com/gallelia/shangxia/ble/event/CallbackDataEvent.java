/*
 * Carries the outcome of a read or write. The setters return this, so BluetoothDeviceManager can
 * build a result in one chained expression.
 */
package cn.com.gallelia.shangxia.ble.event;

import com.vise.baseble.core.BluetoothGattChannel;

/**
 * 读、写操作的结果，以及操作所用的通道。
 */
public class CallbackDataEvent {

    private boolean isSuccess;
    /**
     * Left null on failure, because BluetoothDeviceManager sets it only for successful results.
     */
    private BluetoothGattChannel bluetoothGattChannel;

    public boolean isSuccess() {
        return isSuccess;
    }

    public CallbackDataEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public BluetoothGattChannel getBluetoothGattChannel() {
        return bluetoothGattChannel;
    }

    public CallbackDataEvent setBluetoothGattChannel(BluetoothGattChannel bluetoothGattChannel) {
        this.bluetoothGattChannel = bluetoothGattChannel;
        return this;
    }
}

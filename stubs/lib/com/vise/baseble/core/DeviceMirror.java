// Stand-in for vise baseble's DeviceMirror (not served by any registry): a device's connection with no GATT behind it, so reads, writes and notifications do nothing.
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.HashMap;
import java.util.Map;

public class DeviceMirror {
    private final BluetoothLeDevice bluetoothLeDevice;
    private final Map<String, BluetoothGattChannel> channels = new HashMap<>();
    private final Map<String, IBleCallback> callbacks = new HashMap<>();
    private final Map<String, IBleCallback> notifyListeners = new HashMap<>();

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    /** Always null: there is no GATT here. */
    public BluetoothGatt getBluetoothGatt() {
        return null;
    }

    public boolean isConnected() {
        return false;
    }

    public synchronized void bindChannel(IBleCallback bleCallback, BluetoothGattChannel channel) {
        if (channel == null) {
            return;
        }
        channels.put(channel.getGattInfoKey(), channel);
        callbacks.put(channel.getGattInfoKey(), bleCallback);
    }

    public synchronized void setNotifyListener(String key, IBleCallback bleCallback) {
        notifyListeners.put(key, bleCallback);
    }

    /** Returns false: nothing is written without a GATT. */
    public boolean writeData(byte[] data) {
        return false;
    }

    /** Returns false: nothing is read without a GATT. */
    public boolean readData() {
        return false;
    }

    /** Returns false: nothing is subscribed without a GATT. */
    public boolean registerNotify(boolean isIndication) {
        return false;
    }
}

// Stand-in for vise baseble's ScanCallback (not served by any registry): keeps the devices a scan finds and passes them to its IScanCallback.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import java.util.List;

public class ScanCallback {
    private final IScanCallback scanCallback;
    private final BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public BluetoothLeDeviceStore getBluetoothLeDeviceStore() {
        return store;
    }

    /** Reports one scan: each device found, then the scan's end, or a timeout if nothing was found. */
    public void report(List<BluetoothLeDevice> found) {
        store.clear();
        for (BluetoothLeDevice device : found) {
            store.addDevice(device);
            scanCallback.onDeviceFound(device);
        }
        if (found.isEmpty()) {
            scanCallback.onScanTimeout();
        } else {
            scanCallback.onScanFinish(store);
        }
    }
}

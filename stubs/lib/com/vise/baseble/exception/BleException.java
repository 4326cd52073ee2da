// Stand-in for vise baseble's BleException (not served by any registry): a failed Bluetooth operation.
package com.vise.baseble.exception;

public class BleException extends Exception {
    private static final long serialVersionUID = 1L;

    public BleException(String message) {
        super(message);
    }
}

/*
 * Called after BLE service discovery succeeds, or with null by ClassicConnection.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothGatt;

public interface OnServicesReadyListener {
    void onServicesReady(BluetoothGatt gatt);
}

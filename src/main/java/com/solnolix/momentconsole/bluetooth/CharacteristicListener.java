/*
 * Receiver of characteristic events. BleGattCallback calls onCharacteristicChanged,
 * onCharacteristicRead and, only for successful writes, onCharacteristicWritten, each with the
 * client and characteristic.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface CharacteristicListener {
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    void onDataReceived(byte[] dataBytes);
    void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    void onDataSent(byte[] data);
}

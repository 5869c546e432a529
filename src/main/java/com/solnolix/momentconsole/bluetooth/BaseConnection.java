/*
 * Common base for the Bluetooth transports. Subclasses supply scanning, connecting, sending and
 * teardown, while this class holds the current ConnectionState and the four listeners set through
 * the setters. The fields are package-private, so helper classes such as the GATT callback and the
 * scan tasks read and change them directly.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public abstract class BaseConnection {
    /**
     * Starts as DISCONNECT. Each subclass's getState returns this field.
     */
    ConnectionState currentState=ConnectionState.DISCONNECT;
    OnGattConnectedListener connectedListener;
    OnGattDisconnectedListener disconnectedListener;
    OnServicesReadyListener servicesListener;
    CharacteristicListener characteristicListener;

    public abstract boolean initialize();
    public abstract void startScan();
    public abstract void sendText(String message);
    public abstract void sendBytes(byte[] dataBytes);
    public abstract boolean connect(BluetoothDevice device);
    public abstract void stopScan();
    public abstract void disconnect();
    public abstract void release();
    public abstract void writeData(String desc, byte[] dataBytes);
    public void setConnectedListener(OnGattConnectedListener listener){
        this.connectedListener=listener;
    }
    public void setCharacteristicListener(CharacteristicListener listener){
        this.characteristicListener=listener;
    }
    public void setDisconnectedListener(OnGattDisconnectedListener listener){
        this.disconnectedListener=listener;
    }
    public void setServicesListener(OnServicesReadyListener listener){
        this.servicesListener=listener;
    }
    public abstract ConnectionState getState();
    public abstract String getAddress();

    public abstract void enableNotification(UUID serviceUuid, UUID charUuid, UUID descUuid);
}

/*
 * Client side of the classic connection. run stops discovery and blocks in connect. On success it
 * clears the owner's connectThread and attempt count under the owner's lock, then hands the socket
 * over. The attempt count lives on the owner, so it carries over from one failed attempt to the
 * next.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Opens an RFCOMM socket to the device and hands it to the owner's connected(). The first failed
 * attempt resets the adapter and connects again; a second failure is reported through
 * connectionFailed().
 */
class ConnectThread extends Thread {
    final ClassicConnection owner;
    final BluetoothDevice device;
    final String socketType;
    final BluetoothSocket socket;

    ConnectThread(ClassicConnection owner, BluetoothDevice device, boolean secure) {
        this.owner = owner;
        this.device = device;
        this.socketType = secure ? "Secure" : "Insecure";
        BluetoothSocket tmp = null;
        try {
            tmp = secure
                    ? device.createRfcommSocketToServiceRecord(ClassicConnection.SECURE_UUID)
                    : device.createInsecureRfcommSocketToServiceRecord(ClassicConnection.INSECURE_UUID);
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "Socket Type: " + socketType + " create() failed", e);
        }
        socket = tmp;
    }

    @Override
    public void run() {
        setName("ConnectThread" + socketType);
        // A running discovery scan slows connection attempts, so it is stopped first.
        owner.adapter.cancelDiscovery();
        try {
            socket.connect();
        } catch (Exception e) {
            Log.i(ClassicConnection.TAG, "connect failed, attempt " + (owner.connectAttempts + 1) + " [" + e.getMessage() + "]");
            cancel();
            // The post-increment decides the case. The first failure reads 0, leaves the count at
            // 1 and calls resetBluetooth; the next failure reads 1, sets the count back to 0 and
            // reports connectionFailed.
            if (owner.connectAttempts++ == 0) {
                owner.resetBluetooth();
            } else {
                owner.connectAttempts = 0;
                owner.connectionFailed();
            }
            return;
        }
        synchronized (owner) {
            owner.connectThread = null;
            owner.connectAttempts = 0;
        }
        // Called outside the synchronized block, after the owner no longer points at this thread.
        owner.connected(socket, device, socketType);
    }

    void cancel() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "close() of connect " + socketType + " socket failed", e);
        }
    }
}

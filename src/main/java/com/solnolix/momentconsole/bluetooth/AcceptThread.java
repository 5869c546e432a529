/*
 * Server side of the classic Bluetooth connection. The constructor opens a secure or insecure
 * listening socket, each with its own name and UUID from ClassicConnection. run then blocks in
 * accept and repeats while the owner is not connected. Whether an accepted socket is kept or
 * closed is decided while holding the owner's lock, which ConnectThread also takes when it records
 * its success.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Listens on an RFCOMM server socket while the owner is not connected, and hands each accepted
 * socket to the owner's connected(). A socket that arrives while the owner is idle or already
 * connected is closed.
 */
class AcceptThread extends Thread {
    final ClassicConnection owner;
    final String socketType;
    final BluetoothServerSocket serverSocket;

    AcceptThread(ClassicConnection owner, boolean secure) {
        this.owner = owner;
        this.socketType = secure ? "Secure" : "Insecure";
        BluetoothServerSocket socket = null;
        try {
            socket = secure
                    ? owner.adapter.listenUsingRfcommWithServiceRecord("MomentConsoleSecure", ClassicConnection.SECURE_UUID)
                    : owner.adapter.listenUsingInsecureRfcommWithServiceRecord("MomentConsoleInsecure", ClassicConnection.INSECURE_UUID);
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "Socket Type: " + socketType + " listen() failed", e);
        }
        // Stays null if listen failed; run then returns at once and cancel does nothing.
        serverSocket = socket;
    }

    @Override
    public void run() {
        setName("AcceptThread" + socketType);
        // The state is checked only between accepts. A thread blocked in accept when the owner
        // connects leaves only when cancel closes the server socket and accept throws.
        while (serverSocket != null && owner.stateCode != ClassicConnection.STATE_CONNECTED) {
            BluetoothSocket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                Log.i(ClassicConnection.TAG, "Socket Type: " + socketType + " accept() ended");
                break;
            }
            synchronized (owner) {
                if (owner.stateCode == ClassicConnection.STATE_LISTEN || owner.stateCode == ClassicConnection.STATE_CONNECTING) {
                    // Called while still holding the lock, so no other code synchronized on the
                    // owner can change its state between the check and the hand-over.
                    owner.connected(socket, socket.getRemoteDevice(), socketType);
                } else {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        Log.e(ClassicConnection.TAG, "Could not close unwanted socket", e);
                    }
                }
            }
        }
    }

    void cancel() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "Socket Type " + socketType + " close() of server failed", e);
        }
    }
}

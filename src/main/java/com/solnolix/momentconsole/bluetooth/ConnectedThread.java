/*
 * Owns one connected socket. run loops on blocking reads and posts each chunk to owner.handler,
 * write sends bytes on the caller's thread, and cancel closes the socket, which ends the blocked
 * read. The cancelled flag tells a deliberate close from a dropped link, so only a dropped link
 * reaches connectionLost.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reads the connected socket and hands each received chunk to the handler as message 113. A read
 * that fails, unless this thread was cancelled, is reported through connectionLost().
 */
class ConnectedThread extends Thread {
    final ClassicConnection owner;
    final BluetoothSocket socket;
    final String socketType;
    private InputStream in;
    private OutputStream out;
    /**
     * volatile because cancel writes it on another thread and run reads it here after the read
     * fails.
     */
    private volatile boolean cancelled;

    ConnectedThread(ClassicConnection owner, BluetoothSocket socket, String socketType) {
        this.owner = owner;
        this.socket = socket;
        this.socketType = socketType;
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "temp sockets not created", e);
        }
    }

    @Override
    public void run() {
        setName("ConnectedThread" + socketType);
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                int len = in.read(buffer);
                // read returns -1 once the remote side closes; throwing gives end of stream the
                // same exit as a read error.
                if (len < 0) {
                    throw new IOException("end of stream");
                }
                // The buffer is reused on the next read, so each chunk is copied to exactly len
                // bytes; a 7-byte read posts a 7-byte array.
                owner.handler.obtainMessage(113, Arrays.copyOf(buffer, len)).sendToTarget();
            } catch (Exception e) {
                Log.i(ClassicConnection.TAG, "disconnected [" + e.getMessage() + "]");
                if (!cancelled) {
                    owner.connectionLost();
                }
                break;
            }
        }
    }

    void write(byte[] bytes) {
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "Exception during write", e);
        }
    }

    void cancel() {
        // Set before the close, because the close makes the blocked read fail and run checks this
        // flag at that point.
        cancelled = true;
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(ClassicConnection.TAG, "close() of connect socket failed", e);
        }
    }
}

/*
 * Timed end of an LE scan, posted by BleConnection.scanLeDevice 10000 ms after each start. It
 * mirrors scanLeDevice(false), but it clears scanning even without an adapter, skips the rest in
 * that case, and swallows any exception.
 */
package com.solnolix.momentconsole.bluetooth;

import android.util.Log;

 class ScanStopTask implements Runnable {
    final BleConnection owner;

    ScanStopTask(BleConnection bleConnection) {
        this.owner=bleConnection;
    }

    @Override
    public void run() {
        try {
            owner. scanning =false;
            Log.i(BleConnection.TAG, "stop scan...");
            if(owner.adapter!=null) {
                owner.adapter.stopLeScan(owner.scanCallback);
                if(owner.currentState==ConnectionState.SCANNING) {
                    owner.currentState = ConnectionState.DISCONNECT;
                }
                owner.handler.sendEmptyMessage(35);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}

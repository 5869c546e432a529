/*
 * Handles taps in the Bluetooth device list. While btConnected is set, any tap disconnects the
 * current connection whatever row was tapped. Otherwise the tapped device is connected, with a
 * toast if that fails.
 */
package com.solnolix.momentconsole;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solnolix.momentconsole.bluetooth.ConnectionState;
import com.solnolix.momentconsole2.R;

class DeviceListClickListener implements AdapterView.OnItemClickListener {
                    final MainActivity activity;

                    DeviceListClickListener(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                        if (activity.btConnected) {
                            if (activity.connection != null) {
                                activity.connection.disconnect();
                            }
                        } else {
                            final BluetoothDevice device = activity.deviceAdapter.getDevice(position);
                            // Nothing happens for a null device, or when the connection already
                            // reports CONNECTED.
                            if (device != null && activity.connection.getState() != ConnectionState.CONNECTED) {
                                if (activity.connection.connect(device)) {
                                    MainActivity.log("connect success...");
                                    // On success the list is only redrawn; no toast is shown.
                                    activity.deviceAdapter.notifyDataSetChanged();
                                } else {
                                    MainActivity.log("connect fail...");
                                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.ble_wrong_address_warning), Toast.LENGTH_SHORT).show();
                                }
                                // This is sent after both outcomes, so message 105 reaches the
                                // handler after every connect attempt, whether it succeeded or
                                // not.
                                activity.mainHandler.sendEmptyMessage(105);
                            }
                        }
                    }
                }

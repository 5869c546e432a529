/*
 * Runs every Bluetooth and UI state change on the main thread, keyed on the message code.
 * Connection listeners send 105, 115 and 116; incoming bytes arrive as 113; and the handler
 * schedules its own follow-up queries (117 to 121) with delays. Shared state lives on the
 * activity: rxBuffer, the eqReported and settingsReported flags, presets and the device lists.
 */
package com.solnolix.momentconsole;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.solnolix.momentconsole.bluetooth.DensityUtil;
import com.solnolix.momentconsole.bluetooth.EventName;
import com.solnolix.momentconsole2.R;

class MainMessageHandler extends Handler{
    final MainActivity activity;
    MainMessageHandler(MainActivity mainActivity){
        super();
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message aMessage) {
        switch (aMessage.what) {
            case 35: // MESSAGE_SCAN_AGAIN
                // Rescans only while no device has been found and the activity is still alive, so
                // a late message after destroy or a first hit stops the scan loop.
                if (activity.deviceAdapter.devices.size() >= 1 || activity.destroyed) break;
                activity.connection.startScan();
                break;

            case 36: // MESSAGE_SCAN_RESULT
                BluetoothDevice newDevice = (BluetoothDevice) aMessage.obj;
                activity.deviceAdapter.addDevice(newDevice);
                break;

            case 105: // MESSAGE_GATT_CONNECTED
                activity.deviceAdapter.notifyDataSetChanged();
                break;

            case 112:
                int as = aMessage.arg1;
                activity.presets = activity.loadPresets();
                // With arg1 102, the newest preset is selected: five loaded presets give selected
                // position 4, and presetMatched is set.
                if(as == 102){
                    activity.profileAdapter.setSelectedPosition(-1 + activity.presets.size());
                    activity.presetMatched = true;
                }
                activity.profileAdapter.setItems(activity.presets);
                break;

            case 113: // MESSAGE_DATA_RECEIVED
                final byte rd[] = (byte[]) aMessage.obj;
                // Chunks are trimmed and concatenated before parsing, so a reply split over
                // several notifications is rebuilt in rxBuffer.
                activity.rxBuffer = activity.rxBuffer + DensityUtil.bytesToString(rd).trim();
                activity.parseRxBuffer();
                // While either report flag is still false, every incoming chunk schedules another
                // request 200 ms later, and 118 and 119 recheck the flag before sending.
                if(!activity.eqReported){
                    sendEmptyMessageDelayed(118, 200L);
                }
                if(!activity.settingsReported){
                    sendEmptyMessageDelayed(119, 200L);
                }
                break;

            case 114://MESSAGE_REFRESH_PROFILES
                activity.presets = activity.loadPresets();
                activity.profileAdapter.setItems(activity.presets);
                // Clears the swiping flag that a swipe-menu delete sets, once the list has been
                // rebuilt from stored presets.
                activity.swiping = false;
                activity.addButton.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
                break;

            case 115: // MESSAGE_SERVICE_DISCOVERED
                MainActivity.log((new StringBuilder()).append("BT CONNECTED>>>>>>>>>> ").append(activity.connection.getState()).toString());
                activity.topBarLogo.setBackgroundResource(R.drawable.logo);
                activity.deviceDialog.dismiss();
                activity.deviceAdapter.notifyDataSetChanged();
                break;

            case 116: // MESSAGE_GATT_DISCONNECTED
                MainActivity.log((new StringBuilder()).append("BT DISCONNECTED>>>>>>>>>> ").append(activity.connection.getState()).toString());
                activity.btConnected = false;
                activity.deviceAdapter.notifyDataSetChanged();
                activity.topBarLogo.setBackgroundResource(R.drawable.logo_grey);
                // Resetting both report flags makes the next connection request EQ and settings
                // again.
                activity.eqReported = false;
                activity.settingsReported = false;
                if(!activity.destroyed){
                    activity.showDeviceList();
                }
                break;

            case 117: //MESSAGE_SETTINGS_QUERY
                MainActivity.log((new StringBuilder()).append("START QUERY_SETTINGS>>>>>>>>>> ").toString());
                if(!activity.initialSyncDone){
                    activity.initialSyncDone = true;
                }
                activity.sendCommandText(activity.eventText(EventName.ENAME_REPORTSETTING));
                activity.sendCommandText(activity.eventText(EventName.ENAME_REPORTEQ));
                break;

            case 118:
                MainActivity.log((new StringBuilder()).append("START QUERY_EQ>>>>>>>>>> ").toString());
                if(!activity.eqReported){
                    activity.sendCommandText(activity.eventText(EventName.ENAME_REPORTEQ));
                }
                break;

            case 119:
                MainActivity.log((new StringBuilder()).append("START QUERY_SETTINGS_ALONE>>>>>>>>>> ").toString());
                if(!activity.settingsReported){
                    activity.sendCommandText(activity.eventText(EventName.ENAME_REPORTSETTING));
                }
                break;
            // Snapshots rxBuffer so VersionCheckRunnable can tell 1000 ms later whether any reply
            // arrived, then sends the version query and message 121 after 100 ms.
            case 120:
                MainActivity.log((new StringBuilder()).append("START QUERY_VERSION>>>>>>>>>> ").toString());
                final String currentData = activity.rxBuffer;
                postDelayed(new VersionCheckRunnable(this, currentData), 1000L);
                activity.sendCommandText(activity.eventText(EventName.ENAME_REPORTSPP));
                sendEmptyMessageDelayed(121, 100L);
                break;

            case 121:
                // Removing first keeps setupQueryTask queued at most once even if 121 arrives
                // repeatedly.
                removeCallbacks(activity.setupQueryTask);
                post(activity.setupQueryTask);
                break;

            case 101:
                // Replaces the name at arg1 in place and saves it under that device's address, so
                // index must be valid in both deviceNames and devices.
                String newName = aMessage.obj.toString();
                int index = aMessage.arg1;
                String name = (String) activity.deviceAdapter.deviceNames.get(index);
                activity.deviceAdapter.deviceNames.remove(index);
                activity.deviceAdapter.deviceNames.add(index, newName);
                activity.saveMacEntry(((BluetoothDevice) activity.deviceAdapter.devices.get(index)).getAddress(), (String) activity.deviceAdapter.deviceNames.get(index));
                activity.deviceAdapter.notifyDataSetChanged();
                break;
        }
    }
}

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
                if (activity.deviceAdapter.devices.size() >= 1 || activity.stopRequested) break;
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
                activity.profiles = activity.loadProfiles();
                if(as == 102){
                    activity.profileAdapter.setSelectedIndex(-1 + activity.profiles.size());
                    activity.newProfileAdded = true;
                }
                activity.profileAdapter.setProfiles(activity.profiles);
                break;

            case 113: // MESSAGE_DATA_RECEIVED
                final byte rd[] = (byte[]) aMessage.obj;
                activity.receivedData = activity.receivedData + DensityUtil.bytesToString(rd).trim();
                activity.parseReceived();
                if(!activity.eqReceived){
                    sendEmptyMessageDelayed(118, 200L);
                }
                if(!activity.settingsReceived){
                    sendEmptyMessageDelayed(119, 200L);
                }
                break;

            case 114://MESSAGE_REFRESH_PROFILES
                activity.profiles = activity.loadProfiles();
                activity.profileAdapter.setProfiles(activity.profiles);
                activity.listBusy = false;
                activity.statusView.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
                break;

            case 115: // MESSAGE_SERVICE_DISCOVERED
                MainActivity.logMessage((new StringBuilder()).append("BT CONNECTED>>>>>>>>>> ").append(activity.connection.getState()).toString());
                activity.logoView.setBackgroundResource(R.drawable.logo);
                activity.progressDialog.dismiss();
                activity.deviceAdapter.notifyDataSetChanged();
                break;

            case 116: // MESSAGE_GATT_DISCONNECTED
                MainActivity.logMessage((new StringBuilder()).append("BT DISCONNECTED>>>>>>>>>> ").append(activity.connection.getState()).toString());
                activity.connected = false;
                activity.deviceAdapter.notifyDataSetChanged();
                activity.logoView.setBackgroundResource(R.drawable.logo_grey);
                activity.eqReceived = false;
                activity.settingsReceived = false;
                if(!activity.stopRequested){
                    activity.reconnect();
                }
                break;

            case 117: //MESSAGE_SETTINGS_QUERY
                MainActivity.logMessage((new StringBuilder()).append("START QUERY_SETTINGS>>>>>>>>>> ").toString());
                if(!activity.settingsQueried){
                    activity.settingsQueried = true;
                }
                activity.sendCommand(activity.buildCommand(EventName.ENAME_REPORTSETTING));
                activity.sendCommand(activity.buildCommand(EventName.ENAME_REPORTEQ));
                break;

            case 118:
                MainActivity.logMessage((new StringBuilder()).append("START QUERY_EQ>>>>>>>>>> ").toString());
                if(!activity.eqReceived){
                    activity.sendCommand(activity.buildCommand(EventName.ENAME_REPORTEQ));
                }
                break;

            case 119:
                MainActivity.logMessage((new StringBuilder()).append("START QUERY_SETTINGS_ALONE>>>>>>>>>> ").toString());
                if(!activity.settingsReceived){
                    activity.sendCommand(activity.buildCommand(EventName.ENAME_REPORTSETTING));
                }
                break;
            case 120:
                MainActivity.logMessage((new StringBuilder()).append("START QUERY_VERSION>>>>>>>>>> ").toString());
                final String currentData = activity.receivedData;
                postDelayed(new VersionCheckRunnable(this, currentData), 1000L);
                activity.sendCommand(activity.buildCommand(EventName.ENAME_REPORTSPP));
                sendEmptyMessageDelayed(121, 100L);
                break;

            case 121:
                removeCallbacks(activity.versionQueryTask);
                post(activity.versionQueryTask);
                break;

            case 101:
                String newName = aMessage.obj.toString();
                int index = aMessage.arg1;
                String name = (String) activity.deviceAdapter.names.get(index);
                activity.deviceAdapter.names.remove(index);
                activity.deviceAdapter.names.add(index, newName);
                activity.updateDeviceName(((BluetoothDevice) activity.deviceAdapter.devices.get(index)).getAddress(), (String) activity.deviceAdapter.names.get(index));
                activity.deviceAdapter.notifyDataSetChanged();
                break;
        }
    }
}

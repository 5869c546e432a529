/*
 * Lists found Bluetooth devices, showing one search-hint row until the first named device arrives
 * and then one row per device. addDevice appends to devices and appends a display name to
 * deviceNames, taking the name from the activity's saved records when the address is saved.
 * getView reads both lists by position and styles each row from the activity's connection address
 * and state. Rename taps reach the activity through DeviceRenameClickListener, which reads the row
 * position from the rename view's tag.
 */
package com.solnolix.momentconsole;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnolix.momentconsole.bluetooth.ConnectionState;
import com.solnolix.momentconsole2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DeviceListAdapter extends BaseAdapter {

  final MainActivity activity;
  /**
   * Devices in the order they were first seen; addDevice keeps out devices without a name and
   * devices already listed.
   */
  ArrayList devices;
  /**
   * True from construction and after clear until a device is accepted; while true, getCount
   * reports a single hint row and row taps on rename do nothing.
   */
  boolean showingSearch;
  List deviceNames;
  int selectedPosition;

  public DeviceListAdapter(final MainActivity mainActivity) {
    super();
    devices = new ArrayList<>();
    showingSearch = true;
    deviceNames = new ArrayList<>();
    selectedPosition = -1;
    activity = mainActivity;
  }

  public BluetoothDevice getDevice(final int position) {
    return (BluetoothDevice) devices.get(position);
  }

  /**
   * Returns to the search state: both lists are emptied and the list redraws with the single hint
   * row.
   */
  public void clear() {
    devices.clear();
    deviceNames.clear();
    showingSearch = true;
    notifyDataSetChanged();
  }

  public void addDevice(final BluetoothDevice device) {
    // BluetoothDevice equality is by address, so a device reported twice is added once;
    // notifyDataSetChanged still runs when a device is skipped.
    if (device.getName() != null && !devices.contains(device)) {
      if (showingSearch) {
        // The first accepted device ends the search state, so getCount switches from the hint row
        // to devices.size().
        showingSearch = false;
      }
      devices.add(device);
      // For a saved address the display name comes from the matching saved record instead of the
      // name the device reports.
      if (activity.isMacSaved(device.getAddress())) {
        String name = "";
        boolean found = false;
        // records are stored as "address||name"
        Iterator iterator = activity.savedMacs.iterator();
        while (iterator.hasNext()) {
          String s = (String) iterator.next();
          // A record "abc||Desk" gives the address part "abc", compared with the device address,
          // and the name "Desk", taken from two characters past the separator.
          String s1 = s.substring(0, s.indexOf("||"));
          if (s1.equals(device.getAddress())) {
            name = s.substring(s.indexOf("||") + 2);
            found = true;
            break;
          }
        }
        if (found) {
          deviceNames.add(name);
        }
      } else if (device.getName() != null) {
        deviceNames.add(device.getName());
      } else {
        deviceNames.add(device.getAddress());
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // The hint row is counted while devices is empty; afterwards the count equals the number of
    // devices added.
    return showingSearch ? 1 : devices.size();
  }

  @Override
  public Object getItem(final int position) {
    return null;
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @SuppressLint(value = {"WrongConstant", "InflateParams"})
  @Override
  public View getView(final int pos, View view, final ViewGroup viewgroup) {
    DeviceViewHolder viewholder;
    // A new row is inflated and its views cached in a DeviceViewHolder kept as the view's tag; the
    // rename listener is attached once per inflated row, and recycled rows reuse both.
    if (view == null) {
      view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.device_list_item, null);
      viewholder = new DeviceViewHolder(this);
      viewholder.nameView = (TextView) view.findViewById(R.id.device_name);
      viewholder.progressView = (ProgressBar) view.findViewById(R.id.device_progress);
      viewholder.infoView = (ImageView) view.findViewById(R.id.device_info);
      viewholder.renameView = (TextView) view.findViewById(R.id.device_rename);
      view.setTag(viewholder);
      viewholder.renameView.setOnClickListener(new DeviceRenameClickListener(this));
    } else {
      viewholder = (DeviceViewHolder) view.getTag();
    }
    // The rename listener reads this tag as the row position, so it is set on every bind because a
    // recycled row can move to another position.
    viewholder.renameView.setTag(pos);
    // All extras start hidden and are shown below by state, so nothing
    // carries over from a recycled row.
    viewholder.infoView.setVisibility(View.INVISIBLE);
    viewholder.renameView.setVisibility(View.INVISIBLE);
    viewholder.progressView.setVisibility(View.INVISIBLE);
    if (showingSearch) {
      // cycles through three hint texts while searching
      if (activity.searchHintIndex == 2) {
        activity.searchHintIndex = 0;
      } else {
        activity.searchHintIndex++;
      }
      viewholder.nameView.setTextColor(activity.getResources().getColor(R.color.light_gray));
      if (activity.searchHintIndex == 0) {
        viewholder.nameView.setText(activity.getString(R.string.search_device_hint_1) + "  ");
      } else if (activity.searchHintIndex == 1) {
        viewholder.nameView.setText(activity.getString(R.string.search_device_hint_2) + " ");
      } else {
        viewholder.nameView.setText(activity.getString(R.string.search_device_hint_3));
      }
    } else {
      viewholder.nameView.setText((CharSequence) deviceNames.get(pos));
      viewholder.nameView.setTextColor(activity.getResources().getColor(R.color.dark_gray));
      viewholder.infoView.setVisibility(View.VISIBLE);
      viewholder.renameView.setVisibility(View.VISIBLE);
    }
    if (!showingSearch) {
      // Only the row whose address equals the connection's address is styled by state: connected
      // hides the info icon, disconnect shows info and rename, connecting shows just the progress
      // bar; any other state keeps the dark gray text and visible extras set above.
      if (activity.connection.getAddress().equals(((BluetoothDevice) devices.get(pos)).getAddress())) {
        if (activity.connection.getState() == ConnectionState.CONNECTED) {
          viewholder.nameView.setTextColor(activity.getResources().getColor(R.color.device_text_color));
          viewholder.infoView.setVisibility(View.INVISIBLE);
          viewholder.renameView.setVisibility(View.VISIBLE);
        } else if (activity.connection.getState() == ConnectionState.DISCONNECT) {
          viewholder.nameView.setTextColor(activity.getResources().getColor(R.color.device_text_color_default));
          viewholder.infoView.setVisibility(View.VISIBLE);
          viewholder.renameView.setVisibility(View.VISIBLE);
        } else if (activity.connection.getState() == ConnectionState.CONNECTING) {
          viewholder.progressView.setVisibility(View.VISIBLE);
          viewholder.infoView.setVisibility(View.INVISIBLE);
          viewholder.renameView.setVisibility(View.INVISIBLE);
        }
      } else {
        // Rows for other devices get the default text colour and keep the info icon made visible
        // above.
        viewholder.nameView.setTextColor(activity.getResources().getColor(R.color.device_text_color_default));
        viewholder.renameView.setVisibility(View.VISIBLE);
      }
    }
    return view;
  }

}

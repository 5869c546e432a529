/*
 * Dialog button handler that opens the system location-source settings screen with
 * startActivityForResult, so the activity receives a result under request code 10 when that screen
 * finishes.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;

  LocationSettingsClickListener(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    {
      Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      activity.startActivityForResult(locationSettingsIntent, 10);
    }
  }

}

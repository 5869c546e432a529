/*
 * Maps the sound-bar switch to the buttons-enable setup command, sending value "0" when closed and
 * "1" when opened, and logs each change.
 */
package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.SetupCommand;
import com.solnolix.momentconsole.view.SwitchStateListener;

class SoundBarToggleListener
        implements SwitchStateListener{

    final MainActivity activity;

    SoundBarToggleListener(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void onClosed(View view) {
        activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_SET_SOUND_BAR_BUTTONS_ENABLE, "0"));
        MainActivity.log("toggleToOff@@@@@@@@@@");
    }

    @Override
    public void onOpened(View view) {
        activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_SET_SOUND_BAR_BUTTONS_ENABLE, "1"));
        MainActivity.log("toggleToOn@@@@@@@@@@");
    }
}

package com.solnolix.momentconsole;

import android.widget.CheckBox;
import android.widget.TextView;

class SettingsRowHolder {
    CheckBox checkBox;
    TextView label;
    final HelpListAdapter outer;

    SettingsRowHolder(HelpListAdapter adapter) {
        outer = adapter;
    }
}

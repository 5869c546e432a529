/*
 * Holds the check box and label of one help list row, together with the HelpListAdapter it was
 * given.
 */
package com.solnolix.momentconsole;

import android.widget.CheckBox;
import android.widget.TextView;

class HelpRowHolder {
    CheckBox checkBox;
    TextView label;
    final HelpListAdapter outer;

    HelpRowHolder(HelpListAdapter adapter) {
        outer = adapter;
    }
}

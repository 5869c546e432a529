/*
 * Shows a short toast made of the row position followed by "long click", so position 3 shows
 * "3long click". Returning false reports the long press as not consumed.
 */
package com.solnolix.momentconsole;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{
    final MainActivity activity;

    ItemLongClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        Toast.makeText(activity.getApplicationContext(), (new StringBuilder()).append(i).append("long click").toString(), Toast.LENGTH_SHORT).show();
        return false;
    }
}

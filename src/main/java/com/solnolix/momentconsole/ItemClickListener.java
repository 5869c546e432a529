/*
 * Switches the pager to page 2 only when the tapped row is already the selected preset. Tapping
 * any other row does nothing here.
 */
package com.solnolix.momentconsole;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
implements android.widget.AdapterView.OnItemClickListener
{
    final MainActivity activity;

    ItemClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.profileAdapter.getSelectedPosition() == i)
            activity.pager.setCurrentItem(2);
    }
}

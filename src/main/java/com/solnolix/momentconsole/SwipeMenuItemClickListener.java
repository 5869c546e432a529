/*
 * Handles taps on a profile row's swipe menu: item 0 opens the edit dialog and item 1 deletes the
 * preset.
 */
package com.solnolix.momentconsole;

import com.solnolix.momentconsole.view.swipemenu.SwipeMenu;
import com.solnolix.momentconsole.view.swipemenu.SwipeMenuItemClickCallback;

class SwipeMenuItemClickListener
    implements SwipeMenuItemClickCallback
{
        final MainActivity activity;

    SwipeMenuItemClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onMenuItemClick(int i, SwipeMenu swipemenu, int j)
    {
        switch(j)
        {
        default:
            return;

        case 0: // '\0'
            activity.showEditPresetDialog((SettingsData)activity.profileAdapter.items.get(i));
            return;

        case 1: // '\001'
            break;
        }
        // swiping stays true until message 114 clears it after the profiles are reloaded.
        activity.swiping = true;
        activity.deletePreset(((SettingsData)activity.profileAdapter.items.get(i)).getCreateTime());
        // The selection is shifted before the row is removed: with position 3 selected, deleting 1
        // gives 2, deleting 3 gives -1, and deleting 5 leaves it at 3.
        if(i < activity.profileAdapter.getSelectedPosition())
            activity.profileAdapter.setSelectedPosition(-1 + activity.profileAdapter.getSelectedPosition());
        else
        if(i == activity.profileAdapter.getSelectedPosition())
            activity.profileAdapter.setSelectedPosition(-1);
        activity.profileAdapter.items.remove(i);
        activity.profileAdapter.notifyDataSetChanged();
    }
}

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
            activity.editProfile((SettingsData)activity.profileAdapter.profiles.get(i));
            return;

        case 1: // '\001'
            break;
        }
        activity.deletingProfile = true;
        activity.forgetDevice(((SettingsData)activity.profileAdapter.profiles.get(i)).getTag());
        if(i < activity.profileAdapter.getSelectedIndex())
            activity.profileAdapter.setSelectedIndex(-1 + activity.profileAdapter.getSelectedIndex());
        else
        if(i == activity.profileAdapter.getSelectedIndex())
            activity.profileAdapter.setSelectedIndex(-1);
        activity.profileAdapter.profiles.remove(i);
        activity.profileAdapter.notifyDataSetChanged();
    }
}

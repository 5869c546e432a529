/*
 * Builds the same two-item swipe menu for every profile row. Each item has the selected-profile
 * background and a width of 70 dp converted to pixels for the screen density. The edit item is
 * added first and the delete item second, and SwipeMenuItemClickListener relies on that order:
 * index 0 edits and index 1 deletes. Reordering the addMenuItem calls would swap the actions.
 * Every menu is given view type 0.
 */
package com.solnolix.momentconsole;

import com.solnolix.momentconsole.bluetooth.DensityUtil;
import com.solnolix.momentconsole.view.swipemenu.SwipeMenu;
import com.solnolix.momentconsole.view.swipemenu.SwipeMenuCreator;
import com.solnolix.momentconsole.view.swipemenu.SwipeMenuItem;
import com.solnolix.momentconsole2.R;

class SwipeMenuCreatorImpl
    implements SwipeMenuCreator
{
        final MainActivity activity;

    SwipeMenuCreatorImpl(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void create(SwipeMenu swipemenu)
    {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
        swipemenuitem.setBackground(activity.getResources().getDrawable(R.drawable.profile_menu_selected));
        swipemenuitem.setWidth(DensityUtil.dpToPx(activity.getApplicationContext(), 70F));
        swipemenuitem.setIcon(R.drawable.swipemenu_edit_icon);
        swipemenu.addMenuItem(swipemenuitem);
        swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
        swipemenuitem.setBackground(activity.getResources().getDrawable(R.drawable.profile_menu_selected));
        swipemenuitem.setWidth(DensityUtil.dpToPx(activity.getApplicationContext(), 70F));
        swipemenuitem.setIcon(R.drawable.swipemenu_delete_icon);
        swipemenu.addMenuItem(swipemenuitem);
        swipemenu.setViewType(0);
    }
}

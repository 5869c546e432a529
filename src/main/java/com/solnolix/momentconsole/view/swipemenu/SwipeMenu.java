/*
 * Each MenuRow builds one of these, sets its view type and hands it to the menu creator to fill.
 * The row then turns items, in list order, into buttons whose index is their place in the list.
 */
package com.solnolix.momentconsole.view.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are shown.
 */
public class SwipeMenu {
    final Context context;
    final List<SwipeMenuItem> items = new ArrayList<>();
    int viewType;

    SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

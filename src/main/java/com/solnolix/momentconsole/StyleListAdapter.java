/*
 * Backs the equalizer style list with the activity's equalizerTypes array and shows each entry's
 * text in a style_list_item row. Rows are recycled through StyleViewHolder, stored as the view
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.solnolix.momentconsole;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnolix.momentconsole2.R;

import java.util.Arrays;
import java.util.List;

class StyleListAdapter extends BaseAdapter
{
    final MainActivity activity;
    List styles;

    public StyleListAdapter(MainActivity mainactivity)
    {
        super();
        styles = null;
        activity = mainactivity;
        // Arrays.asList gives a fixed-size view over the array: changes to its elements show
        // through, but add or remove would throw UnsupportedOperationException.
        styles = Arrays.asList(mainactivity.equalizerTypes);
    }

    @Override
    public int getCount()
    {
        return styles.size();
    }

    @Override
    public Object getItem(int i)
    {
        return styles.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Ids are simply positions, so they are not stable when the content changes.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        StyleViewHolder styleviewholder;
        if(view == null)
        {
            // Inflating with a null parent ignores the item layout's own layout params.
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.style_list_item, null);
            styleviewholder = new StyleViewHolder(this);
            styleviewholder.nameView = (TextView)view.findViewById(R.id.style_name);
            view.setTag(styleviewholder);
        } else
        {
            styleviewholder = (StyleViewHolder)view.getTag();
        }
        // Each element must be a CharSequence, such as a String, or the cast throws
        // ClassCastException.
        styleviewholder.nameView.setText((CharSequence)styles.get(i));
        return view;
    }
}

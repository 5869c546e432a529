/*
 * Adapter for the help list, with one text row for each string given to setItems. Each getView
 * call inflates a new row and ignores the recycled view. One position in one section uses a layout
 * whose check box is wired to MicFrequencyToggleListener; every other row uses the plain layout.
 */
package com.solnolix.momentconsole;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnolix.momentconsole2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HelpListAdapter extends BaseAdapter {

  final MainActivity activity;
  List items;

  HelpListAdapter(final MainActivity mainActivity) {
    super();
    items = new ArrayList();
    activity = mainActivity;
  }

  public void setItems(final String[] texts) {
    if (texts != null) {
      // Arrays.asList wraps the given array, so the list is fixed-size and later changes to the
      // array show in it; a null array keeps the current items without a redraw.
      items = Arrays.asList(texts);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(final int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int index, final View convertView, final ViewGroup viewgroup) {
    // A new holder is made on every call and is never set as the view's tag, so nothing is reused
    // between binds.
    final HelpRowHolder holder = new HelpRowHolder(this);
    View view;
    // the third entry of help section 4 carries an extra check box
    if (activity.helpSection == 4 && index == 2) {
      view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.help_list_item_extra, null);
      holder.label = (TextView) view.findViewById(R.id.help_question_name);
      holder.checkBox = (CheckBox) view.findViewById(R.id.help_mic_check);
      holder.checkBox.setOnCheckedChangeListener(new MicFrequencyToggleListener(this));
    } else {
      view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.help_list_item, null);
      holder.label = (TextView) view.findViewById(R.id.question_name);
    }
    holder.label.setText((CharSequence) items.get(index));
    return view;
  }

}

/*
 * Adapter for saved equalizer profiles (SettingsData), one row per profile with a name, a check
 * box and an image shown only in edit mode. selectedPosition is the single row whose box getView
 * checks, and -1 means none. ProfileCheckChangeListener sets it when a box is checked and resets
 * it when the selected box is unchecked. Rows are recycled through a ProfileViewHolder kept as the
 * view's tag.
 */
package com.solnolix.momentconsole;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnolix.momentconsole2.R;

import java.util.ArrayList;
import java.util.List;

class ProfileListAdapter extends BaseAdapter {

  final MainActivity activity;
  List items;
  int selectedPosition;

  ProfileListAdapter(final MainActivity mainActivity) {
    super();
    items = new ArrayList();
    selectedPosition = -1;
    activity = mainActivity;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(final int position) {
    // Any value below -1, such as -5, is stored as -1; positions past the end of the list are
    // stored unchanged.
    if (position < -1) {
      selectedPosition = -1;
    } else {
      selectedPosition = position;
    }
  }

  public void setItems(final List list) {
    // A null or empty list is ignored and the old items stay; otherwise the previous list object
    // is emptied and the given list is kept by reference, not copied.
    if (list != null && list.size() != 0) {
      items.clear();
      items = list;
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

  @SuppressLint(value = {"WrongConstant", "InflateParams"})
  @Override
  public View getView(final int pos, View view, final ViewGroup parent) {
    ProfileViewHolder viewholder;
    if (view == null) {
      viewholder = new ProfileViewHolder(this);
      view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.profile_item, null);
      viewholder.icon = (ImageView) view.findViewById(R.id.item_img);
      viewholder.label = (TextView) view.findViewById(R.id.item_txt);
      viewholder.checkBox = (CheckBox) view.findViewById(R.id.item_check);
      viewholder.checkBox.setOnCheckedChangeListener(new ProfileCheckChangeListener(this));
      viewholder.icon.setOnClickListener(new ProfileImageClickListener(this));
      view.setTag(viewholder);
    } else {
      viewholder = (ProfileViewHolder) view.getTag();
    }
    // Both tags are reset on every bind because the listeners read them as the row position and a
    // recycled row can change position.
    viewholder.checkBox.setTag(pos);
    viewholder.icon.setTag(pos);
    if (pos != -1) {
      // setChecked fires ProfileCheckChangeListener when the state changes. Binding the selected
      // row into an unchecked view checks the row that is already selected, which the listener
      // ignores.
      if (pos != selectedPosition) {
        viewholder.checkBox.setChecked(false);
      } else {
        viewholder.checkBox.setChecked(true);
      }
    }
    // editMode is read only when a row binds, so a change shows after the list redraws.
    if (activity.editMode) {
      viewholder.icon.setVisibility(View.VISIBLE);
    } else {
      viewholder.icon.setVisibility(View.INVISIBLE);
    }
    viewholder.label.setText(((SettingsData) items.get(pos)).getFilename());
    return view;
  }

}

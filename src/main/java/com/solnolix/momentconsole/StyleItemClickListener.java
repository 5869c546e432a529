package com.solnolix.momentconsole;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.solnolix.momentconsole2.R;

class StyleItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final MainActivity activity;

    StyleItemClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.onListPage)
        {
            activity.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_left));
            activity.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_right));
            activity.viewFlipper.showNext();
            activity.helpAdapter.setItems((String[])activity.itemMap.get(activity.titles[i]));
            activity.titleView.setText(activity.titles[i]);
            activity.onListPage = false;
            activity.selectedPosition = i;
        }
    }
}

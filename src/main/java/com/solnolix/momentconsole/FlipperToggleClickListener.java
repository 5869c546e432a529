package com.solnolix.momentconsole;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.solnolix.momentconsole2.R;

class FlipperToggleClickListener implements android.view.View.OnClickListener{
    final MainActivity activity;

    FlipperToggleClickListener(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.onListPage)
        {
            if (activity.viewFlipper.getDisplayedChild() == 1)
            {
                activity.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_right));
                activity.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_left));
                activity.viewFlipper.showPrevious();
            }
            activity.onListPage = true;
        } else
        {
            activity.toggleButtons[0].performClick();
            activity.mainPanel.setVisibility(0);
            activity.editPanel.setVisibility(8);
        }
    }
}

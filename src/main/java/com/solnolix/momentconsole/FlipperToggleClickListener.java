/*
 * Uses one button to step through the help screen in two stages, keyed on questionListShown.
 */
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
        // First press: if the flipper shows child 1, it animates back to child 0 with a slide from
        // the left, and then the question list is marked as shown.
        if (!activity.questionListShown)
        {
            if (activity.helpFlipper.getDisplayedChild() == 1)
            {
                activity.helpFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_right));
                activity.helpFlipper.setInAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_left));
                activity.helpFlipper.showPrevious();
            }
            activity.questionListShown = true;
        } else
        {
            // Later presses leave help by clicking the first nav item, showing bomParent and
            // hiding helpParent; questionListShown is not reset here.
            activity.navItems[0].performClick();
            activity.bomParent.setVisibility(View.VISIBLE);
            activity.helpParent.setVisibility(View.GONE);
        }
    }
}

/*
 * Handles taps on the help question list. A tap does something only while questionListShown is
 * true. It then slides the flipper to its next child, fills helpAdapter with the strings
 * questionMap holds for the tapped question, shows that question as the title and stores its index
 * in helpSection.
 */
package com.solnolix.momentconsole;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.solnolix.momentconsole2.R;

class HelpItemListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final MainActivity activity;

    HelpItemListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.questionListShown)
        {
            activity.helpFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_left));
            activity.helpFlipper.setInAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_right));
            activity.helpFlipper.showNext();
            // Position i indexes helpQuestions directly, so the list's rows must be in
            // helpQuestions order.
            activity.helpAdapter.setItems((String[])activity.questionMap.get(activity.helpQuestions[i]));
            activity.questionTitleText.setText(activity.helpQuestions[i]);
            // Further taps do nothing until something sets this back to true.
            activity.questionListShown = false;
            activity.helpSection = i;
        }
    }
}

/*
 * Walks the help page: the home page's add button opens it, question titles open their answer
 * lists in a flipper, one answer row holds a checkbox that sends the mic setting, and the contact
 * links start activities. Back navigation is checked with both the page's back button and the back
 * key, each going up one level.
 */
package com.solnolix.momentconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.solnolix.momentconsole2.R;

import org.junit.Test;

public class HelpTest extends AppTestBase {

    @Test
    public void questionsAnswersMicCheckBackAndLinks() {
        connect();
        // On the home page the add button opens help at pager index 5 rather than adding anything.
        click(R.id.button_add);
        assertEquals(5, activity.pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.helpParent.getVisibility());
        assertEquals(5, activity.questionTitleList.getAdapter().getCount());

        clickItem(activity.questionTitleList, 0);
        assertEquals(activity.helpQuestions[0], text(activity.questionTitleText));
        // The first question has two answer rows.
        assertEquals(2, activity.helpAdapter.getCount());
        click(R.id.button_preve);
        assertTrue(activity.questionListShown);
        assertEquals(0, activity.helpFlipper.getDisplayedChild());

        clickItem(activity.questionTitleList, 4);
        until(() -> activity.questionItemList.getChildCount() > 2);
        // Row 2 of question 4 holds the mic checkbox; the wait above is needed because the rows
        // appear only after the click.
        CheckBox micCheck = activity.questionItemList.getChildAt(2).findViewById(R.id.help_mic_check);
        micCheck.setChecked(true);
        settle();
        assertTrue(soundbar.micHighFrequency);
        micCheck.setChecked(false);
        settle();
        assertFalse(soundbar.micHighFrequency);
        // While an answer list shows, the back key is consumed (returns true) and returns to the
        // question list instead of leaving.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.questionListShown);

        click(R.id.link_email);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email link goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(R.id.link_facebook);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("facebook"));
        click(R.id.link_infos);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // From the question list, the page's back button leaves help for the home page.
        click(R.id.button_preve);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.bomParent.getVisibility());
    }
}

/*
 * Opens a fixed Facebook page through an ACTION_VIEW intent, leaving it to whichever installed app
 * handles web links. If no app can handle it, startActivity throws ActivityNotFoundException.
 */
package com.solnolix.momentconsole;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookClickListener implements View.OnClickListener{
    final MainActivity activity;

    FacebookClickListener(MainActivity mainActivity){
        super();
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        Uri siteUri = Uri.parse("http://www.facebook.com/ExampleSpeakers");
        Intent intent = new Intent(Intent.ACTION_VIEW, siteUri);
        activity.startActivity(intent);
    }
}

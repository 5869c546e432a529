/*
 * Opens a fixed vendor website through an ACTION_VIEW intent, leaving it to whichever app handles
 * web links. startActivity throws ActivityNotFoundException if no such app is installed.
 */
package com.solnolix.momentconsole;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteClickListener implements View.OnClickListener{
    final MainActivity activity;
    WebsiteClickListener(MainActivity mainActivity){
        super();
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Uri siteUri = Uri.parse("http://www.vendor-site.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, siteUri);
        activity.startActivity(intent);
    }
}

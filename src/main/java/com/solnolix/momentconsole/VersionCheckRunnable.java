/*
 * Runs 1000 ms after the version query and compares rxBuffer with the snapshot taken when the
 * query was sent. If they still match, it stops; otherwise it sets awaitingEmpty and sends message
 * 117 to request settings and EQ.
 */
package com.solnolix.momentconsole;

class VersionCheckRunnable implements Runnable{
    final MainMessageHandler outer;
    final String text;
    VersionCheckRunnable(MainMessageHandler aHandler, String aText){
        super();
        outer = aHandler;
        text = aText;
    }
    @Override
    public void run() {
        // Data arrived since the version query was sent: go on with querying the settings.
        if (text.equals(outer.activity.rxBuffer)){
            return;
        }
        outer.activity.awaitingEmpty = true;
        outer.activity.mainHandler.sendEmptyMessage(117);
    }
}

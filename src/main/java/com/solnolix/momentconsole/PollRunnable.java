/*
 * Writes updateHead and packBytes to the connection, then reschedules activity.pollTask on the
 * main handler 10 seconds later.
 */
package com.solnolix.momentconsole;

class PollRunnable implements Runnable{
    final MainActivity activity;

    PollRunnable(MainActivity mainActivity){
        activity = mainActivity;
    }
    @Override
    public void run() {
        if (activity.connection != null) {
            activity.connection.writeData(activity.updateHead, activity.packBytes);
        }
        // The repost happens even with no connection, so polling keeps repeating until pollTask is
        // removed from mainHandler.
        activity.mainHandler.postDelayed(activity.pollTask, 10000L);
    }
}

package com.solnolix.momentconsole;

class PollRunnable implements Runnable{
    final MainActivity activity;

    PollRunnable(MainActivity mainActivity){
        activity = mainActivity;
    }
    @Override
    public void run() {
        if (activity.connection != null) {
            activity.connection.writeData(activity.pollCommand, activity.pollPayload);
        }
        activity.handler.postDelayed(activity.pollRunnable, 10000L);
    }
}

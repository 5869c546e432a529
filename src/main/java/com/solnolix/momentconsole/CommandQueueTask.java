/*
 * Timer task that drains the activity's pendingCommands queue toward the device connection,
 * sending one queued text per run in first-in order.
 */
package com.solnolix.momentconsole;

import java.util.TimerTask;

class CommandQueueTask extends TimerTask {
                    final MainActivity activity;

                    CommandQueueTask(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void run() {
                        // At most one command leaves per run, so a burst of queued commands goes
                        // out at the timer's period.
                        if (activity.pendingCommands.size() > 0) {
                            synchronized (activity.pendingCommands) {
                                // While connection is null, commands stay queued for a later tick.
                                if (activity.connection != null) {
                                    // lastMessage records the command most recently sent.
                                    activity.lastMessage = (String) activity.pendingCommands.remove(0);
                                    activity.connection.sendText(activity.lastMessage);
                                }
                            }
                        }
                    }
                }

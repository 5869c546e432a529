package com.solnolix.momentconsole;

import java.util.TimerTask;

/**
 * Runs on a timer and sends at most one queued command per tick, oldest first.
 */
class CommandQueueTask extends TimerTask {
                    final MainActivity activity;

                    CommandQueueTask(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void run() {
                        if (activity.commandQueue.size() > 0) {
                            synchronized (activity.commandQueue) {
                                // While bleManager is null, commands stay queued for a later tick.
                                if (activity.bleManager != null) {
                                    // currentCommand records the command most recently sent.
                                    activity.currentCommand = activity.commandQueue.remove(0);
                                    activity.bleManager.send(activity.currentCommand);
                                }
                            }
                        }
                    }
                }

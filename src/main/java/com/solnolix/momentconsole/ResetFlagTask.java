/*
 * A Runnable whose only effect is to clear MainActivity.exitPending; when that happens depends
 * entirely on how the runnable is posted or scheduled.
 */
package com.solnolix.momentconsole;

class ResetFlagTask implements Runnable {
                         final MainActivity activity;

                         ResetFlagTask(final MainActivity activity) {
                            this.activity = activity;
                        }

                        @Override
                        public void run() {
                            // Clears exitPending when run. If the flag is already false,
                            // nothing happens.
                            if (activity.exitPending) {
                                activity.exitPending = false;
                           }
                        }
                    }

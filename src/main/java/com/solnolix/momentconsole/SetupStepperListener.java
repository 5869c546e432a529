/*
 * Handles the plus and minus buttons of the setup page. The clicked view's tag names the action
 * and the value: setupPlusN raises value N and setupMinusN lowers it. For N from 1 to 5, the
 * values are maxVolume, volumeLevel, bassLevel, trebleLevel and echoLevel. A value changes by one
 * step only while it stays inside its range, and refreshSetupValues runs only after a real change,
 * so taps at a bound do nothing visible.
 */
package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.DensityUtil;

/**
 * One listener serves all ten buttons. It keeps no state of its own and reads and writes the
 * activity's fields directly.
 */
class SetupStepperListener implements View.OnClickListener {
    final MainActivity activity;

                SetupStepperListener(final MainActivity activity) {
                    this.activity = activity;
                }

                @Override
                public void onClick(final View view) {
                        // Each button must carry a tag, because a view without one throws
                        // NullPointerException on toString. A tag that matches no case is ignored.
                        switch (view.getTag().toString()) {
                            case "setupPlus1":
                                // maxVolume stays within 0..32. For example, at 32 a further
                                // plus tap changes nothing and does not refresh the views.
                                if (activity.maxVolume < 32) {
                                    // The activity's field is changed in place, so
                                    // refreshSetupValues sees the new value.
                                    ++activity.maxVolume;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupPlus2":
                                // The upper bound for volumeLevel is DensityUtil.maxVolumeLimit,
                                // read at click time.
                                if (activity.volumeLevel < DensityUtil.maxVolumeLimit) {
                                    ++activity.volumeLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupPlus3":
                                // bassLevel, trebleLevel and echoLevel each stay within 0..20.
                                if (activity.bassLevel < 20) {
                                    ++activity.bassLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupPlus4":
                                if (activity.trebleLevel < 20) {
                                    ++activity.trebleLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupPlus5":
                                if (activity.echoLevel < 20) {
                                    ++activity.echoLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            // All five minus cases share a floor of 0, so these buttons never take
                            // a value below zero.
                            case "setupMinus1":
                                if (activity.maxVolume > 0) {
                                    --activity.maxVolume;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupMinus2":
                                // Only the floor is checked here, not the limit. If volumeLevel
                                // sits above a lowered maxVolumeLimit, say 12 against 10, plus is
                                // refused but minus still steps it down to 11.
                                if (activity.volumeLevel > 0) {
                                    --activity.volumeLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupMinus3":
                                if (activity.bassLevel > 0) {
                                    --activity.bassLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupMinus4":
                                if (activity.trebleLevel > 0) {
                                    --activity.trebleLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                return;
                            case "setupMinus5":
                                if (activity.echoLevel > 0) {
                                    --activity.echoLevel;
                                    activity.refreshSetupValues();
                                    return;
                                }
                                // break here and return in the other cases both just end the
                                // method, because nothing follows the switch.
                                break;
                        }
                }
            }

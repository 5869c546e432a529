package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.DensityUtil;

/**
 * Steps the five setup values up and down. Each view wired to this listener needs a non-null tag,
 * because the dispatch calls getTag().toString().
 */
class SetupStepperListener implements View.OnClickListener {
    final MainActivity activity;

                SetupStepperListener(final MainActivity activity) {
                    this.activity = activity;
                }

                @Override
                public void onClick(final View view) {
                        // Tags that are not listed here are ignored.
                        switch (view.getTag().toString()) {
                            case "setupPlus1":
                                // setupValue1 stays within 0..32. For example, at 32 a further
                                // plus tap changes nothing and does not refresh the views.
                                if (activity.setupValue1 < 32) {
                                    ++activity.setupValue1;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupPlus2":
                                // The upper bound for setupValue2 is DensityUtil.secondSetupMax,
                                // read at click time.
                                if (activity.setupValue2 < DensityUtil.secondSetupMax) {
                                    ++activity.setupValue2;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupPlus3":
                                // setupValue3, setupValue4 and setupValue5 each stay within 0..20.
                                if (activity.setupValue3 < 20) {
                                    ++activity.setupValue3;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupPlus4":
                                if (activity.setupValue4 < 20) {
                                    ++activity.setupValue4;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupPlus5":
                                if (activity.setupValue5 < 20) {
                                    ++activity.setupValue5;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupMinus1":
                                // Every minus stops at 0. The views are refreshed only when a
                                // value actually changes.
                                if (activity.setupValue1 > 0) {
                                    --activity.setupValue1;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupMinus2":
                                if (activity.setupValue2 > 0) {
                                    --activity.setupValue2;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupMinus3":
                                if (activity.setupValue3 > 0) {
                                    --activity.setupValue3;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupMinus4":
                                if (activity.setupValue4 > 0) {
                                    --activity.setupValue4;
                                    activity.updateSetupViews();
                                    return;
                                }
                                return;
                            case "setupMinus5":
                                if (activity.setupValue5 > 0) {
                                    --activity.setupValue5;
                                    activity.updateSetupViews();
                                    return;
                                }
                                break;
                        }
                }
            }

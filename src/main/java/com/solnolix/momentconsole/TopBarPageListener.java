package com.solnolix.momentconsole;

import android.support.v4.g.br;
import android.view.View;

import com.solnolix.momentconsole2.R;

/**
 * Keeps the tab highlight and the top and bottom bars in step with the shown page.
 */
class TopBarPageListener implements br {
                    final MainActivity activity;

                    TopBarPageListener(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void a(final int page) {
                        // A tab is selected only when the page really changes, and currentPage is
                        // updated after the selection.
                        if (page != activity.currentPage) {
                            activity.selectTab(activity.tabViews[page], activity.tabViews, true);
                            activity.currentPage = page;
                        }
                        switch (page) {
                            case 0:
                                // Each case sets the visibility of every bar it touches. Anything
                                // a case leaves out keeps whatever state the previous page set.
                                activity.fifthPageTopView.setVisibility(View.INVISIBLE);
                                activity.presetBar.setVisibility(View.INVISIBLE);
                                activity.profileTopView.setVisibility(View.INVISIBLE);
                                activity.topRightButton.setBackground(null);
                                activity.topRightButton.setText(activity.getString(R.string.top_button_help));
                                activity.topRightButton.setVisibility(View.VISIBLE);
                                activity.topRightButton.setTextColor(activity.getResources().getColor(R.color.menu_home_focus_text_color));
                                activity.defaultTitleView.setVisibility(View.VISIBLE);
                                activity.alternateTitleView.setVisibility(View.INVISIBLE);
                                activity.mainBottomView.setVisibility(View.VISIBLE);
                                activity.setupBottomView.setVisibility(View.INVISIBLE);
                                return;
                            // Page 1 leaves both title views as they were.
                            case 1:
                                activity.fifthPageTopView.setVisibility(View.INVISIBLE);
                                activity.presetBar.setVisibility(View.INVISIBLE);
                                activity.profileTopView.setVisibility(View.INVISIBLE);
                                activity.topRightButton.setVisibility(View.INVISIBLE);
                                activity.mainBottomView.setVisibility(View.VISIBLE);
                                activity.setupBottomView.setVisibility(View.INVISIBLE);
                                return;
                            case 2:
                                activity.fifthPageTopView.setVisibility(View.INVISIBLE);
                                activity.presetBar.setVisibility(View.VISIBLE);
                                activity.profileTopView.setVisibility(View.INVISIBLE);
                                activity.topRightButton.setBackground(null);
                                activity.topRightButton.setText(activity.getString(R.string.top_button_save));
                                activity.topRightButton.setVisibility(View.VISIBLE);
                                activity.topRightButton.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
                                activity.mainBottomView.setVisibility(View.VISIBLE);
                                activity.setupBottomView.setVisibility(View.INVISIBLE);
                                // Save stays off until a profile is picked. ProfileSelectListener
                                // turns it back on and switches the button color.
                                activity.saveEnabled = false;
                                return;
                            case 3:
                                activity.fifthPageTopView.setVisibility(View.INVISIBLE);
                                activity.presetBar.setVisibility(View.INVISIBLE);
                                activity.profileTopView.setVisibility(View.VISIBLE);
                                // Page 3 shows the button as an image only, so the text is
                                // cleared.
                                activity.topRightButton.setBackground(activity.getResources().getDrawable(R.drawable.add_profile_select));
                                activity.topRightButton.setText("");
                                activity.topRightButton.setVisibility(View.VISIBLE);
                                activity.mainBottomView.setVisibility(View.VISIBLE);
                                activity.setupBottomView.setVisibility(View.INVISIBLE);
                                return;
                            case 4:
                                activity.fifthPageTopView.setVisibility(View.INVISIBLE);
                                activity.presetBar.setVisibility(View.INVISIBLE);
                                activity.profileTopView.setVisibility(View.INVISIBLE);
                                activity.topRightButton.setBackground(null);
                                // The label and color are set even though the button is hidden on
                                // this page.
                                activity.topRightButton.setText(activity.getString(R.string.top_button_upgrade));
                                activity.topRightButton.setTextColor(activity.getResources().getColor(R.color.menu_home_focus_text_color));
                                activity.topRightButton.setVisibility(View.INVISIBLE);
                                activity.defaultTitleView.setVisibility(View.VISIBLE);
                                activity.mainBottomView.setVisibility(View.INVISIBLE);
                                activity.setupBottomView.setVisibility(View.VISIBLE);
                                return;
                            // Page 5 leaves both bottom views unchanged. Pages above 5 get only
                            // the tab update.
                            case 5:
                                activity.fifthPageTopView.setVisibility(View.VISIBLE);
                                activity.presetBar.setVisibility(View.INVISIBLE);
                                activity.profileTopView.setVisibility(View.INVISIBLE);
                                activity.topRightButton.setVisibility(View.INVISIBLE);
                                activity.defaultTitleView.setVisibility(View.INVISIBLE);
                                activity.alternateTitleView.setVisibility(View.VISIBLE);
                                return;
                            default:
                                break;
                        }
                    }

                    /**
                     * The scroll and state callbacks are deliberately empty.
                     */
                    @Override
                    public void a(final int position, final float positionOffset, final int positionOffsetPixels) {
                    }

                    @Override
                    public void b(final int state) {
                    }
                }

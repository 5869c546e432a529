/*
 * Keeps the top bar and bottom panels in step with the ViewPager. When a page is selected, it
 * first moves the nav highlight and currentPage if the page changed. It then shows or hides the
 * top bar buttons and panels for that page. Each case sets only some of the views, and any view a
 * case leaves alone keeps whatever the previous page set.
 */
package com.solnolix.momentconsole;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnolix.momentconsole2.R;

class TopBarPageListener implements ViewPager.OnPageChangeListener {
                    final MainActivity activity;

                    TopBarPageListener(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onPageSelected(final int page) {
                        // This check lets a caller that has already set currentPage and the
                        // highlight avoid a second update; the password check does this before it
                        // switches to page 4. page also indexes navItems, so it must be a valid
                        // index into that array.
                        if (page != activity.currentPage) {
                            activity.setExclusiveSelected(activity.navItems[page], activity.navItems, true);
                            activity.currentPage = page;
                        }
                        // Pages 0 to 5 have layouts, and any other page index changes no views.
                        switch (page) {
                            case 0:
                                activity.prevButton.setVisibility(View.INVISIBLE);
                                activity.eqSwitch.setVisibility(View.INVISIBLE);
                                activity.editButton.setVisibility(View.INVISIBLE);
                                // The background is reset to null before the text is set, because
                                // page 3 gives addButton a drawable and empty text. Pages 0, 2 and
                                // 4 each undo that.
                                activity.addButton.setBackground(null);
                                activity.addButton.setText(activity.getString(R.string.top_button_help));
                                activity.addButton.setVisibility(View.VISIBLE);
                                activity.addButton.setTextColor(activity.getResources().getColor(R.color.menu_home_focus_text_color));
                                // Pages 0 and 4 both show bomParent and hide helpParent, which
                                // undoes page 5's layout.
                                activity.bomParent.setVisibility(View.VISIBLE);
                                activity.helpParent.setVisibility(View.INVISIBLE);
                                activity.videoControlParent.setVisibility(View.VISIBLE);
                                activity.setupBomParent.setVisibility(View.INVISIBLE);
                                return;
                            // Page 1 hides addButton but changes neither bomParent nor helpParent,
                            // so both keep the state from the previous page.
                            case 1:
                                activity.prevButton.setVisibility(View.INVISIBLE);
                                activity.eqSwitch.setVisibility(View.INVISIBLE);
                                activity.editButton.setVisibility(View.INVISIBLE);
                                activity.addButton.setVisibility(View.INVISIBLE);
                                activity.videoControlParent.setVisibility(View.VISIBLE);
                                activity.setupBomParent.setVisibility(View.INVISIBLE);
                                return;
                            case 2:
                                activity.prevButton.setVisibility(View.INVISIBLE);
                                activity.eqSwitch.setVisibility(View.VISIBLE);
                                activity.editButton.setVisibility(View.INVISIBLE);
                                activity.addButton.setBackground(null);
                                activity.addButton.setText(activity.getString(R.string.top_button_save));
                                activity.addButton.setVisibility(View.VISIBLE);
                                activity.addButton.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
                                activity.videoControlParent.setVisibility(View.VISIBLE);
                                activity.setupBomParent.setVisibility(View.INVISIBLE);
                                // Save stays off until a style is picked. StyleSelectListener
                                // turns it back on and switches the button color.
                                activity.eqDirty = false;
                                return;
                            case 3:
                                activity.prevButton.setVisibility(View.INVISIBLE);
                                activity.eqSwitch.setVisibility(View.INVISIBLE);
                                activity.editButton.setVisibility(View.VISIBLE);
                                // Page 3 turns addButton into an icon button: the drawable
                                // replaces the background and the text is cleared. Its text color
                                // stays as the last page set it.
                                activity.addButton.setBackground(activity.getResources().getDrawable(R.drawable.add_profile_select));
                                activity.addButton.setText("");
                                activity.addButton.setVisibility(View.VISIBLE);
                                activity.videoControlParent.setVisibility(View.VISIBLE);
                                activity.setupBomParent.setVisibility(View.INVISIBLE);
                                return;
                            // Page 4 is the only page that shows setupBomParent and hides
                            // videoControlParent.
                            case 4:
                                activity.prevButton.setVisibility(View.INVISIBLE);
                                activity.eqSwitch.setVisibility(View.INVISIBLE);
                                activity.editButton.setVisibility(View.INVISIBLE);
                                activity.addButton.setBackground(null);
                                activity.addButton.setText(activity.getString(R.string.top_button_upgrade));
                                activity.addButton.setTextColor(activity.getResources().getColor(R.color.menu_home_focus_text_color));
                                activity.addButton.setVisibility(View.VISIBLE);
                                activity.bomParent.setVisibility(View.VISIBLE);
                                activity.helpParent.setVisibility(View.INVISIBLE);
                                activity.videoControlParent.setVisibility(View.INVISIBLE);
                                activity.setupBomParent.setVisibility(View.VISIBLE);
                                return;
                            // Page 5 is the only page that shows prevButton and helpParent. It
                            // leaves videoControlParent and setupBomParent as the previous page
                            // set them.
                            case 5:
                                activity.prevButton.setVisibility(View.VISIBLE);
                                activity.eqSwitch.setVisibility(View.INVISIBLE);
                                activity.editButton.setVisibility(View.INVISIBLE);
                                activity.addButton.setVisibility(View.INVISIBLE);
                                activity.bomParent.setVisibility(View.INVISIBLE);
                                activity.helpParent.setVisibility(View.VISIBLE);
                                return;
                            default:
                                break;
                        }
                    }

                    /**
                     * The interface requires the scroll and scroll-state callbacks, but they do
                     * nothing here; all the work happens in onPageSelected.
                     */
                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(final int state) {
                    }
                }

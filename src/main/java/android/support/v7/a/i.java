/*
 * Integer resource identifiers for the support library's strings, held as public static final
 * fields in one class so code can refer to each string by name. Most fields get their value in
 * their own declaration, but three are set in the static block instead, which changes how other
 * classes may use them.
 */
package android.support.v7.a;

public final class i {
    public static final int abc_action_bar_home_description = 2131034112;
    public static final int abc_action_bar_home_description_format = 2131034113;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
    /**
     * This field is assigned in the static block below, not here, so it is not a compile-time
     * constant. Callers read its value when the class loads rather than having it inlined, and it
     * cannot be used as a switch case label.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131034116;
    public static final int abc_action_mode_done = 2131034117;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131034120;
    public static final int abc_capital_on = 2131034121;
    public static final int abc_font_family_body_1_material = 2131034133;
    public static final int abc_font_family_body_2_material = 2131034134;
    public static final int abc_font_family_button_material = 2131034135;
    public static final int abc_font_family_caption_material = 2131034136;
    public static final int abc_font_family_display_1_material = 2131034137;
    public static final int abc_font_family_display_2_material = 2131034138;
    public static final int abc_font_family_display_3_material = 2131034139;
    public static final int abc_font_family_display_4_material = 2131034140;
    public static final int abc_font_family_headline_material = 2131034141;
    public static final int abc_font_family_menu_material = 2131034142;
    public static final int abc_font_family_subhead_material = 2131034143;
    public static final int abc_font_family_title_material = 2131034144;
    public static final int abc_search_hint = 2131034122;
    public static final int abc_searchview_description_clear = 2131034123;
    public static final int abc_searchview_description_query = 2131034124;
    public static final int abc_searchview_description_search = 2131034125;
    public static final int abc_searchview_description_submit = 2131034126;
    public static final int abc_searchview_description_voice = 2131034127;
    public static final int abc_shareactionprovider_share_with = 2131034128;
    public static final int abc_shareactionprovider_share_with_application = 2131034129;
    public static final int abc_toolbar_collapse_description = 2131034130;
    public static final int search_menu_title = 2131034131;
    public static final int status_bar_notification_info_overflow = 2131034132;

    static {
        // This block runs once when the class initializes. Each of these three blank finals must
        // be assigned exactly once on this path, or the class will not compile.
        abc_action_bar_up_description = 2131034115;
        abc_activity_chooser_view_see_all = 2131034118;
        abc_activitychooserview_choose_application = 2131034119;
    }
}

/*
 * Holds a third table of named integer identifiers with the same split. Constants initialized at
 * the declaration sit beside blank finals that the static initializer assigns once, on class
 * initialization.
 */
package app.resources;

public final class StringIds {
	/**
	 * These compile-time constants are inlined into calling code when it is compiled, so changing
	 * a value here requires rebuilding every class that reads it.
	 */
	public static final int abc_action_bar_home_description = 2131689486;
	public static final int abc_action_menu_overflow_description = 2131689488;
	public static final int abc_action_mode_done = 2131689489;
	public static final int abc_activity_chooser_view_see_all = 2131689490;
	public static final int abc_activitychooserview_choose_application = 2131689491;
	public static final int abc_capital_off = 2131689492;
	public static final int abc_capital_on = 2131689493;
	public static final int abc_search_hint = 2131689504;
	public static final int abc_searchview_description_clear = 2131689505;
	public static final int abc_searchview_description_query = 2131689506;
	public static final int abc_searchview_description_submit = 2131689508;
	public static final int abc_searchview_description_voice = 2131689509;
	public static final int abc_shareactionprovider_share_with = 2131689510;
	public static final int abc_shareactionprovider_share_with_application = 2131689511;
	public static final int abc_toolbar_collapse_description = 2131689512;
	/**
	 * These last two inline values, 2131689584 and 2131689588, lie far above the run that ends at
	 * 2131689512.
	 */
	public static final int search_menu_title = 2131689584;
	public static final int status_bar_notification_info_overflow = 2131689588;
	/**
	 * These blank finals are not usable where Java requires a constant expression, such as a case
	 * label, and each must be assigned exactly once below.
	 */
	public static final int abc_action_bar_up_description;
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label;
	public static final int abc_searchview_description_search;
	
	static {
		// The assignments interleave with the inline constants. For example, 2131689486 is inline,
		// 2131689487 is set here, and 2131689494 through 2131689503 are set here, so together the
		// blocks cover 2131689486 through 2131689512 once each.
		abc_action_bar_up_description = 2131689487;
		abc_menu_alt_shortcut_label = 2131689494;
		abc_menu_ctrl_shortcut_label = 2131689495;
		abc_menu_delete_shortcut_label = 2131689496;
		abc_menu_enter_shortcut_label = 2131689497;
		abc_menu_function_shortcut_label = 2131689498;
		abc_menu_meta_shortcut_label = 2131689499;
		abc_menu_shift_shortcut_label = 2131689500;
		abc_menu_space_shortcut_label = 2131689501;
		abc_menu_sym_shortcut_label = 2131689502;
		abc_prepend_shortcut_label = 2131689503;
		abc_searchview_description_search = 2131689507;
	}
}

/*
 * Maps names to fixed int identifiers held in public static final fields, with no methods or state
 * that changes. Most fields are compile-time constants, while three are set in a static
 * initializer.
 */
package app.dimen;

/**
 * Constant fields here are inlined into any class that reads them, so changing a value means
 * recompiling those callers too.
 */
public final class DimenIds {
	/**
	 * Values in this group run consecutively in declaration order, 2131099730 up to 2131099736.
	 */
	public final static int compat_button_inset_horizontal_material = 2131099730;
	public final static int compat_button_inset_vertical_material = 2131099731;
	public final static int compat_button_padding_horizontal_material = 2131099732;
	public final static int compat_button_padding_vertical_material = 2131099733;
	public final static int compat_control_corner_material = 2131099734;
	public final static int compat_notification_large_icon_max_height = 2131099735;
	public final static int compat_notification_large_icon_max_width = 2131099736;
	/**
	 * These blank finals have no initializer, so Java requires the static block to assign each
	 * exactly once or the class will not compile.
	 */
	public final static int fastscroll_default_thickness;
	public final static int fastscroll_margin;
	public final static int fastscroll_minimum_range;
	public final static int item_touch_helper_max_drag_scroll_per_frame = 2131099798;
	public final static int item_touch_helper_swipe_escape_max_velocity = 2131099799;
	public final static int item_touch_helper_swipe_escape_velocity = 2131099800;
	public final static int notification_action_icon_size = 2131099849;
	public final static int notification_action_text_size = 2131099850;
	public final static int notification_big_circle_margin = 2131099851;
	public final static int notification_content_margin_start = 2131099852;
	public final static int notification_large_icon_height = 2131099853;
	public final static int notification_large_icon_width = 2131099854;
	public final static int notification_main_column_padding_top = 2131099855;
	public final static int notification_media_narrow_margin = 2131099856;
	public final static int notification_right_icon_size = 2131099857;
	public final static int notification_right_side_padding_top = 2131099858;
	public final static int notification_small_icon_background_padding = 2131099859;
	public final static int notification_small_icon_size_as_large = 2131099860;
	public final static int notification_subtext_size = 2131099861;
	public final static int notification_top_pad = 2131099862;
	public final static int notification_top_pad_large_text = 2131099863;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// Reading any of these fields initializes this class at runtime, and callers see the
		// current value rather than an inlined copy.
		fastscroll_default_thickness = 2131099783;
		fastscroll_margin = 2131099784;
		fastscroll_minimum_range = 2131099785;
	}
}

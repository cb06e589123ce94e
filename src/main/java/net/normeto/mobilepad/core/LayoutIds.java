/*
 * Re-exports layout resource ids from the app's generated R.layout class under identical names, so
 * other code can name layouts through this class. Every value is read from R.layout when the class
 * initializes. Adding or renaming a layout means editing the matching line here, and a layout that
 * no longer exists stops this class from compiling. The activity_main here is read from R.layout,
 * while ActivityLayoutIds keeps a field of the same name as a fixed number.
 */
package net.normeto.mobilepad.core;

public final class LayoutIds {
	
	/**
	 * Each constant is a layout resource id, not a view. It is what an inflater or setContentView
	 * takes; findViewById needs the R.id values in ViewIds instead.
	 */
	public static final int tab_indicator = net.normeto.mobilepad.R.layout.tab_indicator;
	
    // main screen
    public static final int activity_main = net.normeto.mobilepad.R.layout.activity_main;
    public static final int fragment_pad = net.normeto.mobilepad.R.layout.fragment_pad;

    // Bluetooth
    public static final int fragment_bluetooth = net.normeto.mobilepad.R.layout.fragment_bluetooth;

    /**
     * device_name is a layout id, not a view id. Passing it to findViewById will not find a view
     * of that name.
     */
    public static final int device_name = net.normeto.mobilepad.R.layout.device_name;
    
    // wifi
    public static final int fragment_wifi_ipv4 = net.normeto.mobilepad.R.layout.fragment_wifi_ipv4;
    
    // about
    public static final int activity_about = net.normeto.mobilepad.R.layout.activity_about;

    // splash screen
    public static final int activity_splash = net.normeto.mobilepad.R.layout.activity_splash;

    /**
     * activity_blank and activity_help are read from R.layout like their neighbours. The
     * literal-number form exists only in ActivityLayoutIds.
     */
    public final static int activity_blank = net.normeto.mobilepad.R.layout.activity_blank;
    
    public final static int activity_help = net.normeto.mobilepad.R.layout.activity_help;
    
    //[[ use ActionBarSherlock
    public static final int sherlock_spinner_item =net.normeto.mobilepad.R.layout.sherlock_spinner_item;
    public static final int sherlock_spinner_dropdown_item = net.normeto.mobilepad.R.layout.sherlock_spinner_dropdown_item;
    /**
     * Every abs__ entry must also exist in R.layout, so the layouts they name have to be part of
     * this app's resources or the class fails to compile.
     */
    public static final int abs__action_bar_tab_bar_view = net.normeto.mobilepad.R.layout.abs__action_bar_tab_bar_view;
    public static final int abs__action_bar_title_item = net.normeto.mobilepad.R.layout.abs__action_bar_title_item;
    public static final int abs__action_menu_item_layout = net.normeto.mobilepad.R.layout.abs__action_menu_item_layout;
    public static final int abs__dialog_title_holo = net.normeto.mobilepad.R.layout.abs__dialog_title_holo;
    public static final int abs__action_bar_tab = net.normeto.mobilepad.R.layout.abs__action_bar_tab;
    public static final int abs__simple_dropdown_hint = net.normeto.mobilepad.R.layout.abs__simple_dropdown_hint;
    public static final int abs__activity_chooser_view_list_item = net.normeto.mobilepad.R.layout.abs__activity_chooser_view_list_item;
    public static final int abs__action_menu_layout = net.normeto.mobilepad.R.layout.abs__action_menu_layout;
    public static final int abs__popup_menu_item_layout = net.normeto.mobilepad.R.layout.abs__popup_menu_item_layout;
    public static final int abs__activity_chooser_view = net.normeto.mobilepad.R.layout.abs__activity_chooser_view;
    public static final int abs__list_menu_item_layout = net.normeto.mobilepad.R.layout.abs__list_menu_item_layout;
    public static final int abs__list_menu_item_icon = net.normeto.mobilepad.R.layout.abs__list_menu_item_icon;
    public static final int abs__search_dropdown_item_icons_2line = net.normeto.mobilepad.R.layout.abs__search_dropdown_item_icons_2line;
    public static final int abs__list_menu_item_radio = net.normeto.mobilepad.R.layout.abs__list_menu_item_radio;
    public static final int abs__list_menu_item_checkbox = net.normeto.mobilepad.R.layout.abs__list_menu_item_checkbox;
    public static final int abs__action_mode_close_item = net.normeto.mobilepad.R.layout.abs__action_mode_close_item;
    /**
     * abs__screen_action_bar and abs__screen_action_bar_overlay are two distinct layout ids.
     * Choosing between them is left to the caller.
     */
    public static final int abs__screen_action_bar = net.normeto.mobilepad.R.layout.abs__screen_action_bar;
    public static final int abs__screen_action_bar_overlay = net.normeto.mobilepad.R.layout.abs__screen_action_bar_overlay;
    /**
     * abs__action_mode_bar here is an R.layout value. ViewIds has a field of the same name taken
     * from R.id, and the two are not interchangeable.
     */
    public static final int abs__action_mode_bar = net.normeto.mobilepad.R.layout.abs__action_mode_bar;
    public static final int abs__search_view = net.normeto.mobilepad.R.layout.abs__search_view;

    public static final int abs__screen_simple = net.normeto.mobilepad.R.layout.abs__screen_simple;
    public static final int abs__screen_simple_overlay_action_mode = net.normeto.mobilepad.R.layout.abs__screen_simple_overlay_action_mode;
    /**
     * Like every line above, this one needs its R.layout field to exist for the class to compile.
     */
    public static final int abs__action_bar_home = net.normeto.mobilepad.R.layout.abs__action_bar_home;
    //]]
}

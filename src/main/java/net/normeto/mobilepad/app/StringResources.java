/*
 * Holds string resource ids as public static final int constants, with no methods. Most values are
 * constant expressions that the compiler copies into each calling class. A few are blank finals
 * filled in by the static block at class initialization, so they are read at run time and cannot
 * serve as switch case labels. Every value starts with 0x7f0a and no two fields share a value;
 * together they fill 0x7f0a0000 to 0x7f0a006e without gaps.
 */
package net.normeto.mobilepad.app;

/**
 * This final class contains the resource ids of all message strings in the MobilePad app.
 *
 */
public final class StringResources {
	/**
	 * A compile-time constant, so code that reads it keeps its own copy; changing the value here
	 * only takes effect once those callers are recompiled.
	 */
	public static final int SamsungInventoryID  = 0x7f0a001e;
	
	/**
	 * Declared without a value; these blank finals get their ids in the static block below, and
	 * the compiler rejects the class if any one is left unassigned there.
	 */
	public static final int TapForTapID;
	public static final int BrabebexID;
	public static final int LeadBoltAppID;
	public static final int GoogleAnalyticsTrackingID;
	public static final int GoogleAnalyticsTrackPage;
	public static final int GoogleAnalyticsTrackEventCategory;
	public static final int GoogleAnalyticsTrackEventActionLaunch;
	public static final int GoogleAnalyticsTrackEventActionExpired;
	public static final int GoogleAnalyticsTrackEventActionPeerConnected;
	public static final int GoogleAnalyticsTrackEventLabel;
	public static final int AdMobID;

	/**
	 * Tab label ids; tab_pad is the blank final among them, set to 0x7f0a0011 at class
	 * initialization.
	 */
	public static final int tab_wifi           = 0x7f0a0012;
    public static final int tab_bluetooth      = 0x7f0a0013;
    public static final int tab_pad;

    public static final int help_file_prefix             = 0x7f0a0014;
    public static final int help_file_prefix_wifi_samsung     = 0x7f0a0015;
    public static final int help_file_prefix_bluetooth_samsung    = 0x7f0a0016;
    public static final int help_file_prefix_wifi_google      = 0x7f0a0017;
    public static final int help_file_prefix_bluetooth_google = 0x7f0a0018;
    public static final int help_file_extension    = 0x7f0a0019;

    public static final int about_content          = 0x7f0a0010;
    
    /**
     * Ids do not follow declaration order: app_name is 0x7f0a002b yet is declared before the eula
     * group that starts at 0x7f0a0026, so never derive one id from another by adding an offset.
     */
    public static final int app_name       = 0x7f0a002b;
    public static final int tab_icon       = 0x7f0a002c;

    public static final int about_name     = 0x7f0a002d;
    public static final int about_version  = 0x7f0a002e;

    public static final int eula_agree    = 0x7f0a0026;
    public static final int eula_disagree = 0x7f0a0027;
    public static final int eula_title    = 0x7f0a0028;
    public static final int eula_updates    = 0x7f0a0029;
    public static final int eula_content    = 0x7f0a002a;

    /**
     * Licensing and purchase prompts, 0x7f0a002f to 0x7f0a0034 in declaration order.
     */
    public static final int licensing_error = 0x7f0a002f;
    public static final int incorrect_license = 0x7f0a0030;
    public static final int title_buy = 0x7f0a0031;
    public static final int free_evaluation_is_over = 0x7f0a0032;
    public static final int buy_button = 0x7f0a0033;
    public static final int quit_button = 0x7f0a0034;

    public static final int splash_image = 0x7f0a0035;
    public static final int error_screen_size_title = 0x7f0a0036;
    public static final int error_screen_size_text = 0x7f0a0037;
    
    public static final int menu_paste_text   = 0x7f0a0038;
    public static final int menu_about        = 0x7f0a0039;
    public static final int menu_help         = 0x7f0a003a;
    public static final int menu_exit         = 0x7f0a003b;
    
    /**
     * The exit confirmation pair sits near the top of the range at 0x7f0a004e and 0x7f0a004f,
     * though it is declared before the message box group.
     */
    public static final int exit_app = 0x7f0a004e;
    public static final int confirm_to_exit = 0x7f0a004f;

    // message box
    public static final int messagebox_exit = 0x7f0a003c;
    public static final int messagebox_ok = 0x7f0a003d;
    public static final int messagebox_yes = 0x7f0a003e;
    public static final int messagebox_no = 0x7f0a003f;
    public static final int messagebox_cancel = 0x7f0a0040;
    public static final int messagebox_cannot_connect_in_discovering = 0x7f0a0041;
    public static final int messagebox_please_try_again_later = 0x7f0a0042;
    
    public static final int messagebox_fail_to_connect = 0x7f0a0043;
    public static final int messagebox_fail_to_connect_server = 0x7f0a0044;
    public static final int messagebox_too_many_clients = 0x7f0a0045;
    public static final int messagebox_server_connection_is_lost = 0x7f0a0046;
    public static final int messagebox_password_incorrect = 0x7f0a0047;
    /**
     * Blank final whose value 0x7f0a0048 comes from the static block, filling the slot between
     * 0x7f0a0047 above and 0x7f0a0049 below.
     */
    public static final int messagebox_fail_to_send;
    public static final int messagebox_unsupport_version = 0x7f0a0049;
    public static final int messagebox_fail_to_paste_text_when_disconnect = 0x7f0a004a;
    public static final int messagebox_no_clipboard_text_to_paste = 0x7f0a004b;

    // progress dialog
    public static final int progressdialog_connecting_to_peer = 0x7f0a004c;
    public static final int progressdialog_pasting_text = 0x7f0a004d;

    /**
     * server_disconnect_pad holds the lowest of these three values, 0x7f0a0050, though it is
     * declared last.
     */
    public static final int handwrite_pad = 0x7f0a0051;
    public static final int touch_pad = 0x7f0a0052;
    public static final int server_disconnect_pad = 0x7f0a0050;

    public static final int single_word_view_text = 0x7f0a0053;
    
    /**
     * Adjacent values 0x7f0a0054 and 0x7f0a0055 hold the unchecked and checked label text.
     */
    public static final int show_pinyin_unchecked = 0x7f0a0054;
    public static final int show_pinyin_checked = 0x7f0a0055;
    
    // WiFi Radiobutton
    public static final int wifi_radiobutton_bonjour = 0x7f0a0056;
    public static final int wifi_radiobutton_ipv4 = 0x7f0a0057;
    public static final int wifi_radiobutton_ipv6 = 0x7f0a0058;
    
    public static final int wifi_bonjour_available_services_text = 0x7f0a0059;
    public static final int wifi_bonjour_click_to_connect_text = 0x7f0a005a;
    
    public static final int wifi_ipv4_server_ip = 0x7f0a005b;
    public static final int wifi_ipv4_separator = 0x7f0a005c;
    public static final int wifi_ipv4_password = 0x7f0a005d;
    public static final int wifi_ipv4_show_password = 0x7f0a005e;
    
    public static final int wifi_off_msg = 0x7f0a005f;

    // Wifi Buttons
    public static final int wifi_button_turn_on = 0x7f0a0062;
    public static final int wifi_button_setting = 0x7f0a0063;
    public static final int wifi_button_connect = 0x7f0a0060;
    public static final int wifi_button_disconnect = 0x7f0a0061;

    /**
     * The abs__ entries hold the lowest ids, 0x7f0a0000 to 0x7f0a000e, with app_url_pro right
     * after at 0x7f0a000f.
     */
    public static final int abs__action_bar_home_description              = 0x7f0a0000;
    public static final int abs__action_bar_up_description                = 0x7f0a0001;
    public static final int abs__action_menu_overflow_description         = 0x7f0a0002;
    public static final int abs__action_mode_done                         = 0x7f0a0003;
    public static final int abs__activity_chooser_view_see_all            = 0x7f0a0004;
    public static final int abs__activity_chooser_view_dialog_title_default = 0x7f0a0005;
    public static final int abs__share_action_provider_share_with         = 0x7f0a0006;
    public static final int abs__activitychooserview_choose_application   = 0x7f0a0007;
    public static final int abs__shareactionprovider_share_with           = 0x7f0a0008;
    public static final int abs__shareactionprovider_share_with_application = 0x7f0a0009;
    public static final int abs__searchview_description_search            = 0x7f0a000a;
    public static final int abs__searchview_description_query             = 0x7f0a000b;
    public static final int abs__searchview_description_clear             = 0x7f0a000c;
    public static final int abs__searchview_description_submit            = 0x7f0a000d;
    public static final int abs__searchview_description_voice             = 0x7f0a000e;
    public static final int app_url_pro                                   = 0x7f0a000f;
    
    // Bluetooth Buttons
    public static final int bluetooth_button_setting              = 0x7f0a0065;
    /**
     * turn_on is 0x7f0a0064, one below setting, although it is declared after it.
     */
    public static final int bluetooth_button_turn_on              = 0x7f0a0064;
    public static final int bluetooth_button_disconnect           = 0x7f0a0066;
    public static final int bluetooth_button_scan                 = 0x7f0a0067;
    public static final int bluetooth_button_stop_scan            = 0x7f0a0068;
    public static final int bluetooth_button_make_discoverable    = 0x7f0a0069;
    public static final int bluetooth_button_stop_discoverable    = 0x7f0a006a;
    public static final int bluetooth_off_msg                     = 0x7f0a006b;
    public static final int bluetooth_title_paired_devices        = 0x7f0a006c;
    public static final int bluetooth_connected_to                = 0x7f0a006d;
    public static final int bluetooth_no_paired_device            = 0x7f0a006e;

    static {
        AdMobID = 0x7f0a001a;
        GoogleAnalyticsTrackEventActionExpired = 0x7f0a0023;
        GoogleAnalyticsTrackEventActionLaunch = 0x7f0a0022;
        GoogleAnalyticsTrackEventActionPeerConnected = 0x7f0a0024;
        GoogleAnalyticsTrackEventCategory = 0x7f0a0021;
        GoogleAnalyticsTrackEventLabel = 0x7f0a0025;
        GoogleAnalyticsTrackPage = 0x7f0a0020;
        GoogleAnalyticsTrackingID = 0x7f0a001f;
        LeadBoltAppID = 0x7f0a001d;
        TapForTapID = 0x7f0a001b;
        BrabebexID = 0x7f0a001c;
        messagebox_fail_to_send = 0x7f0a0048;
        tab_pad = 0x7f0a0011;
    }
}

/*
 * Re-exports string resource ids from the generated R.string class under identical names, grouped
 * by feature. The values are ids, not text: callers resolve them through Resources or
 * Context.getString, which returns the string for the current configuration. Each line reads its
 * R.string field when the class initializes. A string removed from the resources makes this class
 * fail to compile, while a change to the text itself needs no change here.
 */
package net.normeto.mobilepad.core;

public final class StringIds {
	// pinyin keyboard
	public static final int show_pinyin_checked = net.normeto.mobilepad.R.string.show_pinyin_checked;
	/**
	 * show_pinyin_checked and show_pinyin_unchecked are two separate resources. Which one is shown
	 * is up to the caller.
	 */
	public static final int show_pinyin_unchecked = net.normeto.mobilepad.R.string.show_pinyin_unchecked;

    /**
     * These tab label ids are R.string values. Layout or view ids with similar names hold
     * different values.
     */
    public final static int tab_bluetooth =  net.normeto.mobilepad.R.string.tab_bluetooth;
    public final static int tab_wifi = net.normeto.mobilepad.R.string.tab_wifi;
    public final static int tab_pad = net.normeto.mobilepad.R.string.tab_pad;
    
    //[[Google Analytics]]
    public final static int GoogleAnalyticsTrackingID = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackingID;
    /**
     * Like the tracking ID above, the analytics page, category, actions and label are all string
     * resources. They can be changed in resources without touching code.
     */
    public final static int GoogleAnalyticsTrackPage = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackPage;
    public final static int GoogleAnalyticsTrackEventCategory = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackEventCategory;
    public final static int GoogleAnalyticsTrackEventActionLaunch = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackEventActionLaunch;
    public final static int GoogleAnalyticsTrackEventActionExpired = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackEventActionExpired;
    public final static int GoogleAnalyticsTrackEventActionPeerConnected = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackEventActionPeerConnected;
    public final static int GoogleAnalyticsTrackEventLabel = net.normeto.mobilepad.R.string.GoogleAnalyticsTrackEventLabel;

    /**
     * This field holds only the lookup id of the ad unit ID. The ID text itself lives in the
     * string resources.
     */
    public final static int AdMobID = net.normeto.mobilepad.R.string.AdMobID;
    
    /**
     * The four ad-network IDs below follow the same pattern: the resource id is here and the value
     * is in the strings.
     */
    public final static int BrabebexID = net.normeto.mobilepad.R.string.BrabebexID;
    public final static int TapForTapID = net.normeto.mobilepad.R.string.TapForTapID;
    public final static int SamsungInventoryID = net.normeto.mobilepad.R.string.SamsungInventoryID;
    public final static int LeadBoltAppID = net.normeto.mobilepad.R.string.LeadBoltAppID;
    
    /**
     * getText keeps any styling markup in the resource, while getString drops it. Which one the
     * caller uses decides how about_content is rendered.
     */
    public final static int about_content =  net.normeto.mobilepad.R.string.about_content;
	
    // main menu
    public final static int menu_about =  net.normeto.mobilepad.R.string.menu_about;
    /**
     * These are label ids from R.string. ViewIds has fields with the same names taken from R.id
     * for the menu items themselves, and the values differ.
     */
    public final static int menu_help =  net.normeto.mobilepad.R.string.menu_help;
    public final static int menu_paste_text =  net.normeto.mobilepad.R.string.menu_paste_text;
    public final static int menu_exit =  net.normeto.mobilepad.R.string.menu_exit;
    /**
     * exit_app and confirm_to_exit are separate resources from menu_exit, so each can be reworded
     * on its own.
     */
    public final static int exit_app =  net.normeto.mobilepad.R.string.exit_app;
    public final static int confirm_to_exit =  net.normeto.mobilepad.R.string.confirm_to_exit;

    // pad: server disconnected
    public final static int server_disconnect_pad =  net.normeto.mobilepad.R.string.server_disconnect_pad;

    /**
     * splash_image is a string id, not a drawable id, so it cannot go straight where a drawable
     * resource is expected.
     */
    public final static int splash_image =  net.normeto.mobilepad.R.string.splash_image;
    /**
     * The title and the text of the screen-size error are separate resources, so each is resolved
     * on its own.
     */
    public final static int error_screen_size_title =  net.normeto.mobilepad.R.string.error_screen_size_title;
    public final static int error_screen_size_text =  net.normeto.mobilepad.R.string.error_screen_size_text;
    /**
     * buy_button and quit_button are captions only. Any action tied to them is set by the code
     * that shows them.
     */
    public final static int buy_button =  net.normeto.mobilepad.R.string.buy_button;
    public final static int quit_button =  net.normeto.mobilepad.R.string.quit_button;
    public final static int free_evaluation_is_over =  net.normeto.mobilepad.R.string.free_evaluation_is_over;

     // [paid version]
    public final static int title_buy =  net.normeto.mobilepad.R.string.title_buy;
    
    //[[License
    public final static int licensing_error = net.normeto.mobilepad.R.string.licensing_error;
    /**
     * licensing_error and incorrect_license are distinct entries, so the two cases can show
     * different text.
     */
    public final static int incorrect_license = net.normeto.mobilepad.R.string.incorrect_license;
    //]]
    
    // pad: touch pad and singleword view
    public final static int touch_pad = net.normeto.mobilepad.R.string.touch_pad;
    /**
     * touch_pad, handwrite_pad and single_word_view_text are separate strings. A view id such as
     * ViewIds.singleWordView is a different value.
     */
    public final static int handwrite_pad = net.normeto.mobilepad.R.string.handwrite_pad;
    public final static int single_word_view_text = net.normeto.mobilepad.R.string.single_word_view_text;
    
    // wifi: bonjour
    public final static int wifi_radiobutton_bonjour =  net.normeto.mobilepad.R.string.wifi_radiobutton_bonjour;
    /**
     * Three ids, one per radio button option, each resolved independently.
     */
    public final static int wifi_radiobutton_ipv4 =  net.normeto.mobilepad.R.string.wifi_radiobutton_ipv4;
    public final static int wifi_radiobutton_ipv6 =  net.normeto.mobilepad.R.string.wifi_radiobutton_ipv6;
    public final static int wifi_bonjour_available_services_text =  net.normeto.mobilepad.R.string.wifi_bonjour_available_services_text;
    public final static int wifi_bonjour_click_to_connect_text =  net.normeto.mobilepad.R.string.wifi_bonjour_click_to_connect_text;
    
    // wifi: IPv4
    public final static int wifi_ipv4_server_ip =  net.normeto.mobilepad.R.string.wifi_ipv4_server_ip;
    /**
     * These IPv4 form strings are independent resources. ViewIds holds the ids of the fields they
     * label.
     */
    public final static int wifi_ipv4_separator =  net.normeto.mobilepad.R.string.wifi_ipv4_separator;
    public final static int wifi_ipv4_password =  net.normeto.mobilepad.R.string.wifi_ipv4_password;
    public final static int wifi_ipv4_show_password =  net.normeto.mobilepad.R.string.wifi_ipv4_show_password;
    
    // wifi-turn-on-off
    public final static int wifi_button_turn_on =  net.normeto.mobilepad.R.string.wifi_button_turn_on;
    /**
     * wifi_button_setting is a string id. ViewIds.btWifiSetting is a view id, so the two cannot be
     * swapped.
     */
    public final static int wifi_button_setting =  net.normeto.mobilepad.R.string.wifi_button_setting;
    public final static int wifi_button_connect =  net.normeto.mobilepad.R.string.wifi_button_connect;
    public final static int wifi_button_disconnect =  net.normeto.mobilepad.R.string.wifi_button_disconnect;
    public final static int wifi_off_msg =  net.normeto.mobilepad.R.string.wifi_off_msg;
    
    // MESSAGEBOX
    public final static int messagebox_exit =  net.normeto.mobilepad.R.string.messagebox_exit;
    /**
     * Every messagebox_ id is its own R.string entry. Resolving one never touches another, and a
     * missing translation of one falls back to the default resource for that entry only.
     */
    public final static int messagebox_ok =  net.normeto.mobilepad.R.string.messagebox_ok;
    public final static int messagebox_yes =  net.normeto.mobilepad.R.string.messagebox_yes;
    public final static int messagebox_no =  net.normeto.mobilepad.R.string.messagebox_no;
    public final static int messagebox_cancel =  net.normeto.mobilepad.R.string.messagebox_cancel;
    public final static int messagebox_cannot_connect_in_discovering =  net.normeto.mobilepad.R.string.messagebox_cannot_connect_in_discovering;
    public final static int messagebox_please_try_again_later =  net.normeto.mobilepad.R.string.messagebox_please_try_again_later;
    public final static int messagebox_fail_to_connect =  net.normeto.mobilepad.R.string.messagebox_fail_to_connect;
    public final static int messagebox_fail_to_connect_server =  net.normeto.mobilepad.R.string.messagebox_fail_to_connect_server;
    /**
     * Like the other message ids, these hold no text themselves. Their wording is edited in the
     * string resources.
     */
    public final static int messagebox_too_many_clients =  net.normeto.mobilepad.R.string.messagebox_too_many_clients;
    public final static int messagebox_unsupport_version =  net.normeto.mobilepad.R.string.messagebox_unsupport_version;
    public final static int messagebox_password_incorrect =  net.normeto.mobilepad.R.string.messagebox_password_incorrect;
    public final static int messagebox_fail_to_send =  net.normeto.mobilepad.R.string.messagebox_fail_to_send;
    public final static int messagebox_fail_to_paste_text_when_disconnect =  net.normeto.mobilepad.R.string.messagebox_fail_to_paste_text_when_disconnect;
    public final static int messagebox_server_connection_is_lost =  net.normeto.mobilepad.R.string.messagebox_server_connection_is_lost;
    public final static int messagebox_no_clipboard_text_to_paste =  net.normeto.mobilepad.R.string.messagebox_no_clipboard_text_to_paste;

    // PROGRESSDIALOG
    public final static int progressdialog_connecting_to_peer =  net.normeto.mobilepad.R.string.progressdialog_connecting_to_peer;
    /**
     * The progress-dialog texts are resolved in the same way as the message-box ones.
     */
    public final static int progressdialog_pasting_text =  net.normeto.mobilepad.R.string.progressdialog_pasting_text;

    // Bluetooth: turn on/off
    public final static int bluetooth_button_turn_on =  net.normeto.mobilepad.R.string.bluetooth_button_turn_on;
    /**
     * bluetooth_button_turn_on and bluetooth_button_setting also exist in ViewIds, where they come
     * from R.id. The names match, but the resource type and value differ.
     */
    public final static int bluetooth_button_setting =  net.normeto.mobilepad.R.string.bluetooth_button_setting;
    public final static int bluetooth_button_disconnect =  net.normeto.mobilepad.R.string.bluetooth_button_disconnect;
    public final static int bluetooth_off_msg =  net.normeto.mobilepad.R.string.bluetooth_off_msg;
    public final static int bluetooth_connected_to =  net.normeto.mobilepad.R.string.bluetooth_connected_to;

    // Bluetooth: buttons
    public final static int bluetooth_button_scan =  net.normeto.mobilepad.R.string.bluetooth_button_scan;
    /**
     * The scan and discoverable captions come in start/stop pairs of separate resources.
     */
    public final static int bluetooth_button_stop_scan =  net.normeto.mobilepad.R.string.bluetooth_button_stop_scan;
    public final static int bluetooth_button_make_discoverable =  net.normeto.mobilepad.R.string.bluetooth_button_make_discoverable;
    public final static int bluetooth_button_stop_discoverable =  net.normeto.mobilepad.R.string.bluetooth_button_stop_discoverable;

    // Bluetooth: paired devices
    public final static int bluetooth_title_paired_devices =  net.normeto.mobilepad.R.string.bluetooth_title_paired_devices;
    /**
     * bluetooth_no_paired_device is a string id, separate from the title id above it.
     */
    public final static int bluetooth_no_paired_device =  net.normeto.mobilepad.R.string.bluetooth_no_paired_device;
    
    //[[EULA]]
    public final static int eula_agree = net.normeto.mobilepad.R.string.eula_agree;
    /**
     * For markup kept in eula_content, the same getText versus getString rule as for about_content
     * applies.
     */
    public final static int eula_disagree = net.normeto.mobilepad.R.string.eula_disagree;
    public final static int eula_title = net.normeto.mobilepad.R.string.eula_title;
    public final static int eula_updates = net.normeto.mobilepad.R.string.eula_updates;
    public final static int eula_content = net.normeto.mobilepad.R.string.eula_content;

    public final static int app_name  = net.normeto.mobilepad.R.string.app_name;
    public final static int app_url_pro = net.normeto.mobilepad.R.string.app_url_pro;
    /**
     * Like splash_image, tab_icon is a string resource id, not a drawable id.
     */
    public final static int tab_icon = net.normeto.mobilepad.R.string.tab_icon;
    
    public final static int about_name = net.normeto.mobilepad.R.string.about_name;
    /**
     * about_version is a string resource, so it changes only when that resource is edited.
     */
    public final static int about_version = net.normeto.mobilepad.R.string.about_version;
    
    /**
     * Each prefix variant and the extension are separate resources, so any one of them can be
     * changed without the others.
     */
    public final static int help_file_prefix = net.normeto.mobilepad.R.string.help_file_prefix;
    public final static int help_file_prefix_wifi_samsung = net.normeto.mobilepad.R.string.help_file_prefix_wifi_samsung;
    public final static int help_file_prefix_bluetooth_samsung = net.normeto.mobilepad.R.string.help_file_prefix_bluetooth_samsung;
    public final static int help_file_prefix_wifi_google = net.normeto.mobilepad.R.string.help_file_prefix_wifi_google;
    public final static int help_file_prefix_bluetooth_google = net.normeto.mobilepad.R.string.help_file_prefix_bluetooth_google;
    
    /**
     * help_file_extension is kept apart from every prefix.
     */
    public final static int help_file_extension = net.normeto.mobilepad.R.string.help_file_extension;

	//[[ use ActionBarSherlock
    public final static int abs__action_bar_home_description = net.normeto.mobilepad.R.string.abs__action_bar_home_description;
    /**
     * Each abs__ string id must exist in R.string. If those resources leave the app, this section
     * stops compiling.
     */
    public final static int abs__action_bar_up_description = net.normeto.mobilepad.R.string.abs__action_bar_up_description;
    public final static int abs__action_menu_overflow_description = net.normeto.mobilepad.R.string.abs__action_menu_overflow_description;
    public final static int abs__action_mode_done = net.normeto.mobilepad.R.string.abs__action_mode_done;
    public final static int abs__activity_chooser_view_see_all = net.normeto.mobilepad.R.string.abs__activity_chooser_view_see_all;
    public final static int abs__activity_chooser_view_dialog_title_default = net.normeto.mobilepad.R.string.abs__activity_chooser_view_dialog_title_default;
    public final static int abs__share_action_provider_share_with = net.normeto.mobilepad.R.string.abs__share_action_provider_share_with;
    public final static int abs__activitychooserview_choose_application = net.normeto.mobilepad.R.string.abs__activitychooserview_choose_application;
    public final static int abs__shareactionprovider_share_with = net.normeto.mobilepad.R.string.abs__shareactionprovider_share_with;
    public final static int abs__shareactionprovider_share_with_application = net.normeto.mobilepad.R.string.abs__shareactionprovider_share_with_application;
    public final static int abs__searchview_description_search = net.normeto.mobilepad.R.string.abs__searchview_description_search;
    public final static int abs__searchview_description_query = net.normeto.mobilepad.R.string.abs__searchview_description_query;
    public final static int abs__searchview_description_clear = net.normeto.mobilepad.R.string.abs__searchview_description_clear;
    public final static int abs__searchview_description_submit = net.normeto.mobilepad.R.string.abs__searchview_description_submit;
    /**
     * Like every entry above, this line needs its R.string field to exist for the class to
     * compile.
     */
    public final static int abs__searchview_description_voice = net.normeto.mobilepad.R.string.abs__searchview_description_voice;
    //]]
    
}

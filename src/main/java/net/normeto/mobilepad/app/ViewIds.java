/*
 * Holds view and layout ids as public static final int constants, with no methods. The ids are
 * grouped by screen: action bar flags, layouts, about and help, Bluetooth, the pad screens, the
 * server connect form, menu items and ids for the action bar library. All fields except
 * realtabcontent start with 0x7f05 and fill 0x7f050000 to 0x7f05006a without gaps or repeats.
 * layoutAdview is the only blank final, set in the static block, so it is read at run time rather
 * than copied into callers.
 */
package net.normeto.mobilepad.app;

/**
 * This final class contains the resource ids of all views in the MobilePad app.
 *
 */
public final class ViewIds {
    /**
     * These first ten ids occupy 0x7f050000 to 0x7f050009.
     */
    public static final int wrap_content                = 0x7f050000;
    public static final int normal                      = 0x7f050001;
    public static final int listMode                    = 0x7f050002;
    public static final int tabMode                     = 0x7f050003;
    
    public static final int useLogo                     = 0x7f050004;
    public static final int showHome                    = 0x7f050005;
    public static final int homeAsUp                    = 0x7f050006;
    public static final int showTitle                   = 0x7f050007;
    public static final int showCustom                  = 0x7f050008;
    public static final int disableHome                 = 0x7f050009;
    
    /**
     * The only value outside the 0x7f05 block used by every other field here, so a check for that
     * prefix would miss it.
     */
    public static final int realtabcontent              = 0x01010000;

    // Layouts
    public static final int layoutSplash           = 0x7f05003a;
    public static final int layoutAbout            = 0x7f050033;
    public static final int layoutTitleBarAbout    = 0x7f050034;
    /**
     * Blank final; its value 0x7f050038 is assigned in the static block at the end, between
     * tvAboutContent at 0x7f050037 and webviewHelp at 0x7f050039.
     */
    public static final int layoutAdview;

    // TextViews
    public static final int textviewTitleBarAbout  = 0x7f050035;

    public static final int tvAppsInfo             = 0x7f050036;
    public static final int tvAboutContent         = 0x7f050037;
    
    public static final int webviewHelp            = 0x7f050039;
    
    /**
     * Bluetooth header and footer ids, 0x7f05003d and 0x7f05003e, declared apart from the rest of
     * the Bluetooth group below.
     */
    public static final int layoutBluetoothHeader            = 0x7f05003d;
    public static final int layoutBluetoothFooter            = 0x7f05003e;
    
    // Splash
    public static final int imageSplash            = 0x7f05003b;

    // Bluetooth
    public static final int bluetooth_fragment           = 0x7f05003c;
    /**
     * From here through bluetoothPairedDevicesList the ids run 0x7f05003f to 0x7f05004e, one step
     * per field in declaration order.
     */
    public static final int layoutBluetoothConnected     = 0x7f05003f;
    public static final int bluetoothConnectedDevice     = 0x7f050040;
    public static final int bluetooth_button_disconnect  = 0x7f050041;
    public static final int layoutBluetoothOff           = 0x7f050042;
    public static final int bluetooth_off_message        = 0x7f050043;
    public static final int layoutButtonsTurnonBluetooth = 0x7f050044;
    /**
     * bluetooth_button_turn_on, bluetooth_button_setting and bluetooth_button_disconnect also
     * exist in StringResources with other values, so the class qualifier decides whether a view id
     * or a text id is used.
     */
    public static final int bluetooth_button_turn_on     = 0x7f050045;
    public static final int bluetooth_button_setting     = 0x7f050046;
    public static final int layoutBluetoothDevicesList   = 0x7f050047;
    public static final int bluetoothMessage             = 0x7f050048;
    public static final int bluetoothPairedDevicesTitle  = 0x7f050049;
    public static final int layoutButtonsSearchDevices   = 0x7f05004a;
    /**
     * bluetoothButtonSetting is a separate id from bluetooth_button_setting above: 0x7f05004b
     * against 0x7f050046.
     */
    public static final int bluetoothButtonSetting       = 0x7f05004b;
    public static final int bluetoothButtonScan          = 0x7f05004c;
    public static final int bluetoothButtonDiscoverable  = 0x7f05004d;
    public static final int bluetoothPairedDevicesList   = 0x7f05004e;

    // PadServer
    public static final int fragment_pad_connected       = 0x7f050051;

    public static final int layoutPadHeader              = 0x7f05004f;
    public static final int layoutPadFooter              = 0x7f050050;

    public static final int layoutPinyin                 = 0x7f050052;
    public static final int cbPinyin                     = 0x7f050053;
    public static final int txtPinyin                    = 0x7f050054;
    public static final int singleWordView               = 0x7f050055;

    public static final int fragment_pad_disconnected    = 0x7f050056;
    public static final int textViewPadServerDisconnect  = 0x7f050057;

    // PadConnect
    public static final int tvServerIP                   = 0x7f050058;
    /**
     * IP fields and dot separators interleave by value: edIP2 is 0x7f05005a, and edIP2 + 1 is
     * tvDot1, not edIP3, which is 0x7f05005c; always look each id up by name.
     */
    public static final int edIP1                        = 0x7f050059;
    public static final int edIP2                        = 0x7f05005a;
    public static final int edIP3                        = 0x7f05005c;
    public static final int edIP4                        = 0x7f05005e;

    public static final int tvDot1                       = 0x7f05005b;
    public static final int tvDot2                       = 0x7f05005d;
    public static final int tvDot3                       = 0x7f05005f;

    public static final int tvPassword                   = 0x7f050061;
    public static final int edPassword                   = 0x7f050062;

    public static final int cbShowPassword               = 0x7f050063;

    /**
     * btConnect is 0x7f050060, right after tvDot3, although it is declared after the password
     * fields at 0x7f050061 to 0x7f050063.
     */
    public static final int btConnect                    = 0x7f050060;

    public static final int btWifiSetting                = 0x7f050064;

    // Menu
    public static final int menu_help            = 0x7f050067;
    public static final int menu_about           = 0x7f050068;
    public static final int title                = 0x7f050066;
    public static final int icon                 = 0x7f050065;
    public static final int menu_paste_text      = 0x7f050069;
    public static final int menu_exit            = 0x7f05006a;

    // The following ids are from actionbarsherlock
    public static final int abs__home                    = 0x7f05000a;
    public static final int abs__up                      = 0x7f05000b;
    public static final int abs__action_menu_divider     = 0x7f05000c;
    public static final int abs__action_menu_presenter   = 0x7f05000d;
    public static final int abs__progress_circular       = 0x7f05000e;
    public static final int abs__progress_horizontal     = 0x7f05000f;
    public static final int abs__action_bar_title        = 0x7f050010;
    public static final int abs__action_bar_subtitle     = 0x7f050011;
    public static final int abs__imageButton             = 0x7f050012;
    public static final int abs__textButton              = 0x7f050013;
    public static final int abs__action_mode_close_button = 0x7f050014;
    public static final int abs__activity_chooser_view_content = 0x7f050015;
    public static final int abs__expand_activities_button = 0x7f050016;
    public static final int abs__image                   = 0x7f050017;
    public static final int abs__default_activity_button = 0x7f050018;
    public static final int abs__list_item               = 0x7f050019;
    public static final int abs__icon                    = 0x7f05001a;
    public static final int abs__title                   = 0x7f05001b;
    public static final int abs__titleDivider            = 0x7f05001c;
    public static final int abs__content                 = 0x7f05001d;
    public static final int abs__checkbox                = 0x7f05001e;
    public static final int abs__shortcut                = 0x7f05001f;
    public static final int abs__radio                   = 0x7f050020;
    public static final int abs__action_bar_container    = 0x7f050021;
    public static final int abs__action_bar              = 0x7f050022;
    public static final int abs__action_context_bar      = 0x7f050023;
    public static final int abs__split_action_bar        = 0x7f050024;
    public static final int abs__action_mode_bar_stub    = 0x7f050025;
    public static final int abs__action_mode_bar         = 0x7f050026;
    /**
     * edit_query has no abs__ prefix, yet it sits inside that run at 0x7f050027.
     */
    public static final int edit_query                   = 0x7f050027;
    public static final int abs__search_bar              = 0x7f050028;
    public static final int abs__search_badge            = 0x7f050029;
    public static final int abs__search_button           = 0x7f05002a;
    public static final int abs__search_edit_frame       = 0x7f05002b;
    public static final int abs__search_mag_icon         = 0x7f05002c;
    public static final int abs__search_plate            = 0x7f05002d;
    public static final int abs__search_src_text         = 0x7f05002e;
    public static final int abs__search_close_btn        = 0x7f05002f;
    public static final int abs__submit_area             = 0x7f050030;
    public static final int abs__search_go_btn           = 0x7f050031;
    public static final int abs__search_voice_btn        = 0x7f050032;

    static {
        layoutAdview                 = 0x7f050038;
    }
}

/*
 * Re-exports view ids from the generated R.id class under identical names, for code that finds
 * views or menu items by id. All but one field read their value from R.id when the class
 * initializes. realtabcontent is a fixed number that stays the same when resources are
 * regenerated. Several names also exist in StringIds or LayoutIds, where they come from R.string
 * or R.layout and hold different values.
 */
package net.normeto.mobilepad.core;

public final class ViewIds {

	// pinyin keyboard
	public static final int layoutPinyin = net.normeto.mobilepad.R.id.layoutPinyin;
	public static final int cbPinyin = net.normeto.mobilepad.R.id.cbPinyin;
	public static final int txtPinyin = net.normeto.mobilepad.R.id.txtPinyin;
	public static final int singleWordView = net.normeto.mobilepad.R.id.singleWordView;
	
    /**
     * Hard-coded literal, unlike its neighbours. No R.id field is read, so the value stays the
     * same whatever the resources are.
     */
    public static final int realtabcontent = 16842752;

    // main menu
    public static final int menu_about = net.normeto.mobilepad.R.id.menu_about;
    public static final int menu_help = net.normeto.mobilepad.R.id.menu_help;
    public static final int menu_paste_text = net.normeto.mobilepad.R.id.menu_paste_text;
    public static final int menu_exit = net.normeto.mobilepad.R.id.menu_exit;
	
    // disconnected pad
    public static final int fragment_pad_disconnected = net.normeto.mobilepad.R.id.fragment_pad_disconnected;
    public static final int tvAppsInfo = net.normeto.mobilepad.R.id.tvAppsInfo; 
   
    // connected pad
    public static final int fragment_pad_connected = net.normeto.mobilepad.R.id.fragment_pad_connected;
    public static final int layoutPadHeader = net.normeto.mobilepad.R.id.layoutPadHeader;
    public static final int layoutPadFooter = net.normeto.mobilepad.R.id.layoutPadFooter;
    public static final int tvServerIP = net.normeto.mobilepad.R.id.tvServerIP;
    /**
     * tvDot1 to tvDot3 are independent ids. Do not rely on them being consecutive numbers.
     */
    public static final int tvDot1 = net.normeto.mobilepad.R.id.tvDot1;
    public static final int tvDot2 = net.normeto.mobilepad.R.id.tvDot2;
    public static final int tvDot3 = net.normeto.mobilepad.R.id.tvDot3;

    // setting for wifi
    public static final int edIP1 =  net.normeto.mobilepad.R.id.edIP1;
    public static final int edIP2 =  net.normeto.mobilepad.R.id.edIP2;
    public static final int edIP3 =  net.normeto.mobilepad.R.id.edIP3;
    public static final int edIP4 =  net.normeto.mobilepad.R.id.edIP4;
    public static final int edPassword =  net.normeto.mobilepad.R.id.edPassword;
    public static final int tvPassword =  net.normeto.mobilepad.R.id.tvPassword;
    public static final int cbShowPassword =  net.normeto.mobilepad.R.id.cbShowPassword;
    /**
     * btWifiSetting is a view id. The caption StringIds.wifi_button_setting is a string id, so the
     * two cannot be swapped.
     */
    public static final int btWifiSetting =  net.normeto.mobilepad.R.id.btWifiSetting;
    
	// About page
	public static final int layoutTitleBarAbout = net.normeto.mobilepad.R.id.layoutTitleBarAbout;
	public static final int textviewTitleBarAbout = net.normeto.mobilepad.R.id.textviewTitleBarAbout;
	/**
	 * tvAboutContent is the view id. The text it may show is StringIds.about_content, a string id.
	 */
	public static final int tvAboutContent = net.normeto.mobilepad.R.id.tvAboutContent;
	public static final int layoutAbout = net.normeto.mobilepad.R.id.layoutAbout;
    public static final int webviewHelp = net.normeto.mobilepad.R.id.webviewHelp;

	// Splash screen
	public static final int imageSplash = net.normeto.mobilepad.R.id.imageSplash;
	public static final int layoutSplash = net.normeto.mobilepad.R.id.layoutSplash;

	/**
	 * textViewPadServerDisconnect is a view id. StringIds.server_disconnect_pad is a separate
	 * string resource.
	 */
	public final static int textViewPadServerDisconnect =  net.normeto.mobilepad.R.id.textViewPadServerDisconnect;
	
	// Bluetooth
    public static final int bluetooth_fragment = net.normeto.mobilepad.R.id.bluetooth_fragment;

    // Bluetooth for header
    public static final int layoutBluetoothHeader = net.normeto.mobilepad.R.id.layoutBluetoothHeader;

    // Bluetooth, when bluetooth is turned off
    public static final int layoutButtonsTurnonBluetooth = net.normeto.mobilepad.R.id.layoutButtonsTurnonBluetooth;
    /**
     * These Bluetooth view ids share names with StringIds fields but come from R.id, so their
     * values differ.
     */
    public static final int bluetooth_button_turn_on = net.normeto.mobilepad.R.id.bluetooth_button_turn_on;
    public static final int bluetooth_button_setting = net.normeto.mobilepad.R.id.bluetooth_button_setting;
    public static final int layoutBluetoothOff = net.normeto.mobilepad.R.id.layoutBluetoothOff;
    public static final int bluetooth_off_message = net.normeto.mobilepad.R.id.bluetooth_off_message;
	
    // Bluetooth, when connected
    public static final int layoutBluetoothConnected = net.normeto.mobilepad.R.id.layoutBluetoothConnected;
    public static final int bluetooth_button_disconnect = net.normeto.mobilepad.R.id.bluetooth_button_disconnect;
    public static final int bluetoothConnectedDevice = net.normeto.mobilepad.R.id.bluetoothConnectedDevice;

    // Bluetooth, for button
    public static final int layoutButtonsSearchDevices = net.normeto.mobilepad.R.id.layoutButtonsSearchDevices;
    /**
     * bluetoothButtonSetting and bluetooth_button_setting differ only in spelling, yet they are
     * two separate R.id entries with different values.
     */
    public static final int bluetoothButtonSetting = net.normeto.mobilepad.R.id.bluetoothButtonSetting;
    public static final int bluetoothButtonScan = net.normeto.mobilepad.R.id.bluetoothButtonScan;
    public static final int bluetoothButtonDiscoverable = net.normeto.mobilepad.R.id.bluetoothButtonDiscoverable;
	
    // Bluetooth, for paired devices
    public static final int layoutBluetoothDevicesList = net.normeto.mobilepad.R.id.layoutBluetoothDevicesList;
    public static final int bluetoothMessage = net.normeto.mobilepad.R.id.bluetoothMessage;
    public static final int bluetoothPairedDevicesTitle = net.normeto.mobilepad.R.id.bluetoothPairedDevicesTitle;
    /**
     * bluetoothPairedDevicesList is a view id. The LayoutIds.device_name layout id is a different
     * kind of value.
     */
    public static final int bluetoothPairedDevicesList = net.normeto.mobilepad.R.id.bluetoothPairedDevicesList;

    // Bluetooth: fragment (footer)
    public static final int layoutBluetoothFooter = net.normeto.mobilepad.R.id.layoutBluetoothFooter;

    //[[ show tab buttons
    public static final int tabMode = net.normeto.mobilepad.R.id.tabMode;
    /**
     * tabMode, listMode and title are plain R.id entries. title is a generic name, so a lookup
     * finds whichever view in the searched hierarchy declares it.
     */
    public static final int listMode = net.normeto.mobilepad.R.id.listMode;
    public static final int title = net.normeto.mobilepad.R.id.title;
    //]] show tab buttons
    
    //[[ use ActionBarSherlock
    public static final int homeAsUp = net.normeto.mobilepad.R.id.homeAsUp;
    public static final int showCustom = net.normeto.mobilepad.R.id.showCustom;
    public static final int disableHome = net.normeto.mobilepad.R.id.disableHome;
    public static final int showTitle = net.normeto.mobilepad.R.id.showTitle;
    public static final int useLogo = net.normeto.mobilepad.R.id.useLogo;
    public static final int showHome = net.normeto.mobilepad.R.id.showHome;
    public static final int normal = net.normeto.mobilepad.R.id.normal;
    public static final int wrap_content = net.normeto.mobilepad.R.id.wrap_content;
    /**
     * icon and abs__icon are two different R.id entries with different values.
     */
    public final static int icon = net.normeto.mobilepad.R.id.icon;

	/**
	 * btConnect sits among the abs__ ids but has its own R.id entry like any other.
	 */
	public static final int btConnect = net.normeto.mobilepad.R.id.btConnect;

    public static final int edit_query = net.normeto.mobilepad.R.id.edit_query;
    /**
     * abs__action_bar here is a view id. The abs__ layouts in LayoutIds are separate R.layout
     * values.
     */
    public static final int abs__action_bar = net.normeto.mobilepad.R.id.abs__action_bar;
    public static final int abs__action_bar_container = net.normeto.mobilepad.R.id.abs__action_bar_container;
    public static final int abs__action_bar_subtitle = net.normeto.mobilepad.R.id.abs__action_bar_subtitle;
    public static final int abs__action_bar_title = net.normeto.mobilepad.R.id.abs__action_bar_title;
    public static final int abs__action_context_bar = net.normeto.mobilepad.R.id.abs__action_context_bar;
    public static final int abs__action_menu_divider = net.normeto.mobilepad.R.id.abs__action_menu_divider;
    public static final int abs__action_menu_presenter = net.normeto.mobilepad.R.id.abs__action_menu_presenter;
    /**
     * This abs__action_mode_bar is an R.id value. LayoutIds.abs__action_mode_bar is an R.layout
     * value, and they are not interchangeable.
     */
    public static final int abs__action_mode_bar = net.normeto.mobilepad.R.id.abs__action_mode_bar;
    /**
     * abs__action_mode_bar_stub is a separate id from abs__action_mode_bar, so a lookup for one
     * never returns the other's view.
     */
    public static final int abs__action_mode_bar_stub = net.normeto.mobilepad.R.id.abs__action_mode_bar_stub;
    public static final int abs__action_mode_close_button = net.normeto.mobilepad.R.id.abs__action_mode_close_button;
    public static final int abs__activity_chooser_view_content = net.normeto.mobilepad.R.id.abs__activity_chooser_view_content;
    public static final int abs__checkbox = net.normeto.mobilepad.R.id.abs__checkbox;
    public static final int abs__content = net.normeto.mobilepad.R.id.abs__content;
    public static final int abs__default_activity_button = net.normeto.mobilepad.R.id.abs__default_activity_button;
    public static final int abs__expand_activities_button = net.normeto.mobilepad.R.id.abs__expand_activities_button;
    public static final int abs__home = net.normeto.mobilepad.R.id.abs__home;
    public static final int abs__icon = net.normeto.mobilepad.R.id.abs__icon;
    public static final int abs__image = net.normeto.mobilepad.R.id.abs__image;
    public static final int abs__imageButton = net.normeto.mobilepad.R.id.abs__imageButton;
    public static final int abs__list_item = net.normeto.mobilepad.R.id.abs__list_item;
    public static final int abs__progress_circular = net.normeto.mobilepad.R.id.abs__progress_circular;
    public static final int abs__progress_horizontal = net.normeto.mobilepad.R.id.abs__progress_horizontal;
    public static final int abs__radio = net.normeto.mobilepad.R.id.abs__radio;
    public static final int abs__search_badge = net.normeto.mobilepad.R.id.abs__search_badge;
    public static final int abs__search_bar = net.normeto.mobilepad.R.id.abs__search_bar;
    public static final int abs__search_button = net.normeto.mobilepad.R.id.abs__search_button;
    public static final int abs__search_close_btn = net.normeto.mobilepad.R.id.abs__search_close_btn;
    public static final int abs__search_edit_frame = net.normeto.mobilepad.R.id.abs__search_edit_frame;
    public static final int abs__search_go_btn = net.normeto.mobilepad.R.id.abs__search_go_btn;
    public static final int abs__search_mag_icon = net.normeto.mobilepad.R.id.abs__search_mag_icon;
    public static final int abs__search_plate = net.normeto.mobilepad.R.id.abs__search_plate;
    public static final int abs__search_src_text = net.normeto.mobilepad.R.id.abs__search_src_text;
    public static final int abs__search_voice_btn = net.normeto.mobilepad.R.id.abs__search_voice_btn;
    public static final int abs__shortcut = net.normeto.mobilepad.R.id.abs__shortcut;
    public static final int abs__split_action_bar = net.normeto.mobilepad.R.id.abs__split_action_bar;
    public static final int abs__submit_area = net.normeto.mobilepad.R.id.abs__submit_area;
    public static final int abs__textButton = net.normeto.mobilepad.R.id.abs__textButton;
    public static final int abs__title = net.normeto.mobilepad.R.id.abs__title;
    public static final int abs__titleDivider = net.normeto.mobilepad.R.id.abs__titleDivider;
    /**
     * As with every line above, this field needs its R.id entry to exist for the class to compile.
     */
    public static final int abs__up = net.normeto.mobilepad.R.id.abs__up;
	//]]

	
}

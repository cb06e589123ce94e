/*
 * Runs the main screen: a tab bar that always has a pad tab, plus Wi-Fi and Bluetooth tabs when
 * the device reports them, with each tab's icon showing a connection state. Connection events
 * arrive through the handle* methods, and child fragments report through onChildEvent. Both paths
 * update icons, forward event codes to fragments found by their tab-title tag, and switch tabs
 * depending on whether the peer is connected and the activity is resumed. Subclasses must assign
 * connection before onCreate runs, and they override the empty hooks and the fragment-class
 * getters. Clipboard text is pasted in chunks, paced by delayed message 501 on the shared static
 * handler.
 */
package net.normeto.mobilepad.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Stack;

import junit.framework.Assert;

import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.connectivity.Packet;
import net.normeto.mobilepad.core.ActivityLayoutIds;
import net.normeto.mobilepad.core.ChildListener;
import net.normeto.mobilepad.core.DrawableIds;
import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.PadState;
import net.normeto.mobilepad.core.ParentEventListener;
import net.normeto.mobilepad.core.PinyinConverter;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.core.ViewIds;
import net.normeto.mobilepad.fragment.BluetoothFragment;
import net.normeto.mobilepad.fragment.PadFragment;
import net.normeto.mobilepad.fragment.WifiFragment;
import net.normeto.mobilepad.compat.Clipboard;
import net.normeto.mobilepad.compat.StrictModePolicy;
import net.normeto.mobilepad.ui.MessageBox;
import net.normeto.mobilepad.ui.PasteProgressDialog;
import net.normeto.mobilepad.ui.TabManager;
import net.normeto.mobilepad.util.DeviceInfo;
import net.normeto.mobilepad.util.LogTags;

public class MainActivityCore extends SherlockFragmentActivity implements ChildListener {
	static final String TAG = LogTags.tagFor(MainActivityCore.class);

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive.
	 */
	protected static MainActivityCore instance = null;
	/**
	 * Static, so every instance and any code outside this class post to the same handler.
	 */
	public static final Handler handler = new MessageHandler();
	/**
	 * Left null here; onCreate asserts it is non-null, so a subclass must assign it before calling
	 * super.onCreate.
	 */
	protected ConnectivityManager2 connection = null;
	protected PinyinConverter keyMapper = new PinyinConverter();
	/**
	 * True only between onResume and onPause; tab switching and showMessage do nothing while it is
	 * false.
	 */
	boolean resumed = false;

	// drawables
	private static boolean resourcesLoaded = false;
	/**
	 * Static drawables shared by every instance; loadIcons fills them once and releaseIcons clears
	 * them when the activity finishes.
	 */
	private static Drawable redLightIcon;
	private static Drawable yellowLightIcon;
	private static Drawable greenLightIcon;
	private static Drawable networkConnectIcon;
	private static Drawable networkDisconnectIcon;
	private static Drawable bluetoothOnIcon;
	private static Drawable bluetoothOffIcon;

	// View
	private TabHost tabHost;
	private TabManager tabManager;
	private ImageView padIcon;
	private ImageView wifiIcon;
	private ImageView bluetoothIcon;

	/**
	 * Tab to fall back to when connectivity drops; resolveTab makes it a Wi-Fi or Bluetooth index
	 * whenever one of those tabs exists.
	 */
	private int defaultTabIndex;
	/**
	 * Indices follow insertion order: the pad is 0, Wi-Fi is 1 if added, and Bluetooth is the next
	 * free index. An absent tab leaves its index at 0.
	 */
	private int padTabIndex;
	private int wifiTabIndex;
	private int bluetoothTabIndex;
	/**
	 * Holds the tab that was current when a peer connected, so handlePeerDisconnected can return
	 * to it.
	 */
	private Stack<Integer> tabHistory = new Stack();

	private final StrictModePolicy strictModePolicy = StrictModePolicy.create();

	// Messagebox
	private MessageBox messageBox = null;

	// clipboard
	private Clipboard clipboard;

	// paste
	private PasteProgressDialog pasteTask;

	protected Intent getHelpIntent() {
		return new Intent(this, HelpActivity.class);
	}

	/**
	 * Hook called once a peer has connected.
	 */
	protected void onConnected() {
	}

	protected void onConfigure() {
	}

	public void onExitRequested() {
	}

	@SuppressLint("CutPasteId")
	protected void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added, because this TabHost is not hosted by a
		// TabActivity.
		tabHost.setup();

		// Fragments for the tabs are shown in the realtabcontent container.
		tabManager = new TabManager(this, tabHost, ViewIds.realtabcontent);

		final TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setDividerDrawable(null);

		TabHost.TabSpec tabSpec;

		// ------------
		// Pad Tab
		// ------------
		View vTabPad = LayoutInflater.from(this).inflate(LayoutIds.tab_indicator, tabWidget, false);

		// The pad tab is always added first and starts with the red light icon.
		tabSpec = createTabSpec(vTabPad, StringIds.tab_pad, redLightIcon);

		padIcon = (ImageView) vTabPad.findViewById(ViewIds.icon);
		tabManager.addTab(tabSpec, getPadFragmentClass(), null);
		int nTabCount = 1;
		padTabIndex = nTabCount - 1;

		// ------------
		// Wi-Fi Tab
		// ------------
		if (DeviceInfo.hasWifi(this)) {
			View vTabWifi = LayoutInflater.from(this).inflate(LayoutIds.tab_indicator, tabWidget, false);
			tabSpec = createTabSpec(vTabWifi, StringIds.tab_wifi, redLightIcon);
			// A tab whose title resource is empty gets no spec and is skipped, so nTabCount
			// advances only for added tabs. For example, with no Wi-Fi tab, Bluetooth gets index
			// 1.
			if (tabSpec != null) {
				wifiIcon = (ImageView) vTabWifi.findViewById(ViewIds.icon);
				tabManager.addTab(tabSpec, getWifiFragmentClass(), null);
				nTabCount++;
				wifiTabIndex = nTabCount - 1;
			}
		}

		// ------------
		// Bluetooth Tab
		// ------------
		if (DeviceInfo.hasBluetooth(this)) {
			View vTabBluetooth = LayoutInflater.from(this).inflate(LayoutIds.tab_indicator, tabWidget, false);
			tabSpec = createTabSpec(vTabBluetooth, StringIds.tab_bluetooth, redLightIcon);
			if (tabSpec != null) {
				bluetoothIcon = (ImageView) vTabBluetooth.findViewById(ViewIds.icon);
				tabManager.addTab(tabSpec, getBluetoothFragmentClass(), null);
				nTabCount++;
				bluetoothTabIndex = nTabCount - 1;
			}
		}
	}

	/**
	 * Subclasses may return other fragment classes for each tab.
	 */
	protected Class getPadFragmentClass() {
		return PadFragment.class;
	}

	protected Class getWifiFragmentClass() {
		return WifiFragment.class;
	}

	protected Class getBluetoothFragmentClass() {
		return BluetoothFragment.class;
	}

	/**
	 * @return null if the title resource is empty.
	 */
	protected TabHost.TabSpec createTabSpec(final View tabIndicator, final int strResourceId,
			final Drawable frontIcon) {
		TabHost.TabSpec tabSpec = null;
		// The title doubles as the tab tag, and sendToFragmentByResource finds fragments by the
		// same string resources.
		final String strTitle = this.getResources().getText(strResourceId).toString();
		if (strTitle != null && !"".equals(strTitle)) {
			tabSpec = tabHost.newTabSpec(strTitle);

			if (strTitle != null) {
				((TextView) tabIndicator.findViewById(ViewIds.title)).setText(strTitle);
			}
			if (frontIcon != null) {
				((ImageView) tabIndicator.findViewById(ViewIds.icon)).setImageDrawable(frontIcon);
			}
			tabSpec.setIndicator(tabIndicator);
		}

		return tabSpec;
	}

	/**
	 * Events for a fragment that does not exist are dropped; a fragment that is found must
	 * implement ParentEventListener for the cast to succeed.
	 */
	private void sendToFragment(final String strFragmentTag, 
			final int nWhat, final int nWhen, final int nExtra, final Object obj) {
		if (strFragmentTag != null) {
			final FragmentManager fm = getSupportFragmentManager();
			// null if non-exist
			final ParentEventListener parentEventListener = (ParentEventListener) fm.findFragmentByTag(strFragmentTag);
			if (parentEventListener != null) {
				parentEventListener.onParentEvent(nWhat, nWhen, nExtra, obj);
			}
		}
	}

	protected void sendToFragmentByResource(final int nStringResourceId, 
			final int nWhat, final int nWhen, final int nExtra, final Object obj) {
		final CharSequence fragmentTag = this.getResources().getText(nStringResourceId);
		if (fragmentTag != null) {
			sendToFragment(fragmentTag.toString(), nWhat, nWhen, nExtra, obj);
		}
	}

	/**
	 * Codes from child fragments: 100 text entered, 212 network state in nArg1, 300 Bluetooth
	 * state in nArg1, 500 paste request and 502 paste cancel. Any other code is only logged.
	 */
	@Override
	public void onChildEvent(final int nEvent, final int nArg1, final int nArg2, final Object obj) {
		switch (nEvent) {
		case 100:
			onTextEntered((CharSequence) obj);
			break;
		case 212:
			updateNetworkState(nArg1);
			break;
		case 300:
			updateBluetoothState(nArg1);
			break;
		case 500:
			pasteClipboard();
			break;
		case 502:
			handlePasteCancelEvent();
			break;
		default:
			Log.d(TAG, "onChildEvent: Unsupported event = " + String.valueOf(nEvent));
			break;
		}
	}

	/**
	 * Shown only while resumed and for a non-zero id. When disconnected it uses an alert dialog;
	 * when connected it uses a short toast. A String obj is appended to the resource text, so a
	 * resource "Failed: " with obj "abc" shows "Failed: abc".
	 */
	protected void showMessage(final int nStringResourceId, final Object obj) {
		if (resumed && nStringResourceId != 0) {
			if ((obj != null) && (obj instanceof String)) {
				String s = getResources().getText(nStringResourceId).toString() + (String) obj;
				if (!connection.isConnected()) {
					(new MessageBox()).showText(getSupportFragmentManager(), android.R.drawable.ic_dialog_alert, null, s);
				} else {
					Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!connection.isConnected()) {
					(new MessageBox()).showMessage(getSupportFragmentManager(), android.R.drawable.ic_dialog_alert, 0, nStringResourceId);
				} else {
					Toast.makeText(this, getResources().getText(nStringResourceId).toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void onTextEntered(CharSequence s) {
	}

	/**
	 * Stops any paste, refreshes the pad icon and passes nMessageBoxId to all three fragments as
	 * the second event argument.
	 */
	void handlePeerDisconnected(final int nPeerStateMsgWhat, final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onPeerDisconnected");
		cancelPaste();
		updatePadIcon(connection.getPeerState());
		
		sendToFragmentByResource(StringIds.tab_pad, nPeerStateMsgWhat, nMessageBoxId, 0, null);
		sendToFragmentByResource(StringIds.tab_wifi, nPeerStateMsgWhat, nMessageBoxId, 0, null);
		sendToFragmentByResource(StringIds.tab_bluetooth, nPeerStateMsgWhat, nMessageBoxId, 0, null);
		
		// Guarded because a disconnect can arrive with no tab pushed; the popped tab is selected
		// only if the peer is still disconnected.
		if(!tabHistory.empty()) {
		    selectTabIfDisconnected(tabHistory.pop());
		}
		if (nMessageBoxId != 0) {
			showMessage(nMessageBoxId, obj);
		}
	}

	/**
	 * Saves the current tab before switching to the pad tab, so a later disconnect can restore it.
	 */
	final void handlePeerConnected(final int nPeerStateMsgWhat) {
		Log.d(TAG, "onPeerConnected");
		tabHistory.add(Integer.valueOf(tabHost.getCurrentTab()));
		updatePadIcon(connection.getPeerState());

		sendToFragmentByResource(StringIds.tab_pad, nPeerStateMsgWhat, 0, 0, null);
		sendToFragmentByResource(StringIds.tab_wifi, nPeerStateMsgWhat, 0, 0, null);
		sendToFragmentByResource(StringIds.tab_bluetooth, nPeerStateMsgWhat, 0, 0, null);

		selectTabIfConnected(padTabIndex);
		// Only for event 2014 does it post message 210, 15000 ms later.
		if (nPeerStateMsgWhat == 2014) {
			Log.d(TAG, "NetworkPing started (" + String.valueOf(15000) + "ms)");
			handler.sendEmptyMessageDelayed(210, 15000L);
		}
		onConnected();
	}

	public void updatePadIcon(final int nPeerState) {
		if (padIcon == null) {
			Log.e(TAG, "mIconPad null");
		} else {
			// States 1000, 1003 and 1006 show green, 1001, 1002, 1004 and 1005 show yellow, and
			// 1007 shows red. Any other state leaves the icon unchanged.
			switch (nPeerState) {
			case 1000:
			case 1003:
			case 1006:
				padIcon.setImageDrawable(greenLightIcon);
				break;
			case 1001:
			case 1002:
			case 1004:
			case 1005:
				padIcon.setImageDrawable(yellowLightIcon);
				break;
			case 1007:
				padIcon.setImageDrawable(redLightIcon);
				break;
			default:
				Log.d(TAG, "uiUpdatePeerState: Unsupported state: "
						+ String.valueOf(nPeerState));
				break;
			}
		}
	}

	final void updateNetworkState(final int nNetworkState) {
		// The icon is null when no Wi-Fi tab was added, so the update is only logged.
		if (wifiIcon == null) {
			Log.d(TAG, "mIconWifi null");
		} else {
			// States 2001, 2005, 2009, 2010 and 2011 show the disconnect icon, 2008 shows the
			// connect icon, and any other state is logged.
			switch (nNetworkState) {
			case 2001:
			case 2005:
			case 2009:
			case 2010:
			case 2011:
				wifiIcon.setImageDrawable(networkDisconnectIcon);
				break;
			case 2008:
				wifiIcon.setImageDrawable(networkConnectIcon);
				break;
			default:
				Log.d(TAG, "uiUpdateNetworkState: Unsupported state: "
						+ String.valueOf(nNetworkState));
				break;
			}
		}
	}

	private void updateBluetoothState(final int nBluetoothState) {
		// The icon is null when no Bluetooth tab was added.
		if (bluetoothIcon == null) {
			Log.d(TAG, "mIconBluetooth null");
		} else {
			// States 3000, 3004 and 3005 show the Bluetooth-on icon, and 3001 shows the off icon.
			switch (nBluetoothState) {
			case 3000:
			case 3004:
			case 3005:
				bluetoothIcon.setImageDrawable(bluetoothOnIcon);
				break;
			case 3001:
				bluetoothIcon.setImageDrawable(bluetoothOffIcon);
				break;
			default:
				Log.d(TAG,
						"uiUpdateBluetoothState: Unsupported state: "
								+ String.valueOf(nBluetoothState));
				break;
			}
		}
	}

	/**
	 * Each network handler sets a fixed icon state, then forwards its arguments to the Wi-Fi
	 * fragment with the RF id as the event code.
	 */
	final void handleNetworkIpUp(final int nNetworkRfId, final int nNetworkStateMsgWhat,
			final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onNetworkIpUp");
		updateNetworkState(2008);
		sendToFragmentByResource(StringIds.tab_wifi, nNetworkRfId, nNetworkStateMsgWhat, nMessageBoxId, obj);
	}

	final void handleNetworkIpDown(final int nNetworkRfId, final int nNetworkStateMsgWhat,
			final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onNetworkIpDown");
		updateNetworkState(2009);
		sendToFragmentByResource(StringIds.tab_wifi, nNetworkRfId, nNetworkStateMsgWhat, nMessageBoxId, obj);
		// When connectivity is lost, the tab moves to the default tab unless a peer is still
		// connected.
		selectTabIfDisconnected(defaultTabIndex);
	}

	final void handleNetworkRfOff(final int nNetworkRfId, final int nNetworkStateMsgWhat,
			final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onNetworkRfOff");
		updateNetworkState(2001);
		sendToFragmentByResource(StringIds.tab_wifi, nNetworkRfId, nNetworkStateMsgWhat, nMessageBoxId, obj);
		selectTabIfDisconnected(defaultTabIndex);
	}

	final void handleNetworkRfDisconnect(final int nNetworkRfId, final int nNetworkStateMsgWhat,
			final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onNetworkRfDisconnect");
		updateNetworkState(2005);
		sendToFragmentByResource(StringIds.tab_wifi, nNetworkRfId, nNetworkStateMsgWhat, nMessageBoxId, obj);
		selectTabIfDisconnected(defaultTabIndex);
	}

	/**
	 * Both selectors do nothing while paused, so background events never change the visible tab.
	 */
	private void selectTabIfConnected(final int nTabIndex) {
		if (resumed) {
			if (connection.isConnected()) {
				tabHost.setCurrentTab(nTabIndex);
			}
		}
	}

	private void selectTabIfDisconnected(final int nTabIndex) {
		if (resumed) {
			if (!connection.isConnected()) {
				tabHost.setCurrentTab(nTabIndex);
			}
		}
	}

	/**
	 * The Bluetooth handlers mirror the network ones: a fixed icon state, forwarding to the
	 * Bluetooth fragment, then a fall back to the default tab if no peer is connected.
	 */
	final void handleBluetoothRfOn(final int nBluetoothRfId, final int nBluetoothStateMsgWhat,
			final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onBluetoothRfOn");
		updateBluetoothState(3000);
		sendToFragmentByResource(StringIds.tab_bluetooth, nBluetoothRfId, nBluetoothStateMsgWhat, nMessageBoxId, obj);
		selectTabIfDisconnected(defaultTabIndex);
	}

	final void handleBluetoothRfOff(final int nBluetoothRfId, final int nBluetoothStateMsgWhat,
			final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onBluetoothRfOff");
		updateBluetoothState(3001);
		sendToFragmentByResource(StringIds.tab_bluetooth, nBluetoothRfId, nBluetoothStateMsgWhat, nMessageBoxId, obj);
		selectTabIfDisconnected(defaultTabIndex);
	}

	final void handleBluetoothRfConnected(final int nBluetoothRfId,
			final int nBluetoothStateMsgWhat, final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onBluetoothRfConnected");
		updateBluetoothState(3004);
		sendToFragmentByResource(StringIds.tab_bluetooth, nBluetoothRfId, nBluetoothStateMsgWhat, nMessageBoxId, obj);
		selectTabIfDisconnected(defaultTabIndex);
	}

	final void handleBluetoothRfDisconnected(final int nBluetoothRfId,
			final int nBluetoothStateMsgWhat, final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onBluetoothRfDisconnected");
		updateBluetoothState(3005);
		sendToFragmentByResource(StringIds.tab_bluetooth, nBluetoothRfId, nBluetoothStateMsgWhat, nMessageBoxId, obj);
		selectTabIfDisconnected(defaultTabIndex);
	}

	/**
	 * Discovery updates only the fragment; the icon and the selected tab stay as they are.
	 */
	final void handleBluetoothRfSearchDiscovery(final int nBluetoothRfId,
			final int nBluetoothStateMsgWhat, final int nMessageBoxId, final Object obj) {
		Log.d(TAG, "onBluetoothRfSearchDiscovery");
		sendToFragmentByResource(StringIds.tab_bluetooth, nBluetoothRfId, nBluetoothStateMsgWhat, nMessageBoxId, obj);
	}

	/**
	 * Save the tag of the current tab and restore it in the next onCreate().
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		if(outState != null) {
		    // Stored under "tab", the key onCreate reads back.
		    outState.putString("tab", tabHost.getCurrentTabTag());
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		boolean bHandled = false;
		// Back goes to the default handling, which calls onBackPressed and so shows the exit
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bHandled = super.onKeyUp(keyCode, event);
		} else {
			// do not forward Menu key
			if (keyCode != KeyEvent.KEYCODE_MENU) {
				// While connected, every other key except Menu becomes a Unicode character sent
				// through onTextEntered. Characters that Unicode does not define are dropped.
				if (connection.isConnected()) {
					final char c = (char) event.getUnicodeChar();

					if (Character.isDefined(c)) {
						onTextEntered(String.valueOf(c));
					}
				}
			}
			bHandled = super.onKeyUp(keyCode, event);
		}

		return bHandled;
	}

	@Override
	public synchronized void onResume() {
		Log.d(TAG, "onResume");
		// Set before super.onResume so that work triggered during resume already sees the activity
		// as resumed.
		resumed = true;
		super.onResume();
		if (connection.isConnected()) {
			connection.onActivityResumed();
		}
	}

	@Override
	public synchronized void onPause() {
		Log.d(TAG, "onPause");
		resumed = false;
		dismissExitDialog();
		super.onPause();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		// The key mapper is reinitialised from resources on every start.
		loadKeyMapper();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		// PadState must already be initialised by the subclass before it calls this method.
		Assert.assertNotNull(PadState.getInstance());
		Assert.assertNotNull(connection);

		instance = this;

		clipboard = Clipboard.create(this);

		// The policy is applied before super.onCreate, so it also covers work done during
		// creation.
		strictModePolicy.apply();

		super.onCreate(savedInstanceState);

		// First of all, call setContententView, otherwise we cannot find tab
		// views!
		setContentView(LayoutIds.activity_main);

		// Set title to include app name and version
		setAppTitle();
		
		// Icons must load before setupTabs, because createTabSpec uses redLightIcon.
		loadIcons();
		setupTabs();
		
		// On re-creation the saved tab is reselected, and the default is derived from it.
		// Restoring onto the pad tab therefore gives a connectivity tab as the default.
		if(savedInstanceState != null) {
		    tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		    defaultTabIndex = resolveTab(tabHost.getCurrentTab());
		} else {
		    Log.d(TAG, "onCreate: first instance");
		    initDefaultTab();
		    tabHost.setCurrentTab(defaultTabIndex);
		}
		
		// Icons are synced to the current connection state only after setupTabs has created the
		// icon views.
		updatePadIcon(connection.getPeerState());
		updateNetworkState(connection.getNetworkState());
		updateBluetoothState(connection.getBluetoothState());
		connection.onActivityCreated();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		// On every destroy, including rotation, only the instance reference and the activity link
		// are dropped. Shared state is released only when finishing.
		instance = null;

		connection.onActivityDestroyed();
		if (isFinishing()) {
			Log.d(TAG, "onDestroy: finishing");
			ConnectivityManager2.release();
			releaseKeyMapper();
			// The default tab is written into PadState before PadState.release.
			applyDefaultTab();
			releaseIcons();
			PadState.release();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(
				ActivityLayoutIds.activity_main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; it asks for confirmation first.
		onBackRequested();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	protected Intent getAboutIntent() {
		return new Intent(this, AboutActivity.class);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean ret = true;
		int nMenuId = item.getItemId();
		// Exit, paste, about and help are handled here and report true. Other items go to the
		// superclass.
		if (nMenuId == ViewIds.menu_exit) {
			onBackRequested();
		} else if (nMenuId == ViewIds.menu_paste_text) {
			pasteClipboard();
		} else if (nMenuId == ViewIds.menu_about) {
			startActivity(getAboutIntent());
		} else if (nMenuId == ViewIds.menu_help) {
			startActivity(getHelpIntent());
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	protected void onBackRequested() {
		showExitDialog();
	}

	private void showExitDialog() {
		// Kept in a field so onPause can dismiss it. Yes finishes through FinishClickListener, and
		// No has no listener.
		messageBox = new MessageBox();
		messageBox.showMessageFull(getSupportFragmentManager(), DrawableIds.ic_launcher, StringIds.exit_app,
				StringIds.confirm_to_exit, StringIds.messagebox_yes,
				new FinishClickListener(this), StringIds.messagebox_no, null);
	}

	private void dismissExitDialog() {
		if (messageBox != null) {
			messageBox.dismiss();
			messageBox = null;
		}
	}

	/**
	 * If the stored default tab is not a connectivity tab, fall back to the
	 * first existing connectivity tab.
	 */
	private void initDefaultTab() {
		PadState padState = PadState.getInstance();
		Assert.assertNotNull(padState);

		// The resolved value is written back, so PadState keeps a connectivity tab as the default.
		padState.defaultTab = resolveTab(padState.defaultTab);
		defaultTabIndex = padState.defaultTab;
	}

	private void applyDefaultTab() {
		PadState padState = PadState.getInstance();
		Assert.assertNotNull(padState);

		// Copies the session's default tab back into PadState so it can be read on the next
		// creation.
		padState.defaultTab = defaultTabIndex;
	}

	private void loadKeyMapper() {
		keyMapper.init(getResources());
	}

	private void releaseKeyMapper() {
		keyMapper = null;
	}

	private void loadIcons() {
		// Loads the drawables once until releaseIcons resets the flag.
		if (!resourcesLoaded) {
			redLightIcon = getResources().getDrawable(DrawableIds.red_light);
			yellowLightIcon = getResources().getDrawable(DrawableIds.yellow_light);
			greenLightIcon = getResources().getDrawable(DrawableIds.green_light);
			networkConnectIcon = getResources().getDrawable(DrawableIds.network_connect);
			networkDisconnectIcon = getResources().getDrawable(DrawableIds.network_disconnect);
			bluetoothOnIcon = getResources().getDrawable(DrawableIds.bluetooth_on);
			bluetoothOffIcon = getResources().getDrawable(DrawableIds.bluetooth_off);
			resourcesLoaded = true;
		}
	}

	private void releaseIcons() {
		resourcesLoaded = false;
		redLightIcon = null;
		yellowLightIcon = null;
		greenLightIcon = null;
		networkConnectIcon = null;
		networkDisconnectIcon = null;
	}

	private void setAppTitle() {
		try {
			// Builds the title "name vVERSION". Any failure shows a toast instead of aborting
			// onCreate.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);

			String strAppName = this.getResources()
					.getText(StringIds.app_name).toString();
			setTitle(strAppName + " v" + packageInfo.versionName);
		} catch (Exception e) {
			Toast.makeText(this, "Exception: " + e.toString(), Toast.LENGTH_SHORT).show();
		}

	}

	final void pasteClipboard() {
	    // Refuses with an alert when disconnected, when the clipboard has no text, or when its
	    // text is null.
	    if (!connection.isConnected()) {
			MessageBox messageBox = new MessageBox();
			messageBox.showMessage(getSupportFragmentManager(), 
					android.R.drawable.ic_dialog_alert, 0,
					StringIds.messagebox_fail_to_paste_text_when_disconnect);
		} else if (!clipboard.hasText()) {
			(new MessageBox()).showMessage(getSupportFragmentManager(), android.R.drawable.ic_dialog_alert, 0, StringIds.messagebox_no_clipboard_text_to_paste);
		} else {
			final CharSequence s = clipboard.getText();
			if (s == null) {
				(new MessageBox()).showMessage(getSupportFragmentManager(), android.R.drawable.ic_dialog_alert, 0, StringIds.messagebox_no_clipboard_text_to_paste);
			} else {
			    // Starts the progress dialog and sends the first chunk at once; continuePaste
			    // schedules the rest.
			    pasteTask = new PasteProgressDialog(this);
			    pasteTask.startPasting(s);
			    continuePaste();
			}
		}
	}

	/**
	 * Continues sending the pasted text chunk by chunk.
	 */
	final void continuePaste() {
		// Paste stops as soon as the activity is finishing, the peer disconnects or pasteTask is
		// cleared.
		if (!isFinishing() && connection.isConnected() && (pasteTask != null)) {
			// While the queue is full no chunk is sent; 501 comes again 500 ms later.
			if (connection.isTxQueueFull()) {
				handler.sendEmptyMessageDelayed(501, 500L);
			} else if (pasteTask.pasteNextChunk()) {
				// After each chunk the next one is scheduled 50 ms later; when pasteNextChunk
				// returns false, the dialog is dismissed.
				handler.sendEmptyMessageDelayed(501, 50L);
			} else {
				cancelPaste();
			}
		} else {
			cancelPaste();
		}
	}

	private void cancelPaste() {
		// Calling it again is harmless once pasteTask is null.
		if (pasteTask != null) {
			pasteTask.dismissAndRelease();
			pasteTask = null;
		}
	}

	private void handlePasteCancelEvent() {
		cancelPaste();
	}

	final void handleSendError() {
		Log.e(TAG, "onErrorSendPacket");
		// A send failure aborts any paste in progress.
		cancelPaste();
	}

	protected void handleReceivedPacket(final Packet packet, final int nConnectionId) {
		// A null result means the connection consumed the packet; anything returned is logged as
		// unsupported, with type 0 reported as an ack.
		Packet pkt = connection.processPacket(packet, nConnectionId);
		if (pkt != null) {
			if (pkt.type == 0) {
				Log.e(TAG,
						"onReceivePacket: Unsupported ack pkt.arg = " + String.valueOf(pkt.command));
			} else {
				Log.e(TAG,
						"onReceivePacket: Unsupported pkt.type = " + String.valueOf(pkt.type));
			}
		}
	}
	
	/**
	 * For example, with pad 0, Wi-Fi 1 and Bluetooth 2, input 2 returns 2 and input 0 returns 1.
	 * Without Wi-Fi, with Bluetooth at 1, input 0 returns 1. With only the pad tab, it returns 0.
	 */
	private int resolveTab(final int nTabIndex) {
	    int nActualTabIndex;
	    // The pad check comes first because an absent tab's index is 0, the same as the pad's.
	    if ((nTabIndex != padTabIndex) && ((nTabIndex == wifiTabIndex) || (nTabIndex == bluetoothTabIndex))) {
	    	nActualTabIndex = nTabIndex;
	    } else {
	    	if (wifiTabIndex != 0) {
		    	nActualTabIndex = wifiTabIndex;
	    	} else {
	    		nActualTabIndex = bluetoothTabIndex;
	    	}
	    }
	    return nActualTabIndex;
	}
	
	protected void notifyCurrentTab() {
		// Sends event 101 to the fragment of the tab now shown.
		this.sendToFragment(tabHost.getCurrentTabTag(), 101, 0, 0, null);
	}
}

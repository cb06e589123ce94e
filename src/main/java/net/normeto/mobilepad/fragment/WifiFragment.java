/*
 * Screen for typing an IPv4 address and password and connecting to a peer through the
 * ConnectivityManager2 singleton. Entries are loaded from PadState when the view is built and
 * written back when it is destroyed, so they survive view recreation. The connect button, by click
 * or Enter, goes to onConnectClick(), which either starts a connection on a fixed port behind a
 * cancellable progress dialog or disconnects, by service state. The parent activity reports state
 * changes through onParentEvent(), which closes the dialog and re-enables or disables widgets,
 * while the fragment reports its starting state back through ChildListener. onAttach() must run
 * first, as it sets connectivityService and parentListener.
 */
package net.normeto.mobilepad.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import junit.framework.Assert;

import net.normeto.mobilepad.app.MainActivityCore;
import net.normeto.mobilepad.connectivity.Connection;
import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.core.ChildListener;
import net.normeto.mobilepad.core.DrawableIds;
import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.ParentEventListener;
import net.normeto.mobilepad.core.PadState;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.core.ViewIds;
import net.normeto.mobilepad.ui.MessageBox;
import net.normeto.mobilepad.util.LogTags;

public class WifiFragment extends SherlockFragment implements View.OnFocusChangeListener, ParentEventListener {
	private static final String TAG = LogTags.tagFor(WifiFragment.class);

	/**
	 * Shared handler from MainActivityCore; focusAndShowKeyboard() posts its delayed retry message
	 * through it.
	 */
	private final Handler handler = MainActivityCore.handler;

	private EditText ipEditText1;
	private EditText ipEditText2;
	private EditText ipEditText3;
	/**
	 * Package-private because WifiIpTextWatcher reads ipEditText4 and passwordEditText, and
	 * WifiShowPasswordClickListener reads showPasswordCheckBox.
	 */
	EditText ipEditText4;
	EditText passwordEditText;
	CheckBox showPasswordCheckBox;

	private Button connectButton;
	private Button wifiSettingsButton;

	private ConnectivityManager2 connectivityService;
	private ChildListener parentListener;

	/**
	 * Last IP or password field to gain focus; focusAndShowKeyboard() refocuses it, or ipEditText1
	 * while it is null.
	 */
	private View focusedView = null;
	/**
	 * Keyboard attempts left; onResume() sets it to 5.
	 */
	private int retryCount;

	/**
	 * Non-null only while a connecting dialog is showing.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Initializes all of the views.
	 *
	 */
	private void bindViews(View view) {
		if (view == null)
			return;

		ipEditText1 = (EditText) view.findViewById(ViewIds.edIP1);
		ipEditText2 = (EditText) view.findViewById(ViewIds.edIP2);
		ipEditText3 = (EditText) view.findViewById(ViewIds.edIP3);
		ipEditText4 = (EditText) view.findViewById(ViewIds.edIP4);
		passwordEditText = (EditText) view.findViewById(ViewIds.edPassword);
		showPasswordCheckBox = (CheckBox) view.findViewById(ViewIds.cbShowPassword);

		connectButton = (Button) view.findViewById(ViewIds.btConnect);
		wifiSettingsButton = (Button) view.findViewById(ViewIds.btWifiSetting);

		final PadState padState = PadState.getInstance();
		Assert.assertNotNull(padState);
		// The password widgets are enabled only while not connected. The saved address and
		// password are restored either way, so onDestroyView() saves them back.
		if (padState.connected == false) {
			((TextView) view.findViewById(ViewIds.tvPassword)).setEnabled(true);
			passwordEditText.setEnabled(true);
			showPasswordCheckBox.setEnabled(true);
		}

		// A saved address with fewer than three dots fills only the leading fields and leaves the
		// rest as they were.
		this.fillIpFields(padState.ipAddress);
		passwordEditText.setText(padState.password);
		showPasswordCheckBox.setChecked(padState.passwordVisible);
		// setChecked() does not fire the click listener, so the masking is applied here
		// explicitly.
		this.setPasswordVisible(padState.passwordVisible);

		// Attach the listeners.
		setupListeners();
	}

	/**
	 * Display an 'unable to connect' dialog
	 *
	 * @param ipAddress
	 *            the IP address that could not be connected to.
	 */
	private void showConnectError(String ipAddress) {
		StringBuilder message = new StringBuilder();
		// The address is appended straight after the localized text, with no separator added here.
		message.append(getResources().getText(StringIds.messagebox_fail_to_connect).toString());
		message.append(ipAddress);

		new MessageBox().showTextWithButton(getFragmentManager(), DrawableIds.ic_launcher, null, message.toString(),
				StringIds.messagebox_ok, null);
	}

	/**
	 * Called by WifiDialogCancelListener when the dialog's cancel button is pressed.
	 */
	final void cancelConnecting() {
		connectivityService.cancelConnect();
	}

	private void connect(String ipAddress, int port) {
		if (ipAddress != null) {
			// Shown before the attempt so it can be cancelled; on success it stays up until a
			// later parent event closes it.
			progressDialog = showProgressDialog(ipAddress);

			InetAddress inetAddress;
			try {
				// A name that cannot be resolved throws UnknownHostException, which is reported
				// the same way as a false return from connect().
				inetAddress = InetAddress.getByName(ipAddress);
				final InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddress, port);
				if (connectivityService.connect(inetSocketAddress) == false) {
					dismissProgressDialog();
					showConnectError(ipAddress);
				}
			} catch (UnknownHostException e) {
				dismissProgressDialog();
				showConnectError(ipAddress);
			}
		}
	}

	private void dismissProgressDialog() {
		// Clearing the field makes a second call do nothing, since several events may each try to
		// close the same dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Fill the IP address fields using the given IP address.
	 *
	 * @param address
	 *            IP address.
	 * @return 'true' if the fields are filled, otherwise 'false'.
	 */
	private boolean fillIpFields(String address) {
		boolean success = true;

		if (address != "") {
			final int delim1 = address.indexOf('.');
			// A leading dot (index 0) or no dot at all fails here, leaving all four fields
			// untouched.
			if (delim1 > 0) {
				ipEditText1.setText(address.substring(0, delim1));
				final int delim2 = address.indexOf('.', delim1 + 1);
				if (delim2 > 0) {
					ipEditText2.setText(address.substring(delim1 + 1, delim2));
					final int delim3 = address.indexOf('.', delim2 + 1);
					if (delim3 > 0) {
						ipEditText3.setText(address.substring(delim2 + 1, delim3));
						// Everything after the third dot lands here, so 1.2.3.4.5 puts 4.5 in the
						// fourth field.
						ipEditText4.setText(address.substring(delim3 + 1));
					} else
						success = false;
				} else
					success = false;
			} else
				success = false;
		} else
			success = false;

		return success;
	}

	/**
	 * Returns 'true' if the package name marks the free version, otherwise
	 * 'false'.
	 */
	public boolean isFreeVersion() {
		// Lowercasing with the English locale makes the match independent of the device locale, so
		// Free or FREE in the package name also counts.
		String packageName = getActivity().getPackageName().toLowerCase(Locale.ENGLISH);
		return packageName.contains("free");
	}

	/**
	 * Each state handler closes any connecting dialog, except onNetworkUp(), and redraws the
	 * widgets for the current state.
	 */
	private void onPeerConnected() {
		dismissProgressDialog();
		refreshWidgets();
	}

	private void onPeerDisconnected() {
		dismissProgressDialog();
		refreshWidgets();
	}

	private void onNetworkUp() {
		refreshWidgets();
	}

	private void onNetworkDown() {
		dismissProgressDialog();
		refreshWidgets();
	}

	protected void onConnectClick() {
		// The same service state sets the button's label in updateWidgets(); states other than the
		// two below make a click do nothing.
		final int state = connectivityService.getState();
		switch (state) {
		// ready to connect
		case 2008:
			// The password's bytes, in the platform default charset, are handed to Connection
			// before connecting, so the text at click time is what is used.
			Connection.setCrc(passwordEditText.getText().toString().getBytes());
			final String ipAddress = this.buildIpAddress();
			// Fixed port; only the address comes from the fields.
			final int port = 18628;
			this.connect(ipAddress, port);
			break;

		// connected: the button disconnects
		case 2014:
			resetConnectivity();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles events sent by the parent activity.
	 */
	@Override
	public void onParentEvent(int message, int arg1, int arg2, Object obj) {
		// Each handler redraws the widgets from the service's current state, not from the code
		// received here.
		switch (message) {
		// also the retry message posted by focusAndShowKeyboard()
		case 101:
			focusAndShowKeyboard();
			break;

		case 2001:
		case 2005:
		case 2009:
			onNetworkDown();
			break;

		case 2008:
			onNetworkUp();
			break;

		case 2014:
			onPeerConnected();
			break;

		case 2015:
			onPeerDisconnected();
			break;

		default:
			// Unknown codes are only logged, with the number appended directly after the text.
			Log.e(TAG, "onParentEvent: Unsupported event!" + String.valueOf(message));
			break;
		}
	}

	/**
	 * Enable or disable the IP address fields.
	 *
	 * @param enabled
	 *            'true' to enable the fields.
	 */
	private void setIpFieldsEnabled(boolean enabled) {
		ipEditText1.setEnabled(enabled);
		ipEditText2.setEnabled(enabled);
		ipEditText3.setEnabled(enabled);
		ipEditText4.setEnabled(enabled);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement ChildListener, since sendParentEvent() reports to it;
			// otherwise attaching fails with a message naming the activity.
			parentListener = (ChildListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implements ChildListener");
		}

		// The assertions stop attachment at once if the singleton or its stateMachine, which
		// updateParentState() reads, is missing.
		connectivityService = ConnectivityManager2.getInstance();
		Assert.assertNotNull(connectivityService);
		Assert.assertNotNull(connectivityService.stateMachine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(LayoutIds.fragment_wifi_ipv4, container, false);
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		// Closed first so the dialog does not outlive its view.
		dismissProgressDialog();

		final PadState padState = PadState.getInstance();
		// Without a PadState the current entries are dropped.
		if (padState != null) {
			padState.ipAddress = buildIpAddress();
			padState.password = passwordEditText.getText().toString();
			padState.passwordVisible = showPasswordCheckBox.isChecked();
		}

		super.onDestroyView();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus gains are recorded, so focusedView keeps the last field even after focus
		// leaves the form.
		if (hasFocus)
			focusedView = v;
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		// Hides the keyboard on pause; onResume() asks for it again unless the state is 2014.
		hideSoftInput();
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		final int state = connectivityService.getState();
		// In 2014 updateWidgets() disables every input, so no keyboard is requested.
		if (state != 2014) {
			// focusAndShowKeyboard() decrements before testing, so failures leave 4, 3, 2, 1 and
			// post retries, and the fifth failure reaches 0 and stops: five tries at most.
			retryCount = 5;
			focusAndShowKeyboard();
		}
	}

	// This event is triggered soon after onCreateView().
	// onViewCreated() is only called if the view returned from onCreateView()
	// is non-null.
	// Any view setup should occur here. E.g., view lookups and attaching view
	// listeners.
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindViews() must run first, since updateWidgets() uses the button and field references
		// it sets.
		bindViews(view);
		updateParentState();
		updateWidgets(view);
	}

	/**
	 * Refresh the widgets of the fragment's view according to the connection
	 * state.
	 */
	private void refreshWidgets() {
		// getView() is null once the view is destroyed, and updateWidgets() then returns without
		// touching the old widgets.
		updateWidgets(getView());
	}

	private void resetConnectivity() {
		connectivityService.disconnect();
	}

	/**
	 * Attach listeners to the widgets.
	 *
	 */
	private void setupListeners() {
		// Add listeners to the buttons
		connectButton.setOnClickListener(new WifiConnectClickListener(this));

		// Enter on the connect button acts like a click.
		connectButton.setOnKeyListener(new WifiEnterKeyListener(this));

		wifiSettingsButton.setOnClickListener(new WifiSettingsClickListener(this));

		showPasswordCheckBox.setOnClickListener(new WifiShowPasswordClickListener(this));

		// Move the focus on between the IP fields while typing.
		setupTextWatchers();
		// Set the listeners for the IP fields.
		ipEditText1.setOnFocusChangeListener(this);
		ipEditText2.setOnFocusChangeListener(this);
		ipEditText3.setOnFocusChangeListener(this);
		ipEditText4.setOnFocusChangeListener(this);
		// Set listener for password
		passwordEditText.setOnFocusChangeListener(this);
	}

	/**
	 * Add listeners that will change the focus of the IP field after the current
	 * field has 3 characters added.
	 */
	private void setupTextWatchers() {
		// One watcher serves all four fields; it picks the next field from the current focus, not
		// from which field changed.
		final WifiIpTextWatcher ipTextWatcher = new WifiIpTextWatcher(this);
		ipEditText1.addTextChangedListener(ipTextWatcher);
		ipEditText2.addTextChangedListener(ipTextWatcher);
		ipEditText3.addTextChangedListener(ipTextWatcher);
		ipEditText4.addTextChangedListener(ipTextWatcher);
	}

	/**
	 * Assemble and return the IP address as entered into the IP address field.
	 * Actually 4 fields for each element of the IP address.
	 *
	 * @return the IP address suitable for use in a socket as a String.
	 */
	private String buildIpAddress() {
		String ipAddress = ipEditText1.getText().toString();
		ipAddress += ".";
		ipAddress += ipEditText2.getText().toString();
		ipAddress += ".";
		ipAddress += ipEditText3.getText().toString();
		ipAddress += ".";
		ipAddress += ipEditText4.getText().toString();

		return ipAddress;
	}

	void setPasswordVisible(boolean visible) {
		// A null transformation shows plain text; a PasswordTransformationMethod masks each
		// character.
		if (visible)
			passwordEditText.setTransformationMethod(null);
		else
			passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
	}

	private void updateParentState() {
		// Reads stateMachine directly and forwards only the listed states to the parent as event
		// 212, with the state in arg1.
		final int state = connectivityService.stateMachine.getState();
		switch (state) {
		case 2001:
		case 2005:
		case 2008:
		case 2009:
		case 2010:
		case 2011:
			sendParentEvent(212, state, 0, null);
			break;

		default:
			Log.d(TAG, "uiUpdateParentState: Unsupported state!" + String.valueOf(state));
			break;
		}
	}

	private void updateWidgets(View view) {
		// Null when reached through refreshWidgets() after the view is gone.
		if (view == null)
			return;

		final int state = connectivityService.getState();
		switch (state) {
		// These states disable the connect button but leave the address and password editable.
		case 2001:
		case 2005:
		case 2009:
			connectButton.setText(StringIds.wifi_button_connect);
			connectButton.setEnabled(false);
			setIpFieldsEnabled(true);
			showPasswordCheckBox.setEnabled(true);
			passwordEditText.setEnabled(true);
			break;

		case 2008:
		case 2015:
			connectButton.setText(StringIds.wifi_button_connect);
			connectButton.setEnabled(true);
			setIpFieldsEnabled(true);
			// When isFreeVersion() is true the password widgets keep whatever state bindViews() or
			// an earlier case left them in.
			if (!isFreeVersion()) {
				showPasswordCheckBox.setEnabled(true);
				passwordEditText.setEnabled(true);
			}
			break;

		// In 2014 the button is relabelled disconnect and every input is locked.
		case 2014:
			connectButton.setText(StringIds.wifi_button_disconnect);
			connectButton.setEnabled(true);
			setIpFieldsEnabled(false);
			showPasswordCheckBox.setEnabled(false);
			passwordEditText.setEnabled(false);
			break;

		// Everything is disabled, but the button keeps its previous label.
		case 2012:
		case 2013:
			connectButton.setEnabled(false);
			setIpFieldsEnabled(false);
			showPasswordCheckBox.setEnabled(false);
			passwordEditText.setEnabled(false);
			break;

		// Widgets keep whatever the previous state set.
		case 2010:
		case 2011:
			break;

		default:
			Log.d(TAG, "uiUpdateWidgets: Unsupported state!" + String.valueOf(state));
			break;
		}
	}

	private ProgressDialog showProgressDialog(String message) {
		Activity activity = getActivity();
		// This local shadows the field; connect() stores the returned dialog into the field.
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(StringIds.progressdialog_connecting_to_peer);
		// The positive button carries the cancel label and routes to WifiDialogCancelListener,
		// which closes the dialog and calls cancelConnecting().
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources()
				.getText(StringIds.messagebox_cancel).toString(), new WifiDialogCancelListener(this));
		progressDialog.setMessage(message);
		progressDialog.show();

		return progressDialog;
	}

	private void sendParentEvent(int message, int arg1, int arg2, Object obj) {
		// Relies on onAttach() having set parentListener.
		parentListener.onChildEvent(message, arg1, arg2, obj);
	}

	private void hideSoftInput() {
		Activity activity = getActivity();
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Uses the window token of the activity's root content view, so the keyboard hides
				// whichever field holds focus.
				ViewGroup contentArea = (ViewGroup) activity.findViewById(android.R.id.content);
				View rootView = contentArea.getChildAt(0);
				if (rootView != null)
					imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			}
		}
	}

	// Focuses the last focused field (or the first IP field) and shows the
	// keyboard, retrying later while it cannot be shown.
	private void focusAndShowKeyboard() {
		View view = (focusedView != null) ? focusedView : ipEditText1;
		if (view != null) {
			view.requestFocus();
			Activity activity = getActivity();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// On a false return a retry is posted as message 101 while retryCount, decremented
			// first, stays above zero.
			if (imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) == false) {
				if (--retryCount > 0)
					handler.sendEmptyMessageDelayed(101, 500L);
			}
		}
	}

}

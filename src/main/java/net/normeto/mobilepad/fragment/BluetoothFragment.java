/*
 * Drives a Bluetooth screen around the shared ConnectivityManager2 transport: it lists bonded
 * devices, starts or stops scanning, asks the system for discoverability and opens a connection
 * behind a progress dialog. The parent activity pushes transport events into onParentEvent, which
 * sends each event code to a refresh of layouts, buttons, the device list or the connected-device
 * text. The fragment reports transport state back through ChildListener with event code 300.
 * onAttach has to run before the other methods, because it sets the parent listener and the
 * controller that nearly every method reads. Button and list listeners receive this fragment and
 * call back into its package-visible methods.
 */
package net.normeto.mobilepad.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Set;

import junit.framework.Assert;

import net.normeto.mobilepad.util.LogTags;
import net.normeto.mobilepad.connectivity.BluetoothTransport;
import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.core.ChildListener;
import net.normeto.mobilepad.core.DrawableIds;
import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.ParentEventListener;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.core.ViewIds;
import net.normeto.mobilepad.ui.MessageBox;

public class BluetoothFragment extends SherlockFragment implements ParentEventListener {
    private static final String TAG = LogTags.tagFor(BluetoothFragment.class);
    /**
     * The attached activity, cast in onAttach; updateParentState sends the transport state through
     * it.
     */
    private ChildListener parentListener;
    /**
     * Singleton fetched in onAttach; every Bluetooth action and state read goes through its
     * transport field.
     */
    private ConnectivityManager2 controller;
    /**
     * Row texts for the paired list, created in setupDeviceList; it stays null until the view
     * exists, and refreshPairedDevices does nothing while it is null.
     */
    private ArrayAdapter pairedDevicesAdapter;
    /**
     * Filled in the same order as pairedDevicesAdapter, so element i and adapter row i describe
     * the same device.
     */
    ArrayList<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();
    /**
     * The connecting dialog shown by connectToDevice; it is non-null only until dismissProgress
     * closes it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Builds the dialog and shows it right away, with the device name as its message; its single
     * button carries the cancel caption and is wired to a listener that gets this fragment.
     */
    private ProgressDialog showConnectingDialog(String deviceName) {
        Context context = getActivity();
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setTitle(StringIds.progressdialog_connecting_to_peer);
        String cancelCaption = context.getResources().getText(StringIds.messagebox_cancel).toString();
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, cancelCaption, new BluetoothDialogCancelListener(this));
        dlg.setMessage(deviceName);
        dlg.show();
        return dlg;
    }

    /**
     * For a count of 3 it returns the paired-devices title followed by " (3)".
     */
    private String buildPairedTitle(int count) {
        String title = getResources().getText(StringIds.bluetooth_title_paired_devices).toString();
        title += " (";
        title += String.valueOf(count);
        title += ")";
        return title;
    }

    /**
     * Only closes the transport, as cancelConnecting does.
     */
    final void disconnect() {
        controller.transport.close();
    }

    /**
     * A null device is ignored. While discovery runs, connecting is refused with a message box.
     * Otherwise the dialog is shown before connect is called. If connect returns false, the dialog
     * closes at once and a message is shown: failure text, then device name, then retry text. On a
     * true return the dialog stays open until dismissProgress runs, from event 3004, event 3005 or
     * onDestroyView.
     */
    final void connectToDevice(BluetoothDevice deviceInfo) {
        if (deviceInfo != null) {
            BluetoothTransport transport = controller.transport;
            if (transport.isDiscovering()) {
                MessageBox msgBox = new MessageBox();
                msgBox.showMessageWithButton(getChildFragmentManager(),
                        DrawableIds.ic_launcher, StringIds.messagebox_please_try_again_later,
                        StringIds.messagebox_cannot_connect_in_discovering, StringIds.messagebox_ok,
                        null);
            } else {
                String deviceName = deviceInfo.getName();
                progressDialog = showConnectingDialog(deviceName);
                if (!transport.connect(deviceInfo)) {
                    progressDialog.dismiss();
                    Resources res = getResources();
                    StringBuilder sb = new StringBuilder(res.getText(
                            StringIds.messagebox_fail_to_connect_server).toString());
                    sb.append(deviceName);
                    sb.append(res.getText(StringIds.messagebox_please_try_again_later).toString());
                    showMessage(sb.toString());
                }
            }
        }
    }

    /**
     * The inflated layout has to contain all six button ids. Each button gets its own listener
     * object holding this fragment.
     */
    private void bindButtons(View view) {
        if (view != null) {
            Button btn = (Button) view.findViewById(ViewIds.bluetooth_button_turn_on);
            btn.setOnClickListener(new BluetoothEnableClickListener(this));
            btn = (Button) view.findViewById(ViewIds.bluetooth_button_setting);
            btn.setOnClickListener(new BluetoothSettingsClickListener(this));
            btn = (Button) view.findViewById(ViewIds.bluetoothButtonSetting);
            btn.setOnClickListener(new BluetoothSettingsButtonListener(this));
            btn = (Button) view.findViewById(ViewIds.bluetoothButtonScan);
            btn.setOnClickListener(new BluetoothPrimaryClickListener(this));
            btn = (Button) view.findViewById(ViewIds.bluetoothButtonDiscoverable);
            btn.setOnClickListener(new BluetoothSecondaryClickListener(this));
            btn = (Button) view.findViewById(ViewIds.bluetooth_button_disconnect);
            btn.setOnClickListener(new BluetoothTertiaryClickListener(this));
        }
    }

    /**
     * Handles event 3005. The dialog is closed and the layouts are refreshed first, whatever the
     * payload. Only a String payload is checked further: one exact text produces a failure message
     * without a device name, another is only logged, and any other value is ignored.
     */
    private void handleServiceResult(Object result) {
        dismissProgress();
        updateLayouts();

        if (result != null && result instanceof String) {
            String msg = (String) result;
            if (msg.equals("Unable to start Service Discovery")) {
                Resources res = getResources();
                StringBuilder sb = new StringBuilder(res.getText(
                        StringIds.messagebox_fail_to_connect_server).toString());
                sb.append(res.getText(
                        StringIds.messagebox_please_try_again_later).toString());
                showMessage(sb.toString());
            } else if (msg.equals("Service discovery failed")) {
                Log.d(TAG, msg);
            }
        }
    }

    /**
     * Only flips discovery; the scan button label changes later, when events 3008 and 3009 arrive.
     */
    final void toggleScan() {
        BluetoothTransport transport = controller.transport;
        if (transport.isDiscovering())
            transport.cancelDiscovery();
        else
            transport.startDiscovery();
    }

    /**
     * Passes the four values unchanged to the parent activity; parentListener must already be set
     * by onAttach.
     */
    private void notifyParent(int what, int arg1, int arg2, Object obj) {
        parentListener.onChildEvent(what, arg1, arg2, obj);
    }

    /**
     * A null device or a missing view leaves the text unchanged. Otherwise the text is the
     * connected-to caption, followed by the name and the address, each on its own tab-indented
     * line.
     */
    private void showConnectedDevice(BluetoothDevice deviceInfo) {
        if (deviceInfo != null) {
            View view = getView();
            if (view != null) {
                StringBuilder sb = new StringBuilder(getResources().getText(
                        StringIds.bluetooth_connected_to).toString());
                sb.append("\n\t");
                sb.append(deviceInfo.getName());
                sb.append("\n\t");
                sb.append(deviceInfo.getAddress());
                ((TextView) view.findViewById(ViewIds.bluetoothConnectedDevice)).setText(sb.toString());
            }
        }
    }

    /**
     * Must run before refreshPairedDevices, which returns early while the adapter is null; each
     * row uses the device_name layout.
     */
    private void setupDeviceList(View view) {
        if (view != null) {
            pairedDevicesAdapter = new ArrayAdapter(getActivity(), LayoutIds.device_name);
            ListView listView = (ListView) view.findViewById(ViewIds.bluetoothPairedDevicesList);
            listView.setAdapter(pairedDevicesAdapter);
            listView.setOnItemClickListener(new BluetoothDeviceItemClickListener(this));
        }
    }

    /**
     * Shows the text with the launcher icon, no title and a single OK button.
     */
    private void showMessage(String messageText) {
        MessageBox msgBox = new MessageBox();
        msgBox.showTextWithButton(getFragmentManager(),
                DrawableIds.ic_launcher, null, messageText, StringIds.messagebox_ok, null);
    }

    /**
     * Opens the system discoverability request for 120 seconds when the adapter is only
     * connectable. When it is already discoverable, the request is for 1 second, so
     * discoverability lapses almost at once. Any other scan mode does nothing. The button label is
     * redrawn later, by event 3010.
     */
    final void requestDiscoverable() {
        Intent discoverableIntent;
        switch (controller.transport.getScanMode()) {
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                // discoverable is disabled, so enable it
                discoverableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // NO_HISTORY keeps the system request screen off the back stack once the user
                // leaves it.
                discoverableIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                discoverableIntent.putExtra(
                        BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120);
                startActivity(discoverableIntent);
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                // The device is currently in the discoverable mode.
                // So disable the discoverable mode.
                discoverableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                discoverableIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                discoverableIntent
                        .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 1);
                startActivity(discoverableIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Event 3004: the connecting dialog is closed before the connected panel and device text are
     * shown.
     */
    private void onDeviceConnected(BluetoothDevice deviceInfo) {
        dismissProgress();
        // change UI
        showConnectedDevice(deviceInfo);
        // update layouts
        updateLayouts();
    }

    private void updateButtons(View view) {
        updateScanButton(view);
        updateDiscoverableButton(view);
    }

    final void cancelConnecting() {
        controller.transport.close();
    }

    /**
     * The label reads stop only in connectable-discoverable mode; every other scan mode gets the
     * make-discoverable label.
     */
    private void updateDiscoverableButton(View view) {
        if (view != null) {
            int scanMode = controller.transport.getScanMode();
            if (scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
                ((Button) view.findViewById(ViewIds.bluetoothButtonDiscoverable)).setText(
                        StringIds.bluetooth_button_stop_discoverable);
            else
                ((Button) view.findViewById(ViewIds.bluetoothButtonDiscoverable)).setText(
                        StringIds.bluetooth_button_make_discoverable);
        }
    }

    /**
     * Clearing the field makes a second call harmless, so several events and onDestroyView can all
     * call this.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The label follows the transport's discovery flag as read at call time; a null view is
     * skipped.
     */
    private void updateScanButton(View view) {
        if (view != null) {
            if (controller.transport.isDiscovering())
                ((Button) view.findViewById(ViewIds.bluetoothButtonScan)).setText(
                        StringIds.bluetooth_button_stop_scan);
            else
                ((Button) view.findViewById(ViewIds.bluetoothButtonScan)).setText(
                        StringIds.bluetooth_button_scan);
        }
    }

    private void showCurrentDevice() {
        showConnectedDevice(controller.transport.getDevice());
    }

    /**
     * Shows exactly one of three panels. States 3000 and 3005 show the paired list, 3001 shows the
     * off panel and 3004 shows the connected panel. Any other state leaves the visibilities as
     * they were and is only logged.
     */
    private void updateLayouts() {
        View view = getView();

        if (view != null) {
            View layoutPairedDeviceList = view.findViewById(ViewIds.layoutBluetoothDevicesList);
            View layoutConnected = view.findViewById(ViewIds.layoutBluetoothConnected);
            View layoutBluetoothOff = view.findViewById(ViewIds.layoutBluetoothOff);

            int state = controller.transport.getState();
            switch (state) {
                case 3000:
                case 3005:
                    layoutPairedDeviceList.setVisibility(View.VISIBLE);
                    layoutConnected.setVisibility(View.GONE);
                    layoutBluetoothOff.setVisibility(View.GONE);
                    break;
                case 3001:
                    layoutPairedDeviceList.setVisibility(View.GONE);
                    layoutConnected.setVisibility(View.GONE);
                    layoutBluetoothOff.setVisibility(View.VISIBLE);
                    break;
                case 3004:
                    layoutPairedDeviceList.setVisibility(View.GONE);
                    layoutConnected.setVisibility(View.VISIBLE);
                    layoutBluetoothOff.setVisibility(View.GONE);
                    break;
                default:
                    Log.d(TAG, "uiUpdateLayouts: Unsupported state!");
                    break;
            }
        }
    }

    /**
     * Rebuilds the list from scratch on every call: both collections are cleared, and the message
     * and title are hidden before exactly one of them is shown again. With the adapter off, only
     * the off message appears. With two bonded devices, the title reads with " (2)" and two rows
     * of name, newline and address are added. With none, the no-paired message appears.
     */
    private void refreshPairedDevices() {
        if (pairedDevicesAdapter == null || pairedDevices == null)
            return;
        View view = getView();
        if (view != null) {
            int count;

            // remove all elements from the adapter and the array
            pairedDevicesAdapter.clear();
            pairedDevices.clear();
            TextView messageView = (TextView) view.findViewById(ViewIds.bluetoothMessage);
            messageView.setVisibility(View.GONE);
            TextView titleView = (TextView) view.findViewById(ViewIds.bluetoothPairedDevicesTitle);
            titleView.setVisibility(View.GONE);

            if (!controller.transport.isEnabled()) {
                // bluetooth is turned off
                messageView.setText(getResources().getText(StringIds.bluetooth_off_msg).toString());
                messageView.setVisibility(View.VISIBLE);
            } else {
                // fill the adapter with paired devices
                Set<BluetoothDevice> pairedDevs = controller.transport.getBondedDevices();
                count = pairedDevs.size();
                // if there are paired devices
                if (count > 0) {
                    // show title with number of paired devices
                    titleView.setText(buildPairedTitle(count));
                    titleView.setVisibility(View.VISIBLE);
                    // Loop through paired devices
                    for (BluetoothDevice device : pairedDevs) {
                        // add to array and set array adapter
                        pairedDevices.add(device);
                        // Add the name and address to an array adapter to show in a ListView
                        pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                    }
                } else {
                    // no paired device
                    messageView.setText(getResources().getText(StringIds.bluetooth_no_paired_device).toString());
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Forwards the four states that updateLayouts handles to the parent as event 300, with the
     * state in arg1; other states are logged and not sent.
     */
    private void updateParentState() {
        int state = controller.transport.getState();
        switch (state) {
            case 3000:
            case 3001:
            case 3004:
            case 3005:
                notifyParent(300, state, 0, null);
                break;
            default:
                Log.d(TAG, "uiUpdateParentState: Unsupported state: " + String.valueOf(state));
                break;
        }
    }

    private void refreshDiscoverableButton() {
        updateDiscoverableButton(getView());
    }

    private void refreshScanButton() {
        updateScanButton(getView());
    }

    private void refreshLayoutAndDevices() {
        updateLayouts();
        refreshPairedDevices();
    }

    /**
     * Event 3001: the same refresh as event 3000, but any connecting dialog is closed first.
     */
    private void resetAndRefresh() {
        dismissProgress();
        updateLayouts();
        refreshPairedDevices();
    }

    private void onScanStarted() {
        refreshScanButton();
    }

    private void onScanStopped() {
        refreshScanButton();
    }

    private void onDiscoverableChanged() {
        refreshDiscoverableButton();
    }

    private void onPairedDevicesChanged() {
        refreshPairedDevices();
    }

    /**
     * Events 3022 and 3023 are accepted and ignored here, so they are not logged as unsupported;
     * other unknown codes are logged.
     */
    @Override
    public void onParentEvent(int what, int arg1, int arg2, Object data) {
        switch (what) {
            case 3000:
                refreshLayoutAndDevices();
                break;
            case 3001:
                resetAndRefresh();
                break;
            case 3004:
                onDeviceConnected((BluetoothDevice) data);
                break;
            case 3005:
                handleServiceResult(data);
                break;
            case 3008:
                onScanStarted();
                break;
            case 3009:
                onScanStopped();
                break;
            case 3010:
                onDiscoverableChanged();
                break;
            case 3011:
                onPairedDevicesChanged();
                break;
            case 3022:
            case 3023:
                break;
            default:
                Log.d(TAG, "onParentEvent: Unsupported event! " + String.valueOf(what));
                break;
        }
    }

    /**
     * The activity must implement ChildListener, or a ClassCastException naming it is thrown. The
     * controller and its transport are asserted non-null here because later methods dereference
     * them without checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentListener = (ChildListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements ChildListener");
        }
        controller = ConnectivityManager2.getInstance();
        Assert.assertNotNull(controller);
        Assert.assertNotNull(controller.transport);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_bluetooth, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Closes any connecting dialog before the view goes, so the dialog does not outlive the
        // screen.
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public synchronized void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public synchronized void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    /**
     * Order matters. Listeners and the adapter are set up first, then the parent hears the current
     * state. After that, layouts, the connected-device text, the paired list and the button labels
     * are all filled from the transport as it is now.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindButtons(view);
        setupDeviceList(view);
        updateParentState();
        updateLayouts();
        showCurrentDevice();
        refreshPairedDevices();
        updateButtons(view);
    }
}

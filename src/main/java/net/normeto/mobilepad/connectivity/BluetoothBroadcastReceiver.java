/*
 * Translates Bluetooth system broadcasts into numeric events for the ConnectivityManager2
 * listener. onReceive matches the intent action, reads the extra it needs, and usually calls a
 * private handler, which logs and forwards a fixed code with zero arguments and no object through
 * notifyParent. ACL connect, disconnect-request and found-device broadcasts are only logged. Bond
 * changes also consult the listener's transport for the current scan mode.
 */
package net.normeto.mobilepad.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.normeto.mobilepad.util.LogTags;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = LogTags.tagFor(BluetoothBroadcastReceiver.class);
	/**
	 * Receives every forwarded code and also supplies the transport queried for bond events.
	 */
	private ConnectivityManager2 listener;
	
	public BluetoothBroadcastReceiver(ConnectivityManager2 listener)
	{
		this.listener = listener;
	}

	private void onBluetoothTurnedOn()
	{
		Log.d(TAG, "onBluetoothTurnedOn");
		notifyParent(3000, 0, 0, null);
	}

	private void notifyParent(int what, int arg1, int arg2, Object obj)
	{
		listener.notifyParent(what, arg1, arg2, obj);
	}
	
	private void onBluetoothTurnedOff()
	{
		Log.d(TAG, "onBluetoothTurnedOff");
		notifyParent(3001, 0, 0, null);
	}
	
	private void onDeviceDisconnected()
	{
		Log.d(TAG, "onDeviceDisconnected");
		notifyParent(3005, 0, 0, null);
	}
	
	private void onDiscoveringStart()
	{
		Log.d(TAG, "onDiscoveringStart");
		notifyParent(3008, 0, 0, null);
	}

	private void onDiscoveringStop()
	{
		Log.d(TAG, "onDiscoveringStop");
		notifyParent(3009, 0, 0, null);
	}

	private void onScanModeChanged()
	{
		Log.d(TAG, "onScanModeChanged");
		notifyParent(3010, 0, 0, null);
	}

	private void onBondStateChanged()
	{
		Log.d(TAG, "onBondStateChanged");
		notifyParent(3011, 0, 0, null);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
        {
            // A missing extra yields BluetoothAdapter.ERROR, which falls to the default branch and
            // is only logged.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch(state)
            {
            case BluetoothAdapter.STATE_ON:
                onBluetoothTurnedOn();
                break;
            case BluetoothAdapter.STATE_OFF:
                onBluetoothTurnedOff();
                break;
            // Transitional states send nothing; the listener hears only the settled ON or OFF.
            case BluetoothAdapter.STATE_TURNING_ON:
            case BluetoothAdapter.STATE_TURNING_OFF:
                /// Do nothing
                break;
            default:
            	Log.d(TAG, "onReceive: Undefine state: " + state);
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
        	// Only logged; a completed connection reaches the listener from ConnectThread instead.
        	Log.d(TAG, "onReceive: ACTION_ACL_CONNECTED");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            // Any ACL link dropping reports 3005 without saying which device, since the intent's
            // device extra is not read.
            onDeviceDisconnected();
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
        	Log.d(TAG, "onReceive: ACTION_ACL_DISCONNECT_REQUESTED");
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
        	// Bonding is forwarded only while the adapter is connectable and discoverable, and
        	// only when the new state is BOND_BONDED; other transitions, or a missing extra read
        	// as ERROR, are dropped.
        	if (listener.transport.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
        	{
	            final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);

	            if (state == BluetoothDevice.BOND_BONDED)
	            {
	                onBondStateChanged();
	            }
        	}
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            onDiscoveringStart();
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            onDiscoveringStop();
        } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
        	int scanMode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR);
        	// Both connectable modes send the same code without saying which one, and
        	// SCAN_MODE_NONE matches no case, so it is dropped silently.
        	switch (scanMode)
        	{
        	case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                onScanModeChanged();
        		break;
        	case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                onScanModeChanged();
        		break;
        	case BluetoothAdapter.ERROR:
        		Log.e("EXTRA_SCAN_MODE =", "ERROR");
        		break;
        	}
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        	Log.d(TAG, "onReceive: ACTION_FOUND");
			// Found devices are only logged by name; nothing is forwarded or stored.
			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null)
            {
            	Log.d(TAG, "\tnew device = " + device.getName());
            }
        }
	}

}

/*
 * Bluetooth Transport: connect hands a device to a ConnectThread, which opens the RFCOMM socket
 * and fills in device, socket and both streams on success. read and write use those streams and
 * return -1 or false instead of throwing, close cancels a pending attempt and releases everything,
 * and getState turns adapter state and socket presence into the codes the listener also receives.
 * The remaining methods pass straight to the adapter.
 */
package net.normeto.mobilepad.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import net.normeto.mobilepad.util.LogTags;

public class BluetoothTransport extends Transport {

	static final String TAG = LogTags.tagFor(BluetoothTransport.class);
	/**
	 * Set by ConnectThread on success and cleared by close; getState treats a non-null socket as
	 * connected.
	 */
	protected BluetoothSocket socket;
	protected BluetoothAdapter adapter;
	public BluetoothDevice device = null;
	/**
	 * Non-null only while an attempt runs; ConnectThread clears it when done, and close clears it
	 * first so a finishing attempt neither publishes its socket nor reports.
	 */
	protected Thread connectThread = null;
	protected InputStream inputStream;
	protected OutputStream outputStream;
	ConnectivityManager2 listener;

	public BluetoothTransport(ConnectivityManager2 listener, BluetoothAdapter adapter) {
		this.listener = listener;
		this.adapter = adapter;
	}

	@Override
	public int read(byte[] data, int offset, int length) {
		// -1 covers no stream, zero length, end of stream and a failed read alike, and
		// ReceiverThread stops on any of them.
		int n = -1;

		if (data != null && inputStream != null && length != 0) {
			try {
				n = inputStream.read(data, offset, length);
			}
			catch (IOException ex) {
				Log.d(TAG, ex.toString());
			}
		}

		return n;
	}

	@Override
	public void close() {
		Log.d(TAG, "close");
		if (connectThread != null) {
			final Thread temp = connectThread;
			connectThread = null;
			temp.interrupt();
		}

		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		}
		catch (IOException ex) {
			Log.d(TAG, ex.toString());
		}

		try {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		}
		catch (IOException ex) {
			Log.d(TAG, ex.toString());
		}

		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		}
		catch (IOException ex) {
			Log.d(TAG, ex.toString());
		}

		if (device != null) {
			device = null;
		}
	}

	@Override
	public boolean connect(Object parameter) {
		Log.d(TAG, "connect");

		if (parameter instanceof BluetoothDevice) {
			BluetoothDevice device = (BluetoothDevice) parameter;
			// Refuses while connected or while an attempt is pending; true only means the attempt
			// started, and its outcome arrives later through notifyParent.
			if (this.device == null && connectThread == null) {
				connectThread = new ConnectThread(this, device);
				connectThread.start();
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean write(byte[] data) {
		if (data != null) {
			if (outputStream != null) {
				try {
					outputStream.write(data);
					return true;
				}
				catch (IOException ex) {
					Log.d(TAG, ex.toString());
				}
			}
		}

		return false;
	}

	public int getState() {
		int state = -1;
		if (adapter != null) {
			switch (adapter.getState()) {
				case BluetoothAdapter.STATE_OFF:
					state = 3001;
				break;
				case BluetoothAdapter.STATE_ON:
					// With the adapter on, 3004 or 3005 by socket presence, the same codes
					// ConnectThread sends on success and failure.
					state = (socket == null) ? 3005 : 3004;
				break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					state = 3003;
				break;
				case BluetoothAdapter.STATE_TURNING_ON:
					state = 3002;
				break;
				default:
					/// Do nothing
				break;
			}
		}
		return state;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public Set<BluetoothDevice> getBondedDevices() {
		return adapter.getBondedDevices();
	}

	public boolean isEnabled() {
		return adapter.isEnabled();
	}

	public boolean startDiscovery() {
		return adapter.startDiscovery();
	}

	public boolean cancelDiscovery() {
		return adapter.cancelDiscovery();
	}

	public boolean isDiscovering() {
		return adapter.isDiscovering();
	}

	public int getScanMode() {
		return adapter.getScanMode();
	}

}

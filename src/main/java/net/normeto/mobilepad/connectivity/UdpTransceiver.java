/*
 * Sends and receives protocol frames as UDP datagrams for one remote address set by connect, and
 * maps the device's active network state to numeric codes. connect opens a socket on any free
 * local port and stores the address, write sends only while both are set, and close clears them
 * before closing the socket, which ends a receive blocked in read with -1.
 */
package net.normeto.mobilepad.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import net.normeto.mobilepad.util.LogTags;

public class UdpTransceiver extends Transport {
	private static final String TAG = LogTags.tagFor(UdpTransceiver.class);
	// fields
	protected volatile DatagramSocket socket;
	protected InetSocketAddress remoteAddress;
	private Context context;

	/*
	 * Constructor
	 */
	public UdpTransceiver(Context context) {
		socket = null;
		remoteAddress = null;
		this.context = context;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		try {
			DatagramPacket packet = new DatagramPacket(buffer, offset, count, remoteAddress);
			socket.receive(packet);
			// getLength is the number of bytes received, at most count; a longer datagram is cut
			// off.
			return packet.getLength();
		} catch (IOException e) {
			Log.d(TAG, e.toString());
			return -1;
		}
	}

	@Override
	public void close() {
		DatagramSocket originalSocket = socket;

		// Clearing the fields first makes later writes return false before the old socket is
		// closed.
		socket = null;
		remoteAddress = null;
		if (originalSocket != null)
			originalSocket.close();
	}

	@Override
	public boolean connect(Object settings) {
		try {
			// A settings object that is not an InetSocketAddress throws ClassCastException, which
			// the catch turns into false.
			InetSocketAddress newRemoteAddress = (InetSocketAddress) settings;
			socket = new DatagramSocket();
			remoteAddress = newRemoteAddress;
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
	}

	@Override
	public boolean write(byte[] packet) {
		if (socket != null && remoteAddress != null) {
			try {
				DatagramPacket p = new DatagramPacket(packet, packet.length, remoteAddress);
				socket.send(p);
				return true;
			} catch (IOException e) {
				Log.d(TAG, "write: " + e.toString());
			}
		}
		return false;
	}

	/**
	 * Gets network error code
	 * 
	 * @return network error code
	 */
	public int getNetworkErrorCode() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No active network gives 2005; states outside the four listed give -1.
		if (activeNetwork == null)
			return 2005;
		DetailedState networkStatus = activeNetwork.getDetailedState();
		switch (networkStatus) {
		case CONNECTING:
			return 2010;
		case CONNECTED:
			return 2008;
		case DISCONNECTING:
			return 2011;
		case DISCONNECTED:
			return 2009;
		default:
			break;
		}
		return -1;
	}

	public final String getRemoteHostName() {
		return (remoteAddress != null) ? remoteAddress.getHostName() : null;
	}
}

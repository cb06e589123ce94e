/*
 * Holds one link controller for the whole process. init creates it on the application context, the
 * activity registers and unregisters the broadcast receivers through onActivityCreated and
 * onActivityDestroyed, and release tears both links down. Events from the links and receivers come
 * in through onChildEvent or notifyParent, which update the network state, PadState.connected and
 * the Bluetooth protocol around posting them to MainActivityCore.handler. The Wi-Fi PacketProtocol
 * is made on the first connect and kept; each 3004 event makes a new ProtocolConnection.
 */
package net.normeto.mobilepad.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import net.normeto.mobilepad.app.MainActivityCore;
import net.normeto.mobilepad.core.ChildListener;
import net.normeto.mobilepad.core.PadState;
import net.normeto.mobilepad.util.LogTags;

/**
 * Link controller shared by the activity and its fragments. It owns the Wi-Fi link (PacketProtocol
 * over a UdpTransceiver) and the Bluetooth link (ProtocolConnection over a BluetoothTransport),
 * follows the network and Bluetooth broadcasts, and posts every event to MainActivityCore.handler.
 */
public class ConnectivityManager2 implements ChildListener {
	private static final String TAG = LogTags.tagFor(ConnectivityManager2.class);

	/**
	 * Static, so it outlives any one activity; it is null before init and after release.
	 */
	private static ConnectivityManager2 instance = null;

	private final Context context;
	public final BluetoothTransport transport;
	final UdpTransceiver transceiver;
	public final StateMachine stateMachine = new StateMachine();

	/**
	 * Null until the first connect and kept after that, so every user checks it for null.
	 */
	private PacketProtocol packetProtocol = null;
	private ProtocolConnection protocolConnection = null;

	private final NetworkBroadcastReceiver networkReceiver = new NetworkBroadcastReceiver(this);
	private final BluetoothBroadcastReceiver bluetoothReceiver = new BluetoothBroadcastReceiver(this);
	/**
	 * Stops the receivers from being registered twice or unregistered while not registered, which
	 * the platform rejects with an exception.
	 */
	private boolean receiversRegistered = false;

	private ConnectivityManager2(Context context) {
		this.context = context;
		transport = new BluetoothTransport(this, BluetoothAdapter.getDefaultAdapter());
		transceiver = new UdpTransceiver(context);
		// Seeds the network state from the transceiver before any broadcast arrives.
		stateMachine.state = transceiver.getNetworkErrorCode();
	}

	/**
	 * Keeps an existing instance, so a recreated activity finds its link as it was.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new ConnectivityManager2(context.getApplicationContext());
	}

	public static ConnectivityManager2 getInstance() {
		return instance;
	}

	/**
	 * Ends both links and drops the instance.
	 */
	public static void release() {
		if (instance != null) {
			// Unregisters the receivers first, so no broadcast reaches the links while they are
			// being closed.
			instance.onActivityDestroyed();
			if (instance.getState() == 2012 || instance.getState() == 2014)
				instance.packetProtocol.cancel();
			if (instance.protocolConnection != null && instance.protocolConnection.getStatus() == 3022)
				instance.protocolConnection.stop();
			instance.transport.close();
			// Dropping the reference makes the next init build a new controller.
			instance = null;
		}
	}

	/**
	 * Posts an event to the activity's handler; callable from any thread. RFCOMM socket events
	 * start or stop the protocol on the Bluetooth link.
	 */
	public void notifyParent(int what, int arg1, int arg2, Object obj) {
		// This switch runs before posting, so code that handles the message already reads the
		// updated state.
		switch (what) {
		case 2005:
		case 2008:
		case 2009:
			// Only these three codes change the network state; for example, a 2009 event makes
			// getNetworkState return 2009.
			stateMachine.state = what;
			break;
		case 2014:
		case 3022:
			setConnected(true);
			break;
		case 2015:
		case 3023:
			// Recomputed from both links, so the flag stays true while the other link is still
			// connected.
			setConnected(isConnected());
			break;
		case 3004:
			// Started before 3004 is posted, so the activity sees the peer connected when it
			// handles 3004, whichever thread runs first.
			protocolConnection = new ProtocolConnection(this);
			protocolConnection.start((BluetoothDevice) obj);
			break;
		default:
			break;
		}
		// Posting hands the event to the handler's thread, which lets link and receiver threads
		// call this method.
		MainActivityCore.handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();

		// This switch runs after posting, so the activity gets 3001 or 3005 before the Bluetooth
		// protocol is stopped.
		switch (what) {
		case 3001:
		case 3005:
			if (protocolConnection != null && protocolConnection.getStatus() == 3022)
				protocolConnection.stop();
			break;
		default:
			break;
		}
	}

	/**
	 * PadState is absent before its init and after its release, and then the event leaves no flag
	 * to update.
	 */
	private static void setConnected(boolean connected) {
		PadState padState = PadState.getInstance();
		if (padState != null)
			padState.connected = connected;
	}

	@Override
	public void onChildEvent(int what, int arg1, int arg2, Object obj) {
		notifyParent(what, arg1, arg2, obj);
	}

	/**
	 * Starts a Wi-Fi link to the pad server at the address.
	 */
	public boolean connect(Object address) {
		if (packetProtocol == null)
			packetProtocol = new PacketProtocol(this);
		return packetProtocol.start(address);
	}

	public void cancelConnect() {
		if (packetProtocol != null)
			packetProtocol.cancel();
	}

	public void disconnect() {
		if (packetProtocol != null)
			packetProtocol.stop();
	}

	/**
	 * 2012 or 2014 while the Wi-Fi link is connecting or connected, else the network state.
	 */
	public int getState() {
		// A Wi-Fi status of 2012 or 2014 takes precedence over the network state; any other
		// status, or no protocol at all, falls back to it.
		if (packetProtocol != null) {
			int status = packetProtocol.getStatus();
			if (status == 2012 || status == 2014)
				return status;
		}
		return stateMachine.getState();
	}

	public boolean isConnected() {
		return (packetProtocol != null && packetProtocol.getStatus() == 2014)
				|| (protocolConnection != null && protocolConnection.getStatus() == 3022);
	}

	/**
	 * 1000 connected, 1001 connecting, 1007 not connected.
	 */
	public int getPeerState() {
		if (isConnected())
			return 1000;
		// Connecting means a Wi-Fi start in progress (2012) or a Bluetooth connect thread that is
		// still running.
		if ((packetProtocol != null && packetProtocol.getStatus() == 2012) || transport.connectThread != null)
			return 1001;
		return 1007;
	}

	public int getNetworkState() {
		return stateMachine.getState();
	}

	public int getBluetoothState() {
		return transport.getState();
	}

	/**
	 * Sends text over the connected link.
	 */
	public boolean sendText(CharSequence text) {
		// Wi-Fi is tried first, so while both links are connected, text never goes over Bluetooth.
		if (packetProtocol != null && packetProtocol.getStatus() == 2014)
			return packetProtocol.send(text);
		if (protocolConnection != null && protocolConnection.getStatus() == 3022)
			return protocolConnection.send(text);
		return false;
	}

	public boolean isTxQueueFull() {
		// Only the Wi-Fi link reports a queue here; without that link the queue is never full.
		return packetProtocol != null && packetProtocol.isQueueFull();
	}

	/**
	 * Hands a received packet to the connection it came from; returns what that one did not
	 * consume.
	 */
	public Packet processPacket(Packet packet, int sourceId) {
		// SESSIONID_PACKET goes to Wi-Fi and source 1 to Bluetooth; a packet whose connection does
		// not exist is returned unchanged.
		if (sourceId == Packet.SESSIONID_PACKET && packetProtocol != null)
			return packetProtocol.handleReceived(packet);
		if (sourceId == 1 && protocolConnection != null)
			return protocolConnection.handleResponse(packet);
		return packet;
	}

	/**
	 * Runs the Wi-Fi link's resend timer (message 211).
	 */
	public void resendQueue() {
		if (packetProtocol != null)
			packetProtocol.resendQueue();
	}

	/**
	 * Sends a keep-alive ping on the Wi-Fi link (message 210).
	 */
	public void sendPing() {
		if (packetProtocol != null)
			packetProtocol.sendPing();
	}

	public void onActivityCreated() {
		if (!receiversRegistered) {
			context.registerReceiver(networkReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// A single receiver takes the adapter state, ACL link, bonding, discovery, scan mode
			// and device-found broadcasts.
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			context.registerReceiver(bluetoothReceiver, filter);
			receiversRegistered = true;
		}
	}

	public void onActivityDestroyed() {
		if (receiversRegistered) {
			context.unregisterReceiver(networkReceiver);
			context.unregisterReceiver(bluetoothReceiver);
			receiversRegistered = false;
		}
	}

	/**
	 * The links run on while the activity is paused, so there is nothing to restart.
	 */
	public void onActivityResumed() {
		Log.d(TAG, "onActivityResumed: peer state " + getPeerState());
	}

	/**
	 * Network state: 2005 no network, 2008 connected, 2009 disconnected, 2010 connecting, 2011
	 * disconnecting.
	 */
	public static final class StateMachine {
		/**
		 * Volatile because notifyParent can write it on a link thread while the UI thread reads
		 * it.
		 */
		volatile int state;

		public int getState() {
			return state;
		}
	}
}

package net.normeto.mobilepad.connectivity;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Assert;

import net.normeto.mobilepad.app.MainActivityCore;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.util.LogTags;

/*
 * Packet protocol
 */
public class PacketProtocol extends Connection {
	static final String TAG = LogTags.tagFor(PacketProtocol.class);
	// fields
	protected final Handler handler;
	protected PacketIdWindow idWindow;
	protected ArrayList<PendingPacket> txQueue;
	private int resendDelay;

	/*
	 * Constructor
	 */
	public PacketProtocol(ConnectivityManager2 owner) {
		handler = MainActivityCore.handler;
		idWindow = new PacketIdWindow(this);
		txQueue = new ArrayList<PendingPacket>(Packet.MAX_QUEUE_SIZE);

		resendDelay = Packet.FIRST_RESEND_DELAY;
		sourceId = Packet.SESSIONID_PACKET;
		listener = owner;
		// The owner's transport must already exist; the assert stops construction otherwise.
		transport = owner.transceiver;

		// Assert
		Assert.assertNotNull(transport);
	}

	/*
	 * Starts connect session.
	 */
	private void startConnect() {
		// connecting
		status = 2012;

		receiver = new ReceiverThread(this);
		receiver.start();
	}

	/*
	 * Resets current state.
	 */
	private void resetState() {
		// disconnected
		status = 2015;
		receiver = null;
		txQueue.clear();
		// Closing the transport makes a blocked UdpTransceiver.read return -1. Clearing the queue
		// means pending packets are neither resent nor matched to later ACKs, and the resend timer
		// stops.
		transport.close();
		handler.removeMessages(211);
	}

	/*
	 * Gets resend delay.
	 */
	private int getResendDelay() {
		return resendDelay;
	}

	/*
	 * Resets resend delay.
	 */
	private void resetResendDelay() {
		resendDelay = Packet.FIRST_RESEND_DELAY;
	}

	/*
	 * Increases resend delay.
	 */
	private void increaseResendDelay() {
		if (resendDelay < Packet.MAX_RESEND_DELAY)
			resendDelay += Packet.FIRST_RESEND_DELAY;
	}

	/*
	 * Handles received packet
	 */
	public Packet handleReceived(Packet packet) {
		// ACK packet
		if (packet.type == 0) {
			byte id = packet.id;

			// An ACK that matches no queued id is dropped and returns null.
			Iterator<PendingPacket> it = txQueue.iterator();
			// find transmitted packet with the same id
			for (int i = 0; it.hasNext(); i++) {
				PendingPacket p = it.next();
				if (p.packet.id == id) {
					// got ACK for the packet in the transmitted queue
					txQueue.remove(i);
					if (id == (byte) (idWindow.minId))
						// id pointing to the beginning of the window
						idWindow.reset((byte) (++idWindow.lastId));
					else
						// id pointing to the middle of the window.
						// slide the window
						idWindow.updateLastId(id);

					switch (packet.command) {
					case 0:
						// connect packet acknowledged
						if (p.packet.type == 2) {
							status = 2014;
							listener.onChildEvent(2014, 0, 0, null);
						}
						break;
					case 2:
						resetState();
						listener.onChildEvent(2015,
							StringIds.messagebox_password_incorrect, 0, null);
						break;
					case 4:
						resetState();
						listener.onChildEvent(2015,
							StringIds.messagebox_unsupport_version, 0, null);
						break;
					case 8:
						resetState();
						listener.onChildEvent(2015,
							StringIds.messagebox_too_many_clients, 0, null);
						break;
					case 3:
						resetState();
						listener.onChildEvent(3, 0, 0, null);
						break;
					default:
						// ACKs with other commands are handed back to the caller after their
						// packet leaves the queue.
						return packet;
					}
					return null;
				}
			}
			return null;
		} else if ((packet.type == 3)
			|| (packet.type == 7)) {
			resetState();
			listener.onChildEvent(2015,
				StringIds.messagebox_server_connection_is_lost, 0, null);
			return null;
		} else if (packet.type == 8) {
			resetState();
			listener.onChildEvent(2015,
				StringIds.messagebox_too_many_clients, 0, null);
			return null;
		}
		// Other types are returned for the caller to handle.
		return packet;
	}

	@Override
	public Packet parse(byte[] raw, int size) {
		Packet packet = new Packet();
		packet.parse(raw, size);
		return packet;
	}

	/**
	 * Posts text message to mobile pad server.
	 * 
	 * @param msg
	 *            text message
	 * @return true: success; false: fail
	 */
	@Override
	public boolean send(CharSequence msg) {
		// True when the packet was written or queued. A null msg throws.
		return sendPacket(newPacket((byte) 4, (byte) 0, msg.toString())) != -1;
	}

	/**
	 * Starts client to request connect.
	 * 
	 * @param settings
	 *            connect parameters
	 * @return true: connect request has been sent; false: fail to send connect request.
	 */
	public boolean start(Object settings) {
		Log.d(TAG, "start");
		boolean started = false;
		if (transport.connect(settings)) {
			startConnect();
			listener.onChildEvent(2012, 0, 0, null);
			// startConnect must run first, because sendPacket accepts the connect packet only
			// while connecting.
			if (sendConnect() == -1) {
				Log.e(TAG, "Fatal error in start.sendConnect");
				resetState();
			} else {
				// Starts the resend timer; resendQueue reschedules it while connecting or
				// connected.
				handler.sendEmptyMessageDelayed(211, getResendDelay());
				started = true;
			}
		}
		return started;
	}

	@Override
	public byte[] encode(byte type, byte command, Object payload) {
		Packet packet = new Packet();
		// Consumes a sequence number just like newPacket does. The byte wraps from 127 to -128,
		// which is 128 as an unsigned id.
		packet.id = ++sequenceNumber;
		packet.type = type;
		packet.command = command;

		if (payload != null && payload instanceof String)
			packet.payload = (String) payload;
		else
			packet.payload = null;
		return packet.toBytes();
	}

	/**
	 * Sends a packet.
	 * 
	 * @param packet
	 * @return -1: error 0: sucesss 1: on the way to be sent
	 */
	protected int sendPacket(Packet packet) {
		int result = -1;

		if (packet == null)
			return result;

		switch (status) {
		case 2012:
			// only the connect packet may be sent while connecting
			if (packet.type != 2)
				return result;
		// Falls through on purpose: while connecting, a connect packet is handled like any packet
		// when connected.
		case 2014:
			break;
		default:
			Log.e(TAG, "sendPacket error mState=" + status);
			return result;
		}

		// Valid packet id -> send it now
		if (idWindow.isInRange(packet.id)) {
			// In-window packets are queued after being written, to wait for an ACK. A failed write
			// queues nothing. The full-queue check does not apply here.
			if (transport.write(packet.toBytes())) {
				txQueue.add(new PendingPacket(this, packet));
				result = 0;
			} else
				Log.e(TAG, "sendPacket write error!");

		} else if (!isQueueFull()) {
			// Outside the window the packet is queued unsent; resendQueue writes it once the
			// window reaches its id.
			txQueue.add(new PendingPacket(this, packet));
			result = 1;
		} else
			Log.e(TAG, "sendPacket queue full error! id = " + (packet.id & 0xFF));
		return result;
	}

	/**
	 * Constructs a new packet.
	 * 
	 * @param type
	 *            packet type
	 * @param command
	 *            packet command
	 * @param payload
	 *            payload data
	 * @return Packet
	 */
	protected Packet newPacket(byte type, byte command, Object payload) {
		Packet packet = new Packet();
		packet.id = ++sequenceNumber;
		packet.type = type;
		packet.command = command;

		if (payload != null && payload instanceof String)
			packet.payload = (String) payload;
		else
			packet.payload = null;
		return packet;
	}

	/*
	 * Stops client.
	 */
	public void stop() {
		Log.d(TAG, "stop");
		Log.d(TAG, "stop: mTxPacketQueue.size = " + txQueue.size());
		// The disconnect packet must be written before resetState closes the transport.
		sendDisconnect();
		resetState();
		listener.onChildEvent(2015, 0, 0, null);
	}

	public void cancel() {
		Log.d(TAG, "cancel");
		// Unlike stop, nothing is sent to the server.
		resetState();
		listener.onChildEvent(2015, 0, 0, null);
	}

	/*
	 * Sends a ping packet.
	 */
	public boolean sendPing() {
		Log.d(TAG, "sendPing: mState = " + status);
		switch (status) {
		case 2014:
			// Pending packets are already resent by the timer, so no ping is added.
			if (txQueue.size() > 0)
				return true;
			else if (sendPacket(newPacket((byte) 1, (byte) 0, null)) != -1)
				return true;
			return false;
		case 2012:
			return true;
		default:
			txQueue.clear();
			return false;
		}

	}

	/*
	 * Resends packets in transmit queue.
	 */
	public void resendQueue() {
		switch (status) {
		case 2012:
		case 2014:
			if (txQueue.size() > 0) {
				Iterator<PendingPacket> it = txQueue.iterator();

				while (it.hasNext()) {
					PendingPacket p = it.next();
					// resend packets whose id is inside the window
					if (idWindow.isInRange(p.packet.id)) {
						// elapsedTime sums the delays in effect. Delays grow by 500 up to 5000 ms,
						// totalling 27500 after 10 rounds. A packet in the window from the start
						// passes 60000 after 17 rounds (62500).
						p.elapsedTime += getResendDelay();
						if (p.elapsedTime > Packet.TOTAL_RESEND_TIME) {
							Log.e(TAG, "resendPacketQueue: TOTAL_RESEND_TIME => Connection lost! id = "
								+ (p.packet.id & 0xFF) + ", retry=" + p.elapsedTime);
							int reasonDetail = 0;
							String extraMsg = null;
							if (p.packet.type == 2) {
								reasonDetail = StringIds.messagebox_fail_to_connect;
								// Reached only for connect packets, and requires the transport to
								// be a UdpTransceiver.
								extraMsg = ((UdpTransceiver) transport).getRemoteHostName();
							} else
								reasonDetail = StringIds.messagebox_server_connection_is_lost;
							// connection breaks
							resetState();
							listener.onChildEvent(2015, reasonDetail, 0, extraMsg);
							return;
						}

						if (!transport.write(p.packet.toBytes())) {
							Log.e(TAG, "error in resendPacketQueue:mTransceiver.write");
							// connection breaks
							resetState();
							listener.onChildEvent(2015, 0, 0, null);
							return;
						}
					}
				}
				// increase the next resend delay
				increaseResendDelay();
			} else
				resetResendDelay();

			// Rescheduling keeps the timer running. In any other state it is not rescheduled, so
			// the timer stops.
			handler.sendEmptyMessageDelayed(211, getResendDelay());
			break;
		default:
			Log.e(TAG, "resendPacketQueue error! mState = " + status);
			break;
		}
	}

	public boolean isCongested() {
		// More than half of 16, that is 9 or more pending packets.
		return (txQueue.size() > Packet.MAX_QUEUE_SIZE / 2);
	}

	public boolean isQueueFull() {
		return (txQueue.size() >= Packet.MAX_QUEUE_SIZE);
	}

	/******************************************************************
	 * Internal Methods
	 ******************************************************************/
	/**
	 * Sends a connect command to the server.
	 * 
	 * @return -1: error 0: sucesss 1: on the way to be sent
	 */
	protected int sendConnect() {
		Packet packet = newPacket((byte) 2, (byte) 0, null);
		// The window is set to start at the connect packet's id, so sendPacket writes it at once.
		idWindow.reset(packet.id);
		return sendPacket(packet);
	}

	/**
	 * Sends a disconnect command to the server.
	 */
	protected int sendDisconnect() {
		// Bypasses sendPacket: no status or window check, and the packet is never queued or
		// resent.
		txQueue.clear();
		Packet packet = newPacket((byte) 3, (byte) 0, null);
		return (transport.write(packet.toBytes()) == false) ? -1 : 0;
	}
}

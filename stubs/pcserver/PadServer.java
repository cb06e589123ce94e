package pcserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.normeto.mobilepad.connectivity.Packet;

/**
 * Stand-in for the PC pad server: speaks the packet protocol of Packet, PacketProtocol and
 * ProtocolConnection over UDP (port 18628) or over a stream (an RFCOMM socket). It ACKs every
 * packet by id, prints the text it receives, takes one client at a time (a second one gets type
 * 8), answers a connect of another protocol version with ACK command 4, and tells its client of
 * a shutdown with type 7. Run on its own: java -cp target/classes pcserver.PadServer [port]
 */
public class PadServer {
	public static final int PORT = 18628;

	private final byte version;
	private final StringBuffer received = new StringBuffer();
	/** The connected client: a UDP address or a stream. */
	private Object client;
	/** Ids of the client's latest packets, so a resent packet is ACKed but not printed again. */
	private final ArrayDeque<Byte> recentIds = new ArrayDeque<Byte>();
	private OutputStream streamOut;
	private DatagramSocket socket;
	private Thread listener;
	private int dropCount;
	private int pings;

	/** A server of protocol version 1, the app's. */
	public PadServer() {
		this(Packet.PROTOCOL_VERSION);
	}

	/** A server that accepts connects of the given protocol version only. */
	public PadServer(byte version) {
		this.version = version;
	}

	public static void main(String[] args) throws Exception {
		PadServer server = new PadServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("Pad server on UDP 127.0.0.1:" + server.socket.getLocalPort());
		Thread.currentThread().join();
	}

	/** The text received so far, as it came. */
	public String receivedText() {
		return received.toString();
	}

	/** The number of pings (type 1) received so far. */
	public synchronized int pings() {
		return pings;
	}

	/** Drops the next count datagrams, as a lossy network would. */
	public synchronized void dropNext(int count) {
		dropCount = count;
	}

	/** Listens on 127.0.0.1:port for UDP clients. */
	public void start(int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		final DatagramSocket listening = socket;
		listener = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[2048];
				while (!listening.isClosed()) {
					try {
						DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
						listening.receive(datagram);
						for (byte[] reply : handle(datagram.getSocketAddress(), buffer, datagram.getLength()))
							listening.send(new DatagramPacket(reply, reply.length, datagram.getSocketAddress()));
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "PadServer-udp");
		listener.setDaemon(true);
		listener.start();
	}

	/**
	 * Serves one stream client on its own thread, connected from the start, as over RFCOMM.
	 */
	public void serve(final InputStream in, final OutputStream out) {
		synchronized (this) {
			client = in;
			streamOut = out;
			recentIds.clear();
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[4096];
				int total = 0;
				try {
					for (int n; (n = in.read(buffer, total, buffer.length - total)) != -1;) {
						total += n;
						int frame;
						while ((frame = Packet.findFrameLength(buffer, 0, total)) > 0) {
							for (byte[] reply : handle(in, buffer, frame))
								write(out, reply);
							System.arraycopy(buffer, frame, buffer, 0, total - frame);
							total -= frame;
						}
					}
				} catch (IOException e) {
					// stream closed
				}
				synchronized (PadServer.this) {
					if (client == in)
						client = null;
				}
			}
		}, "PadServer-stream");
		thread.setDaemon(true);
		thread.start();
	}

	/** Tells the client the server shuts down (type 7), then stops listening. */
	public void shutdown() throws IOException {
		Object current;
		synchronized (this) {
			current = client;
			client = null;
		}
		byte[] bye = frame((byte) 0, (byte) 7, (byte) 0);
		if (current instanceof SocketAddress && socket != null)
			socket.send(new DatagramPacket(bye, bye.length, (SocketAddress) current));
		else if (current != null)
			write(streamOut, bye);
		if (socket != null) {
			socket.close();
			try {
				// the port is free once the listening thread has left
				listener.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Handles one frame from a client and returns the frames to send back.
	 */
	synchronized List<byte[]> handle(Object from, byte[] data, int length) {
		List<byte[]> replies = new ArrayList<byte[]>();
		if (dropCount > 0) {
			dropCount--;
			return replies;
		}
		byte[] raw = new byte[length];
		System.arraycopy(data, 0, raw, 0, length);
		Packet packet = new Packet();
		if (!packet.parse(raw, length) || packet.type == 0)
			return replies;
		if (packet.type == 2) {
			if (client != null && !client.equals(from)) {
				replies.add(frame(packet.id, (byte) 8, (byte) 0));
			} else if (packet.version != version) {
				replies.add(frame(packet.id, (byte) 0, (byte) 4));
			} else {
				client = from;
				recentIds.clear();
				replies.add(frame(packet.id, (byte) 0, (byte) 0));
			}
			return replies;
		}
		if (!from.equals(client))
			return replies;
		replies.add(frame(packet.id, (byte) 0, (byte) 0));
		if (packet.type == 3) {
			client = null;
		} else if (packet.type == 1 && !recentIds.contains(packet.id)) {
			pings++;
		} else if (packet.type == 4 && packet.payload != null && !recentIds.contains(packet.id)) {
			received.append(packet.payload);
			System.out.print(packet.payload);
			System.out.flush();
		}
		recentIds.addLast(packet.id);
		if (recentIds.size() > 16)
			recentIds.removeFirst();
		return replies;
	}

	private static byte[] frame(byte id, byte type, byte command) {
		Packet packet = new Packet();
		packet.id = id;
		packet.type = type;
		packet.command = command;
		return packet.toBytes();
	}

	private static void write(OutputStream out, byte[] frame) throws IOException {
		synchronized (out) {
			out.write(frame);
			out.flush();
		}
	}
}

/*
 * Unit checks of two packet rules: PacketIdWindow keeps its newest acknowledged id across the wrap
 * from 255 to 0, and a packet encoded by ProtocolConnection keeps its command byte when Packet
 * parses it back.
 */
package net.normeto.mobilepad.connectivity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the packet protocol that the Wi-Fi and Bluetooth links rest on. */
@RunWith(RobolectricTestRunner.class)
public class PacketRulesTest {
	@Test
	public void wrappedWindowKeepsItsLatestAckWhenALateOneComes() {
		PacketIdWindow window = new PacketIdWindow(null);
		window.reset((byte) 254);
		window.updateLastId((byte) 255);
		window.updateLastId((byte) 0);
		// After 254, 255 and then 0 across the wrap, a late 255 counts as older, so lastId stays
		// 0.
		window.updateLastId((byte) 255);
		assertEquals(0, window.lastId);
		window.updateLastId((byte) 1);
		window.updateLastId((byte) 0);
		assertEquals(1, window.lastId);
	}

	@Test
	public void bluetoothPacketsCarryTheirCommand() {
		ConnectivityManager2.init(RuntimeEnvironment.getApplication());
		byte[] bytes = new ProtocolConnection(ConnectivityManager2.getInstance()).encode((byte) 0, (byte) 3, null);
		Packet packet = new Packet();
		packet.parse(bytes, bytes.length);
		assertEquals(3, packet.command);
	}
}

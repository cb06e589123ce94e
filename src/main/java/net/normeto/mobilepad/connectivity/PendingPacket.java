/*
 * Pairs a sent packet with the resend time PacketProtocol has added to it so far.
 */
package net.normeto.mobilepad.connectivity;

/*
 * Packet waiting for ack
 */
public class PendingPacket {
	final PacketProtocol owner;
	Packet packet;
	int elapsedTime;

	PendingPacket(PacketProtocol owner, Packet packet) {
		this.owner = owner;
		this.packet = packet;
		elapsedTime = 0;
	}
}

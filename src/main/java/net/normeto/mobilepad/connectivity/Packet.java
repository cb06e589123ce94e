package net.normeto.mobilepad.connectivity;

/*
 * Each packet frame has a 10 bytes header, a body and a 2 bytes checksum.
 * Header: 1 byte id + 1 byte version + 4 bytes reserved + 1 byte packet type + 1 byte command + 2 bytes length (length of body, low byte first)
 * Body: the number of bytes specified by length field, holding the payload string
 * Checksum: 2 bytes, low byte first
 */
public class Packet {
	/**
	 * Fields mirror the header. length and checksum are set by toBytes and parse.
	 */
	public byte id;
	public byte version;
	public byte[] reserved;
	public byte type;
	public byte command;
	public int length;
	public String payload;
	public int checksum;

	/*
	 * Constructor
	 */
	public Packet() {
		version = Packet.PROTOCOL_VERSION;
		// Reserved bytes stay zero when serialized.
		reserved = new byte[Packet.RESERVED_SIZE];
	}

	/*
	 * Computes the checksum over the first count bytes of data.
	 */
	public static int computeChecksum(byte[] data, int count) {
		return Crc16.compute(data, count);
	}

	/**
	 * Finds frame length. Note: There is no guarantee that data[] contains valid data.
	 * 
	 * @param data contains packet data
	 * @param offset the start offset
	 * @param total total number of bytes in data[]
	 * @return valid frame length or -1 in case of invalid length
	 */
	public static int findFrameLength(byte[] data, int offset, int total) {
		// Needs a full 12-byte header plus checksum after offset before reading the length field.
		// Also returns -1 when the frame is incomplete.
		if (total > 0 && total - offset >= Packet.CRC_SIZE + Packet.HEADER_SIZE) {
			// header size + crc16 size + payload length
			// [1:ID] [1:version] [4:reserved] [1:type] [1:command] [2:length] [payload length] [2:crc16]
			int lengthOffset = offset + Packet.ID_SIZE + Packet.VERSION_SIZE + Packet.RESERVED_SIZE
				+ Packet.TYPE_SIZE + Packet.COMMAND_SIZE;
			// The length field sits at offset + 8, low byte first. Example: length 5 gives a
			// 17-byte frame.
			int frameLength = ((data[lengthOffset + 1] & 0xFF) << 8) + (data[lengthOffset] & 0xFF)
				+ Packet.HEADER_SIZE + Packet.CRC_SIZE;
			if (total - offset >= frameLength)
				return frameLength;
		}
		return -1;
	}

	/*
	 * Serializes the Packet to bytes.
	 */
	public byte[] toBytes() {
		byte[] body = null;
		if (payload != null) {
			// Uses the platform default charset, so length counts bytes, not chars.
			body = payload.getBytes();
			length = body.length;
		} else
			length = 0;

		// Only 16 bits of length are written, so the body must stay under 65536 bytes for the
		// header to match.
		byte[] packet = new byte[Packet.HEADER_SIZE + Packet.CRC_SIZE + length];

		int index = 0;

		// ID, 1 byte
		packet[index] = id;
		index++;
		// version, 1 byte
		packet[index] = version;
		index++;
		// reserved, 4 bytes
		index += Packet.RESERVED_SIZE;
		// type, 1 byte
		packet[index] = type;
		index++;
		// command, 1 byte
		packet[index] = command;
		index++;
		// length, 2 bytes
		packet[index] = (byte) (length & 0xFF);
		index++;
		packet[index] = (byte) ((length >> 8) & 0xFF);
		index++;
		// body, length bytes
		if (length > 0) {
			System.arraycopy(body, 0, packet, index, length);
			index += length;
		}
		// checksum: 2 bytes
		int crc = computeChecksum(packet, index);
		// low byte
		packet[index] = (byte) (crc & 0xFF);
		index++;
		// high byte
		packet[index] = (byte) ((crc >> 8) & 0xFF);
		return packet;
	}

	/*
	 * Parses raw packet and fills this Packet.
	 */
	public boolean parse(byte[] packet, int size) {
		// On false the fields are left as they were.
		if (size < Packet.CRC_SIZE + Packet.HEADER_SIZE)
			return false;

		// verify checksum
		int fcs = ((packet[size - 1] & 0xFF) << 8) + (packet[size - 2] & 0xFF);
		if (computeChecksum(packet, size - 2) != fcs)
			return false;

		int index = 0;
		// ID
		id = packet[index];
		index += Packet.ID_SIZE;

		// version
		version = packet[index];
		index += Packet.VERSION_SIZE;

		// reserved
		index += Packet.RESERVED_SIZE;

		// type
		type = packet[index];
		index += Packet.TYPE_SIZE;

		// command
		command = packet[index];
		index += Packet.COMMAND_SIZE;

		// length, low byte first
		length = ((packet[index + 1] & 0xFF) << 8) + (packet[index] & 0xFF);
		// The payload string spans all bytes between header and checksum. The length field only
		// decides between null and non-empty.
		index += Packet.LENGTH_SIZE;

		// body, length bytes
		if (length == 0)
			payload = null;
		else
			payload = new String(packet, index, size - Packet.HEADER_SIZE - Packet.CRC_SIZE);

		checksum = fcs;
		return true;
	}

	/**************************************************************************
	 * Packet Parameters
	 **************************************************************************/
	public static final byte PROTOCOL_VERSION = 1;
	/**
	 * Delays and the total resend time are in milliseconds and are passed as Handler delays.
	 */
	public static final int MAX_QUEUE_SIZE = 16;
	public static final int FIRST_RESEND_DELAY = 500;
	public static final int MAX_RESEND_DELAY = 5000;
	public static final int TOTAL_RESEND_TIME = 60000;
	public static final int SESSIONID_PACKET = 2;
	/**
	 * 1 id + 1 version + 4 reserved + 1 type + 1 command + 2 length.
	 */
	public static final int HEADER_SIZE = 10;
	public static final int ID_SIZE = 1;
	public static final int VERSION_SIZE = 1;
	public static final int RESERVED_SIZE = 4;
	public static final int TYPE_SIZE = 1;
	public static final int COMMAND_SIZE = 1;
	public static final int LENGTH_SIZE = 2;
	public static final int CRC_SIZE = 2;
}

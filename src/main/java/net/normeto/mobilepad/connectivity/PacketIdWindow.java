package net.normeto.mobilepad.connectivity;

import android.util.Log;

/*
 * PacketProtocol id window
 */
public class PacketIdWindow {
	/**
	 * Ids are unsigned 0..255, and maxId is minId + 3 modulo 256.
	 */
	public int minId;
	public int maxId;
	// last ack id
	public int lastId;

	final PacketProtocol owner;

	protected PacketIdWindow(PacketProtocol owner) {
		this.owner = owner;
	}

	/*
	 * Resets id window
	 * 
	 * @param start start id
	 */
	public void reset(byte start) {
		// set min, max, and last ID; the window holds 4 ids
		minId = start & 0xFF;
		// Example: start 254 gives maxId 1, so the window is 254, 255, 0, 1.
		maxId = (minId + 3) & 0xFF;
		lastId = minId;
	}

	/*
	 * Checks whether id is in range
	 * 
	 * @param id packet id
	 * 
	 * @return true: id in range; false: id not in range
	 */
	public boolean isInRange(byte id1byte) {
		int id = id1byte & 0xFF;
		// above 252 the window wraps around 255
		if (minId <= 252) {
			if (id < minId || id > maxId) {
				Log.d(
					PacketProtocol.TAG,
					"isInRange return false! mMinID=" + minId + ", mMaxID=" + maxId
						+ ", id=" + (id1byte & 0xFF));
				return false;
			}
			return true;
		} else if (id < minId && id > maxId) {
			Log.d(
				PacketProtocol.TAG,
				"isInRange return false! mMinID=" + minId + ", mMaxID=" + maxId + ", id="
					+ (id1byte & 0xFF));
			return false;
		}
		return true;
	}

	/*
	 * Updates last ACK id
	 * 
	 * @param id ACK id
	 */
	public void updateLastId(byte id1byte) {
		if (isInRange(id1byte)) {
			int id = id1byte & 0xFF;
			if (minId <= 252) {
				if (id > lastId)
					lastId = id;
			} else {
				// the window wraps: ids compare by their distance from minId
				if (((id - minId) & 0xFF) > ((lastId - minId) & 0xFF)) {
					lastId = id;
				}
			}
		}
	}
}

/*
 * Reads transport bytes and splits them into frames: each complete frame is copied out, parsed,
 * and posted to the listener as event 200 with the connection's sourceId, while a trailing partial
 * frame waits at the buffer start for more bytes.
 */
package net.normeto.mobilepad.connectivity;

import android.util.Log;

import junit.framework.Assert;

class ReceiverThread extends Thread {
    final Connection connection;

    ReceiverThread(Connection connection)
    {
        this.connection = connection;
    }

    @Override
    public void run()
    {
        Log.d(Connection.TAG, "ReceiverThread.enter");
        final int readSize = 512;
        byte[] buffer = new byte[readSize];
        byte[] data = new byte[readSize];
        int n = 0;
        Assert.assertNotNull(connection.listener);
        Assert.assertNotNull(connection.transport);
        // Stops once the connection clears or replaces its receiver, or when read returns a
        // negative count.
        while (Thread.currentThread() == connection.receiver)
        {
            int count = connection.transport.read(buffer, n, buffer.length - n);
            if (count < 0)
            {
                break;
            }

            final int total = n + count;
            n = 0;
            for (int offset = 0; offset < total;)
            {
                // Example: with 10 bytes held and a 6-byte frame at 0, the frame is posted and
                // offset becomes 6; a negative result for the last 4 moves them to the front, so
                // the next read fills from buffer[4].
                int frameLength = Packet.findFrameLength(buffer, offset, total);
                if (frameLength > 0)
                {
                    System.arraycopy(buffer, offset, data, 0, frameLength);
                    Packet packet = connection.parse(data, frameLength);
                    if (packet == null)
                    {
                    	Log.e(Connection.TAG, "ReceiverThread: Received invalid packet!");
                    	// An unparsable frame discards the rest of this read, partial frame
                    	// included.
                    	n = 0;
                        break;
                    }
                    else
                    {
                        connection.listener.notifyParent(200, connection.sourceId, 0, packet);
                    }
                    offset += frameLength;
                }
                else
                if (frameLength < 0)
                {
                    n = total - offset;
                    /// Re-position unprocessed data, will continue read in next round
                    System.arraycopy(buffer, offset, buffer, 0, n);
                    break;
                }
            }
        }

        Log.d(Connection.TAG, "ReceiverThread.exit");
    }
}

/*
 * Base for packet connections: subclasses supply encode and parse, and send wraps text as a
 * type-4, command-0 packet written through the shared transport.
 */
package net.normeto.mobilepad.connectivity;

import net.normeto.mobilepad.util.LogTags;

public abstract class Connection {
    static final String TAG = LogTags.tagFor(Connection.class);
    /**
     * Static, so one value serves every connection; setCrc replaces it with the CRC-32 of a key.
     */
    protected static int crc = 0;
    protected int sourceId = -1;
    protected int status = -1;

    protected Transport transport;
    protected ConnectivityManager2 listener;
    protected byte sequenceNumber = 0;
    protected Thread receiver;
    
    public abstract Packet parse(byte[] data, int length);
    
    public int getStatus()
    {
        return status;
    }
    
    public abstract byte[] encode(byte packetType, byte command, Object data);
    
    public boolean send(CharSequence text)
    {
        byte[] bytes = encode((byte) 4, (byte) 0, text.toString());
        return transport.write(bytes);
    }

    public static void setCrc(byte[] key)
    {
        crc = Crc32Calculator.computeCrc32(key);
    }
}

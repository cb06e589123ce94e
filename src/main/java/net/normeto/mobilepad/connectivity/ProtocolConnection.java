/*
 * Runs a packet session over the listener's transport: start launches a ReceiverThread that posts
 * parsed packets to the listener and reports 3022, and handleResponse reacts to control packets.
 * Every ending goes through disconnect, which sets status 3023, drops the receiver reference and
 * closes the transport.
 */
package net.normeto.mobilepad.connectivity;

import android.util.Log;

import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.util.LogTags;

public class ProtocolConnection  extends Connection {
    private static final String TAG = LogTags.tagFor(ProtocolConnection.class);
    
    public ProtocolConnection(ConnectivityManager2 listener)
    {
        sourceId = 1;
        this.listener = listener;
        // Copied once at construction; this connection keeps using whichever transport the
        // listener held then.
        this.transport = listener.transport;
    }

    public boolean start(Object parameter)
    {
        Log.d(TAG, "start");
        status = 3022;
        receiver = new ReceiverThread(this);
        receiver.start();
        listener.notifyParent(3022, 0, 0, null);
        return true;
    }
    
    private void disconnect()
    {
        status = 3023;
        // ReceiverThread loops only while it is the receiver, so clearing this ends the loop once
        // the current read returns.
        receiver = null;
        transport.close();
    }
    
    public void stop()
    {
        Log.d(TAG, "stop");
        disconnect();
        listener.notifyParent(3023, 0, 0, null);
    }

    public byte[] encode(byte type, byte command, Object payload)
    {
        Packet packet = new Packet();
        // sequenceNumber is a byte, so ids start at 1 and wrap from 127 to -128.
        packet.id = ++sequenceNumber;
        packet.type = type;
        packet.command = command;
        packet.payload = (String)payload;
        return packet.toBytes();
    }

    public Packet parse(byte[] bytes, int size)
    {
        final Packet packet = new Packet();
        packet.parse(bytes, size);
        return packet;
    }

    /** Handles control packets; returns null when the packet was consumed here. */
    public Packet handleResponse(Packet packet)
    {
        // Commands 2, 3 and 4 each end the session with a different code; command 0 is consumed
        // silently and any other command goes back to the caller.
        if (packet.type == 0)
        {
            switch (packet.command)
            {
            case 0:
            break;
            case 2:
            {
                disconnect();
                listener.notifyParent(3023, StringIds.messagebox_password_incorrect, 0, null);
            }
            break;
            case 3:
            {
                disconnect();
                listener.notifyParent(3, 0, 0, null);
            }
            break;
            case 4:
            {
                disconnect();
                listener.notifyParent(3023, StringIds.messagebox_unsupport_version, 0, null);
            }
            break;
            default:
                return packet;
            }
            packet = null;
        }
        else
        if (packet.type == 3 || packet.type == 7)
        {
            disconnect();
            listener.notifyParent(3023, StringIds.messagebox_server_connection_is_lost, 0, null);
            packet = null;
        }
        else
        if (packet.type == 8)
        {
            disconnect();
            listener.notifyParent(3023, StringIds.messagebox_too_many_clients, 0, null);
            packet = null;
        }

        return packet;
    }
    
}

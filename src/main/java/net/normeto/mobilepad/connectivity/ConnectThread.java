package net.normeto.mobilepad.connectivity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.normeto.mobilepad.Constants;

class ConnectThread extends Thread {
    final BluetoothTransport owner;
    BluetoothDevice device;
    // the socket being connected; interrupt() closes it, as a blocking connect ignores interrupts
    private volatile BluetoothSocket socket;
    
    public ConnectThread(BluetoothTransport owner, BluetoothDevice device)
    {
        this.owner = owner;
        this.device = device;
    }
    
    @Override
    public void run()
    {
        try
        {
            socket = device.createRfcommSocketToServiceRecord(Constants.appUuid);
            // Blocks until connected or failed, which is why this runs on its own thread.
            socket.connect();
            final InputStream inputStream = socket.getInputStream();
            final OutputStream outputStream = socket.getOutputStream();
            // An attempt that the owner's close() gave up sets nothing and reports nothing.
            if (owner.connectThread != this)
                throw new IOException("connect cancelled");
            // Owner fields are set only after both streams are obtained, so a failure leaves them
            // untouched.
            owner.device = device;
            owner.socket = socket;
            owner.inputStream = inputStream;
            owner.outputStream = outputStream;
            owner.listener.notifyParent(3004, 0, 0, device);
        }
        catch (IOException exp)
        {
            Log.e(BluetoothTransport.TAG, exp.toString());
            closeSocket();
            if (owner.connectThread == this)
                owner.listener.notifyParent(3005, 0, 0, exp.getMessage());
        }
        
        // Cleared on both success and failure, so connect may be called again; a newer attempt's
        // reference stays.
        if (owner.connectThread == this)
            owner.connectThread = null;
    }

    @Override
    public void interrupt()
    {
        closeSocket();
        super.interrupt();
    }

    private void closeSocket()
    {
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (IOException exp)
        {
            Log.d(BluetoothTransport.TAG, exp.toString());
        }
    }
}

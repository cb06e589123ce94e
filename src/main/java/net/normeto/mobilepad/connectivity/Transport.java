/*
 * Abstract byte channel that connections read from and write to; BluetoothTransport implements it.
 */
package net.normeto.mobilepad.connectivity;

public abstract class Transport {
    public abstract int read(byte[] data, int offset, int length);
    public abstract boolean write(byte[] data);
    public abstract boolean connect(Object parameter);
    public abstract void close();
}

package com.oblevex.justinmobile.obscured;

/**
 * JustIN Mobile Protocol v0100: the command layer ({@link TransportLayer}) outside a secured
 * session; its failures surface as {@link StackException}.
 */
public class Stack0100Layer extends TransportLayer {

    public Stack0100Layer(BleGattConnection transport, DeviceLink keyProvider) {
        super(transport, keyProvider);
    }

    public byte[] process(byte[] data) {
        try {
            return process(data, false);
        } catch (ProtocolException2 e) {
            throw new StackException(e.getMessage());
        }
    }
}

package com.oblevex.justinmobile.obscured;

/**
 * Command handle interface, to be implemented by any service to handle commands received from the
 * BLE channel.
 */
public interface CommandHandler {

    void start();

    void setMode(int action);

    void stop();

    byte[] process(byte[] requestMessage);
}

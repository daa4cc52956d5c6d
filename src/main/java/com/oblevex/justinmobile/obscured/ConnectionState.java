/*
 * Values a ResponseBase holder reports as its state; BaseResponse.getState casts the stored value
 * to this type.
 */
package com.oblevex.justinmobile.obscured;

/**
 * States of the BLE lock sessions.
 */
public enum ConnectionState implements ConnectionStateType {
    IDLE,
    CONNECTING,
    CONNECTED_WITH_SERVICES,
    READ_PROTOCOL_INFO,
    HANDLE_PROTOCOL_VERSION,
    ENABLE_INDICATION,
    WRITE_IDD_AND_AT,
    WRITE_SIGNED_RANDOM,
    READ_RANDOM_NONCE,
    PROCESS_OK
}

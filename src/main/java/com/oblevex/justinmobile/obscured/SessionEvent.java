package com.oblevex.justinmobile.obscured;

/**
 * Events of the BLE lock sessions (version discovery and v0100 challenge).
 */
public enum SessionEvent implements ConnectionEventType {
    connectedWithServices,
    readProtocolInfo,
    receivedProtocolInfo,
    disconnect,
    unexpectedResponse,
    enableIndication,
    writeIddAndAt,
    writeIddAndAtAck,
    writeRandomSigned,
    writeRandomSignedAck
}

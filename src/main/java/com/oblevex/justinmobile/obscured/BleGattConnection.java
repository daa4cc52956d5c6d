package com.oblevex.justinmobile.obscured;

/**
 * Marks the transport under the versioned stack (HCE or BLE).
 */
public interface BleGattConnection { }

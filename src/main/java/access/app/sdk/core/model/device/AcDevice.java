/*
 * Mutable record of one BLE reader. The constructor takes what the scan reports, and setters add
 * the link, status, keys and advert later. The advert feeds the serial twice: setAdvertiseData
 * fills it only while it is unset, and prepare overwrites it together with the registration bytes.
 * getRegisterData hands those bytes out as a fresh array, optionally with the option byte
 * appended.
 */
package access.app.sdk.core.model.device;

import android.bluetooth.BluetoothDevice;

import gatt.AdvertiseData;

/**
 * A Suprema reader seen over BLE.
 */
public class AcDevice {
    private boolean idle;
    private Integer rssi;
    private String advName;
    private String modelName;
    private String productType;
    private String userName;
    private String address;
    private String serviceUuid;
    private BluetoothDevice device;
    private int status;
    private byte option;
    private int deviceNumber;
    private int result;
    private String serial;
    private double calibration;
    private AdvertiseData advertiseData;
    private int encType;
    private int keyType;
    private byte[] registerData;
    private byte[] removeKey;
    private boolean prepared;

    public AcDevice(boolean idle, Integer rssi, String advName, String modelName, String productType,
                    String userName, String address, String serviceUuid) {
        this.idle = idle;
        this.rssi = rssi;
        this.advName = advName;
        this.modelName = modelName;
        this.productType = productType;
        this.userName = userName;
        this.address = address;
        this.serviceUuid = serviceUuid;
    }

    /**
     * setBluetoothDevice and setDevice both write the same field.
     */
    public void setBluetoothDevice(BluetoothDevice device) { this.device = device; }

    public void setDevice(BluetoothDevice device) { this.device = device; }

    public BluetoothDevice getDevice() { return device; }

    /**
     * Masks to 0..255, so a byte such as 0xF0 is stored as 240, not -16.
     */
    public void setStatus(byte status) { this.status = status & 0xFF; }

    public int getStatus() { return status; }

    public void setOption(byte option) { this.option = option; }

    public byte getOption() { return option; }

    public void setDeviceNumber(int number) { this.deviceNumber = number; }

    public int getDeviceNumber() { return deviceNumber; }

    public String getDeviceName() { return advName; }

    public String getModelName() { return modelName; }

    public String getProductType() { return productType; }

    public Integer getRssi() { return rssi; }

    public boolean isIdle() { return idle; }

    public String getServiceUuid() { return serviceUuid; }

    /** Ready for a session: takes serial and key types from the advert when known. */
    public void prepare() {
        // Without an advert, the serial and registration bytes stay as they are, yet the device
        // still counts as prepared.
        if (advertiseData != null) {
            serial = advertiseData.getSerial();
            registerData = advertiseData.getRegistered();
        }
        prepared = true;
    }

    public boolean isPrepared() { return prepared; }

    public int getEncType() { return encType; }

    public void setEncType(int encType) { this.encType = encType; }

    public int getKeyType() { return keyType; }

    public void setKeyType(int keyType) { this.keyType = keyType; }

    public byte[] getRegisterData(boolean withOption) {
        // Missing registration data reads as an empty array, so the result is empty or holds just
        // the option byte.
        byte[] base = registerData == null ? new byte[0] : registerData;
        // Returns a clone, so changes made by the caller do not reach the stored array.
        if (!withOption) return base.clone();
        byte[] out = new byte[base.length + 1];
        System.arraycopy(base, 0, out, 0, base.length);
        // Example: registration bytes {1, 2} with option 5 give {1, 2, 5}.
        out[base.length] = option;
        return out;
    }

    public String getAddress() { return address; }

    /**
     * Returned as stored, not copied, unlike getRegisterData.
     */
    public byte[] getRemoveKey() { return removeKey; }

    public void setRemoveKey(byte[] removeKey) { this.removeKey = removeKey; }

    public void setResult(int result) { this.result = result; }

    public int getResult() { return result; }

    public String getSerial() { return serial; }

    public void setSerial(String serial) { this.serial = serial; }

    public void setCalibration(double calibration) { this.calibration = calibration; }

    public double getCalibration() { return calibration; }

    public void setAdvertiseData(AdvertiseData data) {
        this.advertiseData = data;
        // An explicit setSerial or an earlier advert wins here; only prepare replaces an existing
        // serial.
        if (data != null && serial == null) serial = data.getSerial();
    }

    public AdvertiseData getAdvertiseData() { return advertiseData; }
}

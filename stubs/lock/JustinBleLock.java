// Stand-in for a Salto JustIN BLE lock speaking protocol v0100 (a device, not available here): it
// offers the lock GATT service and answers the phone's writes the way the lock does: IDD and
// request -> nonce; encrypted nonce -> status and audit. The GATT transport itself is the
// caller's (e.g. Robolectric's BluetoothGatt shadow).
package lock;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JustinBleLock {
    public static final UUID SERVICE = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17");
    public static final UUID LOCK_TO_PHONE = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");
    public static final UUID PHONE_TO_LOCK = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final byte[] kn;
    private final byte[] acceptedIdd;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic out;
    private byte[] nonce;
    private byte[] idd;
    /** Status the lock decided, -1 before the challenge ended. */
    public int decided = -1;

    /**
     * @param kn          the lock's copy of the key's Kn (16 bytes)
     * @param acceptedIdd the IDD this lock opens for
     * @param version     protocol version as the lock reports it, e.g. "0100"
     */
    public JustinBleLock(byte[] kn, byte[] acceptedIdd, String version) {
        this.kn = kn;
        this.acceptedIdd = acceptedIdd;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        out = new BluetoothGattCharacteristic(LOCK_TO_PHONE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        out.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        int v = Integer.parseInt(version, 16);
        // opcode 01, then the version little-endian
        out.setValue(new byte[]{0x01, (byte) v, (byte) (v >> 8)});
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(PHONE_TO_LOCK,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(out);
        service.addCharacteristic(in);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getIndicationCharacteristic() {
        return out;
    }

    /** A callback that passes every event to the phone's and lets the lock answer its writes. */
    public BluetoothGattCallback attach(final BluetoothGattCallback phone) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                phone.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
                phone.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                phone.onCharacteristicWrite(g, c, status);
                byte[] answer = onWrite(c.getValue());
                if (answer != null) {
                    out.setValue(answer);
                    phone.onCharacteristicChanged(g, out);
                }
            }
        };
    }

    /** The lock's side of v0100; null when nothing is indicated back. */
    byte[] onWrite(byte[] w) {
        if (w == null || w.length == 0) return null;
        if (w[0] == 0x02) {
            idd = Arrays.copyOfRange(w, 1, w.length);
            nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            byte[] a = new byte[17];
            a[0] = 0x03;
            System.arraycopy(nonce, 0, a, 1, 16);
            return a;
        }
        if (w[0] == 0x04 && nonce != null) {
            byte[] expected = encrypt(nonce);
            boolean ok = expected != null && Arrays.equals(expected, Arrays.copyOfRange(w, 1, w.length))
                    && Arrays.equals(idd, acceptedIdd);
            decided = ok ? 2 : 3;
            byte[] a = new byte[2 + 2 + 16];
            a[0] = 0x05;
            a[1] = (byte) decided;
            a[2] = (byte) 0xC1;
            a[3] = 16;
            System.arraycopy(nonce, 0, a, 4, 16);
            nonce = null;
            return a;
        }
        return null;
    }

    private byte[] encrypt(byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(kn, "AES"), new IvParameterSpec(new byte[16]));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

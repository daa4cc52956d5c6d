// Stand-in for a Salto JustIN NFC lock reader (a device, not available here): it talks to the
// app's HostApduService the way a reader does, framing JustIN commands in ISO 7816-4 APDUs.
package reader;

import android.nfc.cardemulation.HostApduService;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Set;

public class JustinLockReader {

    /** Status the lock writes for an opening, and for a refusal. */
    public static final byte STATUS_OPENED = 0x02;
    public static final byte STATUS_REFUSED = 0x03;

    private static final int MAX_CHUNK = 200;

    private final HostApduService card;
    private final byte[] selectAid;

    /**
     * @param card      the phone's HCE service
     * @param selectAid AID the reader selects (the routing AID of the installation)
     */
    public JustinLockReader(HostApduService card, byte[] selectAid) {
        this.card = card;
        this.selectAid = selectAid;
    }

    /**
     * One opening: select, OPEN with the lock's 8-byte AID, read the key's IDD (tag 1), decide,
     * write the result and audit (tag 0x0B), CLOSE, then leave the field.
     *
     * @return the status the lock decided, or -1 if the phone did not answer as expected.
     */
    public int present(byte[] lockAid, Set<String> acceptedIdds) {
        try {
            byte[] sel = new byte[6 + selectAid.length];
            sel[0] = 0x00; sel[1] = (byte) 0xA4; sel[2] = 0x04; sel[3] = 0x00;
            sel[4] = (byte) selectAid.length;
            System.arraycopy(selectAid, 0, sel, 5, selectAid.length);
            byte[] r = card.processCommandApdu(sel, null);
            if (!isOk(r)) return -1;

            byte[] open = new byte[9];
            System.arraycopy(lockAid, 0, open, 1, 8);
            if (transmit(open)[0] != 0x00) return -1;

            byte[] idd = transmit(new byte[]{0x02, 0x01});
            if (idd[0] != 0x00) return -1;
            String iddHex = hex(Arrays.copyOfRange(idd, 1, idd.length));
            byte status = acceptedIdds.contains(iddHex) ? STATUS_OPENED : STATUS_REFUSED;

            byte[] audit = audit(status, Arrays.copyOfRange(idd, 1, idd.length));
            byte[] write = new byte[2 + audit.length];
            write[0] = 0x03; write[1] = 0x0B;
            System.arraycopy(audit, 0, write, 2, audit.length);
            if (transmit(write)[0] != 0x00) return -1;

            if (transmit(new byte[]{0x01, status})[0] != 0x00) return -1;
            return status;
        } finally {
            card.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        }
    }

    /**
     * Sends one JustIN command: MULTI_REQ chunks for long data, the last part as a plain request
     * with Le, then GET RESPONSE while the phone signals 61xx.
     */
    public byte[] transmit(byte[] command) {
        int pos = 0;
        while (command.length - pos > MAX_CHUNK) {
            byte[] chunk = new byte[5 + MAX_CHUNK];
            chunk[0] = 0x10; chunk[1] = (byte) 0xC2;
            chunk[4] = (byte) MAX_CHUNK;
            System.arraycopy(command, pos, chunk, 5, MAX_CHUNK);
            pos += MAX_CHUNK;
            byte[] r = card.processCommandApdu(chunk, null);
            if (!isOk(r)) throw new IllegalStateException("Chunk refused: " + hex(r));
        }
        int lc = command.length - pos;
        byte[] req = new byte[6 + lc];
        req[0] = 0x00; req[1] = 0x01;
        req[4] = (byte) lc;
        System.arraycopy(command, pos, req, 5, lc);
        req[req.length - 1] = (byte) 0xFF;
        byte[] r = card.processCommandApdu(req, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (r.length >= 2 && r[r.length - 2] == 0x61) {
            out.write(r, 0, r.length - 2);
            r = card.processCommandApdu(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, (byte) 0xFF}, null);
        }
        if (!isOk(r)) throw new IllegalStateException("Command failed: " + hex(r));
        out.write(r, 0, r.length - 2);
        return out.toByteArray();
    }

    /** status ‖ TLV(tag 1: 16 bytes) ‖ TLV(tag 2: 13 bytes), private primitive tags. */
    private static byte[] audit(byte status, byte[] idd) {
        byte[] out = new byte[1 + 2 + 16 + 2 + 13];
        out[0] = status;
        out[1] = (byte) 0xC1; out[2] = 16;
        for (int i = 0; i < 16; i++) out[3 + i] = idd.length > 0 ? idd[i % idd.length] : 0;
        out[19] = (byte) 0xC2; out[20] = 13;
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 8; i++) out[21 + i] = (byte) (now >>> (56 - 8 * i));
        out[29] = status;
        return out;
    }

    private static boolean isOk(byte[] r) {
        return r != null && r.length >= 2 && r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0x00;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}

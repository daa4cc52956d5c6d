/*
 * Checks the TLV codec and ProtocolMessage key parsing. A two-record list is encoded, its header
 * bytes compared and the list decoded back; then KEY is parsed, queried by tag and serialized back
 * to the identical hex, and a key cut short after ID_1 is refused with error code 402.
 */
package com.oblevex.justinmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.oblevex.justinmobile.obscured.ByteUtils;
import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.obscured.TagKey;
import com.oblevex.justinmobile.obscured.TagRecord;
import com.oblevex.justinmobile.obscured.TlvCodec;
import com.oblevex.justinmobile.obscured.TlvRecord;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JustinKeyCodecTest {

    /**
     * 32 hex digits, which are the 16 bytes that KEY's C210 header announces for tag 2.
     */
    static final String KN = "00112233445566778899AABBCCDDEEFF";
    /** ID_0, ID_1 (IDD), ID_2 (Kn), and tag 5 wrapped in ID_3 with WRITABLE|READABLE. */
    static final String KEY = "C00101" + "C10411223344" + "C210" + KN + "C3050CC502AABB";

    @Test
    public void tlvAndKeyRoundTrip() throws Exception {
        TlvCodec codec = new TlvCodec();
        byte[] big = new byte[300];
        big[299] = 7;
        List<TlvRecord> in = Arrays.asList(new TlvRecord(1, new byte[]{1, 2}), new TlvRecord(40, big));
        byte[] encoded = codec.encodeAll(in);
        // Tag 1 encodes as the single byte C1 with short length 02, so the record starts C1 02 01
        // 02.
        assertEquals("C102010", ByteUtils.bytesToHex(encoded).substring(0, 7));
        // The first record fills bytes 0 to 3, so bytes 4 to 8 are the second header: the two-byte
        // tag DF28 for 40 and the long length 82 01 2C for 300.
        assertEquals("DF2882012C", ByteUtils.bytesToHex(Arrays.copyOfRange(encoded, 4, 9)));
        List<TlvRecord> out = codec.decode(encoded);
        assertEquals(2, out.size());
        assertEquals(40, out.get(1).getTag());
        assertArrayEquals(big, out.get(1).getValue());

        ProtocolMessage key = new ProtocolMessage(KEY);
        assertTrue(key.isValid());
        TagRecord wrapped = key.getEntry(new TagKey(new byte[]{5}));
        assertTrue(wrapped.getPermissions().contains(TagRecord.Permission.WRITABLE));
        assertTrue(key.containsKey(new TagKey(TagKey.ID_11)));
        // Serializing gives back KEY exactly, so entry order and encoding survive the round trip.
        assertEquals(KEY, key.serialize());

        try {
            // KEY without its ID_2 and ID_3 entries must be refused.
            new ProtocolMessage("C00101C10411223344");
            fail();
        } catch (JustinException e) {
            assertEquals(402, e.getErrorCode());
        }
    }
}

/*
 * Drives the HCE card side of the SDK under Robolectric. setUp installs an HceConfig with two
 * parts: a key source that records each requested alias and answers with a ProtocolMessage parsed
 * from the given hex, and a listener that appends each audit record or error to results in arrival
 * order. One test lets JustinLockReader talk to a JustinHceService built by Robolectric and checks
 * an accepted and a refused opening. The other feeds raw command APDUs straight into an
 * Iso7816Layer to cover chunked reads, a multi-part write and the answers after an unknown
 * command.
 */
package com.oblevex.justinmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.oblevex.justinmobile.obscured.AuditTrailRecord;
import com.oblevex.justinmobile.obscured.ByteUtils;
import com.oblevex.justinmobile.obscured.HexUtils;
import com.oblevex.justinmobile.obscured.Iso7816Layer;
import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.obscured.ProtocolStack;
import com.oblevex.justinmobile.obscured.ResultListener;
import com.oblevex.justinmobile.obscured.TlvCodec;
import com.oblevex.justinmobile.obscured.TlvRecord;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.hce.HceConfig;
import com.oblevex.justinmobile.sdk.hce.JustinHceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import reader.JustinLockReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JustinHceExchangeTest {

    /**
     * Both present calls get the same eight bytes, so the two openings differ only in the ID set.
     */
    static final byte[] LOCK_AID = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Both listener callbacks append here, so the tests read it by position and cast; a cast
     * throws ClassCastException if an error arrived where a record was expected.
     */
    final List<Object> results = new ArrayList<>();
    /**
     * The aliases the key source was asked for, in call order.
     */
    final List<String> aliases = new ArrayList<>();

    /**
     * Must run before the service or layer is created, because the key source and listener are
     * handed over here; the write test passes rw as true.
     */
    private void setUp(String keyHex, boolean rw) throws JustinException {
        HceConfig.setup(RuntimeEnvironment.getApplication(), alias -> {
            aliases.add(alias);
            // A fresh ProtocolMessage is parsed from keyHex on each call, and its constructor
            // throws JustinException for an incomplete key, as JustinKeyCodecTest shows.
            return new ProtocolMessage(keyHex);
        }, new ResultListener() {
            @Override public void onResult(AuditTrailRecord record, String alias) { results.add(record); }
            @Override public void onError(JustinException error, String alias) { results.add(error); }
        }, rw);
    }

    @Test
    public void hceOpeningAcceptedAndRejected() throws Exception {
        setUp(JustinKeyCodecTest.KEY, false);
        // setupService creates the service and runs its onCreate; setUp has to come first so the
        // config exists by then.
        JustinHceService card = Robolectric.setupService(JustinHceService.class);
        JustinLockReader lock = new JustinLockReader(card, new byte[]{(byte) 0xF0, 1, 2, 3, 4, 5, 6});

        // 11223344 is the IDD held in KEY's C1 entry, so this opening is accepted.
        assertEquals(2, lock.present(LOCK_AID, Collections.singleton("11223344")));
        AuditTrailRecord opened = (AuditTrailRecord) results.get(0);
        assertEquals(OpResult.Group.ACCEPTED, OpResult.getGroup(opened.resultCode()));
        assertNotNull(opened.getValue());
        assertEquals(20, aliases.get(0).length());

        // With no ID presented the opening is refused, and the refusal still comes through
        // onResult as the second record, not through onError.
        assertEquals(3, lock.present(LOCK_AID, Collections.<String>emptySet()));
        AuditTrailRecord refused = (AuditTrailRecord) results.get(1);
        assertEquals(OpResult.Group.REJECTED, OpResult.getGroup(refused.resultCode()));
    }

    @Test
    public void iso7816ChunkedRequestAndResponse() throws Exception {
        byte[] big = new byte[300];
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        // Tag 5 holds 300 bytes that count up and wrap after 255; a value this long takes the long
        // length form 82 01 2C, as JustinKeyCodecTest checks for tag 40.
        byte[] inner = new TlvCodec().encodeAll(Collections.singletonList(new TlvRecord(5, big)));
        // The byte 0x3C stands where KEY's C3 entry has 0C, ahead of the inner tag 5 TLV.
        byte[] wrapped = ByteUtils.prependByte((byte) 0x3C, inner);
        // Keeps KEY up to its C3 entry, which is ID_0, ID_1 and ID_2, since C305 first occurs
        // there. A new tag 3 entry holding the wrapped 300-byte tag 5 is appended.
        String key = JustinKeyCodecTest.KEY.substring(0, JustinKeyCodecTest.KEY.indexOf("C305"))
                + ByteUtils.bytesToHex(new TlvCodec().encodeAll(Collections.singletonList(new TlvRecord(3, wrapped))));
        setUp(key, true);
        // The layer is built without the service and gets its key through the HceConfig set up
        // just before.
        Iso7816Layer layer = new Iso7816Layer(ProtocolStack.StackVersion.STACK_0100);

        assertEquals("009000", hex(layer.process(HexUtils.hexToBytes("0001000009000102030405060708FF"))));
        // READ TAG 5: 301 bytes out, 196 per chunk, then 61 69 (105 left)
        byte[] first = layer.process(HexUtils.hexToBytes("00010000020205FF"));
        assertEquals(198, first.length);
        assertEquals("6169", hex(new byte[]{first[196], first[197]}));
        // 00 C0 is the ISO 7816 GET RESPONSE command; it returns the remaining data bytes followed
        // by 9000, giving 105 + 2 = 107.
        byte[] rest = layer.process(HexUtils.hexToBytes("00C00000FF"));
        assertEquals(107, rest.length);
        assertEquals("9000", hex(new byte[]{rest[105], rest[106]}));

        // WRITE TAG 5 with 250 bytes: one MULTI_REQ chunk of 200, the last 52 in a plain request
        byte[] write = new byte[252];
        write[0] = 3; write[1] = 5; write[251] = 9;
        // Five header bytes plus 200 data bytes give 205; byte 4 carries 200 as the data length.
        byte[] chunk = new byte[205];
        chunk[0] = 0x10; chunk[1] = (byte) 0xC2; chunk[4] = (byte) 200;
        System.arraycopy(write, 0, chunk, 5, 200);
        assertEquals("9000", hex(layer.process(chunk)));
        // Five header bytes, the final 52 payload bytes and one trailing 0xFF, like the FF that
        // ends the other commands; 200 + 52 covers all 252 bytes of write.
        byte[] last = new byte[6 + 52];
        last[4] = 52; last[1] = 1; last[57] = (byte) 0xFF;
        System.arraycopy(write, 200, last, 5, 52);
        assertEquals("009000", hex(layer.process(last)));
        byte[] back = layer.process(HexUtils.hexToBytes("00010000020205FF"));
        // 0x37 is 55, so 196 + 55 = 251 bytes come back, one more than the 250 written, just as
        // 301 came back for 300.
        assertEquals("6137", hex(new byte[]{back[196], back[197]}));
        byte[] backRest = layer.process(HexUtils.hexToBytes("00C00000FF"));
        // Index 54 is the last of the 55 remaining data bytes and holds the 9 placed at
        // write[251], so the whole write landed in tag 5.
        assertEquals(9, backRest[54]);

        // Unknown command: 6F00, and the released stack keeps answering 6F00
        assertEquals("6F00", hex(layer.process(HexUtils.hexToBytes("000100000109FF"))));
        assertEquals("6F00", hex(layer.process(HexUtils.hexToBytes("00010000020201FF"))));
        // unsupportedStatus is a fixed 6600, a different word from the 6F00 the layer answered
        // above.
        assertArrayEquals(new byte[]{0x66, 0x00}, Iso7816Layer.unsupportedStatus());
    }

    private static String hex(byte[] b) {
        return ByteUtils.bytesToHex(b);
    }
}

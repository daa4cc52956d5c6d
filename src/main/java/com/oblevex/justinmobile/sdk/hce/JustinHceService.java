package com.oblevex.justinmobile.sdk.hce;

import android.app.Activity;
import android.content.ComponentName;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.oblevex.justinmobile.obscured.HceRuntimeException;
import com.oblevex.justinmobile.obscured.Iso7816Layer;
import com.oblevex.justinmobile.obscured.Logger;
import com.oblevex.justinmobile.obscured.LoggerFactory;
import com.oblevex.justinmobile.obscured.ProtocolStack;

/**
 * HCE service of the JustIN mobile key: a SELECT starts a session with a fresh ISO 7816-4 layer
 * over the v0100 stack, every other APDU goes to that layer, and deactivation reports the result.
 */
public class JustinHceService extends HostApduService {
    private final Logger log = LoggerFactory.getLogger(JustinHceService.class);

    private static final byte[] SW_OK = {(byte) 0x90, 0x00};
    private static final byte[] SW_UNKNOWN = {(byte) 0x6F, 0x00};

    private Iso7816Layer layer;

    /**
     * Asks the system to prefer this service while the activity is in the foreground.
     */
    public static void setPreferred(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return;
        }
        CardEmulation.getInstance(adapter).setPreferredService(activity,
                new ComponentName(activity, JustinHceService.class));
    }

    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle extras) {
        if (apdu == null) {
            return SW_UNKNOWN;
        }
        if (isSelect(apdu)) {
            finishSession();
            try {
                layer = new Iso7816Layer(ProtocolStack.StackVersion.STACK_0100);
            } catch (HceRuntimeException e) {
                log.error("HCE session not started: " + e.getMessage());
                layer = null;
                return SW_UNKNOWN;
            }
            return SW_OK;
        }
        if (layer == null) {
            return Iso7816Layer.unsupportedStatus();
        }
        return layer.process(apdu);
    }

    @Override
    public void onDeactivated(int reason) {
        finishSession();
    }

    private void finishSession() {
        if (layer != null) {
            Iso7816Layer ended = layer;
            layer = null;
            ended.start();
        }
    }

    private static boolean isSelect(byte[] apdu) {
        return apdu.length >= 4 && apdu[0] == 0x00 && apdu[1] == (byte) 0xA4 && apdu[2] == 0x04;
    }
}

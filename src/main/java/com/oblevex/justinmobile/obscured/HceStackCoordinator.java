/*
 * Adapts a versioned protocol stack to the card-emulation layer and reports each transaction's
 * outcome to the application. The constructor builds the stack and requires a key retriever from
 * HceConfig. connect() fetches the session key for an identity and remembers its id. processApdu()
 * then forwards request bytes to the stack. onComplete() reads the result record from the key and
 * routes it to the configured ResultListener as a result, a key change or an error code.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.hce.HceConfig;

public class HceStackCoordinator implements DeviceLink, BleGattConnection {
    private final Logger log = LoggerFactory.getLogger(HceStackCoordinator.class);

    /**
     * Stays null for STACK_UNKNOWN and after releaseStack(); processApdu() throws while it is
     * null.
     */
    private Stack0100Layer stack;
    private SessionProvider keyRetriever;

    private String alias;
    private ProtocolMessage key;
    /**
     * Id of the key as first retrieved, compared in processResult() to detect that the stack
     * swapped the key.
     */
    private String keyId;

    /**
     * Code reported for an empty result or an unmapped status; replaceable through
     * setDefaultErrorCode().
     */
    private int defaultErrorCode = 400;

    public HceStackCoordinator(ProtocolStack.StackVersion stackVersionType) {
        log.debug("Initializing HceStackCoordinator layer");

        switch (stackVersionType) {
            case STACK_0100:
                // This object is passed as both the DeviceLink and the BleGattConnection the stack
                // calls back into.
                stack = new Stack0100Layer(this, this);

                keyRetriever = HceConfig.getKeyRetriever();
                if (keyRetriever == null) throw new HceRuntimeException("Cannot retrieve Key: No KeyRetriever defined");

                log.debug("HceStackCoordinator booting JustIN Mobile Protocol v1");
                break;

            // No stack and no key retriever are set here, so a later connect() or processApdu()
            // fails.
            case STACK_UNKNOWN:
                log.error("HceStackCoordinator error: Unknown stack version");
                break;
        }
        log.debug("HceStackCoordinator layer initialized");
    }

    /**
     * Only read-write keys are supported, so a status query always throws.
     */
    @Override
    public ProtocolMessage getStatus() {
        throw new UnsupportedOperationException("This version only supports rw keys");
    }

    @Override
    public Pair<ProtocolMessage, Boolean> connect(String identity) throws JustinException {
        this.alias = identity;
        key = keyRetriever.getSession(identity);

        // Read before the null check, so it is queried even when the retriever returns no key.
        Boolean shouldStart = HceConfig.shouldStart();
        if (key == null) throw new HceRuntimeException("Cannot retrieve Key: KeyRetriever returned null");
        // The starting id is kept so a later id change can be reported through onKeyChanged.
        keyId = key.getId();

        return new Pair<>(key, shouldStart);
    }

    public void onComplete() {
        processResult();
    }

    private void processResult() {
        if (key == null) {
            log.debug("HceStackCoordinator error: Process completed prior to obtaining a key");
            return;
        }

        // The result record is stored in the key under tag ID_11; without it nothing is reported.
        byte[] resultId = TagKey.ID_11;
        if (!key.containsKey(new TagKey(resultId))) {
            log.error("HceStackCoordinator error: Key doesn't contain no result nor audit data!");
            return;
        }

        final ResultListener callback = HceConfig.getResultListener();
        if (callback == null) {
            log.error("HceStackCoordinator error: No user callback defined!");
            return;
        }

        if (alias == null) {
            log.error("HceStackCoordinator error: Opening failed prior to selecting a key!");
            return;
        }

        TagRecord tr = key.getEntry(new TagKey(resultId));

        // The key-change notice goes out before the result, and only to listeners that also
        // implement ProtocolListener.
        if (!keyId.equalsIgnoreCase(key.getId()) && callback instanceof ProtocolListener) {
            ((ProtocolListener) callback).onKeyChanged(key, alias);
        }

        // A missing or zero-length result value is reported with the default error code.
        if (tr.getValue() == null || tr.getValue().length <= 0) {
            callback.onError(new JustinException(defaultErrorCode), alias);
            return;
        }

        ServiceList oi = new ServiceList(tr.getValue());

        // Accepted and rejected groups both count as real outcomes and are delivered as a record;
        // any other status becomes an error.
        final OpResult.Group group = OpResult.getGroup(oi.getStatus());
        if (group == OpResult.Group.ACCEPTED || group == OpResult.Group.REJECTED) {
            callback.onResult(oi.toRecord(), alias);
        } else {
            // Status 1 maps to 414 and status 5 to 402; every other status uses defaultErrorCode.
            switch (oi.getStatus()) {
                case 1:
                    callback.onError(new JustinException(414), alias);
                    break;

                case 5:
                    callback.onError(new JustinException(402), alias);
                    break;

                default:
                    callback.onError(new JustinException(defaultErrorCode), alias);
                    break;
            }
        }
    }

    /**
     * Thrown if the stack is null, which the ISO layer catches and turns into an error status
     * word.
     */
    public byte[] processApdu(byte[] requestData) {
        if (stack == null) {
            throw new HceRuntimeException("HceStackCoordinator error: NO stack initialized");
        }

        return stack.process(requestData);
    }

    public void setDefaultErrorCode(int error) {
        defaultErrorCode = error;
    }

    /**
     * Drops the stack so later APDUs fail until a new coordinator is built; the key, alias and
     * listener are kept.
     */
    public void releaseStack() {
        stack = null;
    }
}

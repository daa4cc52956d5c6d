/*
 * Implements ISO 7816-4 command and response framing for host card emulation on top of
 * HceStackCoordinator. Each incoming APDU is checked by classifyPacket(), then handled according
 * to the current LayerState. Requests may arrive in one SIMPLE_REQ or as MULTI_REQ chunks that are
 * accumulated in multiRequestBuffer and closed by a SIMPLE_REQ. The assembled request goes to the
 * coordinator. Replies longer than the negotiated Le are split, returning 61xx and holding the
 * rest in pendingResponse until the reader asks again. Any protocol or runtime error releases the
 * stack, resets to SELECTED and returns 6F00.
 */
package com.oblevex.justinmobile.obscured;

public class Iso7816Layer implements CommandHandler {
    private final Logger log = LoggerFactory.getLogger(Iso7816Layer.class);

    /**
     * Holds the current LayerState; its transitions are defined in buildStateMachine(), and
     * execute() with an event not allowed from the current state throws ProtocolException.
     */
    private StateMachine stateMachine;

    /**
     * Request bytes gathered from MULTI_REQ chunks; null outside MULTI_RECV.
     */
    private byte[] multiRequestBuffer;
    /**
     * Reply bytes not yet sent; each MULTI_SEND step shortens it by expectedLength.
     */
    private byte[] pendingResponse;
    /**
     * Full request handed to the coordinator when the PROCESS state runs.
     */
    private byte[] requestData;
    /**
     * Maximum reply bytes per APDU, taken from the request's Le and capped at 196; -1 until a
     * request sets it.
     */
    private int expectedLength = -1;

    /**
     * The state machine must exist before resetState() runs, because resetState() sets its state.
     */
    public Iso7816Layer(ProtocolStack.StackVersion stackVersionType) {
        log.debug("Initializing ISO-7816-4 layer");

        buildStateMachine();
        coordinator = new HceStackCoordinator(stackVersionType);

        resetState();
        log.debug("ISO-7816-4 layer initialized");
    }

    /**
     * Only forwards the value as the coordinator's default error code.
     */
    @Override
    public void setMode(int error) {
        coordinator.setDefaultErrorCode(error);
    }

    /**
     * Triggers result delivery to the application listener.
     */
    @Override
    public void start() {
        coordinator.onComplete();
    }

    /**
     * Unlike resetState(), this leaves the request and reply buffers and expectedLength as they
     * are.
     */
    @Override
    public void stop() {
        log.warn("ISO-7816-4 layer, performing full-stack cleanUp");
        coordinator.releaseStack();
        stateMachine.setState(LayerState.SELECTED);
    }

    /**
     * Returns the response APDU for one command; every path ends with data or a status word, and
     * failures yield 6F00 rather than an exception.
     */
    @Override
    public byte[] process(byte[] apdu) {
        byte[] response = unknownErrorStatus();
        boolean done = false;

        // Loops only when a request completes and moves to PROCESS, so the stack runs within the
        // same call; every other path sets done.
        while (!done) {
            LayerState currentState = (LayerState) stateMachine.getEventHolder();

            try {
                // Classification also validates the packet, so a malformed APDU throws before any
                // state is touched.
                CommandType type = classifyPacket(apdu);

                switch (currentState) {
                    case MULTI_SEND:
                        log.debug("ISO-7816-4 layer (MULTI_SEND), treating data: " + ByteUtils.bytesToHex(apdu));

                        // Any valid packet type fetches the next chunk here. Example: 104 pending
                        // bytes with expectedLength 196 take the else branch, so they are sent
                        // with 9000 and the state returns to SELECTED.
                        if (pendingResponse.length > expectedLength) {
                            byte[] data = new byte[expectedLength];
                            System.arraycopy(pendingResponse, 0, data, 0, expectedLength);

                            byte[] newData = new byte[pendingResponse.length - expectedLength];
                            System.arraycopy(pendingResponse, expectedLength, newData, 0, pendingResponse.length - expectedLength);
                            response = appendGetResponseStatus(data, pendingResponse.length - expectedLength);
                            pendingResponse = newData;
                        } else {
                            response = appendSuccessStatus(pendingResponse);
                            stateMachine.execute(StackEvent.onSimpleRsp);
                        }

                        log.debug("ISO-7816-4 layer (MULTI_SEND), responding data: " + ByteUtils.bytesToHex(response));
                        break;

                    // Reached only through continue after a request is complete; the apdu itself
                    // is not read here.
                    case PROCESS:
                        log.debug("ISO-7816-4 layer (PROCESS), treating data: " + ByteUtils.bytesToHex(apdu));

                        // Obtain the result from the stack
                        byte[] result = coordinator.processApdu(requestData);

                        // Start a multi-part response if it will not fit in one APDU
                        if (result.length > expectedLength) {
                            // Example: a 300-byte result with expectedLength 196 sends 196 bytes
                            // plus 61 68, since 104 bytes remain, and keeps those 104 in
                            // pendingResponse.
                            byte[] data = new byte[expectedLength];
                            System.arraycopy(result, 0, data, 0, expectedLength);

                            pendingResponse = new byte[result.length - expectedLength];
                            System.arraycopy(result, expectedLength, pendingResponse, 0, result.length - expectedLength);
                            response = appendGetResponseStatus(data, result.length - expectedLength);
                            stateMachine.execute(StackEvent.onMultiRsp);
                        } else {
                            response = appendSuccessStatus(result);
                            stateMachine.execute(StackEvent.onSimpleRsp);
                        }

                        log.debug("ISO-7816-4 layer (PROCESS), responding data: " + ByteUtils.bytesToHex(response));
                        break;
                    case SELECTED:
                        log.debug("ISO-7816-4 layer (SELECTED), treating data: " + ByteUtils.bytesToHex(apdu));

                        switch (type) {
                            case SIMPLE_REQ:
                                log.debug("ISO-7816-4 layer (SELECTED), got SIMPLE_REQ");

                                // The last byte is Le; a zero value is rejected instead of being
                                // read as 256.
                                int le = (apdu[apdu.length - 1] & 0xFF);
                                if (le < 1) throw new HceRuntimeException("Invalid Le size!");

                                expectedLength = Math.min(le, 196);

                                // Data lies at offset 5 with length Lc from byte 4; Le is
                                // excluded.
                                requestData = extractData(apdu);
                                stateMachine.execute(StackEvent.onSimpleReq);
                                // Handle the request in the PROCESS state right away
                                continue;

                            case MULTI_REQ:
                                log.debug("ISO-7816-4 layer (SELECTED), got MULTI_REQ");

                                // A MULTI_REQ has no Le, so Lc alone fixes the chunk size and the
                                // chunk runs to the end of the APDU.
                                int la = (apdu[4] & 0xFF);
                                if (la < 1) throw new HceRuntimeException("Invalid Lc size!");

                                multiRequestBuffer = new byte[la];
                                System.arraycopy(apdu, 5, multiRequestBuffer, 0, la);

                                // Each chunk is acknowledged with a bare 9000 while more data is
                                // awaited.
                                response = successStatus();
                                stateMachine.execute(StackEvent.onMultiReq);
                                break;

                            case GET_RESP:
                                log.debug("ISO-7816-4 layer (SELECTED), got GET_RESP");

                                throw new HceRuntimeException("Invalid command!");
                        }
                        break;

                    case MULTI_RECV:
                        log.debug("ISO-7816-4 layer (MULTI_RECV), treating data: " + ByteUtils.bytesToHex(apdu));

                        switch (type) {
                            case SIMPLE_REQ:
                                log.debug("ISO-7816-4 layer (MULTI_WRITE), got MULTI_WRITE");

                                // A SIMPLE_REQ here closes the chunked request: its data is
                                // appended and its Le sets the reply size.
                                int lg = (apdu[4] & 0xFF);
                                if (lg < 1) throw new HceRuntimeException("Invalid Lc size!");

                                int le2 = (apdu[apdu.length - 1] & 0xFF);
                                if (le2 < 1) throw new HceRuntimeException("Invalid Le size!");

                                expectedLength = Math.min(le2, 196);

                                // Example: 200 buffered bytes plus a closing Lc of 50 give a
                                // 250-byte request.
                                byte[] wrd = new byte[multiRequestBuffer.length + lg];

                                System.arraycopy(multiRequestBuffer, 0, wrd, 0, multiRequestBuffer.length);
                                System.arraycopy(apdu, 5, wrd, multiRequestBuffer.length, lg);
                                requestData = wrd;

                                // Cleared before the transition so a later request starts with an
                                // empty buffer.
                                multiRequestBuffer = null;
                                stateMachine.execute(StackEvent.onSimpleReq);
                                // Handle the request in the PROCESS state right away
                                continue;

                            case MULTI_REQ:
                                log.debug("ISO-7816-4 layer (MULTI_REQ), got MULTI_REQ");

                                int lh = (apdu[4] & 0xFF);
                                if (lh < 1) throw new HceRuntimeException("Invalid Lc size!");

                                byte[] mrd = new byte[multiRequestBuffer.length + lh];
                                System.arraycopy(multiRequestBuffer, 0, mrd, 0, multiRequestBuffer.length);
                                System.arraycopy(apdu, 5, mrd, multiRequestBuffer.length, lh);

                                // The buffer is replaced by a larger copy on every chunk, so it
                                // grows by Lc each time.
                                multiRequestBuffer = mrd;

                                response = successStatus();
                                break;

                            case GET_RESP:
                                log.debug("ISO-7816-4 layer (MULTI_RECV), got GET_RESP");

                                throw new HceRuntimeException("Invalid command!");
                        }
                        break;
                }

                done = true;
            } catch (ProtocolException eE) {
                log.error("ISO-7816-4 layer, event logic violation: " + eE.getLocalizedMessage());
                coordinator.releaseStack();

                resetState();
                response = unknownErrorStatus();
                done = true;
            } catch (HceRuntimeException e) {
                log.error("ISO-7816-4 layer, runtime exception: " + e.getLocalizedMessage());
                coordinator.releaseStack();

                resetState();
                response = unknownErrorStatus();
                done = true;
            }
        }

        return response;
    }

    /**
     * Returns to SELECTED and discards all partial request and reply data.
     */
    private void resetState() {
        stateMachine.setState(LayerState.SELECTED);

        multiRequestBuffer = null;
        pendingResponse = null;
        expectedLength = -1;
    }

    private void buildStateMachine() {
        // Graph: SELECTED goes to MULTI_RECV on onMultiReq or to PROCESS on onSimpleReq.
        // MULTI_RECV goes to PROCESS on onSimpleReq. PROCESS goes to SELECTED on onSimpleRsp or to
        // MULTI_SEND on onMultiRsp. MULTI_SEND goes to SELECTED on onSimpleRsp. Several states
        // also return to SELECTED on onDisconnected. MULTI_RECV has no transition for a repeated
        // onMultiReq, and process() does not fire one there.
        CommandBuilder builder = CommandBuilder.create(LayerState.SELECTED);

        builder
                .withTransitions(CommandBuilder.newFactory(StackEvent.onMultiReq).to(LayerState.MULTI_RECV)
                        .withChildren(CommandBuilder.newFactory(StackEvent.onSimpleReq).to(LayerState.PROCESS).withChildren(),
                                CommandBuilder.newFactory(StackEvent.onDisconnected).to(LayerState.SELECTED).withChildren()),

                        CommandBuilder.newFactory(StackEvent.onSimpleReq).to(LayerState.PROCESS)
                                .withChildren(CommandBuilder.newFactory(StackEvent.onSimpleRsp).to(LayerState.SELECTED).withChildren(),
                                        CommandBuilder.newFactory(StackEvent.onMultiRsp).to(LayerState.MULTI_SEND)
                                                .withChildren(CommandBuilder.newFactory(StackEvent.onSimpleRsp).to(LayerState.SELECTED).withChildren(),
                                                        CommandBuilder.newFactory(StackEvent.onDisconnected).to(LayerState.SELECTED).withChildren()),

                                        CommandBuilder.newFactory(StackEvent.onDisconnected).to(LayerState.SELECTED).withChildren()))
                .withExecutor(new SerialExecutor2())
                .bind(stateMachine = new StateMachine());
    }

    /**
     * Copies Lc bytes from offset 5; classifyPacket() has already ensured the length is 6 + Lc.
     */
    private byte[] extractData(byte[] p) {
        if (p.length < 6) throw new HceRuntimeException("Trying to extract data but it's not long enough to have data!");

        int size = p[4] & 0xFF;
        if (size < 1) throw new HceRuntimeException("Trying to extract data but size is invalid!");

        byte[] submittedData = new byte[size];
        System.arraycopy(p, 5, submittedData, 0, submittedData.length);

        return submittedData;
    }

    private byte[] appendSuccessStatus(byte[] apdu) {
        byte[] sw = new byte[] { (byte) 0x90, 0x00 };

        byte[] packet = new byte[apdu.length + sw.length];
        System.arraycopy(apdu, 0, packet, 0, apdu.length);
        System.arraycopy(sw, 0, packet, apdu.length, sw.length);

        return packet;
    }

    /**
     * Builds data followed by the 61xx status word, where xx tells the reader how many bytes are
     * still waiting.
     */
    private byte[] appendGetResponseStatus(byte[] apdu, int remaining) {
        // The count fits in one byte, so anything above 255 is reported as 0xFF.
        byte toSend = (byte) (remaining > 255 ? 0xFF : remaining);
        byte[] sw = new byte[] { (byte) 0x61, toSend };

        byte[] packet = new byte[apdu.length + sw.length];
        System.arraycopy(apdu, 0, packet, 0, apdu.length);
        System.arraycopy(sw, 0, packet, apdu.length, sw.length);

        return packet;
    }

    /**
     * Checks the header bytes and rejects anything shorter than 5 bytes or with an unknown class
     * byte. Class 0x00 with INS C0 is GET_RESP; any other class 0x00 command with Lc plus Le is
     * SIMPLE_REQ; class 0x10 with INS C2 is MULTI_REQ.
     */
    private CommandType classifyPacket(byte[] p) {
        CommandType result;
        if (p.length < 5) throw new HceRuntimeException("Invalid ISO-7816-4 packet length");

        if (p[0] == 0x00) {
            if (p[1] == (byte) 0xC0) {
                if (p[2] != 0) throw new HceRuntimeException("Invalid ISO-7816-4 GET_REST P1 byte");
                if (p[3] != 0) throw new HceRuntimeException("Invalid ISO-7816-4 GET_REST P2 byte");

                int le = (p[4] & 0xFF);
                if (le < 1) throw new HceRuntimeException("Invalid ISO-7816-4 GET_REST Le byte");

                result = CommandType.GET_RESP;
            } else {
                int la = (p[4] & 0xFF);
                if (la < 1) throw new HceRuntimeException("Invalid ISO-7816-4 SIMPLE_REQ Lc byte");
                // Requires exactly header, Lc, data and one Le byte, for example 3 data bytes in a
                // 9-byte APDU.
                if (p.length != 6 + la) throw new HceRuntimeException("Unknown ISO-7816-4 command");

                result = CommandType.SIMPLE_REQ;
            }
        } else if (p[0] == 0x10) {
            if (p[1] != (byte) 0xC2) throw new HceRuntimeException("Invalid ISO-7816-4 MULTI_REQ INS byte");
            if (p[2] != 0) throw new HceRuntimeException("Invalid ISO-7816-4 MULTI_REQ P1 byte");
            if (p[3] != 0) throw new HceRuntimeException("Invalid ISO-7816-4 MULTI_REQ P2 byte");

            int la = (p[4] & 0xFF);
            if (la < 1) throw new HceRuntimeException("Invalid ISO-7816-4 MULTI_REQ Lc byte");
            // Unlike SIMPLE_REQ there is no trailing Le, so the length is exactly 5 + Lc.
            if (p.length != 5 + la) throw new HceRuntimeException("Invalid ISO-7816-4 MULTI_REQ packet length");

            result = CommandType.MULTI_REQ;
        } else {
            throw new HceRuntimeException("Invalid ISO-7816-4 packet");
        }

        return result;
    }

    private byte[] successStatus() {
        return new byte[] {(byte) 0x90, 0x00};
    }

    /**
     * Error reply used for every caught failure and as the initial value in process().
     */
    private byte[] unknownErrorStatus() {
        return new byte[] {(byte) 0x6F, 0x00};
    }

    public static byte[] unsupportedStatus() {
        return new byte[] {(byte) 0x66, 0x00};
    }

    /**
     * Created in the constructor and driven by process(), start(), stop() and setMode().
     */
    public HceStackCoordinator coordinator;

    private enum CommandType {
        GET_RESP,
        SIMPLE_REQ,
        MULTI_REQ,
    }

    /**
     * onSelect is declared but used in no transition or execute() call here.
     */
    private enum StackEvent implements ConnectionEventType {
        onDisconnected,
        onSelect,
        onMultiReq,
        onSimpleReq,
        onMultiRsp,
        onSimpleRsp
    }

    private enum LayerState implements ConnectionStateType {
        SELECTED,
        MULTI_RECV,
        PROCESS,
        MULTI_SEND,
    }

    /**
     * Concrete state machine type bound by buildStateMachine().
     */
    private class StateMachine extends BaseStateMachine {}
}

package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * JustIN Mobile Protocol layer.
 * It parses the incoming commands, keeps the protocol state and serves tag reads and writes from
 * the current key.
 */
public class TransportLayer {

    private static enum Command {
        Open,
        Close,
        ReadTag,
        WriteTag
    }

    private static enum Status {
        SUCCESS((byte) 0x00),
        GENERIC_ERROR((byte) 0x01),
        NOT_FOUND((byte) 0x02);

        private byte code;

        private Status(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return code;
        }
    }

    private static enum State implements ConnectionStateType {
        READY,
        CONNECTED
    }

    private static enum StateEvent implements ConnectionEventType {
        onOpen,
        onClose
    }

    private class StateListener extends ResponseBase {

    }

    private final Logger log;
    private ServiceHost<TransportLayer.StateListener> stateMachine;
    private DeviceLink keyProvider;
    private ProtocolMessage key;
    private boolean rwEnabled;
    private BleGattConnection transport;
    private StateListener stateListener;

    /**
     * Constructs the protocol layer with the given transport layer and the
     * preferred {@link DeviceLink} implementation.
     *
     * @param transport   A {@link BleGattConnection} implementation.
     * @param keyProvider The implementation of {@link DeviceLink} to interact with the main API.
     */
    public TransportLayer(BleGattConnection transport, DeviceLink keyProvider) {
        log = LoggerFactory.getLogger(TransportLayer.class);
        log.debug("Initializing JustIN Mobile Protocol layer");
        this.transport = transport;
        this.keyProvider = keyProvider;
        initStateMachine();
        log.debug("JustIN Mobile Protocol layer initialized");
    }

    /**
     * Convenience method to update application status tag.
     *
     * @param result specific result of each command execution.
     */
    private void updateOpResult(byte result) {
        if (key == null) {
            throw new ProtocolException2("Key wasn't retrieved on initialization");
        }
        try {
            TagRecord opTag = key.getEntry(new TagKey(TagKey.ID_11));
            byte[] oldValue = opTag.getValue();
            if (oldValue == null || oldValue.length == 0) {
                opTag.setValue(new byte[]{result});
            } else {
                oldValue[0] = result;
                opTag.setValue(oldValue);
            }

            key.put(opTag);
            log.debug("JustIN Mobile Protocol layer, updateOpResult set as " + result);
        } catch (Exception e) {
            log.error("JustIN Mobile Protocol layer,updateOpResult: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the Kn gathered after the key selection process.
     *
     * @return the kn byte array.
     */
    protected byte[] getKn() {
        if (key == null) {
            throw new ProtocolException2("No key selected, cannot provide kN");
        }
        return readKnTag();
    }

    /**
     * Method to process incoming commands. Every incoming payload is parsed, it's commandTag
     * identified, and performed.
     *
     * @param data          incoming command to execute.
     * @param biometricAuth whether the command is received within a secured session.
     * @return the response to the processed command.
     * @throws ProtocolException2 if the command is invalid or not allowed in the current state.
     */

    public byte[] process(byte[] data, boolean biometricAuth) {
        byte[] response;
        log.debug("JustIN Mobile Protocol layer, identifying command for packet: " + ByteUtils.bytesToHex(data));
        Command c = parseCommand(data);
        State currentState = (State) stateListener.getState();
        try {
            switch (currentState) {
                case READY: {
                    if (c == Command.Open) {
                        log.debug("JustIN Mobile Protocol layer, treating OPEN command: " + ByteUtils.bytesToHex(data));
                        Status status = validateOpen(data);
                        if (status == Status.SUCCESS) {
                            status = handleOpen(data);
                            response = openResponse(status);
                        } else {
                            response = buildResponse(new Pair<>(status, new byte[0]));
                        }
                        log.debug("JustIN Mobile Protocol layer, responding to OPEN command: " + ByteUtils.bytesToHex(response));
                        if (status == Status.SUCCESS) {
                            stateMachine.trigger(StateEvent.onOpen, stateListener);
                        }
                    } else {
                        response = openResponse(Status.GENERIC_ERROR);
                        log.debug("JustIN Mobile Protocol layer, received something aside from OPEN when READY");
                    }
                    break;
                }
                case CONNECTED: {
                    switch (c) {
                        case Open: {
                            response = openResponse(Status.GENERIC_ERROR);
                            break;
                        }
                        case Close: {
                            log.debug("JustIN Mobile Protocol layer, treating CLOSE command: " + ByteUtils.bytesToHex(data));
                            Status status = validateClose(data);
                            if (status == Status.SUCCESS) {
                                response = closeResponse(handleClose(data));
                            } else {
                                response = closeResponse(status);
                            }

                            log.debug("JustIN Mobile Protocol layer, responding to CLOSE command: " + ByteUtils.bytesToHex(response));
                            stateMachine.trigger(StateEvent.onClose, stateListener);
                            break;
                        }
                        case ReadTag: {
                            log.debug("JustIN Mobile Protocol layer, treating READ TAG command: " + ByteUtils.bytesToHex(data));
                            Status status = validateReadTag(data);
                            if (status == Status.SUCCESS) {
                                response = buildResponse(readTag(data, biometricAuth));
                            } else {
                                response = buildResponse(new Pair<>(status, new byte[0]));
                            }
                            log.debug("JustIN Mobile Protocol layer, responding to READ TAG command: " + ByteUtils.bytesToHex(response));
                            break;
                        }
                        case WriteTag: {
                            log.debug("JustIN Mobile Protocol layer, treating WRITE TAG command: " + ByteUtils.bytesToHex(data));
                            Status status = validateWriteTag(data);
                            if (status == Status.SUCCESS) {
                                status = writeTag(data, biometricAuth);
                                response = writeResponse(status);
                            } else {
                                response = writeResponse(status);
                            }
                            log.debug("JustIN Mobile Protocol layer, responding to WRITE TAG command: " + ByteUtils.bytesToHex(response));
                            break;
                        }
                        default: {
                            throw new ProtocolException2("Unrecognized JustIN Mobile Protocol Stack status");
                        }
                    }
                    break;
                }
                default: {
                    throw new ProtocolException2("Unrecognized JustIN Mobile Protocol Stack status");
                }
            }
        } catch (LogicViolationException e) {
            log.error("Invalid event, logic violation: " + e.getLocalizedMessage());
            throw new ProtocolException2(e.getLocalizedMessage());
        }
        return response;
    }

    /**
     * Retrieves the key matching the AID of the OPEN command.
     *
     * @param data the OPEN command, the AID following the command byte.
     */
    private Status handleOpen(byte[] data) {
        byte[] aid = new byte[8];
        System.arraycopy(data, 1, aid, 0, 8);
        byte[] crc = Crc16.crc16(aid);
        // AID followed by the first and the last CRC byte
        byte[] key = new byte[10];
        System.arraycopy(aid, 0, key, 0, 8);
        key[8] = crc[0];
        key[9] = crc[crc.length - 1];

        String serial = ByteEncoder.encode(key);
        Pair result;
        try {
            result = keyProvider.connect(serial);
            if (result.first == null || result.second == null) {
                log.error("Failed processing OPEN Command: Invalid key retrieved");
                return Status.NOT_FOUND;
            }
            this.key = (ProtocolMessage) result.first;
            this.rwEnabled = (Boolean) result.second;
        } catch (Exception e) {
            log.debug("Failed processing OPEN Command: " + e.getLocalizedMessage());
            this.key = null;
            return Status.NOT_FOUND;
        }

        return Status.SUCCESS;
    }

    /**
     * Validates the incoming OPEN command: command byte 0x00 followed by an 8 byte AID.
     *
     * @param data incoming command and data to process.
     */
    private Status validateOpen(byte[] data) {
        if (data == null) {
            log.debug("Invalid OPEN is null");
            return Status.GENERIC_ERROR;
        }
        if (data.length != 1 + 8) {
            log.debug("Invalid OPEN size");
            return Status.GENERIC_ERROR;
        }
        if (data[0] != 0x00) {
            log.debug("Invalid OPEN Command value");
            return Status.GENERIC_ERROR;
        }
        return Status.SUCCESS;
    }

    /**
     * Stores the operation result carried by the CLOSE command, if any.
     *
     * @param data incoming data to process.
     */
    private Status handleClose(byte[] data) {
        if (key == null) {
            throw new ProtocolException2("No key is present");
        }
        if (data.length > 1) {
            updateOpResult(data[1]);
        }
        return Status.SUCCESS;
    }

    /**
     * Validates that the payload matches the CLOSE size.
     *
     * @param data incoming data to process.
     */
    private Status validateClose(byte[] data) {
        if (data == null) {
            log.debug("Invalid CLOSE is null");
            return Status.GENERIC_ERROR;
        }
        if (data.length != 0x02) {
            log.debug("Invalid CLOSE size");
            return Status.GENERIC_ERROR;
        }
        if (data[0] != 0x01) {
            log.debug("Invalid CLOSE Command value");
            return Status.GENERIC_ERROR;
        }
        return Status.SUCCESS;
    }

    /**
     * Reads a tagNum from the current session key.
     *
     * @param data          the READ TAG command, the tagNum following the command byte.
     * @param biometricAuth whether the command is received within a secured session.
     */
    private Pair<Status, byte[]> readTag(byte[] data, boolean biometricAuth) {
        if (key == null) {
            throw new ProtocolException2("No key is present or requested tag is not valid");
        }
        TagKey tagNum = new TagKey(new byte[]{data[1]});
        return readTagData(tagNum, biometricAuth);
    }

    /**
     * Validates that the payload matches the READ TAG size {@code 2}.
     *
     * @param data incoming data to process.
     */
    private Status validateReadTag(byte[] data) {
        if (data == null) {
            log.debug("Invalid READ TAG is null");
            return Status.GENERIC_ERROR;
        }
        if (data.length != 0x02) {
            log.debug("Invalid READ TAG size");
            return Status.GENERIC_ERROR;
        }
        if (data[0] != 0x02) {
            log.debug("Invalid READ TAG Command value");
            return Status.GENERIC_ERROR;
        }
        return Status.SUCCESS;
    }

    /**
     * Writes a tagNum.
     *
     * @param data          the WRITE TAG command: command byte, tagNum and the value to write.
     * @param biometricAuth whether the command is received within a secured session.
     */
    private Status writeTag(byte[] data, boolean biometricAuth) {
        if (key == null) {
            throw new ProtocolException2("No key is present or requested tag is not valid");
        }
        TagKey tagNum = new TagKey(new byte[]{data[1]});
        byte[] value = new byte[data.length - 2];
        System.arraycopy(data, 2, value, 0, data.length - 2);
        Status status = writeTagData(tagNum, value, biometricAuth);
        return status;
    }

    /**
     * Validates that the payload has the WRITE TAG command value and at least {@code 2} bytes.
     *
     * @param data incoming data to process.
     */
    private Status validateWriteTag(byte[] data) {
        if (data == null) {
            log.debug("Invalid WRITE TAG is null");
            return Status.GENERIC_ERROR;
        }
        if (data.length < 2) {
            log.debug("Invalid WRITE TAG size");
            return Status.GENERIC_ERROR;
        }
        if (data[0] != 0x03) {
            log.debug("Invalid WRITE TAG Command value");
            return Status.GENERIC_ERROR;
        }
        return Status.SUCCESS;
    }

    /**
     * Builds the specific JustIN Mobile Protocol Open command response from the Status.
     *
     * @param status the resulting Status of the previously executed Open command.
     */
    private byte[] openResponse(Status status) {
        return new byte[]{status.getCode()};
    }

    /**
     * Builds the specific JustIN Mobile Protocol Close command response from the Status.
     *
     * @param status the resulting Status of the previously executed Close command.
     */
    private byte[] closeResponse(Status status) {
        return new byte[]{status.getCode()};
    }

    /**
     * Builds the specific JustIN Mobile Protocol Write Tag command response from the Status.
     *
     * @param status the resulting Status of the previously executed Write Tag command.
     */
    private byte[] writeResponse(Status status) {
        return new byte[]{status.getCode()};
    }

    /**
     * Builds the specific JustIN Mobile Protocol  response bytes and their values.
     *
     * @param opResult the Status and optionally value of the previously executed command.
     */
    private byte[] buildResponse(Pair<Status, byte[]> opResult) {
        byte[] result = new byte[]{opResult.first.getCode()};
        if (opResult.first == Status.SUCCESS) {
            byte[] auxResult = new byte[opResult.second.length + result.length];
            System.arraycopy(result, 0, auxResult, 0, result.length);
            System.arraycopy(opResult.second, 0, auxResult, result.length, opResult.second.length);
            result = auxResult;
        }
        return result;
    }

    /**
     * Initializes the State Machine by adding all States and Transitions. Unless the transport is
     * the HCE one, the machine is moved to the connected state and the key is retrieved right away.
     */
    private void initStateMachine() {
        stateMachine = CommandBuilder.create(State.READY)
                .transitions(new Transition[]{
                        CommandBuilder.newFactory(StateEvent.onOpen).to(State.CONNECTED)
                                .transit(CommandBuilder.newFactory(StateEvent.onClose).to(State.READY).transit())
                })
                .executor(new SerialExecutor2());
        stateListener = new StateListener();
        stateMachine.start(stateListener);
        if (!(transport instanceof HceStackCoordinator)) {
            stateMachine.safeTrigger(StateEvent.onOpen, stateListener);
            try {
                key = keyProvider.getStatus();
                rwEnabled = true;
            } catch (Exception e) {
                log.debug("Failed retrieving Key: " + e.getLocalizedMessage());
                key = null;
            }
        }
    }

    /**
     * Stores the given audit and operation result in the audit tag of the current key.
     *
     * @param data audit and opResult to update.
     * @return false when the audit could not be stored.
     */
    private boolean updateAudit(byte[] data) {
        if (key == null) {
            throw new ProtocolException2("Key wasn't retrieved on initialization");
        }
        if (data == null || data.length < 1) {
            throw new ProtocolException2("Invalid audit and opResult size");
        }
        try {
            TagKey auditTagKey = new TagKey(TagKey.ID_11);
            TagRecord auditTag = key.getEntry(auditTagKey);
            ServiceList trail = new ServiceList(data);
            auditTag.setValue(trail.getRawData());
            key.put(auditTag);
            return true;
        } catch (Exception e) {
            log.error("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Converts legacy audit tag format into new audit tag format.
     *
     * @param data legacy audit to convert.
     * @return false when the audit could not be stored.
     */
    private boolean updateLegacyAudit(byte[] data) {
        if (key == null) {
            throw new ProtocolException2("Key wasn't retrieved on initialization");
        }
        if (data == null || data.length != 13 + 16) {
            throw new ProtocolException2("Invalid legacy audit size");
        }
        try {
            TagKey auditTagKey = new TagKey(TagKey.ID_11);
            TagRecord auditTag = key.getEntry(auditTagKey);
            byte[] opResult = auditTag.getValue();

            byte[] entry1Bytes = new byte[13];
            System.arraycopy(data, 0, entry1Bytes, 0, 13);
            TlvRecord entry1 = new TlvRecord(2L, entry1Bytes);

            byte[] entry2Bytes = new byte[16];
            System.arraycopy(data, 13, entry2Bytes, 0, 16);
            TlvRecord entry2 = new TlvRecord(1L, entry2Bytes);

            List<TlvRecord> legacyAudits = new ArrayList<>();
            legacyAudits.add(entry1);
            legacyAudits.add(entry2);
            Byte status;
            if (opResult.length > 0) {
                status = opResult[0];
            } else {
                status = 0x00;
            }
            ServiceList newTrail = new ServiceList(ByteUtils.prependByte(status, new TlvCodec().encodeAll(legacyAudits)));
            auditTag.setValue(newTrail.getRawData());
            key.put(auditTag);
            return true;
        } catch (Exception e) {
            log.error("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Returns the value of the Kn tag of the current key.
     */
    private byte[] readKnTag() {
        TagKey keyTagNum = new TagKey(TagKey.ID_2);
        if (key == null || key.getEntry(keyTagNum) == null) {
            throw new ProtocolException2("Key wasn't initialized");
        }
        return key.getEntry(keyTagNum).getValue();
    }

    /**
     * Reads a Tag's data from the referenced key map.
     *
     * @param tagNum        the tag to read.
     * @param biometricAuth whether the command is received within a secured session.
     */

    private Pair<Status, byte[]> readTagData(TagKey tagNum, boolean biometricAuth) {
        if (key == null) {
            throw new ProtocolException2("Key wasn't initialized");
        }
        log.debug("JustIN Mobile Protocol layer (getTagData)");
        TagRecord tag = key.getEntry(tagNum);
        if (tag == null) {
            log.debug("JustIN Mobile Protocol layer (getTagData): Tag doesn't exist in key");
            return new Pair<>(Status.NOT_FOUND, null);
        } else if (tag.isSystem()) {
            log.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): Sending " + tag.getValueHex());
            return new Pair<>(Status.SUCCESS, tag.getValue());
        } else if (!tag.getPermissions().contains(TagRecord.Permission.READABLE)) {
            log.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): Tag not readable");
            return new Pair<>(Status.NOT_FOUND, null);
        } else if (!biometricAuth && !tag.getPermissions().contains(TagRecord.Permission.READ_WITHOUT_SECURITY)) {
            log.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): READ_WITHOUT_SECURITY flag missing while not in a session");
            return new Pair<>(Status.GENERIC_ERROR, null);
        } else {
            log.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): Sending " + tag.getValueHex());
            return new Pair<>(Status.SUCCESS, tag.getValue());
        }
    }

    /**
     * Retrieves and validates the commandTag and returns it as Command enum of this class.
     */
    private Command parseCommand(byte[] data) {
        if (data == null || data.length < 1) {
            throw new ProtocolException2("Invalid JustIN Mobile Protocol Command size");
        }
        byte commandValue = data[0];
        switch (commandValue) {
            case 0x00:
                log.debug("JustIN Mobile Protocol layer, identified command OPEN for packet: " + ByteUtils.bytesToHex(data));
                return Command.Open;
            case 0x01:
                log.debug("JustIN Mobile Protocol layer, identified command CLOSE for packet: " + ByteUtils.bytesToHex(data));
                return Command.Close;
            case 0x02:
                log.debug("JustIN Mobile Protocol layer, identified command READ TAG for packet: " + ByteUtils.bytesToHex(data));
                return Command.ReadTag;
            case 0x03:
                log.debug("JustIN Mobile Protocol layer, identified command WRITE TAG for packet: " + ByteUtils.bytesToHex(data));
                return Command.WriteTag;
            default:
                throw new ProtocolException2("Invalid JustIN Mobile Protocol Command Tag");
        }
    }

    /**
     * Updates a Tag's data in the current key. Audit tags are stored in the new audit format.
     *
     * @param tagNum        the tagNum data to write.
     * @param tagNumValue   the value to be set.
     * @param biometricAuth whether the command is received within a secured session.
     */
    private Status writeTagData(TagKey tagNum, byte[] tagNumValue, boolean biometricAuth) {
        if (key == null) {
            throw new ProtocolException2("Key wasn't retrieved on initialization");
        }
        log.debug("JustIN Mobile Protocol layer (writeTagData)");
        TagRecord tag = key.getEntry(tagNum);
        if (tag == null) {
            log.debug("JustIN Mobile Protocol layer (writeTagData): Invalid tagNum code");
            return Status.NOT_FOUND;
        } else if (tag.isSystem()) {
            log.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): Forbidden");
            return Status.GENERIC_ERROR;
        } else if (!tag.getPermissions().contains(TagRecord.Permission.WRITABLE)) {
            log.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): Tag not writable");
            return Status.NOT_FOUND;
        } else if (!biometricAuth && !tag.getPermissions().contains(TagRecord.Permission.WRITE_WITHOUT_SECURITY)) {
            log.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): WRITE_WITHOUT_SECURITY flag missing while not in a session");
            return Status.GENERIC_ERROR;
        } else {
            if (tag.getTagId().equals(new TagKey(TagKey.ID_11))){
              if (!updateAudit(tagNumValue)) {
                return Status.GENERIC_ERROR;
              }
            } else {
              if (!(rwEnabled || tagNum.equals(new TagKey(TagKey.ID_10)))) {
                log.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): R/W operation not enabled");
                return Status.NOT_FOUND;
              } else {
                log.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tag.getTagId().bytes) + "): Got " + ByteUtils.bytesToHex(tagNumValue));
                if (tag.getTagId().equals(new TagKey(TagKey.ID_10))) {
                  if (!updateLegacyAudit(tagNumValue)) {
                    return Status.GENERIC_ERROR;
                  }
                } else {
                  if (tag.getTagId().equals(new TagKey(TagKey.ID_11))) {
                    updateAudit(tagNumValue);
                  } else {
                    tag.setValue(tagNumValue);
                    key.put(tag);
                  }
                }
              }
            }
        }
        return Status.SUCCESS;
    }
}

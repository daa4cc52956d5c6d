/*
 * Parses an audit-trail payload whose first byte is a status. For 4 or more bytes, the rest is
 * TLV-decoded; tag 1 and tag 2 values are kept as two fields. toRecord concatenates the second
 * field and then the first, Base64-encodes the result into JSON with version "v1", and
 * Base64-encodes that JSON. The value is null when either field is missing or encoding fails.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Base64;

import org.json.JSONObject;

import java.util.List;

public class ServiceList {

    private final Logger logger = LoggerFactory.getLogger(ServiceList.class);
    private Byte status;
    private byte[] rawData;
    private byte[] firstField;
    private byte[] secondField;

        public ServiceList(byte[] data) {
            //If the data is empty there is no audit information
            if (data != null && data.length != 0) {
                //We need at least 4 bytes to start parsing the audit information
                if (data.length < 4) {
                    status = data[0];
                    // Only the status byte survives; input {5, 7} gives rawData {5, 0}, and the
                    // trailing byte is dropped.
                    rawData = new byte[]{data[0], 0x00};
                } else {
                    rawData = data;
                    status = data[0];
                    // Strips the status byte; with 10 bytes of input, the TLV decoder receives the
                    // last 9.
                    byte[] tlvData = new byte[data.length - 1];
                    System.arraycopy(data, 1, tlvData, 0, tlvData.length);
                    List<TlvRecord> audits = new TlvCodec().decode(
                            tlvData);
                    for (TlvRecord audit : audits) {
                        // A repeated tag overwrites the earlier value, so its last occurrence
                        // wins; other tags are ignored.
                        if (audit.getTag() == 1) {
                            firstField = audit.getValue();
                        } else if (audit.getTag() == 2) {
                            secondField = audit.getValue();
                        }
                    }
                }
            }
        }

        /**
         * Wraps the status and the audit trail data into a record.
         *
         * @return the record with the status and the encoded audit trail data, if any
         */
        public AuditTrailRecord toRecord() {
            String value;
            try {
                byte[] data = combinedPayload();
                if (data != null) {
                    JSONObject Json = new JSONObject();
                    Json.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                    //Hardcoded version of the data
                    Json.put("version", "v1");
                    // The record therefore holds Base64 of JSON text whose "data" entry is itself
                    // Base64 of the payload.
                    value = Base64.encodeToString(Json.toString().getBytes("UTF-8"),
                            Base64.NO_WRAP);
                } else {
                    value = null;
                }
            } catch (Exception e) {
                logger.warn("Error parsing audit trail information");
                // Any failure here leaves a record that carries only the status.
                value = null;
            }
            return
                    new AuditTrailRecord(status, value);
        }

        public byte[] combinedPayload() {
            if (secondField != null && firstField != null) {
                // Second field comes first; second {1,2} and first {3} give {1,2,3}.
                return ByteUtils.concat(secondField, firstField);
            }
            return null;
        }


        public Byte getStatus() {
            return status;
        }

        public byte[] getRawData() {
            return rawData;
        }
    }

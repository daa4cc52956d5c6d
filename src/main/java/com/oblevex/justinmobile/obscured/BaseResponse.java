package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Context of a BLE session run: its state, and the error that ended it, if any.
 */
public class BaseResponse extends ResponseBase {
    private final Logger log = LoggerFactory.getLogger(BaseResponse.class);

    public JustinException error;

    @Override
    public ConnectionState getState() {
        return (ConnectionState) getEventHolder();
    }

    public void setState(ConnectionState state) {
        setEventHolder(state);
    }

    /** Takes the event, or logs why it cannot be taken in the current state. */
    public void fire(SessionEvent event) {
        try {
            execute(event);
        } catch (ProtocolException e) {
            log.warn(e.getMessage());
        }
    }

    public void post(SessionEvent event) throws ProtocolException {
        execute(event);
    }

    public void fireChecked(SessionEvent event) throws ProtocolException {
        execute(event);
    }

    public void reset() {
        error = null;
    }
}

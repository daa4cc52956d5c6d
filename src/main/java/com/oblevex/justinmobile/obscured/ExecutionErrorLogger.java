/*
 * Logs a state-machine failure at error level, with a message built from the source state, the
 * event when present, and the data, and with the exception wrapped as the cause so its stack trace
 * is kept; the ResponseBase argument is not used.
 */
package com.oblevex.justinmobile.obscured;

public class ExecutionErrorLogger implements ResultCallback2<ResponseBase> {

    private final Logger log = LoggerFactory.getLogger(ExecutionErrorLogger.class);

    @Override
    public void onResult(StateMachineException result, ResponseBase containing) {
        String exMessage = "Execution Error in StateHolder [" + result.getStateFrom() + "] ";
        exMessage += (result.getEvent() != null) ?
            "on EventHolder [" + result.getEvent() + "] " : "";
        exMessage += "with Context [" + result.getData() + "] ";
        Exception e = new Exception(exMessage, result);
        log.error("Error",e);
    }
}

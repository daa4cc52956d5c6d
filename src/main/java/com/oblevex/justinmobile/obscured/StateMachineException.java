package com.oblevex.justinmobile.obscured;

/**
 * Thrown when a state machine transition fails. Carries the state, event and data of the
 * attempted transition.
 */
public class StateMachineException extends Exception {

    private static final long serialVersionUID = 4362053831847081229L;

    /**
     * Set only in the constructor; there are no setters.
     */
    private Environment2 stateFrom;
    private Marker event;
    private Task data;

    /**
     * Constructor.
     *
     * @param stateFrom state the transition started from
     * @param event     event of the attempted transition
     * @param data      passed along with the event.
     * @param cause     exception thrown out of the transition
     * @param message   describing it
     */
    public StateMachineException(Environment2 stateFrom, Marker event, Exception cause, String message,
                                 Task data) {
        super(message, cause);
        this.stateFrom = stateFrom;
        this.event = event;
        this.data = data;
    }

    public Environment2 getStateFrom() {
        return stateFrom;
    }

    public Marker getEvent() {
        return event;
    }

    /**
     * Unchecked cast to the caller's type. A wrong C fails with ClassCastException only where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    public <C extends Task> C getData() {
        return (C) data;
    }
}

/*
 * Describes one edge of a state machine: an event leading to a target state, with the source state
 * filled in later by the parent's chain call. Each constructor call also appends the new
 * transition to a per-thread pending list. drainPending hands that list over and clears it, so a
 * builder can collect every transition created on its thread since the last drain. Equality and
 * hashing use only the event and the source state.
 */
package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.List;

public final class Transition {

    /**
     * The ThreadLocal keeps transitions created by builders on different threads in separate
     * lists.
     */
    private static ThreadLocal<List<Transition>> pending = new ThreadLocal<List<Transition>>();
    private Marker event;
    private Environment2 stateFrom;
    private Environment2 stateTo;
    private boolean internal;

    protected Transition(Marker event, Environment2 stateTo, boolean internal) {
        this.event = event;
        this.stateTo = stateTo;
        this.internal = internal;
        addPending(this);
    }

    /**
     * Returns null if no transition was created on this thread since the last drain; remove()
     * makes the next constructor start a fresh list.
     */
    protected static List<Transition> drainPending() {
        List<Transition> pendings = pending.get();
        pending.remove();
        return pendings;
    }

    private static void addPending(Transition transition) {
        // the pending list is created lazily
        List<Transition> pendings = pending.get();

        if (pendings == null) {
            pendings = new ArrayList<Transition>();
            pending.set(pendings);
        }

        pendings.add(transition);
    }

    /**
     * Each child gets this transition's target as its source state, and this is returned so calls
     * nest. For example, A.chain(B.chain(C)) makes B start at A's target and C start at B's
     * target.
     */
    public Transition chain(Transition... transitions) {
        for (Transition trans : transitions) {
            trans.setStateFrom(stateTo);
        }
         return this;
    }

    /** Same as {@link #chain}. */
    public Transition then(Transition... transitions) {
        return chain(transitions);
    }

    /** Same as {@link #chain}. */
    public Transition withChildren(Transition... transitions) {
        return chain(transitions);
    }

    /** Same as {@link #chain}. */
    public Transition transit(Transition... transitions) {
        return chain(transitions);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        if (Transition.class != obj.getClass()) { return false; }

        Transition other = (Transition)obj;

        // Both event and stateFrom must be set before equals or hashCode is used; stateFrom is set
        // only through chain or setStateFrom.
        if (!this.event.equals(other.event)) {
            return false;
        }

        if (!this.stateFrom.equals(other.stateFrom)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = event.hashCode();
        result = prime * result + stateFrom.hashCode();

        return result;
    }

    protected Marker getEvent() {
        return event;
    }

    protected Environment2 getStateFrom() {
        return stateFrom;
    }

    protected void setStateFrom(Environment2 stateFrom) {
        this.stateFrom = stateFrom;
    }

    protected boolean isInternal() {
        return internal;
    }

    protected Environment2 getStateTo() {
        return stateTo;
    }

    public String toString() {
        return "Transition{" +
            "event=" + event +
            ", stateFrom=" + stateFrom +
            ", stateTo=" + stateTo +
            '}';
    }
}

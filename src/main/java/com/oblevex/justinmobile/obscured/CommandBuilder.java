package com.oblevex.justinmobile.obscured;

/**
 * Helper class for building a {@link ServiceHost} and its transitions.
 *
 * @param <C>   {@link ResponseBase} type handled by the service host.
 */
public class CommandBuilder<C extends ResponseBase> {

    /**
     * Creates transitions that share one triggering ConnectionEventType. Their source state is
     * filled in later by configure.
     */
    public static class CommandFactory {

        private ConnectionEventType source;

        private CommandFactory(ConnectionEventType sourceType) {
            source = sourceType;
        }

        /**
         * Create a synchronous transition from the factory's {@link ConnectionEventType}.
         *
         * @param destinationState  destination state of the transition.
         * @return a new {@link Transition}.
         */
        public Transition createSync(ConnectionStateType destinationState) {
            // true marks the transition as synchronous; createAsync passes false.
            return new Transition(source, destinationState, true);
        }

        /**
         * Create an asynchronous transition from the factory's {@link ConnectionEventType}.
         *
         * @param destinationState  destination state of the transition.
         * @return a new {@link Transition}.
         */
        public Transition createAsync(ConnectionStateType destinationState) {
            return new Transition(source, destinationState, false);
        }

        /** Same as {@link #createSync}. */
        public Transition to(ConnectionStateType destinationState) {
            return createSync(destinationState);
        }
    }

    /**
     * Each builder has one ServiceHost, and every prepare or configure call changes and returns
     * this same instance.
     */
    private ServiceHost<C> container;

    private CommandBuilder(ConnectionStateType stateType) {
        container = new ServiceHost<>(stateType);
    }

    public static CommandFactory newFactory(ConnectionEventType source) {
        return new CommandFactory(source);
    }

    /** Same as {@link #newFactory}. */
    public static CommandFactory on(ConnectionEventType source) {
        return newFactory(source);
    }

    /** Same as {@link #create}. */
    public static <C extends ResponseBase> CommandBuilder<C> from(ConnectionStateType stateType) {
        return create(stateType);
    }

    /** Same as {@link #prepare}. */
    public <C1 extends ResponseBase> ServiceHost<C1> withTransitions(Transition... transitions) {
        return prepare(transitions);
    }

    /** Same as {@link #prepare}. */
    public <C1 extends ResponseBase> ServiceHost<C1> transitions(Transition[] transitions) {
        return prepare(transitions);
    }

    /**
     * Create a new builder.
     *
     * @param stateType current {@link ConnectionStateType}.
     * @param <C>       {@link ResponseBase} class to use in result callback.
     * @return CommandBuilder.
     */
    public static <C extends ResponseBase> CommandBuilder<C> create(ConnectionStateType stateType) {
        return new CommandBuilder<>(stateType);
    }

    /**
     * Configure the {@link #container} with the flag set to {@code false}.
     *
     * @param transitions {@link Transition}s to assign to this {@link ServiceHost} instance.
     * @param <C1> {@link ResponseBase} type of the returned result.
     * @return prepared service host.
     */
    public <C1 extends ResponseBase> ServiceHost<C1> prepare(Transition... transitions) {
        // Same as configure with the flag false.
        return configure(false, transitions);
    }

    /**
     * Configure the {@link #container}: every transition gets the container's state type as its
     * source state and the container gets the given flag.
     *
     * @param asyncService flag passed to the {@link ServiceHost}.
     * @param transitions {@link Transition}s to assign to this {@link ServiceHost} instance.
     * @param <C1>  {@link ResponseBase} class type of the result of executing this service.
     * @return {@code ServiceHost<C1>} with the transitions specified.
     */
    public <C1 extends ResponseBase> ServiceHost<C1> configure(boolean asyncService, Transition... transitions) {
        // The passed Transition objects are changed in place. If a transition is reused with
        // another builder, it keeps the state of the last builder that configured it.
        for (Transition transition : transitions) {
            transition.setStateFrom(this.container.getStateType());
        }
        this.container.setPrepared(asyncService);
        // This cast is unchecked: C1 is not verified against C at run time, so a wrong C1 only
        // fails where the result is used.
        return (ServiceHost<C1>)this.container;
    }
}

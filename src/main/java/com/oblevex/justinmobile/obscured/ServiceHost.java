package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The state machine behind {@link CommandBuilder}: transitions keyed by (event, source state),
 * listeners per target state and per event. A context ({@link ResponseBase}) carries the current
 * state; a valid event moves it at once and the listeners then run on the executor.
 *
 * @param <C> context type handed to the listeners.
 */
public class ServiceHost<C extends ResponseBase> {
    private final Logger log = LoggerFactory.getLogger(ServiceHost.class);

    private final ConnectionStateType stateType;
    private final List<Transition> transitions = new ArrayList<>();
    private final Map<ConnectionStateType, ResponseListener> stateListeners = new HashMap<>();
    private final Map<ConnectionStateType, ResponseListener> stateInitListeners = new HashMap<>();
    private final Map<ConnectionEventType, ResponseListener> eventListeners = new HashMap<>();
    private final ResultCallback2<ResponseBase> errorCallback = new ExecutionErrorLogger();
    private Executor executor = new SerialExecutor2();
    private boolean prepared;

    public ServiceHost(ConnectionStateType initialState) {
        this.stateType = initialState;
    }

    public ConnectionStateType getStateType() {
        return stateType;
    }

    /**
     * Called once the builder has set the source states: takes over every transition built on
     * this thread since the last build.
     */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
        List<Transition> built = Transition.drainPending();
        if (built != null) {
            for (Transition t : built) {
                if (t.getStateFrom() != null && find(t.getEvent(), t.getStateFrom()) == null) {
                    transitions.add(t);
                }
            }
        }
    }

    private Transition find(Marker event, Environment2 from) {
        for (Transition t : transitions) {
            if (t.getEvent().equals(event) && from != null && t.getStateFrom().equals(from)) {
                return t;
            }
        }
        return null;
    }

    public boolean canHandle(ConnectionEventType event, ResponseBase context) {
        return find(event, context.getEventHolder()) != null;
    }

    /**
     * Moves the context along the transition for the event from its current state, then runs the
     * event's listener and the target state's listener on the executor.
     */
    public void handle(final ConnectionEventType event, final ResponseBase context) throws ProtocolException {
        final Transition t = find(event, context.getEventHolder());
        if (t == null) {
            throw new ProtocolException("Event " + event + " not allowed in state " + context.getEventHolder());
        }
        context.setContext(event);
        context.setEventHolder((ConnectionStateType) t.getStateTo());
        run(eventListeners.get(event), t, context);
        run(stateListeners.get((ConnectionStateType) t.getStateTo()), t, context);
    }

    private void run(final ResponseListener listener, final Transition t, final ResponseBase context) {
        if (listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResponse(context);
                } catch (Exception e) {
                    errorCallback.onResult(new StateMachineException(t == null ? null : t.getStateFrom(),
                            t == null ? null : t.getEvent(), e, e.getMessage(), context), context);
                }
            }
        });
    }

    public ServiceHost<C> onState(ConnectionStateType state, ResponseListener<? super C> listener) {
        stateListeners.put(state, listener);
        return this;
    }

    public ServiceHost<C> onStateInit(ConnectionStateType state, ResponseListener<? super C> listener) {
        stateInitListeners.put(state, listener);
        return this;
    }

    public ServiceHost<C> onEvent(ConnectionEventType event, ResponseListener<? super C> listener) {
        eventListeners.put(event, listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ResponseBase> ServiceHost<T> withExecutor(Executor executor) {
        this.executor = executor;
        return (ServiceHost<T>) this;
    }

    public <T extends ResponseBase> ServiceHost<T> executor(Executor executor) {
        return withExecutor(executor);
    }

    public <T extends ResponseBase> ServiceHost<T> build(Executor executor) {
        return withExecutor(executor);
    }

    /**
     * Attaches the context to this machine, in the initial state unless it already has one.
     */
    public void start(C context) {
        context.setStateHolder(this);
        if (context.getEventHolder() == null) {
            context.setEventHolder(stateType);
        }
    }

    /**
     * Attaches the context; with notify set, the init listener of its current state runs.
     */
    public void start(boolean notify, C context) {
        start(context);
        if (notify) {
            run(stateInitListeners.get(context.getEventHolder()), null, context);
        }
    }

    public void bind(BaseStateMachine machine) {
        machine.setStateHolder(this);
        if (machine.getEventHolder() == null) {
            machine.setEventHolder(stateType);
        }
    }

    public void trigger(ConnectionEventType event, C context) throws LogicViolationException {
        try {
            handle(event, context);
        } catch (ProtocolException e) {
            throw new LogicViolationException(e.getMessage());
        }
    }

    public void safeTrigger(ConnectionEventType event, C context) {
        try {
            handle(event, context);
        } catch (ProtocolException e) {
            log.warn("Ignored event: " + e.getMessage());
        }
    }
}

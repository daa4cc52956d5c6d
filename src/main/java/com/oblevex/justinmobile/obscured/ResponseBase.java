/*
 * A task whose identity is a tag such as "3:SubclassName", built from a process-wide counter at
 * construction. equals and hashCode use only that tag. check and execute hand the event and this
 * task to the ServiceHost given through setStateHolder, so setStateHolder must be called before
 * either. finish marks the task done and counts down a one-shot latch.
 */
package com.oblevex.justinmobile.obscured;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResponseBase implements Serializable, Task {

    private static final long serialVersionUID = 2324535129909715649L;

    private static final String TAG= LogTags.tagFor(ResponseBase.class);
    private final String tag;
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private ConnectionStateType eventHolder;
    private ConnectionEventType context;
    private ServiceHost stateHolder;
    private final CountDownLatch doneLatch = new CountDownLatch(1);

    private static volatile long idCounter = 1;

    public ResponseBase() {
        this.tag = nextId()+":"+getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison stops a subclass instance from equalling a parent-class instance
        // even if their tags were to match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResponseBase other = (ResponseBase) obj;
        return tag.equals(other.tag);
    }

    protected void finish() {
        finished.set(true);
        doneLatch.countDown();
    }

    /**
     * Increments under the class lock because ++ on a volatile field is not atomic; since the
     * counter starts at 1, the first task gets id 1 and the next gets 2.
     */
    protected long nextId() {
        synchronized (ResponseBase.class) {
            return idCounter++;
        }
    }

    public ConnectionStateType getEventHolder() {
        return eventHolder;
    }

    /**
     * Alias of getEventHolder, so the state and the event holder are the same stored value.
     */
    public ConnectionStateType getState() {
        return getEventHolder();
    }

    protected void setStateHolder(ServiceHost<? extends ResponseBase> stateHolder) {
        this.stateHolder = stateHolder;
    }

    void setContext(ConnectionEventType context) {
        this.context = context;
    }

    public void setEventHolder(ConnectionStateType eventHolder) {
        this.eventHolder = eventHolder;
    }

    public boolean check(ConnectionEventType context) {
        return stateHolder.canHandle(context, this);
    }

    public void execute(ConnectionEventType context) throws ProtocolException {
        stateHolder.handle(context, this);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
    
    public boolean isFinished() {
        return finished.get();
    }

    @Override
    public String toString() {
        return tag;
    }
}

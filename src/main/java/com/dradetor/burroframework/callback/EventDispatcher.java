package com.dradetor.burroframework.callback;

import android.content.Context;

import java.util.ArrayList;

/**
 * 通用事件分发类
 */
public class EventDispatcher {
    public Context context;
    protected ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    public EventDispatcher() {
    }

    public EventDispatcher(Context context) {
        this.context = context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Adds a listener at most once; registering the same listener again has no effect, so each
     * event reaches it only once.
     */
    public final void addListener(EventListener listener) {
        if ((listeners.contains(listener) == false) && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
        }
    }

    /**
     * Events sent this way always carry errNo 0.
     */
    public final void emitEvent(String event, Object... argv) {
        dispatchEvent(event, 0, argv);
    }

    public final void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public final void fireEvent(String callback, int errNo) {
        dispatchEvent(callback, errNo, new Object[]{});
    }

    /**
     * Every listener gets onEvent first, and ExtendedEventListener instances then also get
     * onEventWithArgs. Adding or removing listeners from inside a callback may throw
     * ConcurrentModificationException.
     */
    private void dispatchEvent(String callback, int errNo, Object... args) {
        for (EventListener callbackHandler : listeners) {
            callbackHandler.onEvent(callback, errNo);
            if (callbackHandler instanceof ExtendedEventListener) {
                ((ExtendedEventListener) callbackHandler).onEventWithArgs(callback, errNo, args);
            }
        }
    }
}

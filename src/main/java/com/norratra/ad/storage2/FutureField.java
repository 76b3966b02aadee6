package com.norratra.ad.storage2;

import java.util.concurrent.Future;

/**
 * A value worked out once in the background (future). Until it is in, readers see defaultValue;
 * value holds the result once a reader has taken it. readOnMainThread records that a main-thread
 * reader took the default instead of waiting.
 */
public class FutureField<T> {
    private final T defaultValue;
    private final Future<T> future;
    private volatile T value;
    private volatile boolean readOnMainThread;

    public FutureField(T defaultValue, Future<T> future) {
        this.defaultValue = defaultValue;
        this.future = future;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public Future<T> getFuture() {
        return future;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean getReadOnMainThread() {
        return readOnMainThread;
    }

    public void setReadOnMainThread(boolean readOnMainThread) {
        this.readOnMainThread = readOnMainThread;
    }

    /**
     * The stored value, else waits for the future and stores its result; a null result or a
     * failure gives defaultValue.
     */
    public T get() {
        T v = value;
        if (v != null) {
            return v;
        }
        try {
            v = future.get();
        } catch (Throwable t) {
            v = null;
        }
        if (v == null) {
            v = defaultValue;
        }
        value = v;
        return v;
    }
}

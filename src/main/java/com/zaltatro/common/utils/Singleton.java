package com.zaltatro.common.utils;

/**
 * A lazily made single instance: the creator runs once, on the first get.
 */
public class Singleton<T> {

    /** Makes the instance. */
    public interface Creator<T> {
        T create();
    }

    private final Creator<T> creator;
    private volatile T instance;

    public Singleton(Creator<T> creator) {
        this.creator = creator;
    }

    public T get() {
        T i = instance;
        if (i == null) {
            synchronized (this) {
                i = instance;
                if (i == null) {
                    i = creator.create();
                    instance = i;
                }
            }
        }
        return i;
    }
}

package com.zaltatro.crash.adapter;

import java.util.ArrayList;

/**
 * The adapter classes of one crash stage, in the order they were added. An instance of each is
 * made for every crash, so an adapter keeps no state between crashes. Callers that walk the list
 * hold its lock.
 */
public class AdapterMgr<T> {
    private final ArrayList<Class<? extends T>> adapters = new ArrayList<>();

    public void addAdapter(Class<? extends T> adapterClass) {
        synchronized (adapters) {
            if (!adapters.contains(adapterClass)) {
                adapters.add(adapterClass);
            }
        }
    }

    public ArrayList<Class<? extends T>> getAdapters() {
        return adapters;
    }
}

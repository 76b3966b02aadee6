// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a value handed from one thread to others: set stores it and wakes waiters, pick reads it now (null before the
// first set), sync waits until a value is set and returns it.
package com.tencent.vectorlayout.vnutil.tool;

public class SyncObject<T> {
    private T value;

    public synchronized void set(T value) {
        this.value = value;
        notifyAll();
    }

    public synchronized T pick() {
        return value;
    }

    public synchronized T sync() {
        while (value == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return value;
            }
        }
        return value;
    }
}

/*
 * Double-checked-locking singleton holding a ready flag that markReady sets to true. The volatile
 * instance field keeps other threads from seeing a partly built object.
 */
package com.zaltatro.android.priribex;

public class PriribexSessionState {
    private static volatile PriribexSessionState instance;
    private boolean ready;

    public static PriribexSessionState getInstance() {
        if (instance == null) {
            synchronized (PriribexSessionState.class) {
                if (instance == null) {
                    instance = new PriribexSessionState();
                }
            }
        }
        return instance;
    }

    public void markReady() {
        this.ready = true;
    }
}

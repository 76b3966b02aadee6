package com.norratra.ad.landingpage;

import android.app.Application;

import com.norratra.ad.storage2.AppStateManager;

import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one lifecycle callback and one state listener until release clears both.
 */
public final class LifecycleBinder {
    @Nullable
    public JumpEventRecord lifecycleCallback;
    @Nullable
    public AppStateListener onForegroundListenerWeakRef;

    public LifecycleBinder(@Nullable AppStateListener appStateListener) {
        this.onForegroundListenerWeakRef = appStateListener;
    }

    /**
     * Registers a fresh lifecycle callback with AppStateManager, so the listener hears when the
     * app leaves for another one and comes back. optJump: the target is on the jump-optimised
     * package list (see JumpEventRecord).
     */
    public final void bind(boolean optJump) {
        JumpEventRecord record = new JumpEventRecord(this, optJump);
        this.lifecycleCallback = record;
        AppStateManager.addLifecycleCallback(record);
    }

    /**
     * Unregisters the callback from AppStateManager, then drops both references.
     */
    public final void release() {
        JumpEventRecord existingCallback = this.lifecycleCallback;
        CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> copyOnWriteArraySet = AppStateManager.lifecycleCallbacks;
        // The shared set may be null. The record removal still runs.
        if (copyOnWriteArraySet != null) {
            copyOnWriteArraySet.remove(existingCallback);
        }
        AppStateManager.removeLifecycleCallback(this.lifecycleCallback);
        this.lifecycleCallback = null;
        this.onForegroundListenerWeakRef = null;
    }
}

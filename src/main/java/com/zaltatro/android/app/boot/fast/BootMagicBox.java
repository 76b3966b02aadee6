/*
 * Holds the process-wide boot state as three flags (UI visible, complete, stable) and the
 * completion time, all volatile so any thread reads the latest values. Marking stable first marks
 * complete, and marking complete also sets UI visible, so no call here clears a flag. Listeners
 * are kept in copy-on-write lists and run on the thread that marks the step. A listener added
 * after its step was marked is never called.
 */
package com.zaltatro.android.app.boot.fast;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IBootMagicBox of the process. The boot's phase arrangers mark the steps as the phases run
 * (IdleArkPhaseArranger: UI visible, CompletedPhaseArranger: complete, SingleTaskArranger: stable);
 * listeners added before a step are told when it is marked.
 */
public class BootMagicBox implements IBootMagicBox {

    static final BootMagicBox INSTANCE = new BootMagicBox();

    private volatile boolean uiVisible;
    private volatile boolean bootComplete;
    private volatile boolean bootStable;
    private volatile long bootTime;
    /**
     * Copy-on-write lists let a listener add or remove listeners while being notified; each loop
     * walks a snapshot of the list.
     */
    private final CopyOnWriteArrayList<BootCompleteListener> completeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BootStableListener> stableListeners = new CopyOnWriteArrayList<>();

    public static BootMagicBox getInstance() {
        return INSTANCE;
    }

    public void markUiVisible() {
        uiVisible = true;
    }

    public void markBootComplete() {
        if (bootComplete) {
            return;
        }
        uiVisible = true;
        bootTime = SystemClock.elapsedRealtime();
        // The flag is set before the listeners run, so a listener that calls markBootComplete
        // again returns at once.
        bootComplete = true;
        for (BootCompleteListener listener : completeListeners) {
            listener.onBootComplete();
        }
    }

    public void markBootStable() {
        if (bootStable) {
            return;
        }
        // If the boot is not complete yet, this sets the boot time and runs the complete listeners
        // before any stable listener.
        markBootComplete();
        bootStable = true;
        for (BootStableListener listener : stableListeners) {
            listener.onBootStable();
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isUiVisible() {
        return uiVisible;
    }

    @Override
    public boolean isBootComplete() {
        return bootComplete;
    }

    @Override
    public boolean isBootStable() {
        return bootStable;
    }

    @Override
    public long getBootTime() {
        return bootTime;
    }

    @Override
    public Drawable getBackgroundDrawable(boolean fullScreen) {
        return null;
    }

    @Override
    public void addBootCompleteListener(BootCompleteListener listener) {
        // Null and an already added listener are ignored, so a listener is not added twice.
        if (listener != null && !completeListeners.contains(listener)) {
            completeListeners.add(listener);
        }
    }

    @Override
    public void removeBootCompleteListener(BootCompleteListener listener) {
        completeListeners.remove(listener);
    }

    @Override
    public void addBootStableListener(BootStableListener listener) {
        if (listener != null && !stableListeners.contains(listener)) {
            stableListeners.add(listener);
        }
    }

    @Override
    public void removeBootStableListener(BootStableListener listener) {
        stableListeners.remove(listener);
    }
}

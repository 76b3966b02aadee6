/*
 * Keeps one value and, on each accepted change, stores it at once and hands listener notification
 * to ThreadUtils2.runOnIoThread.
 */
package com.zaltatro.pulu.video.core.state;

import com.zaltatro.common.utils.ThreadUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one value and notifies listeners, posted to the main thread, when it changes.
 */
public class ListenableValue<T> {
    private final List<IValueListener<T>> listeners;
    private T value;

    public ListenableValue() {
        // Copy-on-write lets notifyListeners iterate a snapshot while listeners are added or
        // removed.
        this.listeners = new CopyOnWriteArrayList<>();
    }

    private void notifyListeners(final T oldValue, final T newValue) {
        for (IValueListener<T> listener : this.listeners) {
            listener.onValueChanged(oldValue, newValue);
        }
    }

    public void addListener(IValueListener<T> listener) {
        // Duplicates, judged by equals, are skipped so each listener is called once per change.
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    public void removeListener(IValueListener<T> listener) {
        this.listeners.remove(listener);
    }

    public void setValue(T value) {
        updateValue(value, false);
    }

    public void updateValue(final T value, boolean force) {
        // Null to null is never reported, even when force is set.
        if (this.value == null && value == null) {
            return;
        }
        if (!force && this.value != null && this.value.equals(value)) {
            return;
        }
        final T oldValue = this.value;
        this.value = value;

        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the task runs, so a value set before then becomes newValue.
                notifyListeners(oldValue, ListenableValue.this.value);
            }
        });
    }

    public T getValue() {
        return this.value;
    }

    public interface IValueListener<T> {
        void onValueChanged(T oldValue, T newValue);
    }
}

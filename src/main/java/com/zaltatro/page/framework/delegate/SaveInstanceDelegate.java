package com.zaltatro.page.framework.delegate;

import android.os.Bundle;

import com.zaltatro.page.core.KGFrameworkFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps what the page stack needs to rebuild itself after the activity is recreated: the arguments
 * of each open page by its tag (the container id as text, the tag the stack gives its fragments),
 * and the stack's own int/string members.
 */
public class SaveInstanceDelegate {
    private static final String KEY_ARGS = "fragment_stack_saved_args";
    private static final String KEY_INT = "fragment_stack_saved_int";
    private static final String KEY_STRING = "fragment_stack_saved_string_";

    private final FragmentStackDelegate<?> delegate;
    private final Map<String, Bundle> argsByTag = new LinkedHashMap<>();

    public SaveInstanceDelegate(FragmentStackDelegate<?> delegate) {
        this.delegate = delegate;
    }

    /** Records the arguments a page was opened with, under its tag (or its container id). */
    public void saveFragmentArgs(Bundle args, String tag, int containerId) {
        String key = tag != null ? tag : String.valueOf(containerId);
        argsByTag.put(key, args != null ? new Bundle(args) : new Bundle());
    }

    /** A page left the stack: its arguments are no longer restored. */
    public void onFragmentRemoved(KGFrameworkFragment fragment) {
        if (fragment != null) {
            argsByTag.remove(fragment.getTag() != null ? fragment.getTag() : String.valueOf(fragment.getContainerId()));
        }
    }

    /** The arguments saved for the page of this container, or null. */
    public Bundle getSavedBundle(String containerId) {
        return containerId == null ? null : argsByTag.get(containerId);
    }

    public void saveInt(Bundle bundle, int value) {
        if (bundle != null) {
            bundle.putInt(KEY_INT, value);
        }
    }

    public void saveString(Bundle bundle, int index, String value) {
        if (bundle != null) {
            bundle.putString(KEY_STRING + index, value);
        }
    }

    public void onSaveInstanceState(Bundle out) {
        if (out == null) {
            return;
        }
        Bundle all = new Bundle();
        for (Map.Entry<String, Bundle> entry : argsByTag.entrySet()) {
            all.putBundle(entry.getKey(), entry.getValue());
        }
        out.putBundle(KEY_ARGS, all);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Bundle all = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_ARGS);
        if (all == null) {
            return;
        }
        argsByTag.clear();
        for (String key : all.keySet()) {
            Bundle args = all.getBundle(key);
            if (args != null) {
                argsByTag.put(key, args);
            }
        }
    }

    public FragmentStackDelegate<?> getDelegate() {
        return delegate;
    }
}

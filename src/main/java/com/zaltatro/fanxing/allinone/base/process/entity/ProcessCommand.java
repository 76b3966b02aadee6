package com.zaltatro.fanxing.allinone.base.process.entity;

import android.os.Bundle;

/**
 * A request sent between the app's processes: the action naming what to do, its parameters and the
 * callback that receives the outcome (null when the sender waits for no answer).
 */
public class ProcessCommand {
    private final String action;
    private Bundle bundle;
    private FAProcessCallback callback;

    public ProcessCommand(String action) {
        this(action, new Bundle(), null);
    }

    public ProcessCommand(String action, Bundle bundle, FAProcessCallback callback) {
        this.action = action;
        this.bundle = bundle;
        this.callback = callback;
    }

    public String getAction() {
        return action;
    }

    /** The request's parameters. */
    public Bundle getBundle() {
        return bundle;
    }

    public ProcessCommand setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public FAProcessCallback getCallback() {
        return callback;
    }

    public ProcessCommand setCallback(FAProcessCallback callback) {
        this.callback = callback;
        return this;
    }
}

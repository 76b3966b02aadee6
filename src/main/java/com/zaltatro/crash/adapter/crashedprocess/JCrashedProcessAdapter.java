package com.zaltatro.crash.adapter.crashedprocess;

import android.content.Context;

import com.zaltatro.crash.CrashBean;

/**
 * Runs in the crashing process for a Java crash, before the report is saved: adds to the report
 * what the adapter knows about this kind of crash.
 */
public interface JCrashedProcessAdapter {
    void adapt(CrashBean crashBean, Thread thread, Throwable throwable, Context context);
}

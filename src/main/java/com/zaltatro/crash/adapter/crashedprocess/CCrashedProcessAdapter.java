package com.zaltatro.crash.adapter.crashedprocess;

import android.content.Context;

import com.zaltatro.crash.CrashBean;

/**
 * Runs for a native crash with the dump, system and memory information the native handler wrote.
 */
public interface CCrashedProcessAdapter {
    void onCrashed(CrashBean crashBean, String dumpInfo, String systemInfo, String memInfo, Context context);
}

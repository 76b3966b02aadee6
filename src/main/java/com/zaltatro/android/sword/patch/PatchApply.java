/*
 * Logs the applied patch version string at info level whenever notify is called.
 */
package com.zaltatro.android.sword.patch;

import android.util.Log;

import localsource.LocalSourceItem;

import java.util.List;

public class PatchApply {
    private static final String TAG = "PatchApply";
    public void notify(String apply_patchs, List<LocalSourceItem> not_apply_patchs, List<String> bad_patchs) {
        Log.i(TAG, "notify patch version:" + apply_patchs + " apply.");
    }
}

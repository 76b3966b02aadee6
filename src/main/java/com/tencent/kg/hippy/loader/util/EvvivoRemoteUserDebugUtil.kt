/*
 * Decides whether remote debugging is on for a project by matching its name against a
 * comma-separated list from the loader's remote debug implementation.
 */
package com.tencent.kg.hippy.loader.util

import android.text.TextUtils
import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.kg.evvivo.loader.util.LogUtil

object EvvivoRemoteUserDebugUtil {

    private var TAG = "EvvivoRemoteUserDebugUtil"

    fun isEvvivoProjectOpenRemoteDebug(projectName: String): Boolean {
        val evvivoRemoteDebugConfig = EvvivoLoader.getEvvivoRemoteDebugImpl().evvivoRemoteUserDebugConfig
        LogUtil.i(TAG, "projectName: $projectName, evvivoRemoteDebugConfig: $evvivoRemoteDebugConfig")
        // An empty config or an empty project name always means debugging is off.
        if (TextUtils.isEmpty(evvivoRemoteDebugConfig) || TextUtils.isEmpty(projectName)) {
            return false
        }

        // Matching is exact per item: with the config "a,b" only "a" and "b" match, and spaces are
        // kept, so "a, b" does not match "b".
        val split = evvivoRemoteDebugConfig.split(",")
        for (splitItem in split) {
            if (splitItem == projectName) {
                return true
            }
        }

        return false
    }

}

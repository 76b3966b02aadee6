/*
 * Turns a zip install of one tag resource into a single Boolean callback: false on failure, and on
 * success whatever SoundEffectTagResourceManager.isReady reports.
 */
package com.zaltatro.android.app.eq.soundeffect

import com.zaltatro.android.app.eq.downloader.zip.ZipInstallCallback
import com.zaltatro.common.utils.DebugLog
import java.io.File

internal class InstallResourceCallback(
    private val resource: SoundEffectTagResourceManager.Resource,
    private val callback: (Boolean) -> Unit
) : ZipInstallCallback {
    override fun onFail(stage: String, errorCode: Int, msg: String) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                resource.componentId,
                "install failed: stage=$stage, code=$errorCode, msg=$msg"
            )
        }
        callback(false)
    }

    override fun onSuccess(targetDir: File) {
        // A finished unzip still reports false if the resource fails this readiness check.
        val ready = SoundEffectTagResourceManager.isReady(resource)
        callback(ready)
    }
}

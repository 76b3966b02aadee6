/*
 * Locates the DJ-mode resource folder and decides whether it is present and complete.
 * currentResourceVersion is read once from ViperSharedPreference. getResourcePath maps a version
 * to a folder under GlobalEnv.DJ_RESOURCE, and getResourceSize gives the minimum folder size for
 * that version. checkResourceExist combines the two into one test, while isDjModeSupported is a
 * separate device and OS gate. Each member first lets SwordProxy answer when
 * SwordSwitches.switches2 is set and the proxy supports the call.
 */
package com.zaltatro.android.app.player.data

import android.os.Build
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import java.io.File
import app.realtime.ConfigManager2

object DjModeResource {

    private const val TAG = "player_dj_mode"

    val currentResourceVersion: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 150663158485014L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Read once and kept; nothing in this object clears cachedResourceVersion, so later
            // preference changes are not seen here.
            if (cachedResourceVersion == null) {
                cachedResourceVersion =
                    ViperSharedPreference.getInstance().djModeResourceVersion
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        TAG, "_currentResourceVersion=$cachedResourceVersion"
                    )
                }
            }
            return cachedResourceVersion!!
        }

    val resourceDir: String
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 150671748420112L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return GlobalEnv.DJ_RESOURCE
        }

    @JvmStatic
    fun getResourcePath(resourceVerion: Int): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(resourceVerion, null, 150688928289300L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Version 1 maps to "DJSmoke2"; every other value, including 0 or negatives, maps to
        // "DJSmoke".
        if (resourceVerion == 1) {
            return resourceDir + "/DJSmoke2"
        } else {
            return resourceDir + "/DJSmoke"
        }
    }

    private var cachedResourceVersion: Int? = null

    @JvmStatic
    fun getResourceSize(resourceVerion: Int): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(resourceVerion, null, 150693223256597L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // When remote config turns size checking off, 0 is returned, so any folder size passes the
        // size test in checkResourceExist.
        if (!ConfigManager2.getInstance().getBoolean(
                ViperConfigKeys.djModeResourceChecksize,
                true
            )
        ) {
            return 0
        }

        // This is the minimum compared with FileUtil.getFolderSize; as with the path, only version
        // 1 has its own value.
        if (resourceVerion == 1) {
            return 11906174
        } else {
            return 3637056
        }
    }

    @JvmStatic
    val isCurrentResourceExist: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 150697518223894L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Uses the cached version, so this checks the folder of whichever version was read
            // first.
            return isResourceExist(currentResourceVersion)
        }

    @JvmStatic
    fun isResourceExist(resourceVersion: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(resourceVersion, null, 150680338354706L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return checkResourceExist(resourceVersion, true)
    }

    @JvmStatic
    fun checkResourceExist(resourceVersion: Int, log: Boolean): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(resourceVersion, log, null, 150684633322003L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Passes only for an existing directory with more than one entry whose total size is at
        // least getResourceSize. Example: version 0 with three files totalling 3000000 fails,
        // because 3000000 < 3637056; a total of exactly 3637056 passes.
        val modeResourcePath = File(getResourcePath(resourceVersion))
        val resourceFileNum = modeResourcePath.isDirectory &&
                modeResourcePath.listFiles() != null && modeResourcePath.listFiles().size > 1
        val isExist = modeResourcePath.exists() && resourceFileNum
        // 文件夹大小
        val localSize = FileUtil.getFolderSize(modeResourcePath.getAbsolutePath())
        val targetFileSize = getResourceSize(resourceVersion)
        // isResourceExist passes log as true, so checks made through it always log.
        if (log || DebugLog.anyLogEnabled) {
            Logger2.logForce(
                TAG,
                "isDJModeResourceExist isExist=" + isExist + ", localSize=" + localSize + ", targetFileSize=" + targetFileSize + ", resourceVersion=" + resourceVersion
            )
        }
        return isExist && (localSize >= targetFileSize)
    }

    @JvmStatic
    fun isDjModeSupported(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 150701813191191L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Excludes tablets and foldables and requires SDK above Q (API 29), which means API 30 or
        // later.
        return !ScreenLayoutHelper.isTabletDevice() && !SystemUtils.isFoldScreen() && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
    }
}

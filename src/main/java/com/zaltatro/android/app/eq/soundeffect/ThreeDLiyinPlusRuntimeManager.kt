/*
 * Decides whether the ThreeDLiyinPlus effect can run, and supplies the paths it needs: a model
 * file, the cached MNN library and the APK-bundled libSAudio.so. getModelForEnable pins one model
 * resource for the process and publishes its version to global integer 10165. isModelReady reads
 * that value back, and resetPinnedModelVersionOnPlayerProcessStart clears both the pin and the
 * published value. The readiness checks differ in strictness, but all of them need config support
 * and both native library paths. Preparation runs blocking steps in a fixed order (MNN library,
 * then model, then the SAudio check, then the PLUS tag resource), either on demand, as a
 * single-flight background pre-download, or at launch under a comma-separated policy from remote
 * config.
 */
package com.zaltatro.android.app.eq.soundeffect

import app.context2.AppState
import app.equalizer.EqualizerSupport
import app.equalizer.MnnDlSoManager
import app.realtime.ConfigManager2
import app.user.GlobalVariableAccess
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.common.utils.SampleUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper
import com.zaltatro.framework.service.util.PlayerLogger
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object ThreeDLiyinPlusRuntimeManager {

    const val TAG = "ThreeDLiyinPlusRuntimeManager"

    private const val SAUDIO_LIB_NAME = "libSAudio.so"
    /**
     * Sentinel for "nothing pinned"; isModelReady ignores any published version that is not above
     * it.
     */
    private const val NO_PINNED_MODEL_VERSION = 0

    /**
     * Lets only one background pre-download run at a time; it is cleared in a finally block.
     */
    private val isPreDownloading = AtomicBoolean(false)

    interface PrepareCallback {
        fun onSuccess()

        fun onFail()
    }

    private data class LaunchDownloadPolicy(
        val delaySeconds: Long,
        val launchSampleRatio: Int,
        val p2pRatio: Int
    )

    @Volatile
    private var pinnedModel: ThreeDLiyinPlusModelDownload.ModelResource? = null

    @Synchronized
    @JvmStatic
    fun getModelForEnable(): String? {
        if (!isConfigEnabled()) {
            return null
        }
        if (!SoundEffectTagResourceManager.isReady(SoundEffectTagResourceManager.Resource.PLUS)) {
            return null
        }
        // While the pinned version stays installed, it is returned even if a newer target model
        // has appeared.
        pinnedModel?.let { pinned ->
            ThreeDLiyinPlusModelDownload.getInstalledModel(pinned.version)?.let {
                return it.path
            }
        }
        val target = ThreeDLiyinPlusModelDownload.getTargetModel()
        // The fallback is tried only when there is no target and nothing pinned. If a pinned model
        // was removed and no target exists, the method returns null instead of falling back.
        val fallback = if (target == null && pinnedModel == null) {
            ThreeDLiyinPlusModelDownload.getCompatibleFallbackModel()
        } else {
            null
        }
        val selected = target ?: fallback ?: return null
        // Pin and publish together, so the global value names the model actually in use.
        pinnedModel = selected
        publishPinnedModelVersion(selected.version)
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] pin model version=${selected.version}, path=${selected.path}")
        return selected.path
    }

    @JvmStatic
    fun getMnnSoPath(): String? {
        if (!isConfigEnabled()) {
            return null
        }
        return MnnDlSoManager.getCachedSoPath()
    }

    @JvmStatic
    fun getSAudioPath(): String? {
        // SAudio 只允许使用 APK 自带的 libSAudio.so。
        return getNativeLibraryPath(SAUDIO_LIB_NAME).takeIf { it.isNotEmpty() }
    }

    /**
     * Returns an empty string when the library is absent; getSAudioPath turns that into null.
     */
    private fun getNativeLibraryPath(libName: String): String {
        val context = AppState.getContext()
        val path = File(context.applicationInfo.nativeLibraryDir, libName)
        return if (path.exists()) path.absolutePath else ""
    }

    @JvmStatic
    fun isConfigEnabled(): Boolean {
        return EqualizerSupport.isSupported()
    }

    private fun isModelReady(): Boolean {
        if (!isConfigEnabled()) {
            return false
        }
        // Any of three sources counts: an installed model matching the published version, the
        // target model, or a compatible fallback.
        val hasModel = GlobalVariableAccess.getInstance()
            .getInt(10165, NO_PINNED_MODEL_VERSION).let { version ->
            version > NO_PINNED_MODEL_VERSION && ThreeDLiyinPlusModelDownload.getInstalledModel(version) != null
        } ||
            ThreeDLiyinPlusModelDownload.getTargetModel() != null ||
            ThreeDLiyinPlusModelDownload.getCompatibleFallbackModel() != null
        return hasModel && !getMnnSoPath().isNullOrEmpty() && !getSAudioPath().isNullOrEmpty()
    }

    @JvmStatic
    fun isTargetReady(): Boolean {
        if (!isConfigEnabled()) {
            return false
        }
        // Stricter than isModelReady: only the target model counts, and the PLUS tag resource is
        // not checked.
        return ThreeDLiyinPlusModelDownload.getTargetModel() != null &&
            !getMnnSoPath().isNullOrEmpty() &&
            !getSAudioPath().isNullOrEmpty()
    }

    @JvmStatic
    fun isUsableNow(): Boolean {
        return isModelReady() &&
            SoundEffectTagResourceManager.isReady(SoundEffectTagResourceManager.Resource.PLUS)
    }

    @JvmStatic
    fun isReady(): Boolean {
        return isUsableNow()
    }

    @JvmStatic
    fun getLaunchPreDownloadDelayMillis(): Long {
        // With the default policy, a delay of 5 seconds gives 5000 ms.
        return parseLaunchDownloadPolicy().delaySeconds * 1000L
    }

    @JvmStatic
    fun prepare(callback: PrepareCallback) {
        // Blocks the calling thread; the callback fires on that same thread.
        if (prepareBlocking()) {
            callback.onSuccess()
        } else {
            callback.onFail()
        }
    }

    @JvmStatic
    fun prepareBlocking(): Boolean {
        // Short-circuits, so the tag resource is prepared only after model preparation succeeds.
        return prepareModelBlocking() &&
            SoundEffectTagResourceManager.prepareBlocking(SoundEffectTagResourceManager.Resource.PLUS)
    }

    private fun prepareModelBlocking(): Boolean {
        if (!isConfigEnabled()) {
            PlayerLogger.d(TAG, "[ThreeDLiyinPlus] prepareBlocking disabled")
            return false
        }
        // The MNN library is fetched first, then the model. SAudio is never downloaded, only
        // checked for presence in the APK.
        if (!MnnDlSoManager.checkOrDownload()) {
            return false
        }
        if (!ThreeDLiyinPlusModelDownload.startCheckOrDownloadBlocking()) {
            return false
        }
        return !getSAudioPath().isNullOrEmpty()
    }

    @JvmStatic
    fun prepareLaunchPreDownloadBlocking(): Boolean {
        if (!isConfigEnabled()) {
            PlayerLogger.d(TAG, "[ThreeDLiyinPlus] launch predownload disabled")
            return false
        }
        val policy = parseLaunchDownloadPolicy()
        val picked = SampleUtils.pickSampleByDevice(policy.launchSampleRatio)
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] launch policy=$policy, picked=$picked")
        // Devices not picked by the sample ratio return false without downloading anything.
        if (!picked) {
            return false
        }
        if (!MnnDlSoManager.checkOrDownloadWithRatio(policy.p2pRatio)) {
            return false
        }
        if (!ThreeDLiyinPlusModelDownload.startLaunchCheckOrDownloadBlocking(policy.p2pRatio)) {
            return false
        }
        return !getSAudioPath().isNullOrEmpty()
    }

    @JvmStatic
    fun preDownloadIfNeeded(disableKey: String) {
        if (!isConfigEnabled()) {
            return
        }
        if (isTargetReady()) {
            return
        }
        // Skipped when rollout does not ask for the target and some model is already usable;
        // disableKey is used only in logs.
        if (!ThreeDLiyinPlusModelDownload.shouldDownloadTarget() && isModelReady()) {
            PlayerLogger.d(TAG, "[ThreeDLiyinPlus] preDownloadIfNeeded skipped by rollout, key=$disableKey")
            return
        }
        // A concurrent caller finds the flag set and returns without queuing a second download.
        if (!isPreDownloading.compareAndSet(false, true)) {
            return
        }
        TaskExecutor.execute {
            try {
                val success = prepareModelBlocking()
                PlayerLogger.d(TAG, "[ThreeDLiyinPlus] preDownloadIfNeeded finish, success=$success, key=$disableKey")
            } finally {
                isPreDownloading.set(false)
            }
        }
    }

    @Synchronized
    @JvmStatic
    fun resetPinnedModelVersionOnPlayerProcessStart() {
        pinnedModel = null
        // The in-memory pin is cleared at once, while the reset of the published value is handed
        // to GlobalVariateHelper.postRunnable.
        GlobalVariateHelper.postRunnable {
            publishPinnedModelVersion(NO_PINNED_MODEL_VERSION)
        }
    }

    private fun publishPinnedModelVersion(version: Int) {
        GlobalVariableAccess.getInstance().setInt(10165, version)
    }

    private fun parseLaunchDownloadPolicy(): LaunchDownloadPolicy {
        // A missing or blank config value falls back to the default policy.
        val rawPolicy = ConfigManager2.getInstance()
            .getString(ViperConfigKeys.threeDPlusLaunchDownloadPolicy)
            ?.trim()
            .takeUnless { it.isNullOrEmpty() }
            ?: DEFAULT_LAUNCH_DOWNLOAD_POLICY
        // Each field falls back on its own: "3,5000" gives 3, 5000, 1000, and "x,,7" gives 5,
        // 10000, 7.
        val parts = rawPolicy.split(",")
        return LaunchDownloadPolicy(
            delaySeconds = parts.getOrNull(0)?.trim()?.toLongOrNull() ?: 5L,
            launchSampleRatio = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 10000,
            p2pRatio = parts.getOrNull(2)?.trim()?.toIntOrNull() ?: 1000
        )
    }

    /**
     * Holds the same values as the per-field fallbacks.
     */
    private const val DEFAULT_LAUNCH_DOWNLOAD_POLICY = "5,10000,1000"
}

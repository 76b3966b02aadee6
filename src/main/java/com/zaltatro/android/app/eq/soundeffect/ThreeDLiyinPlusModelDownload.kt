/*
 * Finds, and if needed downloads and installs, a versioned model file kept under a per-component
 * root directory. It reads a JSON config from ConfigManager2 (or the built-in default) and caches
 * the parsed result keyed by the raw string. A model counts as installed only when its version
 * directory passes manifest verification and names a file. When the target version is missing and
 * rollout allows it, the zip is downloaded through ZipResourceInstaller, with its URL resolved
 * lazily by fetchModelDownloadUrl, while the caller blocks on a latch. Shared state is the config
 * cache, guarded by the synchronized parseConfig, and the set of directories already logged as
 * invalid, guarded by its own lock.
 */
package com.zaltatro.android.app.eq.soundeffect

import android.util.Log
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.android.app.eq.downloader.zip.ZipInstallCallback
import com.zaltatro.android.app.file.protocol.LimitQueryUrlProtocol
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.SampleUtils
import com.zaltatro.common.utils.downloader.DownloadUrlResolver
import com.zaltatro.framework.service.util.PlayerLogger
import app.eq.zipinstall.InstallPolicy
import app.eq.zipinstall.ManifestReader
import app.eq.zipinstall.ManifestVerifier
import app.eq.zipinstall.ZipInstallRequest
import app.eq.zipinstall.ZipResourceInstaller
import app.realtime.ConfigManager2
import download.model.KgFileDownloadRequest
import download.model.P2pConfig
import download.model.ResolvedDownloadUrl
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 3D 粒音模型下载：解析配置 → 查询下载地址 → 下载安装。
 */
object ThreeDLiyinPlusModelDownload {
    private const val TAG = "ThreeDLiyinPlusModelDownload"
    private const val COMPONENT_ID = "3d_liyin_plus_model"
    /**
     * Used only when the config JSON has no upgradeSampleRatio field.
     */
    private const val DEFAULT_UPGRADE_SAMPLE_RATIO = 10_000

    // 仅本地兜底用：
    // - 配置读不到时兜底
    // 后续真实配置由 ConfigManager2 下发。
    private const val DEFAULT_MODEL_CONFIG = "{\n" +
        "  \"version\": 2,\n" +
        "  \"zipFileName\": \"09b291e3fc3f929df4bef78096f4b5e0.zip\",\n" +
        "  \"zipMd5\": \"09b291e3fc3f929df4bef78096f4b5e0\",\n" +
        "  \"upgradeSampleRatio\": 10000\n" +
        "}"
    /**
     * Only fills the P2P config built at launch. disableP2pIfMd5Empty then swaps in the md5 from
     * the parsed config before the request is built.
     */
    private const val DEFAULT_MODEL_ZIP_MD5 = "09b291e3fc3f929df4bef78096f4b5e0"
    /**
     * Limits how long the blocking call waits. On timeout the call returns false, and the install
     * is not cancelled here.
     */
    private const val WAIT_DOWNLOAD_MINUTES = 3L
    /**
     * A v1 fallback is offered only when the configured target is exactly this version.
     */
    private const val TARGET_MODEL_VERSION_V2 = 2
    private const val LEGACY_MODEL_VERSION_V1 = 1

    private val manifestVerifier = ManifestVerifier()
    /**
     * Holds the directories whose verification failure has already been logged. An entry is
     * removed once its directory verifies again, so a later failure is logged again.
     */
    private val loggedInvalidManifestDirs = hashSetOf<String>()
    private val loggedInvalidManifestDirsLock = Any()

    data class ModelResource(
        val version: Int,
        val path: String
    )

    /**
     * upgradeSamplePicked is computed once for each distinct config string, so it stays stable
     * while the config is unchanged.
     */
    private data class ModelInfo(
        val version: Int,
        val zipMd5: String,
        val zipFileName: String,
        val upgradeSampleRatio: Int,
        val upgradeSamplePicked: Boolean
    )

    /**
     * Keyed by the exact raw config string. A null result for an invalid config is cached too, so
     * a bad config is not reparsed and logged again on every call.
     */
    private var cachedConfig: String? = null
    private var cachedModelInfo: ModelInfo? = null

    interface Callback {
        fun onSuccess(modelPath: String)
        fun onFail()
    }

    /**
     * Returns null if the config is invalid or if the target version's directory holds no verified
     * model. An installed fallback is not considered.
     */
    @JvmStatic
    fun getTargetModel(): ModelResource? {
        val info = parseConfig() ?: return null
        return resolveModelResource(info.version)
    }

    /**
     * Returns a model only when the target is v2 and a verified v1 model is installed.
     */
    @JvmStatic
    fun getCompatibleFallbackModel(): ModelResource? {
        val info = parseConfig() ?: return null
        if (info.version != TARGET_MODEL_VERSION_V2) return null
        return resolveModelResource(LEGACY_MODEL_VERSION_V1)
    }

    /**
     * Rejects non-positive versions before touching the disk.
     */
    @JvmStatic
    fun getInstalledModel(version: Int): ModelResource? {
        if (version <= 0) return null
        return resolveModelResource(version)
    }

    @JvmStatic
    fun hasDownload(): Boolean = getTargetModel() != null

    /**
     * Example: target 2 is missing and v1 is installed. This returns true only if the device was
     * picked by the rollout sample. If no v1 is installed, it returns true regardless of the
     * sample.
     */
    @JvmStatic
    fun shouldDownloadTarget(): Boolean {
        val info = parseConfig() ?: return false
        if (resolveModelResource(info.version) != null) return false
        if (getCompatibleFallbackModel() != null && !info.upgradeSamplePicked) return false
        return true
    }

    /**
     * Both public entry points synchronize on the object, so concurrent callers run one at a time.
     * A caller that waited behind a successful install then returns through the cache-hit path.
     */
    @JvmStatic
    @Synchronized
    fun startCheckOrDownloadBlocking(): Boolean {
        return startCheckOrDownloadBlocking(
            P2pConfig.Disabled
        )
    }

    /**
     * The P2P choice is sampled again on each call from p2pRatio.
     */
    @JvmStatic
    @Synchronized
    fun startLaunchCheckOrDownloadBlocking(p2pRatio: Int): Boolean {
        return startCheckOrDownloadBlocking(resolveLaunchP2pConfig(p2pRatio))
    }

    /**
     * Returns true whenever a usable model situation exists: the target is cached, or the rollout
     * skip keeps the fallback. So true does not mean a download happened.
     */
    private fun startCheckOrDownloadBlocking(p2pConfig: P2pConfig): Boolean {
        val info = parseConfig() ?: return false

        resolveModelResource(info.version)?.let {
            PlayerLogger.logSimple("ThreeDLiyinPlusModelDownload", "[ThreeDLiyinPlus] model cache hit")
            return true
        }
        // The skip returns true because the installed fallback stays usable for devices outside
        // the sample.
        if (getCompatibleFallbackModel() != null && !info.upgradeSamplePicked) {
            PlayerLogger.logSimple(
                "ThreeDLiyinPlusModelDownload",
                "[ThreeDLiyinPlus] model download skipped by rollout: targetVersion=${info.version}"
            )
            return true
        }

        val zipFile = getDownloadZipFile(info)
        // The download target lives in the "downloading" subdirectory, which may not exist yet.
        zipFile.parentFile?.mkdirs()
        val latch = CountDownLatch(1)
        // Written on the callback thread. It is read only after await, and countDown/await makes
        // that write visible to this thread.
        var downloadSuccess = false

        ZipResourceInstaller.install(
            downloadRequest = buildDownloadRequest(
                info = info,
                zipFile = zipFile,
                p2pConfig = disableP2pIfMd5Empty(info, p2pConfig)
            ),
            installRequest = buildInstallRequest(info),
            callback = object : ZipInstallCallback {
                override fun onSuccess(targetDir: File) {
                    // A successful zip install is not enough: the installed directory must also
                    // verify and yield a model file.
                    val modelFile = resolveModelFile(targetDir)
                    downloadSuccess = modelFile != null
                    PlayerLogger.logSimple(
                        "ThreeDLiyinPlusModelDownload",
                        "[ThreeDLiyinPlus] download success: ${modelFile?.absolutePath}, success=$downloadSuccess"
                    )
                    latch.countDown()
                }

                override fun onFail(stage: String, errorCode: Int, msg: String) {
                    PlayerLogger.logSimple(
                        "ThreeDLiyinPlusModelDownload",
                        "[ThreeDLiyinPlus] download fail: stage=$stage, errorCode=$errorCode, msg=$msg"
                    )
                    latch.countDown()
                }
            }
        )

        // Returns false if neither callback arrived within the limit.
        val waitFinished = latch.await(WAIT_DOWNLOAD_MINUTES, TimeUnit.MINUTES)
        if (!waitFinished || !downloadSuccess) {
            PlayerLogger.logSimple(
                "ThreeDLiyinPlusModelDownload",
                "[ThreeDLiyinPlus] download wait failed, finished=$waitFinished, success=$downloadSuccess"
            )
        }
        return waitFinished && downloadSuccess
    }

    /**
     * Called by the downloader through the resolver, not up front. Any exception or unusable
     * response becomes null.
     */
    internal fun fetchModelDownloadUrl(fileName: String): ResolvedDownloadUrl? {
        return try {
            val response = LimitQueryUrlProtocol.fetchLimitQueryUrl(
                "bizcommon",
                fileName,
                "YOUR_SECRET_KEY",
                "YOUR_APP_ID",
                1,
                1,
                0,
                547735225
            )
            val data = response?.body()
            val queryUrl = data?.data?.url

            // Requires an HTTP success, a status of 1 in the body and a non-empty primary URL.
            if (response != null && response.isSuccessful && data != null && data.status == 1 && !queryUrl.isNullOrEmpty()) {
                // An empty backup list is normalized to null.
                val backupUrls = data.data?.backupUrl?.takeIf { it.isNotEmpty() }
                ResolvedDownloadUrl(url = queryUrl, backupUrl = backupUrls)
            } else {
                PlayerLogger.logSimple(
                    TAG,
                    "[ThreeDLiyinPlus] query url fail: status=${data?.status}, errorCode=${data?.errorCode}, msg=${data?.data?.msg}"
                )
                null
            }
        } catch (e: Exception) {
            PlayerLogger.logSimple(TAG, "[ThreeDLiyinPlus] query url error: ${Log.getStackTraceString(e)}")
            null
        }
    }

    /**
     * Synchronized because the cache fields are shared with callers of the public getters, which
     * are not synchronized themselves.
     */
    @Synchronized
    private fun parseConfig(): ModelInfo? {
        val rawConfig = ConfigManager2.getInstance()
            .getConfig(ViperConfigKeys.threeDLiyinPlusModelUrlInfo)
            ?.trim()
            .orEmpty()
            .ifEmpty { DEFAULT_MODEL_CONFIG }

        // A config identical to the last one returns the previous result, including null.
        if (rawConfig == cachedConfig) return cachedModelInfo

        var result: ModelInfo? = null
        try {
            val json = JSONObject(rawConfig)
            // A missing version yields 0, which fails the validation below.
            val version = json.optInt("version", 0)
            val zipFileName = json.optString("zipFileName").trim()
            val zipMd5 = json.optString("zipMd5").trim()
            val upgradeSampleRatio = json.optInt("upgradeSampleRatio", DEFAULT_UPGRADE_SAMPLE_RATIO)
            // All three fields must be usable. Otherwise the result stays null and the config is
            // logged as invalid.
            if (version > 0 && zipFileName.isNotEmpty() && zipMd5.isNotEmpty()) {
                result = ModelInfo(
                    version = version,
                    zipMd5 = zipMd5,
                    zipFileName = zipFileName,
                    upgradeSampleRatio = upgradeSampleRatio,
                    upgradeSamplePicked = SampleUtils.pickSampleByDevice(upgradeSampleRatio)
                )
            } else {
                PlayerLogger.logSimple(TAG, "[ThreeDLiyinPlus] config invalid: $rawConfig")
            }
        } catch (e: Exception) {
            PlayerLogger.logSimple(TAG, "[ThreeDLiyinPlus] parse config failed: ${Log.getStackTraceString(e)}")
        }
        // The cache is updated even after a parse exception, so the same broken string is not
        // retried.
        cachedConfig = rawConfig
        cachedModelInfo = result
        return result
    }

    private fun resolveModelResource(version: Int): ModelResource? {
        val dir = getVersionDir(version)
        val modelFile = resolveModelFile(dir) ?: return null
        return ModelResource(
            version = version,
            path = modelFile.absolutePath
        )
    }

    /**
     * For example, version 2 resolves to <baseDir>/3d_liyin_plus_model/v_2.
     */
    private fun getVersionDir(version: Int): File {
        return File(getRootDir(), "v_$version")
    }

    private fun getRootDir(): File = File(GlobalEnv.baseDir, COMPONENT_ID)

    /**
     * The zip goes under "downloading", named by zipFileName, separate from the version
     * directories it is installed into.
     */
    private fun getDownloadZipFile(info: ModelInfo): File {
        return File(File(getRootDir(), "downloading"), info.zipFileName)
    }

    private fun resolveLaunchP2pConfig(p2pRatio: Int): P2pConfig {
        // A picked device gets P2P with the default hash; every other device gets P2P disabled.
        val isP2P = SampleUtils.pickSampleByDevice(p2pRatio)
        val p2pConfig: P2pConfig = if (isP2P) {
            P2pConfig.Enabled(
                fileHash = DEFAULT_MODEL_ZIP_MD5,
                p2pCacheOnly = false
            )
        } else P2pConfig.Disabled
        PlayerLogger.logSimple(
            TAG,
            "[ThreeDLiyinPlus] launch model download policy: p2pRatio=$p2pRatio, isP2P=$isP2P"
        )
        return p2pConfig
    }

    private fun buildDownloadRequest(info: ModelInfo, zipFile: File, p2pConfig: P2pConfig): KgFileDownloadRequest {
        // The fileKey combines component, version and md5, for example
        // "3d_liyin_plus_model_v2_<md5>". A changed md5 therefore gives a new key.
        return KgFileDownloadRequest.create(
            componentId = COMPONENT_ID,
            fileKey = "${COMPONENT_ID}_v${info.version}_${info.zipMd5}",
            fileName = info.zipFileName,
            targetPath = zipFile.absolutePath,
            p2pConfig = p2pConfig,
            resolver = object : DownloadUrlResolver {
                override fun resolve(): ResolvedDownloadUrl? = fetchModelDownloadUrl(info.zipFileName)
            }
        )
    }

    /**
     * Configs that are not Enabled pass through unchanged. An Enabled config gets the parsed md5
     * as its file hash.
     */
    private fun disableP2pIfMd5Empty(info: ModelInfo, p2pConfig: P2pConfig): P2pConfig {
        return when {
            p2pConfig !is P2pConfig.Enabled -> p2pConfig
            info.zipMd5.isNotEmpty() -> p2pConfig.copy(fileHash = info.zipMd5)
            else -> P2pConfig.Disabled
        }
    }

    /**
     * Installs into the target version directory with REPLACE, checks the zip md5, and verifies
     * with the same manifestVerifier that resolveModelFile uses.
     */
    private fun buildInstallRequest(info: ModelInfo): ZipInstallRequest {
        return ZipInstallRequest(
            targetDir = getVersionDir(info.version),
            targetPolicy = InstallPolicy.REPLACE,
            expectedZipMd5 = info.zipMd5,
            verifier = manifestVerifier
        )
    }

    /**
     * Returns null for a missing directory, a failed verification, an unreadable manifest or a
     * manifest with no files. Otherwise it resolves the manifest's first file key inside the
     * directory.
     */
    internal fun resolveModelFile(dir: File): File? {
        if (!dir.exists()) return null
        val dirPath = dir.absolutePath
        val verifyResult = manifestVerifier.verify(dir)
        if (!verifyResult.isSuccess) {
            // 同一目录校验失败只记录一次日志
            val shouldLog = synchronized(loggedInvalidManifestDirsLock) {
                loggedInvalidManifestDirs.add(dirPath)
            }
            if (shouldLog) {
                PlayerLogger.logSimple(
                    TAG,
                    "[ThreeDLiyinPlus] manifest verify failed: ${verifyResult.msg}, dir=$dirPath"
                )
            }
            return null
        }
        // Clearing the entry on success lets a later failure of the same directory be logged
        // again.
        synchronized(loggedInvalidManifestDirsLock) {
            loggedInvalidManifestDirs.remove(dirPath)
        }
        val manifest = ManifestReader.readManifest(dir) ?: return null
        // Only the first key of the manifest's file map is used.
        val fileKey = manifest.files.keys.firstOrNull() ?: return null
        return ManifestReader.resolveFile(dir, fileKey)
    }
}

package com.zaltatro.android.app.eq.soundeffect

import android.os.Handler
import android.os.Looper
import app.eq.zipinstall.VerifyResult
import app.eq.zipinstall.ZipInstallRequest
import app.eq.zipinstall.ZipResourceInstaller
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.downloader.DownloadUrlResolver
import download.model.KgFileDownloadRequest
import download.model.ResolvedDownloadUrl
import download.model.SystemComponentHolder
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * PAG files of the player's sound-effect tags, downloaded on demand under baseDir: the 3D tag's
 * PAG (a single file) and the 3D Plus tags' PAGs (a zip installed with ZipResourceInstaller).
 */
object SoundEffectTagResourceManager {

    /** A downloadable tag resource: its component id and the PAG files it must hold. */
    enum class Resource(val componentId: String, val pagNames: List<String>) {
        THREE_D("sound_effect_tag_3d", listOf("cylevel_effect_guide.pag")),
        PLUS("sound_effect_tag_3d_plus", listOf("sound_effect_3d_plus_vip.pag", "sound_effect_3d_plus.pag")),
    }

    private const val ROOT_DIR_NAME = "sound_effect_tag"
    private const val WAIT_DOWNLOAD_MINUTES = 3L

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pending = HashMap<Resource, MutableList<(Boolean) -> Unit>>()

    /** Whether every PAG of the resource is on disk. */
    @JvmStatic
    fun isReady(resource: Resource): Boolean = verify(resource, getResourceDir(resource)).isSuccess

    /** Whether the 3D tag's PAG is on disk. */
    @JvmStatic
    fun isThreeDPagReady(): Boolean = isReady(Resource.THREE_D)

    /** Checks that dir holds every PAG of the resource as a non-empty file. */
    @JvmStatic
    fun verify(resource: Resource, dir: File): VerifyResult {
        for (name in resource.pagNames) {
            val file = File(dir, name)
            if (!file.isFile || file.length() <= 0L) {
                return VerifyResult(false, "missing $name")
            }
        }
        return VerifyResult.SUCCESS
    }

    /** The downloaded PAG of this name, or null when no resource holds it yet. */
    @JvmStatic
    fun getPagFile(pagName: String): File? {
        for (resource in Resource.values()) {
            if (!resource.pagNames.contains(pagName)) continue
            val file = File(getResourceDir(resource), pagName)
            if (file.isFile && file.length() > 0L) return file
        }
        return null
    }

    /** Makes the resource ready (downloading it when missing); the callback runs on the main thread. */
    @JvmStatic
    fun ensureResource(resource: Resource, callback: (Boolean) -> Unit) {
        if (isReady(resource)) {
            mainHandler.post { callback(true) }
            return
        }
        request(resource) { success -> mainHandler.post { callback(success) } }
    }

    /** Makes the resource ready, waiting up to 3 minutes for its download; true when ready. Not on the main thread. */
    @JvmStatic
    fun prepareBlocking(resource: Resource): Boolean {
        if (isReady(resource)) return true
        val latch = CountDownLatch(1)
        var ready = false
        request(resource) { success ->
            ready = success
            latch.countDown()
        }
        return latch.await(WAIT_DOWNLOAD_MINUTES, TimeUnit.MINUTES) && ready
    }

    /** End of the 3D PAG download: answers everyone waiting for the 3D resource. */
    @JvmStatic
    fun finishThreeDDownload(success: Boolean) {
        finish(Resource.THREE_D, success)
    }

    /** Queues the callback; the first waiter of a resource starts its download. */
    private fun request(resource: Resource, callback: (Boolean) -> Unit) {
        val start: Boolean
        synchronized(pending) {
            val waiters = pending.getOrPut(resource) { mutableListOf() }
            start = waiters.isEmpty()
            waiters.add(callback)
        }
        if (start) startDownload(resource)
    }

    private fun finish(resource: Resource, success: Boolean) {
        val waiters = synchronized(pending) { pending.remove(resource) } ?: return
        waiters.forEach { it(success) }
    }

    private fun startDownload(resource: Resource) {
        val dir = getResourceDir(resource)
        when (resource) {
            Resource.THREE_D -> {
                dir.mkdirs()
                val pagName = resource.pagNames.first()
                SystemComponentHolder.SYSTEM_COMPONENT.download(
                    buildDownloadRequest(resource, pagName, File(dir, pagName)),
                    ThreeDPagDownloadCallback()
                )
            }
            Resource.PLUS -> {
                val zipName = "${resource.componentId}.zip"
                val zipFile = File(File(getRootDir(), "downloading"), zipName)
                zipFile.parentFile?.mkdirs()
                ZipResourceInstaller.install(
                    downloadRequest = buildDownloadRequest(resource, zipName, zipFile),
                    installRequest = ZipInstallRequest(
                        targetDir = dir,
                        deleteZipAfterInstall = true,
                        verifier = InstallResourceVerifier(resource)
                    ),
                    callback = InstallResourceCallback(resource) { success -> finish(resource, success) }
                )
            }
        }
    }

    private fun buildDownloadRequest(resource: Resource, fileName: String, target: File): KgFileDownloadRequest {
        return KgFileDownloadRequest.create(
            componentId = resource.componentId,
            fileKey = "${resource.componentId}_$fileName",
            fileName = fileName,
            targetPath = target.absolutePath,
            resolver = object : DownloadUrlResolver {
                override fun resolve(): ResolvedDownloadUrl? = ThreeDLiyinPlusModelDownload.fetchModelDownloadUrl(fileName)
            }
        )
    }

    private fun getRootDir(): File = File(GlobalEnv.baseDir, ROOT_DIR_NAME)

    private fun getResourceDir(resource: Resource): File = File(getRootDir(), resource.componentId)
}

/*
 * Provides thin accessors over the shared AppInfo2 instance. The storage, application, download
 * and file properties look the handle up again on every read instead of caching it. The helper
 * functions pass version lookup, config, unzipping and the unzip decision on to AppInfo2.
 */
package galderel

import android.app.Application
import com.tencent.raft.standard.file.IRFile
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.reshub.api.IAppInfo
import resource.ResourceConfig
import resconfig.ResConfig

internal val storage: IRStorage
    get() = AppInfo2.instance.getStorage()

internal val application: Application
    get() = AppInfo2.instance.getApplication()

internal val download: IRDownload
    get() = AppInfo2.instance.getDownload()

private val file: IRFile
    get() = AppInfo2.instance.getFile()

internal fun getResVersion(resId: String, appInfo: GaldeRelAppInfo): Int {
    // Yields 0 when getVersionDelegate() gives no delegate.
    return AppInfo2.instance.getVersionDelegate()?.a(appInfo, resId) ?: 0
}

internal fun getConfig(): ResConfig {
    return AppInfo2.instance.getConfig()
}

internal fun unzipFile(
    path: String,
    destination: String,
    overwrite: Boolean = true,
    password: String = ""
): Int {
    return file.unzipFileAtPath(path, destination, overwrite, password)
}

internal fun canUnzip(appInfo: IAppInfo, config: ResourceConfig): Boolean {
    // An unzipMode of 1 rules out unzipping before the unzip delegate is asked.
    if (config.unzipMode == 1) {
        return false
    }
    return AppInfo2.instance.getUnzipDelegate().a(appInfo, config)
}

internal fun canUnzipRequest(req: PlayMode): Boolean {
    val config = req.getResourceConfig()
    // A request without a resource config is never unzipped.
    return config != null && canUnzip(req.getAppInfo(), config)
}

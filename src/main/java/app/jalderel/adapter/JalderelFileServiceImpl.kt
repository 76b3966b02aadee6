/*
 * Handles file downloads, existence checks, reads and saves inside the storage directory returned
 * by StoragePaths.jalderelDirPath(). resolvePath joins a relative path onto that directory.
 * isInsideJalderelDirectory then compares canonical paths, and a path that leaves the directory
 * gets result code -1 instead of any disk access. DownloadListenerAdapter maps DownloadUtil's
 * error and completion events to codes -1 and 0, and it reports the caller's original path rather
 * than the downloaded file's path.
 */
package app.jalderel.adapter

import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.jalderel.android.util.DownloadUtil
import com.lordaren.jalderel.common.knative.api.JalderelFileService
import com.lordaren.jalderel.common.knative.jalderel.module.KKLocalFileModule
import jalderel.util.StoragePaths
import evvenex.post
import org.json.JSONObject
import java.io.File
import java.io.IOException
import task.runner.TaskRunner

/**
 * Kuikly文件服务实现类
 * 实现KuiklyFileService接口，提供文件下载、读取、保存等能力
 */
class JalderelFileServiceImpl : JalderelFileService {
    private val tag = "KRFileAdapter"

    companion object {}

    /**
     * 下载文件到指定目录
     * @param url 下载URL
     * @param md5 文件MD5校验值
     * @param path 回调的文件路径，可带目录前缀；以/data开头时按绝对路径处理，否则保存到Kuikly目录下
     * @param params 附加参数
     * @param listener 下载监听器
     */
    override fun downloadFile(
        url: String,
        md5: String,
        path: String,
        params: JSONObject?,
        listener: KKLocalFileModule.DownloadListener?
    ) {
        // Only a path that ends in a separator is split at its first separator: for "cache/",
        // indexOf gives 5, so prefix becomes "cache" and callbackPath becomes the empty rest. Any
        // other path keeps an empty prefix and is passed whole as callbackPath.
        var prefix = ""
        var callbackPath = path
        if (callbackPath.endsWith(File.separator)) {
            prefix = callbackPath.substring(0, callbackPath.indexOf(File.separator))
            callbackPath = callbackPath.substring(callbackPath.indexOf(File.separator) + 1)
        }

        // 构建完整的下载路径
        val downloadPath = if (path.startsWith("/data")) {
            // 处理绝对路径（如果全路径以/data开头则代表绝对路径地址）
            prefix
        } else {
            // 处理相对路径
            val resolved = resolvePath(prefix)
            // The bounds check uses the resolved directory joined with callbackPath, so a name
            // such as "../x" that climbs out of storage is refused with -1 before any download
            // starts.
            if (!isInsideJalderelDirectory(File(resolved, callbackPath).path)) {
                listener?.onComplete(-1, path)
                return
            }
            resolved
        }

        // 执行文件下载操作
        DownloadUtil.download(url, downloadPath, callbackPath, DownloadListenerAdapter(listener, path))
    }

    /**
     * 将相对路径解析为完整路径
     * @param prefix 路径前缀
     * @return 完整路径
     */
    private fun resolvePath(prefix: String): String {
        // This avoids a doubled separator: for base directory D, both "/img" and "img" resolve to
        // D/img, while an empty prefix gives D followed by a separator.
        return if (prefix.startsWith(File.separator)) {
            getJalderelDirectory() + prefix
        } else {
            getJalderelDirectory() + File.separator + prefix
        }
    }

    /**
     * 判断路径是否位于Kuikly目录内
     * @param fullPath 完整路径
     * @return 是否位于Kuikly目录内
     */
    private fun isInsideJalderelDirectory(fullPath: String): Boolean {
        return try {
            // canonicalFile resolves ".." segments and symbolic links, so the comparison sees the
            // real location.
            val base = File(getJalderelDirectory()).canonicalFile
            val target = File(fullPath).canonicalFile
            // Appending the separator stops a sibling such as D2 from passing as inside D, and the
            // directory itself counts as inside.
            target == base || target.path.startsWith(base.path + File.separator)
        } catch (e: IOException) {
            // When canonicalization fails, the path is treated as outside, so every caller reports
            // failure.
            false
        }
    }

    /**
     * 下载监听器适配器
     * 用于处理下载结果回调
     */
    private class DownloadListenerAdapter(
        private val listener: KKLocalFileModule.DownloadListener?,
        private val path: String
    ) : DownloadUtil.DownloadListener {
        /**
         * 下载失败回调
         * @param errorMessage 错误信息
         */
        override fun onError(errorMessage: String) {
            // 通知下载失败，回调码为-1
            listener?.onComplete(-1, path)
        }

        /**
         * 下载成功回调
         * @param filePath 下载后的文件路径
         */
        override fun onComplete(filePath: String) {
            // 通知下载成功，回调码为0
            listener?.onComplete(0, path)
        }

        /**
         * 下载进度回调
         * @param progress 下载进度
         */
        override fun onProgress(progress: Int) {
            // 转发下载进度更新
            listener?.onProgress(progress)
        }
    }

    /**
     * 获取Kuikly专用目录
     * @return Kuikly专用目录路径
     */
    override fun getJalderelDirectory(): String {
        return StoragePaths.jalderelDirPath()
    }

    /**
     * 检查文件是否存在
     * @param path 文件路径
     * @return 文件是否存在
     */
    override fun isFileExists(path: String): Boolean {
        val fullPath = resolvePath(path)
        return isInsideJalderelDirectory(fullPath) && File(fullPath).exists()
    }

    /**
     * 读取文件内容
     * @param path 文件路径
     * @param listener 读取监听器
     */
    override fun readFile(path: String, listener: KKLocalFileModule.ReadFileListener?) {
        // 异步读取文件内容
        post {
            val fullPath = resolvePath(path)
            if (isInsideJalderelDirectory(fullPath)) {
                // Result code 0 is sent whatever readFileAsString returns; only the bounds check
                // leads to -1 with an empty string.
                val fileContent = FileUtil.readFileAsString(
                    fullPath, "UTF-8"
                )
                // 回调读取结果
                TaskRunner.postNow {
                    listener?.onComplete(0, fileContent)
                }
            } else {
                TaskRunner.postNow {
                    listener?.onComplete(-1, "")
                }
            }
        }
    }

    /**
     * 保存文件
     * @param srcData 源数据
     * @param path 保存路径
     * @param listener 保存监听器
     */
    override fun saveFile(srcData: String, path: String, listener: KKLocalFileModule.SaveFileListener?) {
        TaskExecutor.execute {
            val fullPath = resolvePath(path)
            // Because && short-circuits, nothing is written for an outside path. The listener gets
            // the path as the caller passed it, and it is called on the executor's thread rather
            // than through TaskRunner.
            val saveSuccess = isInsideJalderelDirectory(fullPath) && FileUtil.writeStringToFile(
                fullPath,
                srcData
            )
            // 回调保存结果
            listener?.onComplete(if (saveSuccess) 0 else -1, path)
        }
    }
}

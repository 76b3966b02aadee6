/*
 * Exposes file operations to a caller that dispatches by method name: b routes each name to a
 * private handler, which parses the JSON params string, reads fields with org.json opt getters
 * (missing keys become empty strings or false) and forwards the call to
 * BridgeRegistry.fileService. Synchronous handlers return a string, and asynchronous ones return
 * Unit and report later through adapters. The adapters turn each listener event into a JSON
 * envelope and pass it to the caller's lambda through invokeCallback. When fileService is null,
 * asynchronous calls do nothing and synchronous ones fall back to "" or "0".
 */
package com.lordaren.jalderel.common.knative.jalderel.module

import app.resources6.BridgeRegistry
import com.tencent.kuikly.core.render.android.export.a_2
import jsonext.toCallbackResult
import org.json.JSONObject
import java.io.File

/**
 * 本地文件模块
 * 提供文件操作能力，委托给 BridgeRegistry 中的 FileService 实现
 */
class KKLocalFileModule : a_2() {

    companion object {
        /**
         * Prefix for asset paths: on Android, where the separator is "/", a path of "img/a.png"
         * becomes "jalderel/img/a.png".
         */
        private val jalderelDirPrefix = "jalderel${File.separator}"
    }

    // ========== 回调适配器 - 映射内部接口到 kotlin lambda ==========

    private inner class DownloadCallbackAdapter(
        private val callback: ((Any?) -> Unit)?
    ) : DownloadListener {
        /**
         * Each adapter is an inner class so it can reach invokeCallback, and a null path is sent
         * as an empty string rather than omitted.
         */
        override fun onComplete(code: Int, path: String?) {
            invokeCallback(callback, "onComplete", JSONObject().apply {
                put("code", code)
                put("path", path ?: "")
            })
        }

        override fun onProgress(progress: Int) {
            invokeCallback(callback, "onProgress", JSONObject().apply {
                put("progress", progress)
            })
        }
    }

    private inner class ReadFileCallbackAdapter(
        private val callback: ((Any?) -> Unit)?
    ) : ReadFileListener {
        override fun onComplete(code: Int, data: String?) {
            invokeCallback(callback, "onComplete", JSONObject().apply {
                put("code", code)
                put("data", data ?: "")
            })
        }
    }

    private inner class SaveFileCallbackAdapter(
        private val callback: ((Any?) -> Unit)?
    ) : SaveFileListener {
        override fun onComplete(code: Int, path: String?) {
            invokeCallback(callback, "onComplete", JSONObject().apply {
                put("code", code)
                put("path", path ?: "")
            })
        }
    }

    /**
     * Wraps an event as {"callbackMethod": method, "callbackData": data}, leaving out callbackData
     * when data is null, and a null callback drops the event silently.
     */
    private fun invokeCallback(callback: ((Any?) -> Unit)?, method: String, data: JSONObject?) {
        val cb = callback ?: return
        val result = JSONObject().apply {
            put("callbackMethod", method)
            data?.let { put("callbackData", it) }
        }
        cb(result.toCallbackResult())
    }

    // ========== 下载文件接口 ==========

    interface DownloadListener {
        fun onComplete(code: Int, path: String?)
        fun onProgress(progress: Int)
    }

    /**
     * 下载文件
     */
    private fun downloadFile(params: String?, callback: ((Any?) -> Unit)?) {
        // Null params return before any service call, so the callback is never invoked.
        if (params == null) return
        val p = JSONObject(params)
        val url = p.optString("url")
        val path = p.optString("path")
        val md5 = p.optString("md5")
        val needUnzip = p.optBoolean("unzip", false)

        // The service takes md5 before path, unlike the parse order above, and unzip travels in a
        // separate options object.
        BridgeRegistry.fileService?.downloadFile(url, md5, path, JSONObject().apply {
            put("unzip", needUnzip)
        }, DownloadCallbackAdapter(callback))
    }

    // ========== asset 文件接口 ==========

    /**
     * 获取 asset 文件路径
     */
    private fun getAssetsPath(params: String?, callback: ((Any?) -> Unit)?): String {
        if (params == null) return ""
        val p = JSONObject(params)
        val path = p.optString("path")
        return "$jalderelDirPrefix$path"
    }

    /**
     * 获取 Jalderel 目录路径
     */
    private fun getJalderelDirectory(params: String?, callback: ((Any?) -> Unit)?): String {
        return BridgeRegistry.fileService?.getJalderelDirectory() ?: ""
    }

    // ========== 本地文件接口 ==========

    /**
     * 判断文件是否存在
     */
    private fun isFileExists(params: String?, callback: ((Any?) -> Unit)?): String {
        if (params == null) return "0"
        val p = JSONObject(params)
        val path = p.optString("path")
        // Only an explicit true counts as existing, so a null service also yields "0".
        return if (BridgeRegistry.fileService?.isFileExists(path) == true) "1" else "0"
    }

    interface ReadFileListener {
        fun onComplete(code: Int, data: String?)
    }

    /**
     * 读取文件
     */
    private fun readFile(params: String?, callback: ((Any?) -> Unit)?) {
        if (params == null) return
        val p = JSONObject(params)
        val path = p.optString("path")

        BridgeRegistry.fileService?.readFile(path, ReadFileCallbackAdapter(callback))
    }

    interface SaveFileListener {
        fun onComplete(code: Int, path: String?)
    }

    /**
     * 保存文件
     */
    private fun saveFile(params: String?, callback: ((Any?) -> Unit)?) {
        if (params == null) return
        val p = JSONObject(params)
        val data = p.optString("data")
        val path = p.optString("path")

        BridgeRegistry.fileService?.saveFile(data, path, SaveFileCallbackAdapter(callback))
    }

    // ========== 方法分发 ==========

    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        // Asynchronous handlers return Unit at once and deliver their results through the
        // callback, while names not listed here are passed to the superclass's b.
        return when (method) {
            // 下载文件
            "downFileToPath" -> {
                downloadFile(params, callback)
                Unit
            }
            // asset 文件
            "assetsPath" -> getAssetsPath(params, callback)
            "getJalderelDirectory" -> getJalderelDirectory(params, callback)
            // 本地文件
            "fileIsExistAtPath" -> isFileExists(params, callback)
            "readDateFromFile" -> {
                readFile(params, callback)
                Unit
            }
            "saveDataToFile" -> {
                saveFile(params, callback)
                Unit
            }
            else -> super.b(method, params, callback)
        }
    }
}

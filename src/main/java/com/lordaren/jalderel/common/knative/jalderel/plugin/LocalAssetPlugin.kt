/*
 * Reads a text asset on a new thread and hands its content to the callback as a map under
 * "result", or under "error" on an IOException. handleMethod ignores the method name, starts the
 * read and returns null at once, so callers get the content only through the callback. The read
 * opens the asset named by assetPath through the activity found in the context and logs two
 * timings.
 */
package com.lordaren.jalderel.common.knative.jalderel.plugin

import app.resources6.PluginContext
import jalderel.log.JalderelLogger
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * LocalAssetPlugin - 本地资源插件
 * 提供异步读取 asset 文件能力
 */
class LocalAssetPlugin : JalderelPlugin {

    companion object {
        private const val TAG = "LocalAssetPlugin"
    }

    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        readAssetInBackground(context, params, callback)
        return null
    }

    private fun readAssetInBackground(
        context: PluginContext,
        params: String?,
        callback: ((Any?) -> Unit)?
    ) {
        val startMillis = System.currentTimeMillis()
        JalderelLogger.debug(TAG, "native readAssetPath startMills: $startMillis")
        
        // A new plain thread per call keeps the asset read off the calling thread.
        Thread {
            readAsset(params, context, startMillis, callback)
        }.start()
    }
    
    private fun readAsset(
        arg: String?,
        context: PluginContext,
        startMillis: Long,
        callback: ((Any?) -> Unit)?
    ) {
        try {
            val startAt = System.currentTimeMillis()
            // Null params are treated as an empty object, so assetPath becomes an empty string.
            val json = JSONObject(arg ?: "{}")
            val assetPath = json.optString("assetPath")
            val inputStream: InputStream? = context.findActivity()?.assets?.open(assetPath)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                // readLine strips line endings, so the lines are joined with no separator between
                // them.
                stringBuilder.append(line)
            }
            bufferedReader.close()
            // cost1 includes the wait before the thread started running, while cost2 covers only
            // the read itself.
            JalderelLogger.debug(
                TAG,
                "readAssetPath cost1: ${System.currentTimeMillis() - startMillis}, cost2: ${System.currentTimeMillis() - startAt}"
            )
            callback?.invoke(mapOf("result" to stringBuilder.toString()))
        } catch (e: IOException) {
            e.printStackTrace()
            callback?.invoke(mapOf("error" to e.message))
        }
    }
}

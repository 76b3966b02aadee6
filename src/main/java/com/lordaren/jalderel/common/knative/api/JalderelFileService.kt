package com.lordaren.jalderel.common.knative.api

import com.lordaren.jalderel.common.knative.jalderel.module.KKLocalFileModule
import org.json.JSONObject

/**
 * kuikly集成方需实现
 */
interface JalderelFileService {

    /**
     * 下载文件
     * @param url 下载地址
     * @param md5 md5
     * @param path 要下载的文件地址【一定要传文件绝对路径，不传文件名】
     * @param params 参数
     * @param listener 下载回调
     */
    fun downloadFile(
        url: String,
        md5: String,
        path: String,
        params: JSONObject?,
        listener: KKLocalFileModule.DownloadListener?
    )

    /**
     * 获取Kuikly目录
     */
    fun getJalderelDirectory(): String

    /**
     * 读取文件
     */
    fun readFile(path: String, listener: KKLocalFileModule.ReadFileListener?)

    /**
     * 存储文件
     */
    fun saveFile(srcData: String, path: String, listener: KKLocalFileModule.SaveFileListener?)

    /**
     * 文件是否存在
     */
    fun isFileExists(filePath: String): Boolean
}

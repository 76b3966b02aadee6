package com.zaltatro.android.app.eq.downloader.zip

import java.io.File

/**
 * zip 安装的成功/失败/进度回调
 */
interface ZipInstallCallback {
    /**
     * 成功回调
     * @param targetDir 目标目录
     */
    fun onSuccess(targetDir: File)

    /**
     * 失败回调
     * @param stage 失败阶段
     * @param errorCode 错误码
     * @param msg 失败信息
     */
    fun onFail(stage: String, errorCode: Int, msg: String)

    /**
     * 进度回调
     * @param stage 阶段
     * @param progress 进度
     */
    fun onProgress(stage: String, progress: Int) {}
}

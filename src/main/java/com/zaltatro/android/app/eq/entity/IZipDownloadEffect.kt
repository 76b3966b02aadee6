/*
 * Describes installation and download state for a sound effect delivered as a zip.
 */
package com.zaltatro.android.app.eq.entity

/**
 * 音效 zip 实体约定
 * 返回，是否已安装，是否已下载，下载地址，保存路径
 */
interface IZipDownloadEffect {
    fun isInstalled(): Boolean
    fun isDownloadComplete(): Boolean
    /**
     * Both location getters may return null.
     */
    fun getDownloadUrl(): String?
    fun getSavePath(): String?
}

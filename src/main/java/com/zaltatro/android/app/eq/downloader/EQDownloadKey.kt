package com.zaltatro.android.app.eq.downloader

import androidx.annotation.StringDef

/**
 * The keys EQDownloader downloads by (see EQDownloader.getDownloadConfig): "A16", the 3D spatial
 * effect's PAG zip, and "key_download_accompany_model", the accompany model.
 */
@StringDef("A16", "key_download_accompany_model")
@Retention(AnnotationRetention.SOURCE)
annotation class EQDownloadKey

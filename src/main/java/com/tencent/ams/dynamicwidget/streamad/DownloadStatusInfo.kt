/*
 * Holds one download status snapshot (status code, progress and text) so StreamAdView can send it
 * to script after rendering finishes.
 */
package com.tencent.ams.dynamicwidget.streamad

import com.tencent.ams.mosaic.jsengine.common.download.IDownloadStatus

internal data class DownloadStatusInfo(@IDownloadStatus.DownloadStatus val status: Int,
                                       val progress: Float,
                                       val text: String)

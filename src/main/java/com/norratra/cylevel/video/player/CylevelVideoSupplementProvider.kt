/*
 * Supplies the video framework with a supplement UI binder: the constructor captures the page's
 * reserve height, scene, share and BI sources and selection callback, and each createBinder call
 * logs the parent view and builds a CylevelVideoSupplementUiBinder from those values.
 */
package com.norratra.cylevel.video.player

import android.view.View
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiBinder
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiProvider
import app.cylevel.video.BiPageSource
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoPageBiContext

class CylevelVideoSupplementProvider(
    private val bottomReserveHeightPx: Int,
    private val pageScene: PageScene,
    private val shareSource: ShareSource,
    private val biPageSn: BiPageSource,
    private val biContext: VideoPageBiContext,
    private val onModelSelected: (CylevelVideoUiModel) -> Unit,
) : VideoSupplementUiProvider {
    /**
     * Nothing is cached here, so each call builds a new binder, and every binder shares the same
     * onModelSelected callback.
     */
    override fun createBinder(parentView: View): VideoSupplementUiBinder {
        VideoDebugLogger.logDebug(
            "supplement.create",
            "bottomReserveHeightPx=$bottomReserveHeightPx, parent=${VideoDebugLogger.describeView(parentView)}",
        )
        return CylevelVideoSupplementUiBinder(
            parentView = parentView,
            bottomReserveHeightPx = bottomReserveHeightPx,
            pageScene = pageScene,
            shareSource = shareSource,
            biPageSn = biPageSn,
            biContext = biContext,
            onModelSelected = onModelSelected,
        )
    }
}

/*
 * Wraps a CylevelVideoUiModel in a CylevelVideoPageItem, leaving other parameters default.
 */
package com.norratra.cylevel.video.player

internal object CylevelVideoPageItemFactory {

    fun toPageItem(model: CylevelVideoUiModel): CylevelVideoPageItem =
        CylevelVideoPageItem(
            model = model,
        )
}

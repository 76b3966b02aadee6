package com.zaltatro.evvivo.controller.pag.editor

/**
 * Finds the font file of a family and style for PAGEditor's text layers; null (or a missing file)
 * leaves the layer's font unchanged.
 */
interface IFontProvider {
    fun getFontPath(fontFamily: String?, fontStyle: String?): String?
}

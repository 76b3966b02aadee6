/*
 * Describes the edit for one named PAG layer, with Gson field names for parsing from JSON. The
 * text variant carries content and an optional font file, the image variant carries an image path,
 * and both carry a visibility flag defaulting to true.
 */
package com.zaltatro.evvivo.controller.pag.editor

import com.google.gson.annotations.SerializedName

/**
 * Sealed, so these two subclasses are the only kinds that PAGEditor's type checks must handle.
 */
sealed class MetaInfo(@SerializedName("visible") val visible: Boolean) {

    class TextMetaInfo(
        @SerializedName("textContent") val textContent: String,
        @SerializedName("ttfFontPath") val ttfFontPath: String? = null,
        visible: Boolean = true,
    ) : MetaInfo(visible) {
        override fun toString(): String {
            return "TextMetaInfo:{textContent=$textContent, ttfFontPath=$ttfFontPath, visible=$visible}"
        }
    }

    class ImgMetaInfo(
        @SerializedName("imgFilePath") val imgFilePath: String,
        visible: Boolean = true,
    ) : MetaInfo(visible) {
        override fun toString(): String {
            return "ImgMetaInfo:{imgFilePath=$imgFilePath, visible=$visible}"
        }
    }
}

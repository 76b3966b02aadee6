/*
 * Applies MetaInfo edits to the layers of a PAG file, looking layers up by name. Text layers get
 * visibility, new text and optionally a newly registered font; image layers get visibility and a
 * replacement image. A layer is skipped when its type does not match the kind of info given for
 * its name. Fonts come from the info's ttf path first, then from the optional IFontProvider.
 * setLayerVisible only toggles visibility by name.
 */
package com.zaltatro.evvivo.controller.pag.editor

import android.text.TextUtils
import com.zaltatro.common.utils.DebugLog
import java.io.File
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImage
import org.libpag.PAGImageLayer
import org.libpag.PAGLayer
import org.libpag.PAGTextLayer

/**
 * PAG图层编辑
 *
 */
class PAGEditor(private var fontProvider: IFontProvider? = null) {
    companion object {
        private const val TAG = "PAGEditor"
    }

    private fun editComposition(composition: PAGComposition, pagMeta: Map<String, MetaInfo>) {
        // An empty map means there is nothing to edit.
        if (pagMeta.isNullOrEmpty()) return

        // The key is a layer name, and every layer with that name is edited.
        for (entry in pagMeta.entries) {
            val layerName = entry.key
            val value = entry.value
            if (value is MetaInfo.TextMetaInfo) {
                editText(composition.getLayersByName(layerName), value)
            } else if (value is MetaInfo.ImgMetaInfo) {
                editImage(composition.getLayersByName(layerName), value)
            }
        }
    }

    private fun editImage(layers: Array<PAGLayer>?, info: MetaInfo.ImgMetaInfo) {
        if (layers.isNullOrEmpty()) return

        for (layer in layers) {
            if (layer is PAGImageLayer) {
                layer.setVisible(info.visible)

                val imagePath = info.imgFilePath
                // An empty or missing path clears the layer's image by passing null.
                if (!TextUtils.isEmpty(imagePath) && File(imagePath).exists()) {
                    val pagImage = PAGImage.FromPath(imagePath)
                    if (pagImage == null) {
                        DebugLog.logInfoWithStack(TAG, "PAGImage is null from:$imagePath")
                    }
                    // A null PAGImage is still passed on after logging.
                    layer.replaceImage(pagImage)
                } else {
                    DebugLog.logInfoWithStack(TAG, "imagePath:$imagePath, is invalid.")
                    layer.replaceImage(null)
                }
            }
        }
    }

    private fun editText(layers: Array<PAGLayer>?, info: MetaInfo.TextMetaInfo) {
        if (layers.isNullOrEmpty()) return

        for (layer in layers) {
            if (layer is PAGTextLayer) {
                layer.setVisible(info.visible)

                val textLayer = layer
                // When no font can be registered, the layer keeps its current font.
                val font = registerFont(textLayer, info)
                if (font != null) {
                    textLayer.setFont(font)
                }
                textLayer.setText(info.textContent)
            }
        }
    }

    private fun registerFont(layer: PAGTextLayer, info: MetaInfo.TextMetaInfo): PAGFont? {
        // The layer's current family and style are reused, so the registered file takes their
        // place without changing the text layer's font settings.
        val textFont = layer.font()
        val fontFamily = textFont.fontFamily
        val fontStyle = textFont.fontStyle

        val ttfFontPath = info.ttfFontPath
        // An existing ttf path in the info wins; the provider is asked only when that path is null
        // or has no file.
        if (ttfFontPath != null && File(ttfFontPath).exists()) {
            return PAGFont.RegisterFont(ttfFontPath, 0, fontFamily, fontStyle)
        }

        val fontPath = fontProvider?.getFontPath(fontFamily, fontStyle)

        // No provider, an empty path or a missing file gives a warning and null.
        if (fontPath.isNullOrEmpty() || !File(fontPath).exists()) {
            DebugLog.logWarning(TAG, "registerFont failed. fontPath:$fontPath is not exists.")
            return null
        }
        return PAGFont.RegisterFont(fontPath, 0, fontFamily, fontStyle)
    }

    fun editFile(pagFile: PAGFile, pagMeta: Map<String, MetaInfo>) {
        editComposition(pagFile, pagMeta)
    }

    fun setLayerVisible(pagFile: PAGFile, pagMeta: Map<String, Boolean>) {
        for (entry in pagMeta.entries) {
            val layers = pagFile.getLayersByName(entry.key)
            // Names with no matching layers are skipped.
            if (layers.isNullOrEmpty()) continue

            for (layer in layers) {
                layer.setVisible(entry.value)
            }
        }
    }
}

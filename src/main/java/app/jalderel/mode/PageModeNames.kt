/*
 * Maps a page config's mode to a short label; a null config gives an empty string, and any
 * unlisted mode gives aot.
 */
@file:JvmName("PageModeNames")

package app.jalderel.mode

import com.tencent.kuikly.core.render.android.context.c_2
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig

fun PageConfig?.modeName(): String {
    if (this == null) {
        return ""
    }
    return when (this.mode) {
        c_2.JS -> "js"
        c_2.SO -> "so"
        c_2.DEX -> "dex"
        else -> "aot"
    }
}

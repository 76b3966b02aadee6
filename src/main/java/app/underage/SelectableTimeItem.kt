/*
 * A time option with a fixed id, text and type, plus observable selected and custom flags.
 */
package app.underage

import com.tencent.kuikly.core.reactive.handler.observable

class SelectableTimeItem(
    val id: Int,
    val time: String,
    val type: Int
) {
    var isSelect by observable(false)
    var isCustom by observable(false)
}

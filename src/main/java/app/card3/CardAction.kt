/*
 * Holds a widget code, an action int and optional string parameters; initializing the companion
 * calls SdkLoadIndicator_86.trigger().
 */
package app.card3

import sdk.SdkLoadIndicator_86
import sdk.SdkMark

/**
 * Action on a card widget.
 */
@SdkMark(code = 86)
data class CardAction(val widgetCode: String, val action: Int, val param: Map<String, String>?) {
    @SdkMark(code = 86)
    companion object {
        init {
            SdkLoadIndicator_86.trigger()
        }
    }
}

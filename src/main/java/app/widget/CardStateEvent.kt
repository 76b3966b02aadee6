/*
 * Widget state-change event for one card, stamped with its creation time.
 */
package app.widget

import android.os.Bundle
import sdk.SdkLoadIndicator_86
import sdk.SdkMark

@SdkMark(code = 86)
class CardStateEvent(
    val widgetCode: String,
    // 状态标识
    val state: String
) : WidgetEvent() {
    // 状态附带数据(可空)
    var extras: Bundle? = null

    init {
        timestamp = System.currentTimeMillis()
    }

    /**
     * Only widgetCode and state count, as in hashCode, so events made at different times for the
     * same card and state are equal whatever their extras.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardStateEvent || widgetCode != other.widgetCode || state != other.state) return false
        return true
    }

    override fun hashCode(): Int {
        var result = widgetCode.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String = "CardStateEvent(widgetCode=$widgetCode, state=$state)"

    /**
     * Runs once, on the first initialization of the class.
     */
    companion object {
        init {
            // 触发 SDK 加载标记
            SdkLoadIndicator_86.trigger()
        }
    }
}

/*
 * Widget data-update event for one card, stamped with its creation time.
 */
package app.widget

import android.os.Bundle
import sdk.SdkLoadIndicator_86
import sdk.SdkMark

/**
 * 卡片数据更新事件
 */
@SdkMark(code = 86)
class CardUpdateEvent(
    val widgetCode: String,
    // 更新附带数据
    val data: Bundle
) : WidgetEvent() {

    init {
        timestamp = System.currentTimeMillis()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Bundle keeps identity-based equals and hashCode, so equal contents held in separate
        // Bundle instances make unequal events.
        if (other !is CardUpdateEvent || widgetCode != other.widgetCode || data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        var result = widgetCode.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String = "CardUpdateEvent(widgetCode=$widgetCode, data=$data)"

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

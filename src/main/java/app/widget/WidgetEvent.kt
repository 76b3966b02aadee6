/*
 * Mutable base for widget events. All four fields start at 0 or null, and CardStateEvent and
 * CardUpdateEvent set timestamp when they are built.
 */
package app.widget

import sdk.SdkLoadIndicator_86
import sdk.SdkMark

@SdkMark(code = 86)
abstract class WidgetEvent {
    // 时间戳(毫秒)
    var timestamp = 0L

    var startTime = 0L

    var endTime = 0L

    var source: String? = null

    companion object {
        init {
            // 触发 SDK 加载标记
            SdkLoadIndicator_86.trigger()
        }
    }
}

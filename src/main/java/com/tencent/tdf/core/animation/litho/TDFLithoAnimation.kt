/*
 * Specializes TDFAnimation for Litho without adding behavior, passing the event handler, mutable
 * states and node invalidator unchanged to the base constructor.
 */
package com.tencent.tdf.core.animation.litho

import com.tencent.tdf.core.animation.ITDFMutableStates
import com.tencent.tdf.core.animation.TDFAnimation
import com.tencent.tdf.core.event.TDFEventHandler
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoAnimation(
    eventHandler: TDFEventHandler?,
    states: ITDFMutableStates,
    nodeInvalidator: Function0<Unit>
) : TDFAnimation(eventHandler, states, nodeInvalidator) {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}

/*
 * Base class for card actions. Subclasses implement execute to handle an ActionRequest and report
 * a Boolean, and a result callback can be stored first with setCallback.
 */
package app.card

import app.request.ActionRequest
import com.oplus.cardwidget.domain.IExecuteResult
import sdk.SdkLoadIndicator_86
import sdk.SdkMark

@SdkMark(code = 0x56)
public abstract class CardAction {

    private var value: IExecuteResult? = null

    /**
     * Replaces any earlier callback; the field stays null until this is called.
     */
    fun setCallback(callback: IExecuteResult) {
        this.value = callback
    }

    abstract fun execute(action: ActionRequest): Boolean

    companion object {
        // Reports the SDK as loaded when the class is initialized
        init {
            SdkLoadIndicator_86.trigger()
        }
    }
}

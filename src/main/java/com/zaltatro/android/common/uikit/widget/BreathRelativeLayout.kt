/*
 * Animates a layout's background from a breath-info object. Setting breathInfo paints its current
 * color, or transparent when it is null or stopped, and then posts a BreathUpdater on the
 * main-looper handler. The updater repaints and reposts itself until the info is cleared or
 * stopped. When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
 * getter returns the proxy's result and the setter does nothing.
 */
package com.zaltatro.android.common.uikit.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class BreathRelativeLayout : RelativeLayout {
    /**
     * Internal so that BreathUpdater can post itself back onto it.
     */
    internal val updateHandler: SafeHandler = SafeHandler(Looper.getMainLooper())
    private val breathUpdater: BreathUpdater = BreathUpdater(this)

    var breathInfo: KGMusic.BreathInfo? = null
        get() =
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this@BreathRelativeLayout, 54666344557583L)
                if (result.isSupported) result.result as KGMusic.BreathInfo? else field
            } else field
        set(value) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy1Arg(value, this@BreathRelativeLayout, 54670639525384L).isSupported
            ) {
                return
            }
            field = value
            if (value == null || value!!.isStopped()) {
                setBackgroundColor(0)
            } else {
                setBackgroundColor(value!!.currentColor())
            }
            updateHandler.post(breathUpdater)
        }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

}

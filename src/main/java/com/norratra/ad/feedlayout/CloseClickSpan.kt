/*
 * Clickable span set over the description's trailing label. A tap logs, then calls
 * onCloseButtonClicked on the root's controller listener only when that listener is an
 * ExpressMediaControllerListener; otherwise nothing happens.
 */
package com.norratra.ad.feedlayout

import android.text.style.ClickableSpan
import android.view.View
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView

class CloseClickSpan(val adLayout: BaseFeedAdLayout) : ClickableSpan() {
    override fun onClick(widget: View) {
        CoreLog.logInfo("BaseFeedAdLayout", "click close button")
        val rootView = adLayout.root
        val listener = rootView.controllerListener
        if (listener is ExpressMediaControllerView.ExpressMediaControllerListener) {
            listener.onCloseButtonClicked()
        }
    }
}

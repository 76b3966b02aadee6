// Stand-in for the render view delegator of the Kuikly UI framework (com.tencent.kuikly, here under the name
// app.jalderel.renderer.JalderelRenderTarget; shrunk members b0/e0/g0/i0; no registry serves it): the channel
// between a page host and the render engine. Without the engine no page can be attached: b0 reports the load
// as failed at INITIALIZE to the host's delegate, events reach no page, and back is not consumed by a page.
package app.jalderel.renderer

import android.util.Size
import android.view.ViewGroup
import app.bridge.CallStage
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate

class JalderelRenderTarget(private val delegate: KuiklyRenderViewDelegatorDelegate) {

    /** Attaches the page [pageName] (code at [codePath], assets at [assetPath]) into [container]. */
    fun b0(
        container: ViewGroup,
        codePath: String,
        pageName: String,
        params: Map<String, String>,
        size: Size,
        assetPath: String?
    ) {
        delegate.onPageLoadComplete(false, CallStage.INITIALIZE, delegate.coreExecuteMode())
    }

    /** Host destroyed. */
    fun e0() {
    }

    /** Host paused. */
    fun g0() {
    }

    /** Host resumed. */
    fun i0() {
    }

    /** Sends [event] with [data] to the page. */
    fun sendEvent(event: String, data: Map<String, String>) {
    }

    /** Whether the page consumed the back press. */
    fun onBackPressed(): Boolean = false
}

/*
 * A percent-based frame layout that owns the player's component list and passes lifecycle and
 * configuration changes to every component in list order. onCreate rebuilds the list with a single
 * NPlayerPageLayer, but only once bindPlayerContext has supplied a context. onDestroy tears the
 * components down and drops the context, so a later onCreate needs a new bind. Each measure pass
 * stores the size in companion fields shared by all instances.
 */
package com.zaltatro.android.app.nplayer

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.zaltatro.android.app.nplayer.component.INPlayerComponent
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.common.utils.CostMonitor
import com.zaltatro.common.widget.percent.PercentFrameLayout

/**
 * nplayer子容器
 */
class NPlayerRoot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PercentFrameLayout(context, attrs, defStyleAttr), INPlayerLifeCycle {

    companion object {
        /**
         * These hold the size of whichever instance measured last and stay 0 until the first
         * measure.
         */
        private var lastWidth = 0
        private var lastHeight = 0

        fun lastMeasuredWidth(): Int {
            return lastWidth
        }

        fun lastMeasuredHeight(): Int {
            return lastHeight
        }
    }

    private val costMonitor = CostMonitor("NPlayerRoot")

    /**
     * A public var, read by the fragment to find the page layer.
     */
    var components: MutableList<INPlayerComponent> = mutableListOf()

    private var playerContext: NPlayerContext? = null

    fun bindPlayerContext(nPlayerContext: NPlayerContext) {
        this.playerContext = nPlayerContext
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        components.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    /**
     * With no bound context this does nothing. Clearing before adding keeps repeated calls, such
     * as the fragment's direct call plus the observer's ON_CREATE, from stacking layers.
     */
    override fun onCreate() {
        this.playerContext?.let {
            components.clear()
            components.add(
                NPlayerPageLayer(it, this)
            )
            components.forEach {
                it.onCreate()
            }
        }
    }

    override fun onDestroy() {
        // Components are destroyed before the list is cleared and the context is dropped.
        components.forEach {
            it.onDestroy()
        }
        components.clear()
        playerContext = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        costMonitor.start()
        costMonitor.logSplitCost("onMeasure start")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        costMonitor.logTotalCost("onMeasure Finish")
        // Read after super.onMeasure so the measured dimensions are final for this pass.
        lastWidth = measuredWidth
        lastHeight = measuredHeight
    }

    override fun onPause() {
        components.forEach {
            it.onPause()
        }
    }

    override fun onResume() {
        components.forEach {
            it.onResume()
        }
    }

    override fun onStart() {
        components.forEach {
            it.onStart()
        }
    }

    override fun onStop() {
        components.forEach {
            it.onStop()
        }
    }
}

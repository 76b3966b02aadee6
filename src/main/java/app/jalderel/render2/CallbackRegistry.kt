/*
 * Holds one optional instance of each renderer adapter interface in a process-wide singleton, so
 * render code can fetch the current adapter instead of having it passed in. Each setter overwrites
 * its field, null included, and each getter returns whatever is stored at the moment of the call.
 * Callers must null-check every result, because nothing here requires an adapter to be present.
 * JalderelLogger, for example, looks up the log adapter again on every message.
 */
package app.jalderel.render2

import com.tencent.kuikly.core.render.android.adapter.IKRAPNGViewAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRColorParserAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRFontAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRImageAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRLogAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRPAGViewAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRTextPostProcessorAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRThreadAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRUncaughtExceptionHandlerAdapter
import com.tencent.kuikly.core.render.android.adapter.IKRVideoViewAdapter

/**
 * Being an object, it keeps one copy of this state per process; the fields are plain vars with no
 * locking around reads or writes.
 */
object CallbackRegistry {
    /**
     * Each field starts null, and its getter returns null until a value has been stored.
     */
    private var uncaughtExceptionHandlerAdapter: IKRUncaughtExceptionHandlerAdapter? = null
    private var fontAdapter: IKRFontAdapter? = null
    private var imageAdapter: IKRImageAdapter? = null
    private var colorParserAdapter: IKRColorParserAdapter? = null
    private var logAdapter: IKRLogAdapter? = null
    private var routerAdapter: IKRRouterAdapter? = null
    private var threadAdapter: IKRThreadAdapter? = null
    private var pagViewAdapter: IKRPAGViewAdapter? = null
    private var apngViewAdapter: IKRAPNGViewAdapter? = null
    private var videoViewAdapter: IKRVideoViewAdapter? = null
    private var textPostProcessorAdapter: IKRTextPostProcessorAdapter? = null

    /**
     * Passing null clears the handler; only the latest handler is kept, replacing rather than
     * chaining the earlier one.
     */
    fun setUncaughtExceptionHandlerAdapter(adapter: IKRUncaughtExceptionHandlerAdapter?) {
        uncaughtExceptionHandlerAdapter = adapter
    }

    fun getUncaughtExceptionHandlerAdapter(): IKRUncaughtExceptionHandlerAdapter? {
        return uncaughtExceptionHandlerAdapter
    }

    fun getImageAdapter(): IKRImageAdapter? {
        return imageAdapter
    }

    /**
     * A later call replaces the earlier image adapter, since only one is stored.
     */
    fun setImageAdapter(adapter: IKRImageAdapter?) {
        imageAdapter = adapter
    }

    fun getColorParserAdapter(): IKRColorParserAdapter? {
        return colorParserAdapter
    }

    fun getFontAdapter(): IKRFontAdapter? {
        return fontAdapter
    }

    /**
     * JalderelLogger reads this on every call, so replacing it redirects later log calls right away,
     * and clearing it mutes them.
     */
    fun setLogAdapter(adapter: IKRLogAdapter?) {
        logAdapter = adapter
    }

    fun getLogAdapter(): IKRLogAdapter? {
        return logAdapter
    }

    fun getRouterAdapter(): IKRRouterAdapter? {
        return routerAdapter
    }

    fun setRouterAdapter(adapter: IKRRouterAdapter?) {
        routerAdapter = adapter
    }

    /**
     * Returns null unless a thread adapter has been stored through setThreadAdapter, so callers
     * need their own path for the null case.
     */
    fun getThreadAdapter(): IKRThreadAdapter? {
        return threadAdapter
    }

    fun setThreadAdapter(adapter: IKRThreadAdapter?) {
        threadAdapter = adapter
    }

    fun setPagViewAdapter(adapter: IKRPAGViewAdapter?) {
        pagViewAdapter = adapter
    }

    fun getPagViewAdapter(): IKRPAGViewAdapter? {
        return pagViewAdapter
    }

    fun getApngViewAdapter(): IKRAPNGViewAdapter? {
        return apngViewAdapter
    }

    fun getVideoViewAdapter(): IKRVideoViewAdapter? {
        return videoViewAdapter
    }

    fun getTextPostProcessorAdapter(): IKRTextPostProcessorAdapter? {
        return textPostProcessorAdapter
    }
}

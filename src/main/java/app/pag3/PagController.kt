/*
 * Wraps a PAG animation: initModule picks the shared PagModule, and loadPag builds a view, a file
 * and a composition from it and attaches the view to a container. The remaining methods adjust
 * text, color, repeat count, visibility and playback on those objects. initModule must run before
 * loadPag, because every object comes from pagModule; a null module leaves them null, so later
 * calls do nothing. release tears down the composition and the view. Most methods first consult
 * SwordProxy when SwordSwitches.switches2 is set and return early if it reports support.
 */
package app.pag3

import android.content.Context
import android.graphics.Matrix
import android.util.Log
import android.widget.FrameLayout
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.pag.PAGModuleInterface
import com.zaltatro.pag.PAGViewListener
import com.zaltatro.pag.PagCompositionInterface
import com.zaltatro.pag.PagFileInterface
import com.zaltatro.pag.PagViewInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.logging.Logger2
import org.libpag.PAGFile
import org.libpag.PAGText
import app.pag.PagModule

class PagController {

    private var pagView: PagViewInterface? = null

    private var pagModule: PAGModuleInterface? = null

    private var pagFile: PagFileInterface? = null

    private var pagComposition: PagCompositionInterface? = null

    companion object {
        /**
         * One PagModule, held by the companion object and shared by every controller.
         */
        private val defaultModule = PagModule()
    }

    private val TAG = "PagController"

    /**
     *  初始化插件
     */
    fun initModule() {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy0Arg(this, 146862112371729L)
            if (swordProxy.isSupported) return
        }
        // The assignment is wrapped in try; any Exception is logged only when DebugLog.isDebug,
        // and pagModule keeps its previous value.
        try {
            pagModule = defaultModule
        } catch (e: Exception) {
            if (DebugLog.isDebug) {
                Logger2.log("PagPluginUtil", "Exception = " + Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 加载 PAG 文件并将 PAG View 添加到 pagContentView
     *
     * @param context
     * @param pagFile PAG 文件路径
     * @param pagContentView
     * @param layoutParams
     * @param fitWidth 是否按宽度适配
     * @param zoom 是否使用缩放模式
     * @param loadFromAssets 是否从 assets 加载
     */
    fun loadPag(
        context: Context, pagFile: String, pagContentView: FrameLayout, layoutParams: FrameLayout.LayoutParams, fitWidth: Boolean = false, zoom: Boolean = false,
        loadFromAssets: Boolean = false
    ) {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy7Arg(context, pagFile, pagContentView, layoutParams, fitWidth, zoom, loadFromAssets, this, 146892177143312L)
            if (swordProxy.isSupported) return
        }
        pagView = pagModule?.createView(context)
        if (zoom) {
            // 3: zoom scale mode
            pagView?.setScaleMode(3)
        }
        this.pagFile = pagModule?.createFile()
        if (loadFromAssets) {                       //loadFromAssets 默认为false，传入true则把该pag视为配置在assets下
            this.pagFile?.loadFromAssets(context.assets, pagFile)
        } else {
            this.pagFile?.load(pagFile)
        }
        pagComposition = pagModule?.createComposition()

        // Source size falls back to 0 when no file was created. A zero size skips the fit-width
        // branch, and the composition is then created at that raw size.
        var sourceWidth = this.pagFile?.getWidth() ?: 0
        var sourceHeight = this.pagFile?.getHeight() ?: 0
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat(TAG, "sourceWidth:%s, sourceHeight:%s", sourceWidth, sourceHeight)
        }
        if (sourceWidth > 0 && sourceHeight > 0 && fitWidth) {
            val targetWidth = layoutParams.width
            val targetHeight = layoutParams.height
            if (DebugLog.isDebug) {
                DebugLog.logDebugFormat(TAG, "pagContentView.measuredWidth:%s, pagContentView.measuredHeight:%s", targetWidth, targetHeight)
            }
            val targetRatio = targetWidth * 1.0f / targetHeight
            val sourceRatio = 1.0f * sourceWidth / sourceHeight
            if (DebugLog.isDebug) {
                DebugLog.logDebugFormat(TAG, "targetRatio:%s, sourceRatio:%s", targetRatio, sourceRatio)
            }
            // Scaling happens only when the target is relatively wider than the source; otherwise
            // the file keeps its size and the composition uses the source size. Example: a
            // 1080x600 target (ratio 1.8) and a 540x540 source (ratio 1.0) give a scale of
            // 1080/540 = 2. The vertical translate is 600 - 540*2 = -480, so the source bottom
            // lands at 1080 - 480 = 600, the target's bottom. The composition then takes the
            // target size.
            if (targetRatio > sourceRatio) {
                val matrix = Matrix()
                val setScale = 1f * targetWidth / sourceWidth
                matrix.setTranslate(0f, targetHeight - sourceHeight * setScale)
                matrix.preScale(setScale, setScale, 0.5f * setScale, 0f)
                this.pagFile?.setMatrix(matrix)
                sourceWidth = targetWidth
                sourceHeight = targetHeight
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat(TAG, "targetWidth:%s, targetHeight:%s", sourceWidth, sourceHeight)
        }
        pagComposition?.create(sourceWidth, sourceHeight)

        this.pagFile?.getFile()?.setStartTime(0)
        pagComposition?.addLayer(this.pagFile)

        // The composition is attached and layoutParams applied before the view is added, so the
        // container receives a configured view. If getView returns null, nothing is added.
        pagView?.setComposition(pagComposition)
        pagView?.setLayoutParams(layoutParams)
        pagView?.getView()?.let {
            pagContentView.addView(it)
        }
    }

    fun setText(layerIndex: Int, text: String, addBold: Boolean) {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy3Arg(layerIndex, text, addBold, this, 146896472110609L)
            if (swordProxy.isSupported) return
        }
        pagFile?.replaceText(layerIndex, text, addBold)
    }

    fun setPagColor(color: Int) {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy1Arg(color, this, 146917946947094L)
            if (swordProxy.isSupported) return
        }
        pagFile?.setSolidColor(color)
    }

    /**
     * Returns text only when the underlying file is a PAGFile. Any other type, a missing file, or
     * a Throwable from getTextData yields null, with the error logged in debug builds.
     */
    fun getTextData(layerIndex: Int): PAGText? {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy1Arg(layerIndex, this, 146905062045203L)
            if (swordProxy.isSupported) return swordProxy.result as PAGText?
        }
        try {
            return (pagFile?.getFile() as? PAGFile)?.getTextData(layerIndex)
        } catch (e: Throwable) {
            if (DebugLog.isDebug) {
                DebugLog.logError(TAG, "get PAG text error, index=" + layerIndex + ", error=" + e.message)
            }
            return null
        }
    }

    fun setPagRepeatCount(count: Int) {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy1Arg(count, this, 146870702306323L)
            if (swordProxy.isSupported) return
        }
        pagView?.setRepeatCount(count)
    }

    /**
     * Takes a View visibility constant and, unlike the other methods, runs without the SwordProxy
     * check.
     */
    fun setPagVisiable(visiable: Int) {
        pagView?.let {
            it.getView()?.visibility = visiable
        }
    }

    fun play() {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy0Arg(this, 146874997273620L)
            if (swordProxy.isSupported) return
        }
        pagView?.play()
    }

    fun stop() {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy0Arg(this, 146879292240917L)
            if (swordProxy.isSupported) return
        }
        pagView?.stop()
    }

    fun release() {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy0Arg(this, 146922241914391L)
            if (swordProxy.isSupported) return
        }
        // Layers are removed and the composition released first. The view is then detached from
        // the composition, removeFlushListener is called with null, and the view is released. Both
        // fields are set to null so later calls are skipped, while pagFile is left unchanged.
        pagComposition?.let {
            it.removeAllLayers()
            it.release()
            pagComposition = null
        }
        pagView?.let {
            it.setComposition(null)
            it.removeFlushListener(null)
            it.release()
            pagView = null
        }
    }

    /**
     * Listeners can only be added after loadPag has created the view; earlier calls are dropped.
     */
    fun addPagViewListener(listener: PAGViewListener) {
        if (SwordSwitches.switches2 != null) {
            var swordProxy = SwordProxy.proxy1Arg(listener, this, 146866407339026L)
            if (swordProxy.isSupported) return
        }
        pagView?.addListener(listener)
    }
}

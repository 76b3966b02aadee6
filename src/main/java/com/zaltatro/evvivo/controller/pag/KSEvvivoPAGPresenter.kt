/*
 * Drives one KSEvvivoPAGView through its lifecycle. init loads the asset that an AssetModel
 * describes, using a KSEvvivoPAGResLoader that is created on first use. On success it hands the
 * file to the view, applies the repeat count, sends animation start and end to the JS side as
 * events, and keeps the PAGFile. edit and setLayerVisible change that stored file through one
 * shared PAGEditor, so they do nothing until init has succeeded. play, stop, setProgress and
 * release log and then pass the call to the view; play also reports the playback when a file is
 * held.
 */
package com.zaltatro.evvivo.controller.pag

import android.content.Context
import android.text.TextUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.evvivo.controller.pag.editor.MetaInfo
import com.zaltatro.evvivo.controller.pag.editor.PAGEditor
import com.tencent.mtt.hippy.common.HippyMap
import java.util.HashMap
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * KSEvvivoView View 素材加载，回调，JS API 成功/失败回传 的实现代码
 *
 */
class KSEvvivoPAGPresenter {
    /**
     * 素材下载器
     */
    private var loader: KSEvvivoPAGResLoader? = null

    /**
     * 持有当前加载成功的 PAGFile
     */
    private var pagFile: PAGFile? = null

    /**
     * A single editor per presenter, reused for every edit and every visibility change.
     */
    private val editor = PAGEditor()

    /**
     * 延迟初始化 下载器
     *
     * @param model     素材介绍 {@link AssetModel}
     * @param callback  资源下载回调，内部回调。业务下载结果回调请看 init 方法 callback
     *
     * @return          当前模型下素材下载器
     */
    private fun ensureLoader(
        model: AssetModel,
        callback: (KSEvvivoPAGResLoader.Result) -> Unit
    ): KSEvvivoPAGResLoader {
        // Only the first call creates the loader. Later calls return that same loader and ignore
        // their own model and callback, so it keeps the first ones.
        if (loader == null) {
            loader = KSEvvivoPAGResLoader(model, callback)
        }
        return loader!!
    }

    /**
     * 下载素材
     *
     * @param context   设备下载所需的上下文
     * @param model     素材介绍 {@link AssetModel}
     * @param callback  资源下载回调，内部回调。业务下载结果回调请看 init 方法 callback
     *
     */
    private fun loadResource(
        context: Context,
        model: AssetModel,
        callback: (KSEvvivoPAGResLoader.Result) -> Unit
    ) {
        // For type 1 the loader gets only the model, so the online result goes to the callback
        // that the loader was built with. Type 2 passes the callback directly.
        val loader = ensureLoader(model, callback)
        // Any type other than 1 or 2, for example 3, fails at once with Result.Error(100, 100).
        when (model.type) {
            // 在线素材
            1 -> loader.fromOnline(model)

            // 本地素材
            2 -> loader.fromDevice(context, model, callback)

            else -> callback.invoke(KSEvvivoPAGResLoader.Result.Error(100, 100))
        }
    }

    /**
     * 编辑 PAG
     */
    fun edit(view: KSEvvivoPAGView, map: HashMap<String, MetaInfo>) {
        DebugLog.logInfoWithStack(TAG, "edit. $map")
        // Does nothing until init has stored a file.
        pagFile?.let {
            editor.editFile(it, map)
            // Edits are made in place on the held file; flush asks the PAGView to redraw so the
            // changes appear.
            view.getPAGView()?.flush()
        }
    }

    /**
     * The caller learns the load outcome only through the callback; the view is set up only after
     * a Response.
     */
    fun init(
        view: KSEvvivoPAGView,
        model: AssetModel,
        callback: (KSEvvivoPAGResLoader.Result) -> Unit
    ) {
        val context = view.context
        loadResource(context, model = model) {
            // An Error is passed on as it is and leaves any earlier pagFile unchanged; a Response
            // configures the view before anything else.
            when (it) {
                is KSEvvivoPAGResLoader.Result.Error -> {
                    callback.invoke(it)
                }
                is KSEvvivoPAGResLoader.Result.Response -> {
                    view.init(it.file)
                    view.setRepeatCount(model.attribute.repeatCount)
                    view.setPAGViewListener(object : OnAnimListener {
                        override fun onAnimStart(pagView: PAGView?) {
                            DebugLog.logInfoWithStack(
                                TAG,
                                "OnAnimListener onAnimStart"
                            )
                            EvvivoJSHandler.callWeb(view, "onAnimationStart")
                        }

                        override fun onAnimEnd(pagView: PAGView?) {
                            DebugLog.logInfoWithStack(
                                TAG,
                                "OnAnimListener onAnimEnd"
                            )
                            EvvivoJSHandler.callWeb(view, "onAnimationEnd")
                        }

                        // A repeat sends no JS event; only start and end reach the web side.
                        override fun onAnimRepeat() {

                        }
                    })
                    // The file is stored before the caller's callback runs, so edit,
                    // setLayerVisible or play called from inside that callback can already see it.
                    this@KSEvvivoPAGPresenter.pagFile = it.file
                    callback.invoke(it)
                }
            }
        }
    }

    /**
     * 播放 PAG
     */
    fun play(view: KSEvvivoPAGView) {
        DebugLog.logInfoWithStack(TAG, "play")
        view.play()

        // The report needs both the PAGView and a loaded file; the view is told to play in either
        // case.
        view.getPAGView()?.let { pv ->
            pagFile?.let { pf ->
                EvvivoPAGReporter.onPlay(pv, pf)
            }
        }
    }

    fun stop(view: KSEvvivoPAGView) {
        DebugLog.logInfoWithStack(TAG, "stop")
        view.stop()
    }

    fun setProgress(view: KSEvvivoPAGView, progress: Double) {
        DebugLog.logInfoWithStack(TAG, "setProgress:$progress")
        view.setProgress(progress)
    }

    fun setLayerVisible(map: HashMap<String, Boolean>) {
        // Does nothing until init has stored a file.
        pagFile?.let {
            editor.setLayerVisible(it, map)
        }
    }

    /**
     * 释放与 View 相关的资源
     */
    fun release(view: KSEvvivoPAGView) {
        DebugLog.logInfoWithStack(TAG, "release")
        view.release()
    }

    companion object {
        private const val TAG = "KSEvvivoViewPresenter"
    }

    /**
     * 素材属性
     */
    data class Attribute(
        @Volatile var repeatCount: Int = 1,
        @Volatile var autoPlay: Boolean = true
    ) {
        companion object {
            /**
             * Equal to the default repeatCount of 1.
             */
            const val ONLY_ONE = 1
        }
    }

    /**
     * 素材模型
     */
    data class AssetModel(
        @AssetType val type: Int,
        val localPath: String,
        val resourceId: String,
        val url: String,
        val md5: String,
        val txtContent: HippyMap,
        val imgContent: HippyMap,
        val attribute: Attribute
    ) {
        /**
         * Type 1 (online) needs both resourceId and url, type 2 (local) needs localPath, and any
         * other type is always invalid. For example, an online model that has a resourceId but no
         * url returns true.
         */
        fun isInvalid(): Boolean {
            return when (type) {
                1 -> TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(url)
                2 -> TextUtils.isEmpty(localPath)
                else -> true
            }
        }
    }
}

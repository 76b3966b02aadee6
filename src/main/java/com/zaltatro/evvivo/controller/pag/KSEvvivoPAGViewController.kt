/*
 * Connects a Hippy JS view to a PAG animation. The "assetModel" prop builds an AssetModel and
 * waits for the Evvivo delegate to load the PAG plugin. It then creates a presenter that loads the
 * asset and reports ready or error codes back to JS. On success, text layers are replaced at once
 * and image layers after Glide downloads each one to a file. Later JS calls go through
 * dispatchFunction, which answers with error 100 until a plugin load has succeeded and a presenter
 * exists.
 */
package com.zaltatro.evvivo.controller.pag

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.evvivo.EvvivoEngineHelper
import com.zaltatro.evvivo.controller.pag.editor.MetaInfo
import com.tencent.kg.evvivo.loader.util.postOnUIThread
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.tencent.mtt.hippy.utils.UIThreadUtils
import java.io.File
import java.util.HashMap
import kotlin.ReplaceWith

/**
 * Evvivo view controller for PAG animations. JS sets the "assetModel" prop to load an asset and
 * then calls play, stop, progress and layer functions through dispatchFunction.
 */
@HippyController(name = "KSEvvivoPAGView")
class KSEvvivoPAGViewController : HippyViewController<KSEvvivoPAGView>() {

    companion object {
        private const val TAG = "KSEvvivoPAGViewController"
        /**
         * Matches the name given in the HippyController annotation.
         */
        const val VIEW = "KSEvvivoPAGView"
    }

    /**
     * One field per controller instance, assigned in initPresenter before the asset finishes
     * loading. A later setAssetModel releases and replaces it, and onViewDestroy releases it
     * without clearing the field.
     */
    private var presenter: KSEvvivoPAGPresenter? = null

    @Deprecated(
        "Deprecated by Evvivo",
        ReplaceWith("createViewImpl(context: Context, iniProps: HippyMap?)")
    )
    override fun createViewImpl(context: Context): View {
        return KSEvvivoPAGView(context)
    }

    /**
     * Behaves the same as the deprecated overload: iniProps is ignored and all setup happens when
     * "assetModel" arrives.
     */
    override fun createViewImpl(context: Context, iniProps: HippyMap?): View {
        return KSEvvivoPAGView(context)
    }

    @HippyControllerProps(name = "assetModel", defaultType = HippyControllerProps.MAP)
    fun setAssetModel(view: KSEvvivoPAGView?, properties: HippyMap) {
        DebugLog.logInfoWithStack(TAG, "setAssetModel:$properties")
        // The type is checked before anything else, so a missing or empty type, or a null view,
        // ends here with a log line and no JS error.
        val type = properties.getInt("type")
        if (view == null || AssetType.isEmptyType(type)) {
            DebugLog.logInfoWithStack(TAG, "setAssetModel KSEvvivoPAGView is null or Type is empty.")
            return
        }
        // Absent strings become "" and absent maps become empty HippyMaps, so AssetModel always
        // gets non-null fields and isInvalid alone decides which combinations are rejected.
        val model = KSEvvivoPAGPresenter.AssetModel(
            type = type,
            localPath = properties.getString("localPath") ?: "",
            resourceId = properties.getString("resourceId") ?: "",
            url = properties.getString("url") ?: "",
            md5 = properties.getString("md5") ?: "",
            txtContent = properties.getMap("textContent") ?: HippyMap(),
            imgContent = properties.getMap("imageContent") ?: HippyMap(),
            attribute = getAttribute(properties)
        )
        if (model.isInvalid()) {
            DebugLog.logInfoWithStack(TAG, "setAssetModel failed. model is invalid.")
            // The same code pair, 101/101, goes to both JS and the reporter, so the two failure
            // reports line up.
            EvvivoJSHandler.callWebError(view, 101, 101)
            EvvivoPAGReporter.applyFailed(model, 101, 101)
            return
        }
        val delegate = EvvivoEngineHelper.getEvvivoDelegate()
        // When no Evvivo delegate is available, neither callback runs: no presenter is created and
        // JS gets no error.
        delegate?.loadPagPlugin({
            DebugLog.logInfoWithStack(TAG, "PAGSoLoader onResAvailable version")
            initPresenter(view, model)
        }, {
            DebugLog.logErrorPair(TAG, "PAGSoLoader setAssetModel onResError")
            EvvivoJSHandler.callWebError(view, 102, 0)
        })
    }

    /**
     * Posted to the UI thread so it runs after the batch. It measures the view at exactly its
     * current size, e.g. 300 by 200, and lays it out at its current bounds, so its children are
     * sized to the frame Hippy already assigned.
     */
    override fun onBatchComplete(view: KSEvvivoPAGView?) {
        super.onBatchComplete(view)
        DebugLog.logInfoWithStack(TAG, "onBatchComplete KSEvvivoPAGView is null: ${view == null}")
        view?.run {
            postOnUIThread {
                measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                layout(left, top, right, bottom)
            }

        }
    }

    /**
     * Releases any earlier presenter first, so a repeated "assetModel" for the view leaves one
     * live presenter. The callback sends an Error result as a JS error plus a report. A Response
     * becomes "onAnimationReady", then text edits, image edits and an optional play. Other result
     * types are ignored.
     */
    private fun initPresenter(view: KSEvvivoPAGView, model: KSEvvivoPAGPresenter.AssetModel) {
        if (presenter != null) {
            DebugLog.logInfoWithStack(TAG, "initPresenter release old presenter.")
            presenter?.release(view)
            presenter = null
        }
        val p = KSEvvivoPAGPresenter()
        presenter = p
        p.init(view, model) {
            if (it is KSEvvivoPAGResLoader.Result.Error) {
                DebugLog.logInfoWithStack(
                    TAG, "initPresenter failed. Result:$it, Model:$model"
                )
                EvvivoJSHandler.callWebError(view, it.errorCode, it.subErrorCode)
                EvvivoPAGReporter.applyFailed(model, it.errorCode, it.subErrorCode)
                return@init
            }
            if (it is KSEvvivoPAGResLoader.Result.Response) {
                DebugLog.logInfoWithStack(
                    TAG, "initPresenter success. Result:$it, Model:$model"
                )
                EvvivoJSHandler.callWeb(view, "onAnimationReady")
                EvvivoPAGReporter.applySuccess(model)
                // Reads the field rather than p, so the edits and play go to whichever presenter
                // is current when the result arrives.
                presenter?.run {
                    editTxtLayer(view, this, model.txtContent)
                    editImgLayer(view, this, model.imgContent)
                    if (model.attribute.autoPlay) {
                        play(view)
                    }
                }
            }
        }
    }

    /**
     * Reads from the top-level prop map, not a nested one. For {"type":1} this gives repeatCount 1
     * and autoPlay true, and {"repeatCount":0,"autoPlay":false} gives 0 and false.
     */
    private fun getAttribute(map: HippyMap): KSEvvivoPAGPresenter.Attribute {
        return KSEvvivoPAGPresenter.Attribute(
            repeatCount = if (map.containsKey("repeatCount")) {
                map.getInt("repeatCount")
            } else {
                1 // 默认循环1次
            },
            autoPlay = if (map.containsKey("autoPlay")) {
                map.getBoolean("autoPlay")
            } else {
                true // 默认自动播放
            }
        )
    }

    private fun editTxtLayer(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter, txtParams: HippyMap
    ) {
        // Every value is turned into text with toString, so a number such as 5 becomes the string
        // "5". All text layers go to the presenter in a single edit.
        val subTxtLayerMap = HashMap<String, MetaInfo>()

        for (layerName in txtParams.keySet()) {
            subTxtLayerMap[layerName] =
                MetaInfo.TextMetaInfo(txtParams.get(layerName).toString())
        }
        presenter.edit(view, subTxtLayerMap)
    }

    private fun editImgLayer(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter,
        imgParams: HippyMap
    ) {
        // Each image layer gets its own download and its own edit, applied on the UI thread when
        // that file is ready, so layers can update in any order. Failures here are only logged,
        // unlike dispatchReplaceIMGLayer, which also reports 201 to JS.
        for (layerName in imgParams.keySet()) {
            val rawUrl = imgParams.getString(layerName)
            Glide.with(view.context).load(rawUrl).downloadOnly(object : SimpleTarget<File>() {
                override fun onResourceReady(
                    resource: File?,
                    glideAnimation: GlideAnimation<in File>?
                ) {
                    UIThreadUtils.runOnUiThread {
                        // A null resource still produces an edit, with an empty path.
                        val path = resource?.path ?: ""
                        val subImgLayerMap = HashMap<String, MetaInfo>()
                        subImgLayerMap[layerName] =
                            MetaInfo.ImgMetaInfo(imgFilePath = path)
                        presenter.edit(view, subImgLayerMap)
                    }
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    DebugLog.logWarning(TAG, "dispatchReplaceIMGLayer failed, onLoadFailed load image url:" + rawUrl + " failed.")
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    DebugLog.logWarning(
                        TAG,
                        "dispatchReplaceIMGLayer failed, onLoadCleared load image url:$rawUrl."
                    )
                }
            })
        }
    }

    /**
     * A null view can only be logged because there is nothing to report to. An empty name gives
     * 200, and a missing presenter gives 100. A name not in the when block falls through with no
     * callback.
     */
    override fun dispatchFunction(
        view: KSEvvivoPAGView?,
        functionName: String?,
        params: HippyArray?,
        promise: Promise?
    ) {
        DebugLog.logInfoWithStack(TAG, "dispatchFunction functionName:$functionName, params:$params")
        if (view == null || TextUtils.isEmpty(functionName)) {
            if (view != null) {
                EvvivoJSHandler.callWebError(view, 200, 200)
            } else {
                DebugLog.logInfoWithStack(TAG, "dispatchFunction failed. KSEvvivoPAGView is null.")
            }
            return
        }
        val p = presenter
        if (p == null) {
            DebugLog.logInfoWithStack(TAG, "dispatchFunction failed. presenter is null.")
            EvvivoJSHandler.callWebError(view, 100, 100)
            return
        }
        when (functionName) {
            "setProgress" -> dispatchSetProgress(view, p, params)
            "play" -> dispatchPlay(view, p)
            "stop" -> dispatchStop(view, p)
            "replaceImageLayer" -> dispatchReplaceIMGLayer(view, p, params)
            "replaceTextLayer" -> dispatchReplaceTXTLayer(view, p, params)
            "setLayerHidden" -> dispatchSetLayerHidden(view, p, params)
        }
    }

    private fun dispatchSetProgress(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter,
        params: HippyArray?,
    ) {
        // Only the first array element is read, as a map. A missing array, map or key leaves
        // progress at 0.0.
        val p = params?.getMap(0)
        val progress = p?.getDouble("progress") ?: 0.0
        presenter.setProgress(view, progress)
    }

    private fun dispatchPlay(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter
    ) {
        presenter.play(view)
    }

    private fun dispatchStop(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter
    ) {
        presenter.stop(view)
    }

    private fun dispatchReplaceIMGLayer(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter,
        params: HippyArray?,
    ) {
        // The layer name is checked before any download starts, so an empty name never reaches
        // Glide.
        val p = params?.getMap(0)
        val layerName = p?.getString("layerName") ?: ""
        if (TextUtils.isEmpty(layerName)) {
            DebugLog.logErrorPair(TAG, "dispatchReplaceIMGLayer failed. layer name is invalid.")
            EvvivoJSHandler.callWebError(view, 200, 200)
            return
        }
        // The image source comes from the "localPath" key. An absent key becomes "", which Glide
        // is asked to load as is.
        val url = p?.getString("localPath") ?: ""
        Glide.with(view.context).load(url).downloadOnly(object : SimpleTarget<File>() {
            override fun onResourceReady(
                resource: File?,
                glideAnimation: GlideAnimation<in File>?
            ) {
                UIThreadUtils.runOnUiThread {
                    val path = resource?.path ?: ""
                    val subImgLayerMap = HashMap<String, MetaInfo>()
                    subImgLayerMap[layerName] = MetaInfo.ImgMetaInfo(imgFilePath = path)
                    presenter.edit(view, subImgLayerMap)
                }
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                DebugLog.logWarning(
                    TAG,
                    "dispatchReplaceIMGLayer failed, onLoadFailed load image url:$url failed."
                )
                // Only this path reports 201 to JS. A cleared load is logged without an error.
                EvvivoJSHandler.callWebError(view, 201, 201)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                DebugLog.logWarning(
                    TAG,
                    "dispatchReplaceIMGLayer failed, onLoadCleared load image url:$url."
                )
            }
        })
    }

    private fun dispatchReplaceTXTLayer(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter,
        params: HippyArray?,
    ) {
        val p = params?.getMap(0)
        val layerName = p?.getString("layerName") ?: ""
        // Only the layer name is validated, so an absent or empty text replaces the layer with "".
        val layerText = p?.getString("text") ?: ""

        if (TextUtils.isEmpty(layerName)) {
            DebugLog.logErrorPair(TAG, "dispatchReplaceTXTLayer failed. layer name is invalid.")
            EvvivoJSHandler.callWebError(view, 200, 200)
            return
        }
        val subTxtLayerMap = HashMap<String, MetaInfo>()
        subTxtLayerMap[layerName] = MetaInfo.TextMetaInfo(textContent = layerText)
        presenter.edit(view, subTxtLayerMap)

    }


    private fun dispatchSetLayerHidden(
        view: KSEvvivoPAGView,
        presenter: KSEvvivoPAGPresenter,
        params: HippyArray?,
    ) {
        val p = params?.getMap(0)
        val layerName = p?.getString("layerName") ?: ""
        // The true default applies only when no map is passed. In that case layerName is also "",
        // so the call stops below with error 200.
        val hidden = p?.getBoolean("hidden") ?: true

        if (TextUtils.isEmpty(layerName)) {
            DebugLog.logErrorPair(TAG, "dispatchLayerHidden failed. layer name is invalid.")
            EvvivoJSHandler.callWebError(view, 200, 200)
            return
        }
        val visibleMap = HashMap<String, Boolean>()
        // The flag is stored under the layer name exactly as received and passed to
        // setLayerVisible without conversion.
        visibleMap[layerName] = hidden

        presenter.setLayerVisible(visibleMap)
    }

    /**
     * Releases whatever presenter the field holds against the destroyed view. Nothing is released
     * when the view is null.
     */
    override fun onViewDestroy(t: KSEvvivoPAGView?) {
        DebugLog.logInfoWithStack(TAG, "onViewDestroy")
        super.onViewDestroy(t)
        if (t != null) {
            presenter?.release(t)
        }
    }
}

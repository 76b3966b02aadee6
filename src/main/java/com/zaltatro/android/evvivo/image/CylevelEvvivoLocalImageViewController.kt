/*
 * Drives the image view from Hippy. When the assetModel prop arrives as a map, its url is loaded
 * with Glide, and onLoad or onError is sent to the view. currentRequestUrl marks the newest
 * request and lastLoadedUrl the last one that succeeded. When Glide fails, a cover URL for a
 * cached local track is looked up on an IO thread and loaded on the main thread. Async callbacks
 * compare against currentRequestUrl, so results for an older URL are dropped.
 */
package com.zaltatro.android.evvivo.image

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelCacheHandler
import com.zaltatro.common.utils.DebugLog
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.tencent.mtt.hippy.uimanager.HippyViewEvent
import com.norratra.cylevel.player.api.IPlayerFeature
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import service.ServiceLocator
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@HippyController(name = "CylevelEvvivoLocalImageView")
class CylevelEvvivoLocalImageViewController : HippyViewController<CylevelEvvivoLocalImageView>() {

    companion object {
        const val ASSET_MODEL = "assetModel"
        const val ERROR_CODE_GLIDE_LOAD_FAILED = "GLIDE_LOAD_FAILED"
        val ON_ERROR_EVENT = HippyViewEvent("onError")
        const val EVENT_ON_ERROR = "onError"
        val ON_LOAD_EVENT = HippyViewEvent("onLoad")
        const val EVENT_ON_LOAD = "onLoad"
        /**
         * Shared by every onLoad send, since that event carries no data.
         */
        val EMPTY_PAYLOAD: Map<String, Any> = emptyMap()
    }

    /**
     * Cancels any pending load and resets both URLs before the view is handed to super.
     */
    override fun onViewDestroy(view: CylevelEvvivoLocalImageView?) {
        if (view != null) {
            Glide.clear(view)
            view.lastLoadedUrl = null
            view.currentRequestUrl = null
        }
        super.onViewDestroy(view)
    }

    override fun setCustomProp(customView: CylevelEvvivoLocalImageView?, key: String?, propertyValue: Any?) {
        super.setCustomProp(customView, key, propertyValue)
        when (key) {
            ASSET_MODEL -> {
                // A null view makes the prop a no-op.
                val targetView = customView ?: return
                val map = propertyValue as? HippyMap
                // A missing or non-map value, or a blank url below, clears the image and both
                // URLs, so setting the same URL later loads it again.
                if (map == null) {
                    Glide.clear(targetView)
                    targetView.lastLoadedUrl = null
                    targetView.currentRequestUrl = null
                    return
                }
                val url = map.getString("url")
                if (url.isNullOrBlank()) {
                    Glide.clear(targetView)
                    targetView.lastLoadedUrl = null
                    targetView.currentRequestUrl = null
                    return
                }
                // Only a successful load sets lastLoadedUrl, so a failed URL is requested again.
                // For example, after "a" loads, setting "a" again does nothing.
                if (url == targetView.lastLoadedUrl) {
                    return
                }
                // Set before the load starts, so the async fallback can tell whether a newer URL
                // has replaced this one.
                targetView.currentRequestUrl = url
                Glide.clear(targetView)
                Glide.with(targetView.context)
                    .load(url)
                    .error(com.zaltatro.common.R.drawable.tt_icon_def_music)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            handleGlideExceptionWithFallback(targetView, url, e)
                            // Returning true tells Glide the failure is handled, so the error
                            // drawable is not applied and the fallback decides what to show.
                            return true
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide put the drawable into the view as usual.
                            targetView.lastLoadedUrl = url
                            ON_LOAD_EVENT.send(targetView, EMPTY_PAYLOAD)
                            return false
                        }
                    })
                    .into(targetView)
            }

            else -> {}
        }
    }

    /**
     * The message falls back to "unknown" when the throwable or its message is null.
     */
    private fun buildErrorPayload(url: String, e: Throwable?): HashMap<String, Any> {
        return hashMapOf(
            "url" to url,
            "code" to ERROR_CODE_GLIDE_LOAD_FAILED,
            "message" to (e?.message ?: "unknown")
        )
    }

    // 加载失败时，尝试用本地缓存歌曲的 mixId 生成封面作为兜底
    private fun handleGlideExceptionWithFallback(targetView: CylevelEvvivoLocalImageView, requestUrl: String, e: Throwable?) {
        // Runs the cache lookups on an IO thread. A non-positive id, or no cached track, yields
        // null, which means there is no fallback.
        Observable.fromCallable {
            val mixId = CylevelCacheHandler.getMixIdFromImageUrl(requestUrl)
            if (mixId <= 0L) {
                return@fromCallable null
            }

            val localMusic = CylevelCacheHandler.getLocalMusicFromMemCache(mixId) ?: return@fromCallable null
            // Uses the id stored on the cached track, not the one parsed from the URL, and checks
            // it again.
            val realMixId = localMusic.mixId
            if (realMixId <= 0L) {
                return@fromCallable null
            }
            invokeGenerateSquareCoverByMixId(realMixId)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fallbackUrl ->
                if (targetView.currentRequestUrl != requestUrl) {
                    return@subscribe
                }
                if (!fallbackUrl.isNullOrBlank()) {
                    Glide.clear(targetView)
                    // The fallback load is guarded the same way, because another URL can be set
                    // while it runs.
                    Glide.with(targetView.context)
                        .load(fallbackUrl)
                        .error(com.zaltatro.common.R.drawable.tt_icon_def_music)
                        .listener(object : RequestListener<String, GlideDrawable> {
                            override fun onException(
                                exception: Exception?,
                                model: String?,
                                target: Target<GlideDrawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The error still names the original URL and falls back to the
                                // first failure's exception when this one has none.
                                if (targetView.currentRequestUrl == requestUrl) {
                                    ON_ERROR_EVENT.send(
                                        targetView,
                                        buildErrorPayload(requestUrl, exception ?: e)
                                    )
                                }
                                return true
                            }

                            override fun onResourceReady(
                                resource: GlideDrawable?,
                                model: String?,
                                target: Target<GlideDrawable>?,
                                isFromMemoryCache: Boolean,
                                isFirstResource: Boolean
                            ): Boolean {
                                if (targetView.currentRequestUrl == requestUrl) {
                                    // Records the original URL, not the fallback URL, so setting
                                    // the same prop again is skipped.
                                    targetView.lastLoadedUrl = requestUrl
                                    ON_LOAD_EVENT.send(targetView, EMPTY_PAYLOAD)
                                }
                                return false
                            }
                        })
                        .into(targetView)
                    return@subscribe
                }
                // Reached when no fallback URL could be produced, and reports the original Glide
                // exception.
                ON_ERROR_EVENT.send(targetView, buildErrorPayload(requestUrl, e))
            }, { throwable ->
                if (targetView.currentRequestUrl == requestUrl) {
                    // Covers exceptions thrown inside the callable, such as from the cache
                    // lookups.
                    ON_ERROR_EVENT.send(targetView, buildErrorPayload(requestUrl, throwable))
                }
            })
    }

    /**
     * Returns null for a non-positive id, a missing service, or any throwable, so the caller only
     * has to check for null or blank.
     */
    private fun invokeGenerateSquareCoverByMixId(mixId: Long): String? {
        if (mixId <= 0L) {
            return null
        }
        return try {
            ServiceLocator.getService(IPlayerFeature::class.java)?.generateSquareCoverByMixId(mixId, 200)
        } catch (e: Throwable) {
            // Logs only when logging is enabled; the failure is swallowed either way.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted(
                    "CylevelEvvivoLocalImage",
                    e,
                    "invoke IPlayerFeature.generateSquareCoverByMixId failed, mixId=$mixId"
                )
            }
            null
        }
    }

    override fun createViewImpl(context: Context?): View {
        return CylevelEvvivoLocalImageView(context).apply {
            setBackgroundColor(0x11000000)
        }
    }
}

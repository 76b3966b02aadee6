/*
 * Base class for native ad assets that keeps the network entry and load parameters, and relays
 * "TME_AD_FILTER" broadcasts to onReceiveIntent through a receiver held in a SoftReference.
 * releaseAsync removes that receiver's records from BroadcastManager on the IO executor. Each
 * public bind entry point first checks AdSdkCore.isContextReady, reports failure to the listener,
 * and only then calls the subclass's doBindMediaView or doBindViews. When autoFitAdSize is set,
 * the media entry point also writes a computed video size into the option. Most other interface
 * getters return fixed defaults that subclasses may override.
 */
package com.norratra.ad.nativeasset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.broadcast.BroadcastManager
import com.norratra.ad.callback.ForwardingVideoListener
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import java.lang.ref.SoftReference
import kotlin.math.roundToInt

abstract class BaseNativeAdAsset(val entry: AdNetworkEntry, val params: AdParams) :
    TMENativeAdAsset {
    /**
     * unregisterReceiver looks up registrations by this SoftReference instance itself, compared by
     * identity, not by the receiver inside it, so removal only finds records stored under this
     * same field value.
     */
    val receiverRef: SoftReference<BroadcastReceiver> = SoftReference(object : BroadcastReceiver() {
        // 广播接受者，接受广播并对相应action解析
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or any other action is ignored, so onReceiveIntent only ever sees this
            // one action.
            if (intent?.action == "TME_AD_FILTER") {
                CoreLog.d("BaseNativeAdAsset", "onReceive")
                onReceiveIntent(intent)
            }
        }
    })

    /**
     * Volatile, so a write from one thread is visible to reads on other threads without locking.
     */
    @Volatile
    var destroyed: Boolean = false
    /**
     * Returns before removal is done, and the caller thread never waits on the mReceivers lock.
     */
    fun releaseAsync() {
        TaskExecutor2.runOnIoExecutor {
            unregisterReceiver(this)
        }
    }

    private companion object {
        private const val TAG = "BaseNativeAdAsset"

        // 从广播管理器中移除该接收者的所有注册记录
        fun unregisterReceiver(baseNativeAdAsset: BaseNativeAdAsset) {
            CoreLog.d(
                "BaseNativeAdAsset",
                "unRegisterEventManager " + baseNativeAdAsset.hashCode()
            )
            val instance = BroadcastManager.getInstance()
            val betweenObj = baseNativeAdAsset.receiverRef
            // The lock on mReceivers also covers every change to mActions made below.
            synchronized(instance.mReceivers) {
                val remove =
                    instance.mReceivers.remove(betweenObj)
                if (remove != null) {
                    // Each removed record is marked dead before its action entries go, so code
                    // still holding the record can tell it is no longer live.
                    var i = remove.size - 1
                    while (i >= 0) {
                        val receiverRecord = remove[i]
                        receiverRecord.dead = true
                        var i2 = 0
                        // Each action in the record's filter has its own list in mActions, and
                        // each list is purged of entries for this receiver.
                        while (i2 < receiverRecord.filter.countActions()) {
                            val action = receiverRecord.filter.getAction(i2)
                            val mActions =
                                instance.mActions.get(action)
                            if (mActions != null) {
                                // The loop runs backwards so removeAt never shifts an unvisited
                                // item; in [A, X, B] with X matching, dropping index 1 still
                                // leaves index 0 to visit.
                                var i3 = mActions.size - 1
                                while (i3 >= 0) {
                                    val broadcastRecord = mActions[i3]
                                    if (broadcastRecord.receiver === betweenObj) {
                                        broadcastRecord.dead = true
                                        mActions.removeAt(i3)
                                    }
                                    i3--
                                }
                                // An emptied list is dropped so the action key does not stay
                                // mapped to nothing.
                                if (mActions.size <= 0) {
                                    instance.mActions.remove(action)
                                }
                            }
                            i2++
                        }
                        i--
                    }
                }
            }
            // Runs after the lock is released; afterwards receiverRef.get() returns null, so the
            // receiver can no longer be reached through this field.
            baseNativeAdAsset.receiverRef.clear()
        }
    }

    /**
     * No-op by default; subclasses override it to act on the filtered broadcast.
     */
    override fun onReceiveIntent(intent: Intent?) {}
    /**
     * The listener is wrapped before the context check, so even the error goes through
     * ForwardingVideoListener; a default built option is then used, which leaves autoFitAdSize at
     * its builder default.
     */
    final override fun bindMediaView(mediaContainer: ViewGroup, listener: TMEVideoListener) {
        var listener = listener
        listener = ForwardingVideoListener(listener)
        if (!AdSdkCore.isContextReady()) {
            listener.onVideoError(-1, "context not init")
            CoreLog.d("BaseNativeAdAsset", "context is not init! ")
            return
        }
        bindMediaView(mediaContainer, TMEMediaOption.newBuilder().build(), listener)
    }

    /**
     * With the base onEvent, a null map returns at once, so this overload does nothing unless a
     * subclass overrides it.
     */
    final override fun onEvent(event: String) {
        onEvent(event, null)
    }

    /**
     * Copies each map entry into params by runtime type; Long and every other type both go through
     * putValue, and a null map changes nothing.
     */
    override fun onEvent(event: String, map: Map<String, Any>?) {
        if (map == null) {
            return
        }
        for ((key, value) in map) {
            if (value is String) {
                params.putString(key, value)
            } else if (value is Boolean) {
                params.putBoolean(key, value)
            } else if (value is Int) {
                params.putInt(value, key)
            } else if (value is Long) {
                params.putValue(value, key)
            } else {
                params.putValue(value, key)
            }
        }
    }

    final override fun bindMediaView(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: TMEVideoListener
    ) {
        var listener = listener
        listener = ForwardingVideoListener(listener)
        if (!AdSdkCore.isContextReady()) {
            listener.onVideoError(-1, "context not init")
            CoreLog.d("BaseNativeAdAsset", "context is not init! ")
            return
        }
        // 根据广告宽高比适配媒体视图尺寸
        if (tmeMediaOption.autoFitAdSize) {
            // Example, landscape with screenWidth 1080 and ad 1920x1080: height = 1080 / (1920 /
            // 1080.0) = 607.5, rounded to 608. Portrait with height 1920 and ad 1080x1920: width =
            // 1920 / (1920 / 1080.0) = 1080.
            val autoWidth = mediaContainer.width
            var autoHeight = mediaContainer.height
            // A zero width falls back to the screen width and a zero height to 1920; the landscape
            // branch uses only the width and the portrait branch only the height.
            var screenWidth = autoWidth
            if (autoWidth == 0) {
                CoreLog.i(
                    TAG,
                    "[adjustMediaViewSize], media container width is 0, set to default"
                )
                screenWidth = DisplayUtil.getScreenWidthPx(mediaContainer.context)
            }
            if (autoHeight == 0) {
                CoreLog.i(
                    TAG,
                    "[adjustMediaViewSize], media container height is 0, set to default"
                )
                autoHeight = 1920
            }
            var adWidth = getAdWidth()
            var adHeight = getAdHeight()
            val adType = getADType()
            // Only VIDEO_LANDSCAPE and AUDIO_LANDSCAPE count as landscape; every other type is
            // sized as portrait.
            val isLandscape =
                adType === NativeAdType.VIDEO_LANDSCAPE || adType === NativeAdType.AUDIO_LANDSCAPE
            // If either ad dimension is 0, both are replaced by a 16:9 default in the matching
            // orientation.
            if (adWidth == 0 || adHeight == 0) {
                if (isLandscape) {
                    adWidth = 1920
                    adHeight = 1080
                } else {
                    adWidth = 1080
                    adHeight = 1920
                }
            }
            var finalWidth: Int
            var finalHeight: Int
            // Landscape fits the width and portrait fits the height; the other container dimension
            // is not checked, so the result can be larger than the container.
            if (isLandscape) {
                val realHeight = screenWidth / (adWidth.toDouble() / adHeight)
                finalWidth = screenWidth
                finalHeight = realHeight.roundToInt()
            } else {
                val realWidth = autoHeight / (adHeight.toDouble() / adWidth)
                finalWidth = realWidth.roundToInt()
                finalHeight = autoHeight
            }
            CoreLog.i(
                TAG,
                "[adjustMediaViewSize], height: $autoHeight, width:$screenWidth, mediaWidth:$finalWidth, mediaHeight:$finalHeight"
            )
            // The pair is (height, width), so second holds the width and first the height.
            val adSize = Pair(finalHeight, finalWidth)
            tmeMediaOption.setVideoWidth(adSize.second)
            tmeMediaOption.setVideoHeight(adSize.first)
        }
        // The same option object, now possibly carrying the computed size, is handed to the
        // subclass together with the wrapped listener.
        doBindMediaView(mediaContainer, tmeMediaOption, listener)
    }

    /**
     * Subclasses supply a factory that builds a ViewGroup from a Context, or null for none.
     */
    abstract fun viewGroupFactory(): ((Context) -> ViewGroup)?

    abstract fun doBindMediaView(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: ForwardingVideoListener
    )

    override fun bindTemplate(
        container: TMENativeAdContainer,
        templateAdParams: TMETemplateParams,
        listener: TMENativeAdTemplateListener?
    ) {
    }

    /**
     * Unlike the media path, the listener is not wrapped here; failure is reported via onADError
     * with code -1.
     */
    final override fun bindViews(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        layoutParams: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    ) {
        if (!AdSdkCore.isContextReady()) {
            CoreLog.d(TAG, "context is not init! ")
            listener.onADError(AdError(-1, "context not init"))
            return
        }
        doBindViews(container, template, layoutParams, listener)
    }

    abstract fun doBindViews(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        layoutParams: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    )

    override fun changeTemplateContainerSize(width: Int, height: Int) {}

    /**
     * Default ad interval of 5 unless a subclass overrides it.
     */
    override fun getAdInterval(): Int {
        return 5
    }

    final override fun getAudioContext(): AudioContext? {
        // Null stays null, but a stored value of another type makes the cast throw
        // ClassCastException.
        return params.get<Any>("audio_context") as AudioContext?
    }

    override fun getFinishedRewardText(): String? = null

    override fun getFinishedRewardToast(): String? = null

    /**
     * Default first insert position of 3.
     */
    override fun getFirstInsertPosition(): Int = 3

    override fun getInteractiveInfo(): Map<String, Any>? = null

    override fun getInteractiveType(): NativeAdInteractiveType = NativeAdInteractiveType.UNSUPPORTED

    override fun getInteractiveWidget(type: NativeAdInteractiveType?): NativeAdInteractiveWidget? = null

    override fun getLoadAdParamsValue(key: String): Any? {
        return params.get<Any>(key)
    }

    override fun getModuleTitle(): String? = null

    /**
     * Base assets report no reward duration.
     */
    override fun getRewardDuration(): Int = 0

    override fun getTemplateWidget(): Any? = null

    override fun getUnfinishedRewardText(): String? = null

    override fun isInteractiveAd(): Boolean = false

    override fun isLowThresholdAd(): Boolean = false

    override fun isTemplateAd(): Boolean = false

    override fun isVipEarningModeAd(): Boolean = false

    override fun onMadEvent(madReportEvent: MadReportEvent) {}

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {}

    override fun setInteractiveParams(params: Map<String, Any>) {}

}

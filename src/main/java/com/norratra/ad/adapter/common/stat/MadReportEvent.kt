package com.norratra.ad.adapter.common.stat

import android.content.Context
import android.webkit.ValueCallback
import java.lang.ref.SoftReference

/**
 * An ad event a host hands to an ad asset to report (expose, click, video_see_time, nfb, reward
 * ...): the action and its cause, the entity clicked or shown, the scene, and the exposure rule,
 * feedback choice and video progress that the asset passes on to its report manager.
 */
class MadReportEvent @JvmOverloads constructor(
    var action: String,
    var cause: String? = null,
    /** The entity (view) the event happened on. */
    var actionEntity: Int? = null,
    var sceneId: String? = null,
    /** Extra text the report carries as is (pe). */
    var extraMsg: String? = null,
    var videoSeeInfo: VideoSeeInfo? = null,
    /** Negative-feedback choice (nfb_close, ...); null for other events. */
    var feedbackAction: String? = null,
    var clickPos: Int? = null,
    /** 1: strict exposure, else loose; with the exposure duration (ms) and visible percent. */
    var exposeType: Int? = null,
    var duration: Int? = null,
    var percent: Int? = null,
    var width: Int? = null,
    /** true: an event equal to the last one reported is not reported again. */
    var needFilterSame: Boolean = false,
    var height: Int? = null
) {
    /** Told whether the report went out; held softly so a gone caller is not kept. */
    var retCallBack: SoftReference<ValueCallback<Boolean>>? = null
    var extraMap: HashMap<String, Any?>? = null
    var rewardPass: String? = null
    var completionExt: String? = null
    var report2Cello: Boolean? = null
    var noForward: Boolean = false
    var needReportLandingPage: Boolean = false
    var context: Context? = null
}

package com.norratra.ad.tmead.integration

import android.webkit.ValueCallback
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog
import kotlin.random.Random

/**
 * Reports ad events raised outside the SDK's own ad assets (script side, AMS download and mini
 * game tasks) to the outer ad report service. That service's address is not known here, so every
 * report is logged and answered as not reported.
 */
@Keep2
object MADOuterReporter {
    private const val TAG = "MADOuterReporter"

    /**
     * A general simple event: action with its cause, exposure type, entity, click position,
     * correction params, click scene, AMS exposure id and the app it is about. The callback, when
     * given, receives false: the report was not delivered.
     */
    @JvmStatic
    fun reportSimpleEventGeneral(
        finalAction: String?,
        adId: Long,
        actionCause: String?,
        exposeType: Int,
        actionEntity: Int,
        clickPos: Int,
        correctParam: String?,
        astClick: String?,
        amsExposeId: String?,
        adActionCallback: ValueCallback<Boolean?>?,
        appName: String?,
        pkgName: String?
    ) {
        CoreLog.logInfo(
            TAG,
            "reportSimpleEventGeneral not sent (no report server): action=$finalAction, adId=$adId, " +
                "cause=$actionCause, exposeType=$exposeType, entity=$actionEntity, clickPos=$clickPos, " +
                "correct=$correctParam, astClick=$astClick, amsExposeId=$amsExposeId, app=$appName, pkg=$pkgName"
        )
        adActionCallback?.onReceiveValue(false)
    }

    /**
     * A client-side custom event (eventName) for a position, with its error code and scene. It is
     * sampled 1 in sampleRatio (a ratio of 1 or less keeps every event); a kept one is logged, not
     * sent (no report server).
     */
    @JvmStatic
    fun reportClientCustomEvent(
        eventName: String,
        posId: String?,
        errorCode: Int,
        sceneType: String?,
        sampleRatio: Int
    ) {
        if (sampleRatio > 1 && Random.nextInt(sampleRatio) != 0) return
        CoreLog.logInfo(
            TAG,
            "reportClientCustomEvent not sent (no report server): event=$eventName, posId=$posId, " +
                "errorCode=$errorCode, scene=$sceneType, sampleRatio=$sampleRatio"
        )
    }
}

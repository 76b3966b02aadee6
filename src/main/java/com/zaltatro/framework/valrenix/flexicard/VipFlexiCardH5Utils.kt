/*
 * Opens the flexi card activation H5 dialog, either directly or after a socket message says an
 * order may be auto-activated. On the socket path, checkShowAutoActiveDialogBySocket waits 1.5 s
 * and checks the message and a server frequency request off the main thread. It then calls
 * jumpToActiveDialogBySocket on the main thread, which calls jumpToActiveFlexiCardDialog. Each
 * socket entry point keeps its own last-call timestamp in this singleton and drops calls less than
 * 5 seconds after the last accepted one. jumpToActiveFlexiCardDialog shows the dialog only over a
 * resumed AbsFrameworkActivity on top, and picks the dialog ID and URL parameters from the source
 * code.
 */
package com.zaltatro.framework.valrenix.flexicard

import android.text.TextUtils
import android.util.Log

import com.google.gson.reflect.TypeToken
import com.zaltatro.android.share.countersign.utils.UrlParamUtils
import com.zaltatro.common.base.AbsFrameworkActivity
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.flexicard.FlexiCardTouchType.Companion.TYPE_START_ACTIVE_TIPS_DIALOG
import com.zaltatro.framework.valrenix.flexicard.FlexiCardTouchType.Companion.TYPE_START_AUTO_ACTIVE_DIALOG
import com.zaltatro.framework.valrenix.h5dailog.INavigationH5DailogInterface
import com.zaltatro.framework.unifydialog.DialogInfoBean

import dialog.stats.DialogRequestCallback
import dialog.stats.RequestConfig

import ixvezo.Logger2

import app.belrivik.ServerTimeUtils
import app.belrivik.VipEvent

import java.lang.reflect.Type
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

object VipFlexiCardH5Utils {

    /**
     * Server time in ms of the last accepted jumpToActiveDialogBySocket call; starting at 0 lets
     * the first call through.
     */
    private var lastSocketTime = 0L
    /**
     * Server time in ms of the last checkShowAutoActiveDialogBySocket call that passed the
     * cool-down; it is kept apart from lastSocketTime, so each entry point has its own 5-second
     * window.
     */
    private var lastAutoActiveTime = 0L

    /**
     * 通过Socket触发弹窗化开通拼手卡弹窗：D-2602
     */
    @JvmStatic
    fun jumpToActiveDialogBySocket(socketKey: String): Boolean {
        val typeDesc = VipFlexiCardInfoUtil.getTypeDesc(TYPE_START_AUTO_ACTIVE_DIALOG)
        // abs makes a timestamp in the future count too, so a server clock that moves back also
        // throttles. Example: accepted at 10000 ms, a call at 13000 gives 3000 < 5000 and returns
        // false; one at 15000 goes through.
        if (abs(ServerTimeUtils.getCurrentTimeMillis() - lastSocketTime) < 5000) {
            Logger2.logForce("VipFlexiCardInfoUtil",
                    "typtDesc=$typeDesc,checkShowUnActiveDialog in shot time execute socketKey=$socketKey")
            return false
        }
        val timeMillis = ServerTimeUtils.getCurrentTimeMillis()
        // The stamp is taken before the dialog is attempted, so a call whose jump then returns
        // false still blocks the next 5 seconds.
        lastSocketTime = timeMillis
        Logger2.logForce("VipFlexiCardInfoUtil",
                "typeDesc=$typeDesc,jumpToActiveDialogFrom30Song sourceFrom = $TYPE_START_AUTO_ACTIVE_DIALOG,socketKey=$socketKey")
        // needLoading is false on this path, and the socket key is passed on for logging.
        return jumpToActiveFlexiCardDialog(TYPE_START_AUTO_ACTIVE_DIALOG, false, socketKey, true)
    }

    /**
     *  Socket前置解锁自动激活弹窗：D-2602
     */

    fun checkShowAutoActiveDialogBySocket(msgEntity: MsgEntity?) {
        val typeDesc = VipFlexiCardInfoUtil.getTypeDesc(TYPE_START_AUTO_ACTIVE_DIALOG)
        Logger2.logForce("VipFlexiCardInfoUtil",
                "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step0,msgEntity:$msgEntity")
        // Same 5-second rule as jumpToActiveDialogBySocket, checked against this method's own
        // timestamp.
        if (abs(ServerTimeUtils.getCurrentTimeMillis() - lastAutoActiveTime) < 5000) {
            Logger2.logForce("VipFlexiCardInfoUtil",
                    "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step1 in coldTime")
            return
        }
        val timeMillis = ServerTimeUtils.getCurrentTimeMillis()
        // Set before the null check, so even a null message starts the cool-down.
        lastAutoActiveTime = timeMillis
        if (msgEntity == null) {
            Logger2.logForce("VipFlexiCardInfoUtil",
                    "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step1-1 in coldTime")
            return
        }
        // Emits one placeholder item, delays it 1500 ms and runs the filter off the main thread,
        // because the filter makes a synchronous request; the item reaches the main-thread
        // subscriber only if the filter returns true.
        Observable.just<Void?>(null).observeOn(Schedulers.io()).delay(1500, TimeUnit.MILLISECONDS)
                .filter { _ ->
                    val msg = msgEntity.message
                    var activeState: String?
                    var orderNumber: String?
                    var canShow = false
                    try {
                        // optString with an empty default turns a missing key into an empty
                        // string, which the check below rejects; a message that is not JSON throws
                        // and is caught, leaving canShow false.
                        JSONObject(msg).also {
                            activeState = it.optString("last_activate_at", "")
                            orderNumber = it.optString("ordernumber", "")
                        }
                        Logger2.logForce("VipFlexiCardInfoUtil",
                                "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step2 " +
                                        "auto_activate_at:$activeState ,ordernumber=$orderNumber")
                        if (activeState.isNullOrEmpty() || orderNumber.isNullOrEmpty()) {
                            return@filter false
                        }
                        // Both values were checked non-empty just above; the final yes or no comes
                        // from FlexiCardAutoActiveGate.
                        canShow = FlexiCardAutoActiveGate.canAutoActivate(activeState!!, orderNumber!!)

                    } catch (e: Exception) {
                        Logger2.logForce("VipFlexiCardInfoUtil",
                                "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step3 e:${Log.getStackTraceString(e)}")
                    }
                    Logger2.logForce("VipFlexiCardInfoUtil",
                            "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step4 start canShow=$canShow")

                    if (!canShow) {
                        Logger2.logForce("VipFlexiCardInfoUtil",
                                "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step5 start canShow=$canShow")
                        return@filter false
                    }
                    // Requests the D-2602 dialog, the same ID jumpToActiveFlexiCardDialog uses for
                    // code 22, synchronously on this background thread; a null, failed or
                    // result-less response keeps the dialog hidden.
                    val config = RequestConfig("D-2602")
                    config.isEnabled = false
                    val response = object : DialogRequestCallback<String>() {
                        override fun getDataType(): Type {
                            return object : TypeToken<String>() {}.type
                        }

                    }.execute(config)
                    var dialogFrequencyCanShow = false
                    if (response != null && response.isSuccess && response.hasResult()) {
                        dialogFrequencyCanShow = true
                    }
                    Logger2.logForce("VipFlexiCardInfoUtil",
                            "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step6 start dialogFrequencyCanShow=$dialogFrequencyCanShow")
                    dialogFrequencyCanShow
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Void?> {
                    override fun call(t: Void?) {
                        // The message is parsed again because the filter's locals are out of scope
                        // here; a parse error leaves the number empty, and then nothing is shown.
                        var orderNumber = ""
                        try {
                            val jSONObject = JSONObject(msgEntity.message)
                            orderNumber = jSONObject.optString("ordernumber", "")
                        } catch (e: Exception) {
                            Logger2.logForce("VipFlexiCardInfoUtil",
                                    "typeDesc=$typeDesc,checkShowAutoActiveDialogBySocket step7 e:${Log.getStackTraceString(e)}")
                        }
                        Logger2.logForce("VipFlexiCardInfoUtil",
                                "typeDesc=$typeDesc,checkShowUnActiveDialog step8 ordernumber =$orderNumber")
                        if (orderNumber.isNotEmpty()) {
                            // This also goes through the socket throttle, so a jump within 5
                            // seconds of an accepted one is dropped there even after passing the
                            // checks above.
                            jumpToActiveDialogBySocket(VipFlexiCardInfoUtil.autoActiveKey(orderNumber))
                        }
                    }
                }, object : Action1<Throwable> {
                    // Errors are only logged; nothing retries.
                    override fun call(e: Throwable?) {
                        Logger2.logForce("VipFlexiCardInfoUtil",
                                "typeDesc=$typeDesc,checkShowUnActiveDialog step9 error = $e")
                    }
                })

    }

    /**
     * Returns false without showing anything when the top activity is not a resumed
     * AbsFrameworkActivity; otherwise it hands the dialog to VipEvent.showFeeDocileDialog and
     * returns true.
     */
    fun jumpToActiveFlexiCardDialog(sourceFrom: Int, needLoading: Boolean,
            socketKey: String, needRecord: Boolean): Boolean {
        val infoUtil = VipFlexiCardInfoUtil
        val baseInfo =
                "typeDesc=${infoUtil.getTypeDesc(sourceFrom)} ,sourceFrom=$sourceFrom,needLoading=$needLoading,socketKey=$socketKey"

        Logger2.logForce("VipFlexiCardInfoUtil", "baseInfo=$baseInfo,jumpToActiveFlexiCardDialog step1 start")
        val activity = ActivityHolder.getInstance().getTopActivity()
        // A null top activity also fails this is-check, so there is no separate null branch.
        if (activity !is AbsFrameworkActivity) {
            Logger2.logForce("VipFlexiCardInfoUtil",
                    "baseInfo=$baseInfo,jumpToActiveFlexiCardDialog step1")
            return false
        }

        //激活弹窗跳转H5所需参数
        val feeFrontInterceptDialogEntity = FeeFrontInterceptDialogEntity()
        // These are fixed values for the H5 jump; entrance_source in the URL is read from this
        // entity, so changing 468 here changes the URL too.
        feeFrontInterceptDialogEntity.isLocked = true
        feeFrontInterceptDialogEntity.setSourceCode("111051")
        feeFrontInterceptDialogEntity.entranceSource = 468
        if (!activity.isActivityResumed) {
            Logger2.logForce("VipFlexiCardInfoUtil",
                    "baseInfo=$baseInfo,jumpToActiveFlexiCardDialog step3 isActivityResumed false")
            return false
        }
        // An empty URL from the server config falls back to the same address as the field default.
        var url = infoUtil.getFrequencyInfo().getActiveDialogUrl()
        if (TextUtils.isEmpty(url)) {
            url = "https://activity.musicapp.example/ssg/v-82d06f60/flexpay.html"
        }
        val map = HashMap<String, Any>()
        map["entrance_source"] = feeFrontInterceptDialogEntity.entranceSource
        map["source"] = sourceFrom
        // Example: sourceFrom 22 gives params entrance_source=468, source=22 and type=active with
        // dialog D-2602; sourceFrom 24 gives only entrance_source and source, with dialog D-2598.
        if (sourceFrom == TYPE_START_AUTO_ACTIVE_DIALOG) {
            map["type"] = "active"
        }
        url = UrlParamUtils.appendParams(url, map)
        val dialogId = if (TYPE_START_ACTIVE_TIPS_DIALOG == sourceFrom
                || TYPE_START_AUTO_ACTIVE_DIALOG == sourceFrom
        ) "D-2602" else "D-2598"
        Logger2.logForce("VipFlexiCardInfoUtil",
                "baseInfo=$baseInfo,jumpToActiveFlexiCardDialog step4 url=$url,dialogId=$dialogId")
        val dialogInfoBean = DialogInfoBean(dialogId)
        // The anonymous INavigationH5DailogInterface overrides no members.
        VipEvent.showFeeDocileDialog(dialogInfoBean, url, feeFrontInterceptDialogEntity,
                activity, needLoading, object : INavigationH5DailogInterface {

        }, true)
        // True only reports the hand-off; this method does not learn whether the dialog actually
        // appears.
        return true
    }

}

/*
 * Decides whether playing a song should trigger an H5 interception dialog, and shows it if so.
 * shouldShowDialog runs synchronous gate checks and, when they all pass, starts showDialog and
 * returns true. showDialog runs more checks and the delivery-config request on an io thread. It
 * then switches to the main thread and opens the H5 page only for a valid config. Each rejection
 * goes through reportError to reportEvent as a fail trace carrying its ControlEventType code.
 * dialogSubscription holds the one in-flight pipeline.
 */
package com.zaltatro.framework.valrenix.limited

import app.account3.BelriVikStateUtils
import app.account3.SubscriptionUtils
import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.share.countersign.utils.UrlParamUtils
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean
import dialog.stats.DialogRequestCallback
import delivery.DialogResponse
import dialog.stats.RequestConfig
import ixvezo.Logger2
import app.braleren.ObleVelUtils
import fees.h5dialog.H5DialogNavigationBase
import app.belrivik.VipEvent
import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate2
import app.stats.EasyTraceReporter
import app.trace2.ControlEventType
import app.user.CommonEnvManager
import java.lang.reflect.Type
import java.util.HashMap
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import popup.DeliveryConfig
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object VipAdLimiteInterceptUtils {
    private var dialogSubscription: Subscription? = null//弹窗订阅
    private val TYPE_FAIL = 1//不满足播放条件
    private val TYPE_SUCCESS = 2//播放出弹窗
    /**
     * Each ERR_ value is a ControlEventType code, and reportEvent sends it as svar1.
     */
    private val ERR_OPEN_CLOSE: Int = ControlEventType.OPEN_CLOSE.code//无AB
    private val ERR_NOT_AD_VIP: Int = ControlEventType.NOT_AD_VIP.code//非广告VIP用户
    private val ERR_HAVE_ACTIVATION_AD_VIP: Int = ControlEventType.HAVE_ACTIVATION_AD_VIP.code//在激活VIP
    private val ERR_FREQUENCY_CONTROL: Int = ControlEventType.REQUEST_DIALOG_FREQUENCYCONTROL.code//端侧弹窗频控
    private val ERR_REQUEST_FAIL: Int = ControlEventType.REQUEST_DIALOG_FAIL.code//请求弹窗失败
    private val ERR_REQUEST_EXCEPTION: Int = ControlEventType.REQUEST_DIALOG_EXCEPTION.code//请求弹窗异常
    private val ERR_CONFIG_EMPTY: Int = ControlEventType.REQUEST_DIALOG_CONFIG_EMPTY.code//无弹窗配置
    private val ERR_CONFIG_ERROR: Int = ControlEventType.REQUEST_DIALOG_CONFIG_ERROR.code//弹窗配置数据错误
    private val ERR_SONG_PAGE_NO_MATCH: Int = ControlEventType.SONG_PAGE_NO_MATCH.code//非曲目播放场景
    private val ERR_SONG_NO_MATCH: Int = ControlEventType.SONG_NO_MATCH.code//曲目不满足播放条件
    private val ERR_ALREADY_BUY_SONG: Int = ControlEventType.ALREAD_BUY_SONG.code//已购买曲目
    private val ERR_USER_IS_VIP: Int = ControlEventType.USER_IS_VIP.code//用户是VIP
    private val ERR_USER_IS_CHANG_TING_CARD: Int = ControlEventType.USER_IS_CHANG_TING_CARD.code//用户是畅听卡
    private val ERR_NOT_LOGIN: Int = ControlEventType.NOT_LOGIN.code//未登录
    private val ERR_H5_SHOW_SUCCESS: Int = ControlEventType.H5_SHOW_SUCCESS.code//H5展示成功
    private val ERR_H5_SHOW_FAIL: Int = ControlEventType.H5_SHOW_FAIL.code//H5展示失败
    private val ERR_H5_SHOW_BLOCKED: Int = ControlEventType.H5_SHOW_BLOCKED.code//H5展示被拦截

    /**
     * The lazy delegate runs checkAbTest once, on the first shouldShowDialog call. Later changes
     * to the AB value are not seen until the process restarts.
     */
    private val abOpenLazy = lazy {
        checkAbTest()
    }

    private fun checkAbTest(): Boolean {
        // When all three debug log flags are on, the AB test is skipped and the feature counts as
        // open.
        if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled() && DebugLog.flag8Enabled) {
            return true
        }
        val entity = TmeABTestManager.getTestValue("TMEAB0huiyuan0wangzhuanRecommendTwo")
        val jsonObject: JSONObject? = entity?.getMapParams()
        // The feature is open only when the entry and its map params exist and "type" is 1. A
        // missing "type" key gives 0 from optInt, which means closed.
        val abOpen = entity != null && jsonObject != null && jsonObject.optInt("type") == 1
        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "abOpen = $abOpen")
        return abOpen
    }

    private fun showDialog(wrapper: KGTalleRel, sourceid: Int, context: Context?) {
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipAdLimiteInterceptUtilsLog", "showDialog name:" + wrapper.songDisplayName)
        }

        // Cancelling the previous pipeline first stops an older request from opening a dialog
        // after a newer one has started.
        SubscriptionUtils.unsubscribeArray(dialogSubscription)

        dialogSubscription =  Observable.just<KGTalleRel>(wrapper)
            .observeOn(Schedulers.io())
            .map {
                // The checks run in order, and the first one that matches reports its code and
                // emits null. Returning null from map is allowed in RxJava 1, so subscribe then
                // gets a null result.
                if (ObleVelUtils.isObleVelBlocked()) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "isSVipOrMusicPackage")
                    }
                    reportError(ERR_USER_IS_VIP, wrapper)
                    return@map null
                }
                if (CommonEnvManager.isVipFlagFlag()) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "isVipListen")
                    }
                    reportError(ERR_USER_IS_CHANG_TING_CARD, wrapper)
                    return@map null
                }
                if (!MusicPkgFeeUtilsV3.isFeeBasic(wrapper.musicTransParam)) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "not music pkg song")
                    }
                    reportError(ERR_SONG_NO_MATCH, wrapper)
                    return@map null
                }
                if (LanleLixChecker.isLimited(it)) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "alreadyBuy")
                    }
                    reportError(ERR_ALREADY_BUY_SONG, wrapper)
                    return@map null
                }
                // it is the non-null wrapper passed to Observable.just. getDeliveryConfig reports
                // its own failures and may also return null.
                return@map getDeliveryConfig(it!!)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("VipAdLimiteInterceptUtilsLog", "showDialog  result:$result")
                }
                // A null result means a check has already reported its reason, so nothing more is
                // reported here.
                if (result != null) {
                    //弹窗类型为1(h5)时打开H5弹窗
                    if (TextUtils.equals(result.popupType, "1")
                        && !result.h5PopupUrl.isNullOrEmpty()
                    ) {
                        showH5Dialog(wrapper, result.h5PopupUrl, sourceid, context)
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("VipAdLimiteInterceptUtilsLog", "showDialog popupType is not 1 or h5PopupUrl is null or empty")
                        }
                        reportError(ERR_CONFIG_ERROR, wrapper)
                    }
                }
            }) { error: Throwable ->
                Logger2.logForce("VipAdLimiteInterceptUtilsLog", "showDialog error:" + android.util.Log.getStackTraceString(error))
            }
    }


    /**
     * The method returns false at the first failing gate, after reporting that gate's code. A true
     * result only means showDialog was started. The io-thread checks can still reject the dialog,
     * and then the caller never sees a dialog.
     */
    fun shouldShowDialog(wrapper: KGTalleRel, sourceid: Int, context: Context?): Boolean {
        if (!abOpenLazy.value) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipAdLimiteInterceptUtilsLog", "abOpen = false")
            }
            reportError(ERR_OPEN_CLOSE, wrapper)
            return false
        }

        //播放场景需满足已登录
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipAdLimiteInterceptUtilsLog", "isNoLogin")
            }
            reportError(ERR_NOT_LOGIN, wrapper)
            return false
        }

        //播放场景需满足从详情页
        if (!isSongPage(wrapper)) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipAdLimiteInterceptUtilsLog", "not song page")
            }
            reportError(ERR_SONG_PAGE_NO_MATCH, wrapper)
            return false
        }

        //播放场景需满足为广告VIP用户
        if (!BelriVikStateUtils.isAdVip()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipAdLimiteInterceptUtilsLog", "not ad vip")
            }
            reportError(ERR_NOT_AD_VIP, wrapper)
            return false
        }

        //播放场景需满足不在激活VIP
        if (BelriVikStateUtils.hasActivatedAdVip()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipAdLimiteInterceptUtilsLog", "have activation ad vip")
            }
            reportError(ERR_HAVE_ACTIVATION_AD_VIP, wrapper)
            return false
        }


        showDialog(wrapper, sourceid, context)
        return true
    }

    /**
     * Only recommend page indexes 1, 2 and 3 count as a song page. Any other index, such as 0,
     * makes shouldShowDialog report ERR_SONG_PAGE_NO_MATCH.
     */
    private fun isSongPage(wrapper: KGTalleRel): Boolean {
        var recommendPageIndex = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipAdLimiteInterceptUtilsLog", "checkSongPage mode = $recommendPageIndex")
        }
        recommendPageIndex = FeeRecommendLimitedPlayerDelegate2.getRecommendPageIndex(wrapper)
        return recommendPageIndex == 1 || recommendPageIndex == 2 || recommendPageIndex == 3
    }

    /**
     * The Gson TypeToken tells the dialog request to parse response configs as DeliveryConfig,
     * which getDeliveryConfig then casts to.
     */
    class DeliveryConfigTypeToken : DialogRequestCallback<String>() {
        override fun getDataType(): Type {
            return object : TypeToken<DeliveryConfig>() {}.type
        }
    }

    /**
     * This runs on the io thread inside showDialog and returns the first config only on success,
     * canShow true and a non-empty list. canShow false reports ERR_FREQUENCY_CONTROL. Success with
     * an empty list reports ERR_CONFIG_EMPTY. A null or unsuccessful response reports
     * ERR_REQUEST_FAIL. Any exception, including a failed cast, reports ERR_REQUEST_EXCEPTION.
     * Every failure returns null.
     */
    private fun getDeliveryConfig(wrapper: KGTalleRel): DeliveryConfig? {
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipAdLimiteInterceptUtilsLog", "getDeliveryConfig")
        }

        try {
            // The request uses dialog id "D-2628", the same id that showH5Dialog passes in
            // DialogInfoBean.
            val requestConfig: RequestConfig = RequestConfig("D-2628")
            requestConfig.isEnabled = false

            val response: DialogResponse<String>? = DeliveryConfigTypeToken().request(requestConfig)
            if (response != null && response.isSuccess()) {
                if (response.canShow()) {
                    if (!response.configList.isEmpty()) {
                        // Only the first config is used, and any later entries are ignored.
                        return response.configList[0] as DeliveryConfig
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "getDeliveryConfig canShow false")
                    }
                    reportError(ERR_FREQUENCY_CONTROL, wrapper)
                    return null;
                }

                // This is reached only when the response succeeded and canShow was true but
                // configList was empty.
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("VipAdLimiteInterceptUtilsLog", "getDeliveryConfig config empty")
                }
                reportError(ERR_CONFIG_EMPTY, wrapper)
            } else {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("VipAdLimiteInterceptUtilsLog", "getDeliveryConfig isSuccess false")
                }
                reportError(ERR_REQUEST_FAIL, wrapper)
            }
        } catch (e: Exception) {
            reportError(ERR_REQUEST_EXCEPTION, wrapper)
            Logger2.logForce("VipAdLimiteInterceptUtilsLog", "getDeliveryConfig e: " + android.util.Log.getStackTraceString(e))
            return null
        }
        return null
    }

    /**
     * Every rejection is sent with TYPE_FAIL, so the err code is the only thing that tells the
     * reasons apart.
     */
    private fun reportError(type: Int, wrapper: KGTalleRel) {
        reportEvent(TYPE_FAIL, type, wrapper)
    }

    /**
     * Runs on the main thread. It appends entrance_source to the URL, fills the entity from the
     * song, sets ObleVel mode, source code and locked state, and then hands everything to
     * VipEvent.
     */
    private fun showH5Dialog(wrapper: KGTalleRel, h5url: String, sourceid: Int, context: Context?) {
        val entity = FeeFrontInterceptDialogEntity()
        entity.entranceSource = 476

        // The ObjectRef holds the final URL and is also given to ShowDialogCallback, so both share
        // one reference.
        val urlRef = Ref.ObjectRef<String>()
        urlRef.element = h5url
        val urlParams: MutableMap<String, Any> = HashMap()
        // The value comes from entity.entranceSource, so the parameter sent is "476" and always
        // matches the entity.
        urlParams["entrance_source"] = entity.entranceSource.toString()
        urlRef.element = UrlParamUtils.appendParams(urlRef.element, urlParams)


        Logger2.logForce("VipAdLimiteInterceptUtilsLog", "showDialog start show url:" + urlRef.element)
        // The entity is filled from the song only after the URL is built, and the URL does not
        // depend on the song fields.
        entity.updateFromTalleRel(wrapper)
        entity.isObleVelMode = true
        entity.setSourceCode("111051")
        entity.setLocked(true)

        VipEvent.showValbeNiaH5Default(
            context,
            urlRef.element,
            entity,
            DialogInfoBean("D-2628"),
            ShowDialogCallback(wrapper, urlRef)
        )
    }

    /**
     * Builds one WidgetTraceTask: svar1 is the err code, svar2 is the song's mixId, and svar3 is
     * type (1 fail, 2 success). A null wrapper leaves svar2 unset, but the event is still
     * reported.
     */
    fun reportEvent(type: Int, err: Int, wrapper: KGTalleRel?) {
        val task: FunctionTraceTask = WidgetTraceTask(EasyTraceKeys2.VIP_AD_LIMIT_INTERCEPT)
        task.setSvar1(err.toString())
        if (wrapper != null) {
            task.setSvar2(wrapper.mixId.toString())
        }
        task.setAbsSvar3(type.toString())
        EasyTraceReporter.reportDefault(task)
    }


    /**
     * Navigation callback passed to the H5 dialog, carrying the song and the shared URL reference
     * built in showH5Dialog.
     */
    class ShowDialogCallback(
            private val wrapper: KGTalleRel,
            private val urlRef: Ref.ObjectRef<String>
    ) : H5DialogNavigationBase() {

    }

}

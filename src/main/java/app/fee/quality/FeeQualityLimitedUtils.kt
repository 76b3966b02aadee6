/*
 * Manages per-user cached records of free-trial ("limited") access to paid audio qualities, each
 * keyed by an integer quality type. getCachedLimitedInfo and saveLimitedInfo read and write these
 * records as JSON strings in the SettingPrefs and VipCommonFeePreference stores, and the public
 * getters wrap them for fixed types and the current user. useQualityLimited queries
 * FeeQualityLimitedProtocol on an IO thread, persists the result, and then reports back on the
 * main thread through IFeeQualityUseInterface. checkQualityLimited, checkAndResetQuality and
 * resetQualityOnLogout downgrade playlist entries once trials expire or the user logs out. Each
 * method first passes through the same SwordProxy guard, which returns the proxied result when
 * SwordSwitches.switches2 is set and the proxy reports the call as supported.
 */
package app.fee.quality

import android.text.TextUtils
import android.util.Log
import app.context2.AppState
import app.fee.FeeQualityLimitedInfo
import app.fee.resource.FeeResDownloadManager
import app.peldalor.PlaybackPaymentState
import app.belrivik.lormetec.VipFeeCommonPreference
import app.quality.vip.AudioQualityVipUtils
import app.realtime.ConfigManager2
import app.router.CommonModuleFactory
import app.stub.EmptyStub
import app.user.CommonEnvManager
import app.vip2.Fee3DEffectHelper
import com.google.gson.Gson
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.valrenix.IVipFeeInterface
import com.zaltatro.framework.valrenix.dolby.IFeeQualityUseInterface
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import dolby.FeeQualityLimitedProtocol
import valbenia.timeout.VipCommonFeePreference
import ixvezo.Logger2
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 功能说明: 音质限免信息相关的工具类
 */
object FeeQualityLimitedUtils {

    /**
     * Both flags are Lazy wrappers, so the A/B lookups run only on the first read of .value and
     * are then fixed for the life of the process.
     */
    private val limitedAbFlag = lazy { isLimitedAbEnabled() }
    private val svipAbFlag = lazy { isSvipAbEnabled() }
    /**
     * These are the quality types that resetAllLimitedInfo clears. There are 17 of them: 1 to 11,
     * then 16, 17, 18, 19, 20 and 23. Types 12 to 15, 21 and 22 are not included, so their records
     * survive a reset.
     */
    private val allQualityTypes = hashSetOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 16, 23, 17, 18, 19, 20)

    /**
     * 查询缓存的限免信息
     */
    @JvmStatic
    fun getCachedLimitedInfo(qualityType: Int, userid: Long): FeeQualityLimitedInfo? {
        // When the proxy handles the call, its result replaces the whole lookup below, including
        // the privilege checks.
        if (SwordSwitches.switches2 != null) {
            val proxy2Arg = SwordProxy.proxy2Arg(qualityType, userid, null, 174770810276883L)
            if (proxy2Arg.isSupported) {
                return proxy2Arg.result as FeeQualityLimitedInfo?
            }
        }
        // For types 1, 3, 8, 16 and 23, this returns null when
        // PlaybackPaymentState.isObleVelAllMode() is true, before any storage is read.
        if (isQualityUsable(qualityType)) {
            return null
        }
        // Types 1, 2, 3, 9, 10 and 11 each have their own preference key. Any other type, for
        // example 8, shares the privilege record keyed by the type number. This mapping must match
        // the one in saveLimitedInfo, or saved records will not be found.
        val limitedInfoString = when (qualityType) {
            1 -> {
                SettingPrefs.getInstance().getKgDolbyLimitedRecord(userid)
            }
            2 -> {
                VipCommonFeePreference.getInstance().getHiresLimitedRecord(userid)
            }
            3 -> {
                VipCommonFeePreference.getInstance().getViperLimitedRecord(userid)
            }
            9 -> {
                SettingPrefs.getInstance().getType9LimitedInfo(userid)
            }
            10 -> {
                SettingPrefs.getInstance().getType10LimitedInfo(userid)
            }
            11 -> {
                SettingPrefs.getInstance().getType11LimitedInfo(userid)
            }
            else -> {
                VipCommonFeePreference.getInstance().getPrivilegeLimitedRecord(userid, qualityType)
            }
        }
        // An empty string means either no record or a record cleared by saving null. Malformed
        // JSON is logged and treated as no record instead of throwing.
        val limitedInfo = if (TextUtils.isEmpty(limitedInfoString)) {
            null
        } else {
            try {
                Gson().fromJson(limitedInfoString, FeeQualityLimitedInfo::class.java)
            } catch (e : Exception) {
                Logger2.logForce("FeeQualityLimitedUtils", "queryCacheFeeQualityLimitedInfo e:" + Log.getStackTraceString(e))
                null
            }
        }
        // The parsed object is stamped with the requested type, so callers see the type they asked
        // for whatever the stored JSON holds.
        limitedInfo?.setQualityType(qualityType)
        // Even a valid record is hidden once the user holds the matching privilege. For example,
        // type 2 returns null if QualityFeeUtils.hasViperQualityPrivilege(QUALITY_HIFI_HIGH.type)
        // is true.
        return if (isQualityFeeEnabled(qualityType)) {
            null
        } else {
            limitedInfo
        }
    }

    /**
     * 查询 VIPER_CLEAR 音质限免信息
     */
    @JvmStatic
    fun getViperClearLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174787990146071L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 16, looked up for the current user id.
        return getCachedLimitedInfo(16, CommonEnvManager.getUserId())
    }

    /**
     * 查询类型20的限免信息
     */
    @JvmStatic
    fun getType20LimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174796580081169L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 20 for the current user. Type 20 maps to QUALITY_NONE, so only the
        // isObleVelAllMode and privilege checks for mapped types are skipped.
        return getCachedLimitedInfo(20, CommonEnvManager.getUserId())
    }

    /**
     * 查询 VIPER_HIFI 音质限免信息
     */
    @JvmStatic
    fun getViperHifiLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174792285113872L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 23, looked up for the current user id.
        return getCachedLimitedInfo(23, CommonEnvManager.getUserId())
    }

    /**
     * 查询 VIPER 音质限免信息
     */
    @JvmStatic
    fun getViperLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174805170015763L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 3, looked up for the current user id.
        return getCachedLimitedInfo(3, CommonEnvManager.getUserId())
    }

    /**
     * 查询 VIPER_MASTERTAPE 音质限免信息
     */
    @JvmStatic
    fun getViperMastertapeLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174783695178774L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 8. It is stored in the privilege record keyed by type number.
        return getCachedLimitedInfo(8, CommonEnvManager.getUserId())
    }


    /**
     * 重置初始音质
     */
    @JvmStatic
    fun resetInitQuality(){
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174869594526226L)
            if (proxy0Arg.isSupported) {
                return
            }
        }
        // Asks the IVipFeeInterface module to refresh fee info. A missing module is skipped, and
        // exceptions are logged and never rethrown, so callers such as checkAndResetQuality keep
        // running.
        try {
            val ivfi = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface::class.java)
            if( ivfi != null) {
                ivfi.refreshFeeInfo()
            }
        } catch (e : Exception) {
            Logger2.logForce("FeeQualityLimitedUtils", "resetInitQualitySetting e:" + Log.getStackTraceString(e))
        }
    }

    /**
     * 保存限免信息
     */
    private fun saveLimitedInfo(qualityType: Int, userid: Long, qualityLimitedInfo: FeeQualityLimitedInfo?) {
        if (SwordSwitches.switches2 != null) {
            val proxy3Arg = SwordProxy.proxy3Arg(qualityType, userid, qualityLimitedInfo, this, 174766515309586L)
            if (proxy3Arg.isSupported) {
                return
            }
        }
        // Saving null writes an empty string, which getCachedLimitedInfo reads back as no record.
        // This is how records are cleared.
        val limitedInfoString = if (qualityLimitedInfo != null) {
            Gson().toJson(qualityLimitedInfo)
        } else {
            ""
        }
        // Uses the same type-to-key routing as getCachedLimitedInfo. Types without a dedicated key
        // go into the privilege record keyed by type.
        when (qualityType) {
            1 -> {
                SettingPrefs.getInstance().setKgDolbyLimitedRecord(userid, limitedInfoString)
            }
            2 -> {
                VipCommonFeePreference.getInstance().setHiresLimitedRecord(userid, limitedInfoString)
            }
            3 -> {
                VipCommonFeePreference.getInstance().setViperLimitedRecord(userid, limitedInfoString)
            }
            9 -> {
                SettingPrefs.getInstance().saveType9LimitedInfo(userid, limitedInfoString)
            }
            10 -> {
                SettingPrefs.getInstance().saveType10LimitedInfo(userid, limitedInfoString)
            }
            11 -> {
                SettingPrefs.getInstance().saveType11LimitedInfo(userid, limitedInfoString)
            }
            else -> {
                VipCommonFeePreference.getInstance().setPrivilegeLimitedRecord(userid, qualityType, limitedInfoString)
            }
        }
        // Only types 1, 2, 3 and 8 are also pushed through FeeSupportServerUtils after being
        // stored locally.
        if (qualityType == 1 ||
                qualityType == 2 ||
                qualityType == 3 ||
                qualityType == 8) {
            FeeSupportServerUtils.updateLimitedInfo(userid, qualityType)
        }
    }

    /**
     * Syncs the device's notion of server time from the timestamp string that the trial protocol
     * returns.
     */
    private fun saveServerTime(serverTime: String) {
        if (SwordSwitches.switches2 != null) {
            val proxy1Arg = SwordProxy.proxy1Arg(serverTime, this, 174757925374992L)
            if (proxy1Arg.isSupported) {
                return
            }
        }
        // A string that does not parse to a positive value is ignored, so the synced time is left
        // unchanged.
        if (MsgTimeUtils.parseDateTime(serverTime) > 0L) {
            SystemUtils.syncServerTime(MsgTimeUtils.parseDateTime(serverTime))
        }
    }

    /**
     * 使用音质限免
     */
    @JvmStatic
    fun useQualityLimited(feeQualityLimitedInfo: FeeQualityLimitedInfo,
                          userid: Long,
                          useInterface: IFeeQualityUseInterface?) {
        if (SwordSwitches.switches2 != null) {
            val proxy3Arg = SwordProxy.proxy3Arg(feeQualityLimitedInfo, userid, useInterface, null, 174835234787346L)
            if (proxy3Arg.isSupported) {
                return
            }
        }
        // The dialog is dismissed on both the success path (handleUseResult) and the error path
        // (handleUseError).
        useInterface?.showProgressDialog()
        // The pipeline runs the network call and persistence on the IO scheduler, waits
        // getLimitedCheckInterval() ms (1000 by default), then delivers on the main thread. The
        // incoming info object is mutated in place by applyLimitedUse. An exception thrown in the
        // map step reaches handleUseError instead.
        Observable.just(feeQualityLimitedInfo).observeOn(Schedulers.io()).map { limitedInfo ->
            applyLimitedUse(feeQualityLimitedInfo, userid, limitedInfo)
        }.delay(getLimitedCheckInterval(), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1 { p ->
            handleUseResult(useInterface, p)
        }, Action1 { throwable ->
            handleUseError(useInterface, throwable)
        })
    }

    /**
     * Both info parameters receive the same object from useQualityLimited. Only
     * feeQualityLimitedInfo is read and updated, while limitedInfo is passed only to the proxy.
     * The returned pair is the success flag and the server error code, which is null when no
     * response object came back.
     */
    private fun applyLimitedUse(
            feeQualityLimitedInfo: FeeQualityLimitedInfo,
            userid: Long,
            limitedInfo: FeeQualityLimitedInfo
    ): Pair<Boolean, Int?> {
        val proxy3Arg: SwordProxyResult
        if (SwordSwitches.switches2 != null) {
            proxy3Arg = SwordProxy.proxy3Arg(feeQualityLimitedInfo, userid, limitedInfo, null, 174976968710163L)
            if (proxy3Arg.isSupported) {
                return proxy3Arg.result as Pair<Boolean, Int?>
            }
        }
        val limitedResult = FeeQualityLimitedProtocol.queryDolbyLimitedInfo(feeQualityLimitedInfo)
        // Success requires a non-null response with status 1 and non-null data. Anything else
        // takes the failure branch.
        val result = if (limitedResult != null && limitedResult.status == 1 && limitedResult.data != null) {
            // Only types 1, 2, 3, 8, 16 and 23 notify AudioQualityVipUtils with their AudioQuality
            // type. Other types skip this step but are still saved.
            when (feeQualityLimitedInfo.getQualityType()) {
                1 -> {
                    AudioQualityVipUtils.handleLimitedQualityDisabled(AudioQuality.QUALITY_DOLBY.type)
                }
                2 -> {
                    AudioQualityVipUtils.handleLimitedQualityDisabled(AudioQuality.QUALITY_HIFI_HIGH.type)
                }
                3 -> {
                    AudioQualityVipUtils.handleLimitedQualityDisabled(AudioQuality.QUALITY_VIPER.type)
                }
                8 -> {
                    AudioQualityVipUtils.handleLimitedQualityDisabled(AudioQuality.QUALITY_VIPER_MASTERTAPE.type)
                }
                16 -> {
                    AudioQualityVipUtils.handleLimitedQualityDisabled(AudioQuality.QUALITY_VIPER_CLEAR.type)
                }
                23 -> {
                    AudioQualityVipUtils.handleLimitedQualityDisabled(AudioQuality.QUALITY_VIPER_HIFI.type)
                }
            }
            val limitedData = limitedResult.data
            // Begin and end times are copied from the server's string form, parsed by
            // MsgTimeUtils. The limit status is forced to 1, which checkQualityLimited later
            // treats as an active trial.
            feeQualityLimitedInfo.setBeginTime(MsgTimeUtils.parseDateTime(limitedData.beginTime))
            feeQualityLimitedInfo.setEndTime(MsgTimeUtils.parseDateTime(limitedData.endTime))
            feeQualityLimitedInfo.setRecvMore(limitedData.recvMore)
            feeQualityLimitedInfo.setRecvTimes(limitedData.recvTimes)
            feeQualityLimitedInfo.setLimitStatus(1)
            // The server time is synced before saving, and the EventBus post comes after saving,
            // so listeners that read the cache see the new record.
            saveServerTime(limitedData!!.serverTime)
            saveLimitedInfo(feeQualityLimitedInfo.getQualityType(), userid, feeQualityLimitedInfo)
            // An EmptyStub event is posted after the cache changes, both here and when a record is
            // cleared below.
            EventBus.getDefault().post(EmptyStub())
            Logger2.logForce("FeeQualityLimitedUtils", "useDolbyLimited success:$feeQualityLimitedInfo")
            true
        } else {
            // Codes 32000, 32001 and 32006 select the end-of-campaign message, and 32003 and 32004
            // select the already-used message. Code 32005, any other code, or a null response
            // yields an empty string.
            val errorMsg = when (limitedResult?.errorCode) {
                32000,
                32001,
                32006 -> {
                    "活动已结束，感谢支持"
                }
                32003,
                32004 -> {
                    "已体验限免，开会员畅享"
                }
                32005 -> {
                    ""
                }
                else -> {
                    ""
                }
            }
            // Only the three end-of-campaign codes delete the stored record. Other failures leave
            // the cache as it was.
            if (limitedResult?.errorCode == 32000
                    || limitedResult?.errorCode == 32001
                    || limitedResult?.errorCode == 32006) {
                saveLimitedInfo(feeQualityLimitedInfo.getQualityType(), userid, null)
                EventBus.getDefault().post(EmptyStub())
            }
            // No toast is shown for types 4, 5, 6, 7, 17, 18 and 19. For all other types the
            // chosen message, possibly empty, is shown.
            if (feeQualityLimitedInfo.getQualityType() != 4 &&
                    feeQualityLimitedInfo.getQualityType() != 5 &&
                    feeQualityLimitedInfo.getQualityType() != 6 &&
                    feeQualityLimitedInfo.getQualityType() != 7 &&
                    feeQualityLimitedInfo.getQualityType() != 17 &&
                    feeQualityLimitedInfo.getQualityType() != 18 &&
                    feeQualityLimitedInfo.getQualityType() != 19) {
                ToastUtil.show(AppState.getContext(), errorMsg)
            }
            Logger2.logForce("FeeQualityLimitedUtils", "useDolbyLimited fail:$limitedResult")
            false
        }
        // For example, a response with errorCode 32003 yields Pair(false, 32003), and no response
        // at all yields Pair(false, null).
        return Pair(result, limitedResult?.errorCode)
    }

    /**
     * Runs on the main thread after the delay. The interface callbacks fire immediately, while
     * resource work on success is postponed a further 3000 ms.
     */
    private fun handleUseResult(
            ifqui: IFeeQualityUseInterface?,
            p: Pair<Boolean, Int?>
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxy2Arg = SwordProxy.proxy2Arg(ifqui, p, null, 174994148579351L)
            if (proxy2Arg.isSupported) {
                return
            }
        }
        val result = p.first
        val obj = p.second
        // A null error code, which happens when the protocol returned nothing, is reported to
        // onResult as -1.
        val i = obj ?: -1
        if (result) {
            // The resource batch, the trial-specific downloads in showLimitedTips, and then a
            // background preload run 3 s later on the main-thread handler. This happens only when
            // the use succeeded.
            ThreadUtils2.postDelayed({
                if (SwordSwitches.switches2 != null) {
                    val proxy0Arg = SwordProxy.proxy0Arg(null, 174989853612054L)
                    if (proxy0Arg.isSupported) {
                        return@postDelayed
                    }
                }
                FeeResDownloadManager.downloadResources("4", "5", "6", "13", "14")
                showLimitedTips()
                // preloadResources runs on TaskExecutor so that it stays off the main thread.
                TaskExecutor.execute {
                    if (SwordSwitches.switches2 != null) {
                        val proxy0Arg2 = SwordProxy.proxy0Arg(null, 174985558644757L)
                        if (proxy0Arg2.isSupported) {
                            return@execute
                        }
                    }
                    FeeResDownloadManager.preloadResources("")
                }
            }, 3000)
        }
        // The callback order is onQualityChanged, then onResult, then dismissProgressDialog. These
        // callbacks run whether the use succeeded or failed.
        ifqui?.onQualityChanged(result)
        ifqui?.onResult(result, i)
        ifqui?.dismissProgressDialog()
    }

    private fun handleUseError(
            ifqui: IFeeQualityUseInterface?,
            throwable: Throwable
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxy2Arg = SwordProxy.proxy2Arg(ifqui, throwable, null, 175002738514449L)
            if (proxy2Arg.isSupported) {
                return
            }
        }
        // Errors only close the dialog and are logged in debug builds. onResult is not called, so
        // callers see no result for this case.
        ifqui?.dismissProgressDialog()
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("FeeQualityLimitedUtils", "useDolbyLimited e:" + Log.getStackTraceString(throwable))
        }
    }

    /**
     * Shows nothing itself. For each of Dolby, VIPER_CLEAR and VIPER_HIFI whose cached trial is
     * inside its time window, it starts that trial's resource download.
     */
    private fun showLimitedTips() {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(this, 174839529754643L)
            if (proxy0Arg.isSupported) {
                return
            }
        }
        val dolbyLimitedInfo = getDolbyLimitedInfo()
        if (dolbyLimitedInfo != null && dolbyLimitedInfo.isInTimeWindow()) {
            FeeResDownloadManager.downloadResources("19", "20")
        }

        val viperClearLimitedInfo = getViperClearLimitedInfo()
        if (viperClearLimitedInfo != null && viperClearLimitedInfo.isInTimeWindow()) {
            FeeResDownloadManager.downloadResources("29")
        }

        val viperHifiLimitedInfo = getViperHifiLimitedInfo()
        if (viperHifiLimitedInfo != null && viperHifiLimitedInfo.isInTimeWindow()) {
            FeeResDownloadManager.downloadResources("48")
        }
    }

    /**
     * 是否限免
     */
    @JvmStatic
    fun checkQualityLimited(musicQualityType: Int): Boolean? {
        if (SwordSwitches.switches2 != null) {
            val proxy1Arg = SwordProxy.proxy1Arg(musicQualityType, null, 174882479428117L)
            if (proxy1Arg.isSupported) {
                return proxy1Arg.result as Boolean?
            }
        }
        // A user with VIP fee access has every trial record wiped and gets null, meaning no trial
        // state.
        if (AudioQualityVipUtils.isVipFeeEnabled()) {
            resetAllLimitedInfo(CommonEnvManager.getUserId())
            return null
        }
        val userId = CommonEnvManager.getUserId()
        // Reads through FeePrivilegeLimitedCache instead of getCachedLimitedInfo, so the
        // isQualityUsable and privilege filters are not applied here.
        val limitedInfo = FeePrivilegeLimitedCache.getLimitedInfo(userId, musicQualityType)
        // This is a three-way result. It is true while inside the window, and false only when an
        // active record (status 1) is found expired and is switched to 0 in this call. Otherwise
        // it is null: no record, or an expired record already at status 0.
        var inTimeWindow: Boolean? = null
        if (limitedInfo != null) {
            val isInTimeWindow = limitedInfo.isInTimeWindow()
            if (isInTimeWindow) {
                inTimeWindow = true
            } else {
                // 已过期但仍为生效状态时，置为失效并返回 false
                if (limitedInfo.getLimitStatus() == 1) {
                    // Persisting status 0 means the false result is reported only on the call that
                    // detects the expiry. A later read of the saved status-0 record returns null.
                    limitedInfo.setLimitStatus(0)
                    saveLimitedInfo(musicQualityType, userId, limitedInfo)
                    inTimeWindow = false
                }
                if (DebugLog.debugEnabled) {
                    val stackTraceString = Log.getStackTraceString(RuntimeException())
                    Logger2.logForce("FeeQualityLimitedUtils", "checkQualityLimited limited:$inTimeWindow,limitedInfo:$limitedInfo,musicQualityType:$musicQualityType" + stackTraceString)
                }
            }
        }
        return inTimeWindow
    }

    /**
     * Checks types 8, 16, 23, 3, 1 and 2 in turn. Each check may persist a status change, and any
     * exception is logged instead of propagated.
     */
    @JvmStatic
    fun checkAndResetQuality(){
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174878184460820L)
            if (proxy0Arg.isSupported) {
                return
            }
        }
        try {
            // 是否限免
            val isMasterTapeLimited = checkQualityLimited(8)?.let {
                !it
            } ?: false

            val isClearLimited = checkQualityLimited(16)?.let {
                !it
            } ?: false

            val isHifiLimited = checkQualityLimited(23)?.let {
                !it
            } ?: false

            val isViperLimited = checkQualityLimited(3)?.let {
                !it
            } ?: false

            val isDolbyLimited = checkQualityLimited(1)?.let {
                !it
            } ?: false

            val isHifiHighLimited = checkQualityLimited(2)?.let {
                !it
            } ?: false

            // The playlist is changed only if Dolby, VIPER, HIFI_HIGH or MASTERTAPE expired.
            // Within that branch, the CLEAR and HIFI flags also select entries to downgrade.
            if (isDolbyLimited || isViperLimited || isHifiHighLimited || isMasterTapeLimited) {
                //    删除用户选择的
                val playerManager = KGPlayerManager.getInstance()
                val musicWrappers = playerManager.getQueueList()
                // Only entries the user explicitly picked, and whose picked quality matches an
                // expired trial, lose their selection.
                musicWrappers?.forEach {
                    if (it?.isUserSelQualityFlag == true &&
                            ((isViperLimited && it.userSelQuality == AudioQuality.QUALITY_VIPER) ||
                                    (isDolbyLimited && it.userSelQuality == AudioQuality.QUALITY_DOLBY) ||
                                    (isHifiHighLimited && it.userSelQuality == AudioQuality.QUALITY_HIFI_HIGH) ||
                                    (isMasterTapeLimited && it.userSelQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE) ||
                                    (isClearLimited && it.userSelQuality == AudioQuality.QUALITY_VIPER_CLEAR) ||
                                    (isHifiLimited && it.userSelQuality == AudioQuality.QUALITY_VIPER_HIFI))) {
                        it.cancelUserSelQuality()
                    }
                }
                // After entries are downgraded, the fee info is refreshed through
                // IVipFeeInterface.
                resetInitQuality()
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("FeeQualityLimitedUtils", "checkQualityValidAndResetQuality")
                }
            }
        } catch (e: Exception) {
            Logger2.logForce("FeeQualityLimitedUtils", "checkQualityValidAndResetQuality e:" + Log.getStackTraceString(e))
        }
    }

    @JvmStatic
    fun resetAllLimitedInfo(userId: Long) {
        if (SwordSwitches.switches2 != null) {
            val proxy1Arg = SwordProxy.proxy1Arg(userId, null, 174762220342289L)
            if (proxy1Arg.isSupported) {
                return
            }
        }
        // Writes an empty record for each type in allQualityTypes. Types 1, 2, 3 and 8 also
        // trigger FeeSupportServerUtils.updateLimitedInfo.
        allQualityTypes.forEach {
            saveLimitedInfo(it, userId, null)
        }
    }

    /**
     * 重置音质设置
     */
    @JvmStatic
    fun resetPlaybackQuality() {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174929724069392L)
            if (proxy0Arg.isSupported) {
                return
            }
        }
        // Writes -1 as the stored value for this quality setting.
        VipFeeCommonPreference.getInstance().setLanleLixRecovery2GQuality(-1)
    }

    /**
     * 重置次要音质设置
     */
    @JvmStatic
    fun resetSecondaryQuality() {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174934019036689L)
            if (proxy0Arg.isSupported) {
                return
            }
        }
        // Writes -1 as the stored value for the Wi-Fi counterpart of this setting.
        VipFeeCommonPreference.getInstance().setLanleLixRecoveryWifiQuality(-1)
    }

    /**
     * 使用限免后回调前的延迟(毫秒)
     */
    private fun getLimitedCheckInterval(): Long {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(this, 174848119689237L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as Long
            }
        }
        // Reads the delay from the realtime config key viperLimitDelayTime, defaulting to 1000 ms.
        return ConfigManager2.getInstance().getLong(KGConfigKeys.viperLimitDelayTime, 1000)
    }

    /**
     * 类型对应付费音质且满足 PlaybackPaymentState 条件时，不返回缓存的限免信息
     */
    private fun isQualityUsable(qualityType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy1Arg = SwordProxy.proxy1Arg(qualityType, this, 174775105244180L)
            if (proxy1Arg.isSupported) {
                return proxy1Arg.result as Boolean
            }
        }
        // Only whether the mapped value differs from QUALITY_NONE is used. Types 1, 3, 8, 16 and
        // 23 qualify, and all other types, including 2, always give false.
        val type = when (qualityType) {
            1 -> {
                AudioQuality.QUALITY_VIPER_MASTERTAPE.type
            }
            3 -> {
                AudioQuality.QUALITY_VIPER.type
            }
            8 -> {
                AudioQuality.QUALITY_VIPER_MASTERTAPE.type
            }
            16 -> {
                AudioQuality.QUALITY_VIPER_CLEAR.type
            }
            23 -> {
                AudioQuality.QUALITY_VIPER_HIFI.type
            }
            else -> {
                AudioQuality.QUALITY_NONE.type
            }
        }
        // Both a mapped type and isObleVelAllMode() are required for getCachedLimitedInfo to
        // return null early.
        return type != AudioQuality.QUALITY_NONE.type && PlaybackPaymentState.isObleVelAllMode()
    }

    /**
     * 已有对应音质权益时，不返回限免信息
     */
    private fun isQualityFeeEnabled(qualityType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy1Arg = SwordProxy.proxy1Arg(qualityType, this, 174779400211477L)
            if (proxy1Arg.isSupported) {
                return proxy1Arg.result as Boolean
            }
        }
        // Types 1, 2, 3, 8, 16 and 23 map to their AudioQuality constants. Any other type maps to
        // QUALITY_NONE.
        val type = when (qualityType) {
            1 -> {
                AudioQuality.QUALITY_DOLBY.type
            }
            2 -> {
                AudioQuality.QUALITY_HIFI_HIGH.type
            }
            3 -> {
                AudioQuality.QUALITY_VIPER.type
            }
            8 -> {
                AudioQuality.QUALITY_VIPER_MASTERTAPE.type
            }
            16 -> {
                AudioQuality.QUALITY_VIPER_CLEAR.type
            }
            23 -> {
                AudioQuality.QUALITY_VIPER_HIFI.type
            }
            else -> {
                AudioQuality.QUALITY_NONE.type
            }
        }
        // Unmapped types never count as owned, so their cached trial records are always returned.
        return if (type == AudioQuality.QUALITY_NONE.type) {
            false
        } else {
            QualityFeeUtils.hasViperQualityPrivilege(type)
        }
    }

    /**
     * Reads the "limited" parameter from the A/B test value. A missing test value or missing
     * params give false, because null == 1 is false.
     */
    private fun isLimitedAbEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174959788840471L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as Boolean
            }
        }
        val testValue = TmeABTestManager.getTestValue("")
        val mapParams = testValue?.getMapParams()
        return mapParams?.optInt("limited") == 1
    }

    /**
     * The same lookup as isLimitedAbEnabled, but it reads the "svipshiyong" parameter instead.
     */
    private fun isSvipAbEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174964083808272L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as Boolean
            }
        }
        val testValue = TmeABTestManager.getTestValue("")
        val mapParams = testValue?.getMapParams()
        return mapParams?.optInt("svipshiyong") == 1
    }

    /**
     * 退出登陆的时候，重置付费音质为不可用
     */
    @JvmStatic
    fun resetQualityOnLogout() {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174873889493523L)
            if (proxy0Arg.isSupported) {
                return
            }
        }
        // Runs only in the master process. Other processes return without touching the playlist.
        if (!AppState.isMasterProcess()) {
            return
        }
        // Unlike checkAndResetQuality, this drops every user-picked paid quality in the six listed
        // types, ignoring trial records, and it does not call resetInitQuality.
        var haveChange = false
        //    删除用户选择的
        val playerManager = PlaybackServiceUtil.getPlaylist()
        playerManager?.forEach {
            if (it?.isUserSelQualityFlag == true &&
                    ((it.userSelQuality == AudioQuality.QUALITY_VIPER) ||
                            (it.userSelQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE) ||
                            (it.userSelQuality == AudioQuality.QUALITY_VIPER_CLEAR) ||
                            (it.userSelQuality == AudioQuality.QUALITY_VIPER_HIFI) ||
                            (it.userSelQuality == AudioQuality.QUALITY_DOLBY) ||
                            (it.userSelQuality == AudioQuality.QUALITY_HIFI_HIGH))) {
                it.cancelUserSelQuality()
                haveChange = true
            }
        }
        // The queue is saved immediately, and only when at least one entry was downgraded.
        if (haveChange) {
            KGPlayerManager.getInstance().saveQueueInfoNow()
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("FeeQualityLimitedUtils", "logoutCheckQualityValidAndResetQuality haveChange:$haveChange")
        }
    }

    /**
     * 判断是否为限免音质
     */
    @JvmStatic
    fun isLimitedQuality(musicQualityType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy1Arg = SwordProxy.proxy1Arg(musicQualityType, null, 174852414656534L)
            if (proxy1Arg.isSupported) {
                return proxy1Arg.result as Boolean
            }
        }
        // Maps an AudioQuality type to its trial getter. The result is true only when that getter
        // returns a record that is inside its time window, and any other quality is false.
        return when (musicQualityType) {
            AudioQuality.QUALITY_VIPER_HIFI.type -> {
                getViperHifiLimitedInfo()?.isInTimeWindow() ?: false
            }
            AudioQuality.QUALITY_VIPER_CLEAR.type -> {
                getViperClearLimitedInfo()?.isInTimeWindow() ?: false
            }
            AudioQuality.QUALITY_VIPER.type -> {
                getViperLimitedInfo()?.isInTimeWindow() ?: false
            }
            AudioQuality.QUALITY_VIPER_MASTERTAPE.type -> {
                getViperMastertapeLimitedInfo()?.isInTimeWindow() ?: false
            }
            AudioQuality.QUALITY_DOLBY.type -> {
                getDolbyLimitedInfo()?.isInTimeWindow() ?: false
            }
            AudioQuality.QUALITY_HIFI_HIGH.type -> {
                getHifiHighLimitedInfo()?.isInTimeWindow() ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * 查询类型19的限免信息
     */
    @JvmStatic
    fun getSpecialLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174822349884951L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 19, which is also in the no-toast list in applyLimitedUse.
        return getCachedLimitedInfo(19, CommonEnvManager.getUserId())
    }

    /**
     * 查询类型18的限免信息，开关关闭时返回 null
     */
    @JvmStatic
    fun getGatedLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174800875048466L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Type 18 is read only while Fee3DEffectHelper.isLyricEffectEnable() is true. Otherwise
        // the stored record is not consulted at all.
        return  if (Fee3DEffectHelper.isLyricEffectEnable()) {
            getCachedLimitedInfo(18, CommonEnvManager.getUserId())
        } else {
            null
        }
    }

    /**
     * 查询杜比限免信息
     */
    @JvmStatic
    fun getDolbyLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174809464983060L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 1, stored under the dedicated Dolby key in SettingPrefs.
        return getCachedLimitedInfo(1, CommonEnvManager.getUserId())
    }

    /**
     * 查询 HIFI_HIGH 音质限免信息
     */
    @JvmStatic
    fun getHifiHighLimitedInfo(): FeeQualityLimitedInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy0Arg = SwordProxy.proxy0Arg(null, 174813759950357L)
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result as FeeQualityLimitedInfo?
            }
        }
        // Quality type 2, stored under the dedicated hires key in VipCommonFeePreference.
        return getCachedLimitedInfo(2, CommonEnvManager.getUserId())
    }
}

/*
 * Feeds app identity values into the KGConfigure data-collection SDK and keeps them in step
 * through intents. init seeds the shared OaidStore from settings, builds a KGConfigure.Builder
 * from app, device and session values, and registers onStarlinkEvent for id 10122, which adds an
 * ex6 field holding the OAID JSON to each event it receives. broadcastDataInfo puts the non-null
 * q36, user id, cylevel id and oaid into an ACTION_DATA_COLLECTOR_INFO_UPDATE intent sent on an IO
 * thread, and handleUpdateIntent reads those four extras back into KGConfigure or the OaidStore.
 * Every method first offers the call to SwordProxy and returns early when the proxy reports it
 * supported.
 */
package app.ixvanex.datacollect

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import apm.ApmReporter
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.core2.DauReporter
import app.user.CommonEnvManager
import com.zaltatro.android.sword.patch.SwordEnv
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.datacollect.KGConfigure
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import device.info.DeviceInfo2
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

object DataCollectorHelper {

    /**
     * This one OaidStore is shared by init, setOaid and addOaidExtra, so an OAID set through an
     * update intent shows up in the ex6 field of later events.
     */
    private val oaidStore = OaidStore()

    private fun addOaidExtra(event: StarlinkEvent) {
        //Sword: DataCollectorHelper->addOaidExtra (183455234278929)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 183455234278929L).isSupported) {
            return
        }
        // getJson rebuilds its string only after setOaid has cleared the cache, so most events
        // reuse one string; with no OAID set, the field is {"oaid":""}.
        event.putField("ex6", oaidStore.getJson())
    }

    /**
     * Applies the extras written by broadcastDataInfo. Each of the four keys is handled on its
     * own, and a key that is absent leaves the current value untouched.
     */
    @JvmStatic
    fun handleUpdateIntent(intent: Intent?) {
        //Sword: DataCollectorHelper->handleUpdateIntent (183450939311632)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, null, 183450939311632L).isSupported) {
            return
        }

        if (intent != null) {
            if (intent.hasExtra("q36")) {
                var str = intent.getStringExtra("q36")
                if (str != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DataCollectorHelper", "Q36更新:$str, ${AppState.getProcessName()}")
                    }
                    setQ36(str)
                }else {
                    setQ36("")
                }
            }
            if (intent.hasExtra("user_id")) {
                val str1 = intent.getStringExtra("user_id")
                if (str1 != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DataCollectorHelper", "uid更新:$str1, ${AppState.getProcessName()}")
                    }
                    setUserId(str1)
                }else{
                    setUserId("")
                }
            }
            if (intent.hasExtra("cylevel_id")) {
                var str2 = intent.getStringExtra("cylevel_id")
                if (str2 != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DataCollectorHelper", "cylevelId更新:$str2, ${AppState.getProcessName()}")
                    }
                    setCylevelId(str2)
                }else{
                    setCylevelId("")
                }
            }
            if (intent.hasExtra("oaid")) {
                var oaid = intent.getStringExtra("oaid")
                if (oaid != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DataCollectorHelper", "oaid更新:$oaid, ${AppState.getProcessName()}")
                    }
                    // This value goes to oaidStore rather than KGConfigure, so it reaches the SDK
                    // only through the ex6 field that addOaidExtra adds to events.
                    setOaid(oaid)
                }else{
                    setOaid("")
                }
            }
        }
    }

    /**
     * Unlike init, which skips an empty OAID, this stores an empty string as it is and replaces
     * any earlier value.
     */
    @JvmStatic
    private fun setOaid(oaid: String?) {
        //Sword: DataCollectorHelper->setOaid (183481004082711)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(oaid, null, 183481004082711L).isSupported) {
            return
        }
        oaidStore.setOaid(oaid)
    }

    /**
     * setQ36, setUserId and setCylevelId differ only in the KGConfigure key; each passes its
     * argument through unchanged, empty or null included.
     */
    @JvmStatic
    private fun setQ36(q36: String?) {
        //Sword: DataCollectorHelper->setQ36 (183476709115414)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(q36, null, 183476709115414L).isSupported) {
            return
        }
        KGConfigure.setValue(KGConfigure.KEY_Q36, q36)
    }

    @JvmStatic
    private fun setUserId(uid: String?) {
        //Sword: DataCollectorHelper->setUserId (183472414148117)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(uid, null, 183472414148117L).isSupported) {
            return
        }
        KGConfigure.setValue(KGConfigure.KEY_USER_ID, uid)
    }

    @JvmStatic
    private fun setCylevelId(cylevelId: String?) {
        //Sword: DataCollectorHelper->setCylevelId (183468119180820)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(cylevelId, null, 183468119180820L).isSupported) {
            return
        }
        KGConfigure.setValue(KGConfigure.KEY_CYLEVEL_ID, cylevelId)
    }

    /**
     * Seeds the OAID first, so the event callback registered below can already read it. It then
     * calls KGConfigure.init with the built configuration, and only after that pushes the cached
     * cylevel id and user id.
     */
    @JvmStatic
    fun init(context: Context) {
        //Sword: DataCollectorHelper->init (183459529246226)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, null, 183459529246226L).isSupported) {
            return
        }
        // Any exception while reading the stored OAID is swallowed so init carries on without one;
        // an empty value leaves the store unset.
        try {
            val oaid = SettingPrefs.getInstance().getTencentOriginOaid()
            if (!TextUtils.isEmpty(oaid)) {
                oaidStore.setOaid(oaid)
            }
        } catch (e: Exception) {
        }
        // The session and test-mode arguments are lambdas rather than values, so a sequence number
        // and the test flag are worked out each time they are invoked, not once at init.
        val builder: KGConfigure.Builder =
            KGConfigure.newBuilder()
                .setAppKey(SystemUtils.getConfiguredTimeout().toString(), SystemUtils.getAppKey())
                .setAppId(SystemUtils.getConfiguredTimeout().toString())
                .setFirstRelease(false)
                .setPreinstalled(false)
                .setRegion(CommonSettingPrefs.getInstance().getRegion())
                .setChannelId(SystemUtils.getChannelID(context)).setEventCallback(
                10122,
                    {event -> onStarlinkEvent(event)}
                  )
                .setScreenWidth(SystemUtils.getScreenWidth(context)).setAbi(ApmReporter.getAbiType())
                .setInstallCmd(SwordEnv.getInstance().getInstallCmd())
                .setLocalId(DeviceInfo2.getLocalIdHex())
                .setUuid(SystemUtils.getAppUuid())
                .setAppChannel(SystemUtils.getAppChannel(context))
                .setQ36(SettingPrefs.getInstance().getQimeiQ36Key())
                .setChannelName(SystemUtils.getChannelName(context))
                .setTriggerOnWake(false)
                .setSession("com.norratra.venus.support", CommonEnvManager.getEasyTraceSessionID()) {
                    //Sword: DataCollectorHelper->getSequenceId (183502478919700)
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult = SwordProxy.proxy0Arg(null, 183502478919700L)
                        if (proxyResult.isSupported) {
                            return@setSession proxyResult.result as Int
                        }
                    }
                    // Falls back to the shared read-then-increment request counter.
                    nextSequence()
                }
                .setTestMode {
                    //Sword: DataCollectorHelper->isTestMode (183506773886997)
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult = SwordProxy.proxy0Arg(null, 183506773886997L)
                        if (proxyResult.isSupported) {
                            return@setTestMode proxyResult.result as Boolean
                        }
                    }
                    CommonEnvManager.isFlag40()
                }
        // 开启测试日志
        KGConfigure.setDebug(DebugLog.anyLogEnabled)
        // 开启 数据收集的初始化
        KGConfigure.init(context, builder)
        DauReporter.flushPendingStartApp()
        val cachedVipTime = CommonEnvManager.getCachedVipTime()
        // cachedVipTime is passed to setCylevelId as it stands. Null and empty values are skipped.
        if (cachedVipTime != null && !TextUtils.isEmpty(cachedVipTime)) {
            this.setCylevelId(cachedVipTime)
        }
        // Only positive ids are pushed; 0 or a negative id leaves the KGConfigure user id
        // unchanged.
        val userId: Long = CommonEnvManager.getUserId()
        if (userId > 0) {
            this.setUserId(userId.toString())
        }
    }


    /**
     * Called on the IO scheduler from broadcastDataInfo; the intent is handed to BroadcastUtils as
     * it is.
     */
    private fun sendIntent(intent: Intent?) {
        //Sword: DataCollectorHelper->sendIntent (183485299050512)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, null, 183485299050512L).isSupported) {
            return
        }
        BroadcastUtils.sendBroadcast(intent)
    }

    /**
     * Null arguments are left out of the intent, so handleUpdateIntent keeps the current value for
     * them, while an empty string is included and clears the value. Example:
     * broadcastDataInfo(null, "42", null, "") makes the receiver set user id 42 and an empty OAID,
     * and leaves q36 and the cylevel id alone.
     */
    @JvmStatic
    fun broadcastDataInfo(q36: String?, userId: String?, cylevelId: String?, oaid: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(q36, userId, cylevelId, oaid, null, 183446644343831L).isSupported) {
            return
        }
        val intent = Intent("ACTION_DATA_COLLECTOR_INFO_UPDATE")
        if (q36 != null) {
            intent.putExtra("q36", q36)
        }
        if (userId != null) {
            intent.putExtra("user_id", userId)
        }
        if (cylevelId != null) {
            intent.putExtra("cylevel_id", cylevelId)
        }
        if (oaid != null) {
            intent.putExtra("oaid", oaid)
        }
        // The broadcast is sent off the calling thread on Schedulers.io(), and any error reaches
        // logError.
        Observable.just(intent).observeOn(Schedulers.io()).subscribe(
            { o -> invokeCallback({ arg0: Intent? -> this.sendIntent(arg0) }, o) },
            Action1<Throwable> { e -> logError(e) })
    }

    private fun onStarlinkEvent(event: StarlinkEvent) {
        //Sword: DataCollectorHelper->onStarlinkEvent (183498183952403)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, null, 183498183952403L).isSupported) {
            return
        }
        addOaidExtra(event)
    }

    /**
     * Returns the counter as it was before the increment: a count of 5 gives 5 and leaves 6
     * behind. The read and the increment are two separate calls, not one atomic step.
     */
    private fun nextSequence(): Int {
        //Sword: DataCollectorHelper->nextSequence (183463824213523)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 183463824213523L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // The value is read before incrementCount1023 is called, in the same order as
        // IxvaNexHelper.
        val requestCount = CommonEnvManager.getRequestCount()
        CommonEnvManager.incrementRequestCount()
        return requestCount
    }

    /**
     * Only ever receives the Intent built in broadcastDataInfo, so the cast to Intent? holds.
     */
    private fun invokeCallback(function: (Intent?) -> Unit, o: Any?) {
        //Sword: DataCollectorHelper->invokeCallback (183489594017809)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(function, o, null, 183489594017809L).isSupported) {
            return
        }
        function.invoke(o as Intent?)
    }

    /**
     * Only prints the stack trace; a failed broadcast is not retried.
     */
    private fun logError(e: Throwable) {
        //Sword: DataCollectorHelper->logError (183493888985106)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(e, null, 183493888985106L).isSupported) {
            return
        }
        e.printStackTrace()
    }
}

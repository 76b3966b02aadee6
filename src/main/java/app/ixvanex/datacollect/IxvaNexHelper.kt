/*
 * Starts the IxvaNex SDK at most once. init builds a client through SdkFactory with id 10122 and a
 * lambda that fills in the builder. It attaches the session id and a sequence provider, then
 * initialises the client with a wrapped context and an IxvaNexCypher and starts it. The sequence
 * provider reads and increments the same CommonEnvManager request counter as
 * DataCollectorHelper.nextSequence, so both draw numbers from one count.
 */
package app.ixvanex.datacollect

import app.collector.ContextWrapper2
import app.context2.AppState
import app.user.CommonEnvManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.ixvanex.common.plugin.SequenceProviderInterface
import device.info.DeviceInfo2
import sdk2.SdkBuilder
import sdk2.SdkFactory

object IxvaNexHelper {

    /**
     * Set to true before any SDK call is made, so an init that fails is not retried by later
     * calls.
     */
    private var initialized = false

    @JvmStatic
    fun init() {
        //Sword: IxvaNexHelper->init (183416579572752)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 183416579572752L).isSupported) {
            return
        }
        if (!initialized) {
            initialized = true
            try {
                // configureBuilder(this) compiles only because the lambda's receiver is the
                // SdkBuilder being configured.
                val client = SdkFactory.IxvaNex(
                    SystemUtils.getConfiguredTimeout().toString(),
                    "10122"
                ) { configureBuilder(this) }
                val sessionClient = client.withSession(CommonEnvManager.getEasyTraceSessionID(), object : SequenceProviderInterface {
                    override fun nextSequence(): Int {
                        //Sword: IxvaNexHelper->nextSequence (183442349376534)
                        if (SwordSwitches.switches2 != null) {
                            val proxyResult = SwordProxy.proxy0Arg(this, 183442349376534L)
                            if (proxyResult.isSupported) {
                                return proxyResult.result as Int
                            }
                        }
                        // Returns the count before incrementing: a count of 3 gives 3 and leaves
                        // 4.
                        val requestCount = CommonEnvManager.getRequestCount()
                        CommonEnvManager.incrementRequestCount()
                        return requestCount
                    }
                })
                sessionClient.init(
                    ContextWrapper2(AppState.getContext()),
                    IxvaNexCypher(AppState.getApplication())
                ).startSdk()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure in creating, configuring or starting the client is only logged, and
                // the helper stays marked initialized.
                DebugLog.logWarningFormat("IxvaNexHelper", "init failed", Unit)
            }
        }
    }

    /**
     * Reads the user id, token, q36 and other values at the moment the builder lambda runs, so
     * later changes to them are not reflected in the builder.
     */
    private fun configureBuilder(builder: SdkBuilder) {
        //Sword: IxvaNexHelper->configureBuilder (183420874540049)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(builder, null, 183420874540049L).isSupported) {
            return
        }
        builder.setAppKey(SystemUtils.getConfiguredTimeout().toString())
        builder.setSecretKey(SystemUtils.getAppKey())
        builder.setChannel(SystemUtils.getChannelID(AppState.getContext()))
        builder.setMid(SystemUtils.getAppUuid())
        builder.setUuid(DeviceInfo2.generateUuid())
        builder.setUserId(CommonEnvManager.getUserId())
        builder.setToken(CommonEnvManager.getUnicomAccountTokenOrName())
        builder.setQ36(SettingPrefs.getInstance().getQimeiQ36Key())
        builder.setDebug(DebugLog.anyLogEnabled)
    }
}

/*
 * Starts the TMEAds SDK once per process and keeps its user parameters current. `init` runs, under
 * a lock, `AdsPreInit` then `TMEAds.init` with parameters from `buildInitParams`, and registers a
 * local receiver for login and logout broadcasts. That receiver, `updateUserInfo` and
 * `setDebugMode` each rebuild the whole `InitParams` from current login, device and switch state
 * and push it with `TMEAds.updateUserInfo`, but only after `initialized` is set. The SDK's
 * key-value storage goes through an MMKV-backed adapter.
 */
package com.norratra.cylevel.ads

import android.app.Application
import android.content.SharedPreferences
import ads2.AdsPreInit
import app.degrade.AbTestUtil
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.veltetec.TmeLogAdapter
import app.user.CommonEnvManager
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.useraccount.StringXorUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SecretAccess
import com.zaltatro.common.utils.SystemUtils
import com.tencent.mmkv.MMKV
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.KvStorage
import com.norratra.ad.integration.ITMEAdKVFactoryProxy

/**
 * The private constructor leaves `instance` as the only object; it serves as the lock and as the
 * receiver for the private helpers.
 */
class CylevelUniSdkInitializer private constructor() {
    companion object {
        /**
         * Volatile because it is read outside the lock by `init`, `setDebugMode` and
         * `updateUserInfo`.
         */
        @Volatile
        private var initialized = false
        @Volatile
        private var receiverRegistered = false
        @JvmField
        val instance = CylevelUniSdkInitializer()

        /**
         * Both actions rebuild the parameters, so `loginType`, `userId` and `memberLevel` follow
         * the account state.
         */
        private val loginStateReceiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
                when (intent?.action) {
                    "com.zaltatro.android.user_login_success", "com.zaltatro.android.user_logout" -> updateUserInfo()
                }
            }
        }

        @JvmStatic
        fun init(application: Application) {
            // Double-checked locking: the unlocked read skips the lock once started, and the check
            // inside the lock stops two racing callers from both starting the SDK.
            if (initialized) return
            synchronized(instance) {
                if (initialized) return
                if ("YOUR_TME_ADS_MEDIUM_ID".isBlank()) {
                    DebugLog.logWarning("CylevelUniSdkInit", "Skip TMEAds.init because mediumId is empty.")
                    return
                }
                AdsPreInit.init()
                TMEAds.init(application, "YOUR_TME_ADS_MEDIUM_ID", instance.buildInitParams("init"))
                // The receiver is registered before `initialized` is set. A broadcast in that gap
                // reaches `updateUserInfo`, which returns early, and no rebuilt parameters are
                // pushed for it.
                instance.registerLoginReceiver()
                initialized = true
            }
        }

        @JvmStatic
        fun setDebugMode(enabled: Boolean) {
            // The flag is saved even before init, so the first `buildInitParams` reads it. After
            // init, the SDK gets it through a parameter rebuild.
            SharedPreferencesForeProcess.setTmeDebugEnv(enabled)
            if (!initialized) return
            TMEAds.updateUserInfo(instance.buildInitParams("setDebugMode"))
        }

        @JvmStatic
        fun updateUserInfo() {
            if (!initialized) return
            TMEAds.updateUserInfo(instance.buildInitParams("updateUserInfo"))
        }
    }

    private fun registerLoginReceiver() {
        if (receiverRegistered) return
        BroadcastUtils.registerLocalReceiver(
            loginStateReceiver,
            android.content.IntentFilter().apply {
                addAction("com.zaltatro.android.user_login_success")
                addAction("com.zaltatro.android.user_logout")
            }
        )
        receiverRegistered = true
    }

    /**
     * Each call reads all state anew, so a later `TMEAds.updateUserInfo` replaces every field and
     * not just the one that changed.
     */
    private fun buildInitParams(scene: String): InitParams {
        val collector = DataCollector2.getInstance()
        val enableLog = isLogEnabled()
        val debugEnv = SharedPreferencesForeProcess.isTmeDebugEnv()
        return InitParams.newBuilder()
            .enableLog(enableLog)
            .debugMode(debugEnv)
            .userId(CommonEnvManager.getUserId().toString())
            .sourceType(30)
            .setQimei(collector.getQimei() ?: "")
            .setQimeiVersion(collector.getSdkVersion() ?: "")
            .setDeviceImei("")
            .setOpenUdid(StringXorUtils.getObfuscateDeviceId())
            .setMemberLevel(getMemberLevel())
            .setInnerVersion(SystemUtils.getVersionCode(AppState.getContext()).toString())
            .amsMediaSource("YOUR_AMS_MEDIA_SOURCE")
            .amsAppId("YOUR_AMS_APP_ID")
            .extraMap("key_init_opt", 1)
            .kvProxy(createKvProxy())
            .also {
                // Fields that depend on login state, an A/B flag or a switch are set by helpers
                // inside `also`, before `build`.
                it.setWxAppId("YOUR_WECHAT_APP_ID")
                applyLoginParams(it)
                applyLogProxy(it)
                applyAndroidId(it)
            }
            .build()
    }

    /**
     * Logged out gives "unknown". Logged in starts as "original" and is replaced only for login
     * types 92 and 93. For example, type 93 gives loginType "qq" with the QQ app id and openid,
     * and any other type stays "original" with no app id or openid set here.
     */
    private fun applyLoginParams(builder: InitParams.Builder) {
        if (!CommonEnvManager.isLoggedIn()) {
            builder.loginType("unknown")
            return
        }
        builder.loginType("original")
        // 92: WeChat login, 93: QQ login
        when (CommonSettingPrefs.getInstance().getLoginType()) {
            92 -> {
                builder.loginType("weixin")
                builder.loginAppId("YOUR_WECHAT_APP_ID")
                builder.loginOpenid(OpenIdProvider.getWechatOpenId())
            }
            93 -> {
                builder.loginType("qq")
                builder.loginAppId("YOUR_QQ_APP_ID")
                builder.loginOpenid(OpenIdProvider.getQqOpenId())
            }
        }
    }

    private fun createKvProxy(): ITMEAdKVFactoryProxy = KvFactory()

    /**
     * Logging is on if any one source allows it. The switch is read with default `true`, so a
     * debug environment or any enabled debug log is not needed when the switch is true.
     */
    private fun isLogEnabled(): Boolean =
        SwitchConfig.getInstance().getBoolean("listen.admodule.switchparam.unisdk_log", true) ||
            DebugLog.isAnyLogEnabled ||
            SharedPreferencesForeProcess.isTmeDebugEnv()

    /**
     * 1 when logged in and 0 otherwise; no other levels are produced here.
     */
    private fun getMemberLevel(): Int {
        return if (CommonEnvManager.isLoggedIn()) 1 else 0
    }

    private fun applyLogProxy(builder: InitParams.Builder) {
        // The `DisableVelteTec` ad flag leaves the log proxy unset.
        if (AbTestUtil.containsAdFlag("DisableVelteTec")) return
        builder.setLogProxy(TmeLogAdapter::class.java)
    }

    private fun applyAndroidId(builder: InitParams.Builder) {
        // Set to empty first, so the field is always given a value. The real id, or empty if it is
        // null, replaces it only when the switch is true; the switch defaults to false.
        builder.setAndroidId("")
        val getAndroidId = SwitchConfig.getInstance().getBoolean("listen.switchparam.get_androidid.unisdk", false)
        if (getAndroidId) {
            builder.setAndroidId(SecretAccess.getAndroidId() ?: "")
        }
    }

    private class KvFactory : ITMEAdKVFactoryProxy {
        /**
         * Each call returns a new, uninitialized storage, and it must have `init` called before it
         * holds any data.
         */
        override fun createTMEAdKVImpl(): KvStorage = MmkvKvStorage()

        private class MmkvKvStorage : KvStorage {
            // Stays null until `init` succeeds. While null, reads return the caller's default,
            // `contains` is false, `edit` is null, and writes, `remove` and `clear` do nothing.
            private var mmkv: MMKV? = null

            override fun init(mmkvId: String) {
                // A failure to open the store is reported and leaves `mmkv` null, so the storage
                // falls back to the null behaviour above and does not throw.
                mmkv = runCatching { MMKV.mmkvWithID(mmkvId) }.getOrElse {
                    DebugLog.reportException(it)
                    null
                }
            }

            override fun contains(key: String): Boolean = mmkv?.contains(key) ?: false

            override fun edit(): SharedPreferences.Editor? = mmkv?.edit()

            override fun getAllKeys(): Array<String> = mmkv?.allKeys() ?: emptyArray()

            override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
                mmkv?.decodeBool(key, defaultValue) ?: defaultValue

            override fun getInt(key: String, defaultValue: Int): Int =
                mmkv?.decodeInt(key, defaultValue) ?: defaultValue

            override fun getString(key: String, defaultValue: String): String =
                mmkv?.decodeString(key, defaultValue) ?: defaultValue

            override fun getLong(key: String, defaultValue: Long): Long =
                mmkv?.decodeLong(key, defaultValue) ?: defaultValue

            override fun put(key: String, value: Boolean) {
                mmkv?.encode(key, value)
            }

            override fun put(key: String, value: Int) {
                mmkv?.encode(key, value)
            }

            override fun put(key: String, value: String) {
                mmkv?.encode(key, value)
            }

            override fun put(key: String, value: Long) {
                mmkv?.encode(key, value)
            }

            override fun remove(key: String) {
                mmkv?.remove(key)
            }

            override fun clear() {
                // `clearAll` empties only the store opened for this `mmkvId`.
                mmkv?.clearAll()
            }
        }
    }
}

/*
 * An immutable snapshot of init and user values, created only through the Builder from newBuilder
 * because the constructor is private. Each build copies the builder's current fields, so a builder
 * can be changed and built again without affecting earlier results. AdSdkCore.applyParams copies
 * most of these values into its own fields.
 */
package com.norratra.ad.core

import com.norratra.ad.core.constant.LoginType
import com.norratra.ad.integration.ITMEAdKVFactoryProxy
import com.norratra.ad.annotation.Keep2

/**
 * SDK初始化及用户信息更新的参数，通过[newBuilder]构建
 */
@Keep2
class InitParams private constructor(builder: Builder) {

    val enableLog: Boolean = builder.enableLog
    val debugMode: Boolean = builder.debugMode
    val userId: String = builder.userId
    val sourceType: Int = builder.sourceType
    val qimei: String = builder.qimei
    val qimeiVersion: String = builder.qimeiVersion
    val deviceImei: String = builder.deviceImei
    val openUdid: String = builder.openUdid
    val memberLevel: Int = builder.memberLevel
    val innerVersion: String = builder.innerVersion
    val amsMediaSource: String = builder.amsMediaSource
    val amsAppId: String = builder.amsAppId
    /**
     * The extras map is copied, so later extraMap calls on the builder do not reach this instance.
     */
    val extraMap: Map<String, Any> = HashMap(builder.extraMap)
    val kvProxy: ITMEAdKVFactoryProxy? = builder.kvProxy
    val wxAppId: String? = builder.wxAppId
    val loginType: String = builder.loginType
    val loginAppId: String = builder.loginAppId
    val loginOpenid: String = builder.loginOpenid
    val logProxy: Class<*>? = builder.logProxy
    val androidId: String = builder.androidId

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }

    @Keep2
    class Builder {
        /**
         * Defaults: flags are false, numbers 0 and strings empty, while proxies and wxAppId are
         * null.
         */
        internal var enableLog = false
        internal var debugMode = false
        internal var userId = ""
        internal var sourceType = 0
        internal var qimei = ""
        internal var qimeiVersion = ""
        internal var deviceImei = ""
        internal var openUdid = ""
        internal var memberLevel = 0
        internal var innerVersion = ""
        internal var amsMediaSource = ""
        internal var amsAppId = ""
        internal val extraMap = HashMap<String, Any>()
        internal var kvProxy: ITMEAdKVFactoryProxy? = null
        internal var wxAppId: String? = null
        /**
         * The login type defaults to LoginType.UNKNOWN.
         */
        internal var loginType = LoginType.UNKNOWN
        internal var loginAppId = ""
        internal var loginOpenid = ""
        internal var logProxy: Class<*>? = null
        internal var androidId = ""

        fun enableLog(enable: Boolean) = apply { enableLog = enable }

        fun debugMode(debug: Boolean) = apply { debugMode = debug }

        fun userId(userId: String) = apply { this.userId = userId }

        fun sourceType(sourceType: Int) = apply { this.sourceType = sourceType }

        fun setQimei(qimei: String) = apply { this.qimei = qimei }

        fun setQimeiVersion(qimeiVersion: String) = apply { this.qimeiVersion = qimeiVersion }

        fun setDeviceImei(imei: String) = apply { deviceImei = imei }

        fun setOpenUdid(openUdid: String) = apply { this.openUdid = openUdid }

        fun setMemberLevel(memberLevel: Int) = apply { this.memberLevel = memberLevel }

        fun setInnerVersion(innerVersion: String) = apply { this.innerVersion = innerVersion }

        fun amsMediaSource(source: String) = apply { amsMediaSource = source }

        fun amsAppId(appId: String) = apply { amsAppId = appId }

        /**
         * Calling again with the same key replaces the value.
         */
        fun extraMap(key: String, value: Any) = apply { extraMap[key] = value }

        /**
         * Only a non-null proxy can be set here, and AdSdkCore keeps an earlier proxy when none is
         * given.
         */
        fun kvProxy(proxy: ITMEAdKVFactoryProxy) = apply { kvProxy = proxy }

        fun setWxAppId(wxAppId: String?) = apply { this.wxAppId = wxAppId }

        fun loginType(loginType: String) = apply { this.loginType = loginType }

        fun loginAppId(loginAppId: String) = apply { this.loginAppId = loginAppId }

        fun loginOpenid(loginOpenid: String) = apply { this.loginOpenid = loginOpenid }

        /**
         * AdSdkCore instantiates the class through its no-argument constructor and uses it only if
         * it is a TMELog.
         */
        fun setLogProxy(logClass: Class<*>) = apply { logProxy = logClass }

        fun setAndroidId(androidId: String) = apply { this.androidId = androidId }

        fun build(): InitParams = InitParams(this)
    }
}

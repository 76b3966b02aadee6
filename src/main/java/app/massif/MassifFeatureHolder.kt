/*
 * Exposes two factories from the ICylevelMassifFeature implementation found through ServiceLocator
 * when the companion object is first initialized. Each factory first offers the call to SwordProxy
 * when SwordSwitches.switches1 is set, and returns its result if the call is reported supported.
 * Otherwise it delegates to the feature, returning null when none was found.
 */
package app.massif

import service.ServiceLocator
import com.zaltatro.janus.process.ProcessEntryFactory
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import privacy.proxy.PrivacyConfig

/**
 * Massif 模块特性持有者
 */
class MassifFeatureHolder {

    companion object {

        /**
         * 当前使用的 Massif 模块特性
         */
        private var massifFeature: ICylevelMassifFeature? = null


        init {
            // Looked up a single time during companion initialization; every later factory call
            // reuses this reference.
            massifFeature = ServiceLocator.get(ICylevelMassifFeature::class.java)
        }

        /**
         * 创建 Massif 模块的进程入口工厂
         */
        fun createProcessEntryCreator(): ProcessEntryFactory.ICreator? {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg =
                    SwordProxy.proxy0Arg(this, 38654706184L) as SwordProxyResult
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as ProcessEntryFactory.ICreator?
                }
            }
            // Safe-call yields null rather than throwing when the lookup found no feature.
            return massifFeature?.createProcessEntryCreator()
        }

        fun createPrivacyConfig(): PrivacyConfig? {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg =
                    SwordProxy.proxy0Arg(this, 34359738383L) as SwordProxyResult
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as PrivacyConfig?
                }
            }
            // The privacy config comes from the feature's createPrivacyLessMerciful, again null
            // when no feature was found.
            return massifFeature?.createPrivacyLessMerciful()
        }
    }
}

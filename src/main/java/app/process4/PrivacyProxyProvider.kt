/*
 * Implements PrivacyConfig by forwarding allowIdentity, replaceActivity and replaceService to a
 * second PrivacyConfig that is found once and reused. Every method first checks
 * SwordSwitches.switches1; when it is non-null, the arguments go to SwordProxy, and a result
 * marked isSupported is returned in place of the normal body. The delegate comes from
 * MassifFeatureHolder.createPrivacyConfig(), or else from reflectively building a
 * PrivacyReplacePolicy.
 */
package app.process4

import android.content.Intent
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceActivityProxy
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceServiceProxy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.massif.MassifFeatureHolder
import privacy.merciful.PrivacyReplacePolicy
import privacy.proxy.PrivacyConfig
import process.ProcessNameProvider

class PrivacyProxyProvider : PrivacyConfig() {

    /**
     * Kotlin's default lazy is synchronized, so the delegate is resolved once on first use and
     * then cached, even when it is null; a null is never retried.
     */
    private val provider by lazy {
        resolveDefaultProvider(this)
    }

    override fun allowIdentity(identity: ProcessNameProvider): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(identity, this, 68719477263L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no delegate, every identity is refused rather than allowed.
        return resolveProvider()?.allowIdentity(identity) ?: false
    }

    override fun replaceActivity(
        originActivity: String,
        appStartIntent: Intent?
    ): PrivacyLessMercifulReplaceActivityProxy? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(originActivity, appStartIntent, this, 73014445064L)
            if (result.isSupported) {
                return result.result as PrivacyLessMercifulReplaceActivityProxy?
            }
        }
        // Returns null, meaning no replacement, when no delegate exists or the delegate offers
        // none.
        return resolveProvider()?.replaceActivity(originActivity, appStartIntent)
    }

    override fun replaceService(
        originService: String,
        intent: Intent?
    ): PrivacyLessMercifulReplaceServiceProxy? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(originService, intent, this, 77309412361L)
            if (result.isSupported) {
                return result.result as PrivacyLessMercifulReplaceServiceProxy?
            }
        }
        return resolveProvider()?.replaceService(originService, intent)
    }

    /**
     * The proxy check here runs on every call, so a supported proxy result can bypass the cached
     * delegate each time.
     */
    private fun resolveProvider(): PrivacyConfig? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 64424509966L)
            if (result.isSupported) {
                return result.result as PrivacyConfig?
            }
        }
        return provider
    }

    private fun createFallbackProvider(): PrivacyConfig? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 81604379658L)
            if (result.isSupported) {
                return result.result as PrivacyConfig?
            }
        }
        // Any Throwable during construction, including a missing no-arg constructor, gives null;
        // `as?` also gives null if the instance is not a PrivacyConfig.
        return try {
            val provider = PrivacyReplacePolicy::class.java.getDeclaredConstructor().newInstance()
            provider as? PrivacyConfig
        } catch (_: Throwable) {
            null
        }
    }

    companion object {
        /**
         * Takes the instance explicitly so the lazy initializer can reach the private
         * createFallbackProvider; proxy1Arg gets null as its second argument.
         */
        private fun resolveDefaultProvider(owner: PrivacyProxyProvider): PrivacyConfig? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(owner, null, 85899346955L)
                if (result.isSupported) {
                    return result.result as PrivacyConfig?
                }
            }
            // The reflective fallback runs only when the feature holder returns null.
            return MassifFeatureHolder.createPrivacyConfig() ?: owner.createFallbackProvider()
        }
    }
}

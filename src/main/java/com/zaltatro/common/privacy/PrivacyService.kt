/*
 * Implements IPrivacy, registered through the HiveImplFace annotation, by sending each call first
 * to the SwordProxy hook and otherwise to ActionType or the PrivacySettings singleton. Each method
 * asks the proxy only when SwordSwitches.switches1 is non-null. When the proxy reports
 * isSupported, getters return result.result cast to Boolean, and actions return without doing
 * their own work. Consent marks, setup and the privacy screen go to ActionType, while the four
 * feature flags are read from PrivacySettings. The class keeps no state of its own.
 */
package com.zaltatro.common.privacy

import android.app.Application
import android.content.Context
import android.content.Intent
import com.zaltatro.privacy.api.IPrivacy
import com.zaltatro.privacy.api.IPrivacyConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IPrivacy::class)
class PrivacyService : IPrivacy {

    /**
     * A supported hook skips the ActionType setup entirely, so the application and config reach
     * ActionType only when the hook declines.
     */
    override fun init(app: Application, cfg: IPrivacyConfig) {
        // Hot-patch hook: an installed patch may handle the call instead
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(app, this, 4294967304L).isSupported) {
            return
        }
        ActionType.init(app, cfg)
    }

    override fun isInteractiveEnable(): Boolean {
        // With switches1 null the proxy is never consulted and the stored PrivacySettings flag is
        // returned directly.
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 42949673481L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return PrivacySettings.getInstance().isInteractiveEnabled
    }

    override fun isPersonalizeEnable(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 30064771086L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return PrivacySettings.getInstance().isPersonalizeEnabled
    }

    /**
     * Declared without override, so callers reach it only through a PrivacyService reference, not
     * through IPrivacy.
     */
    fun isPrivacyUrl(url: String): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(url, this, 12884901898L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return ActionType.isPrivacyUrl(url)
    }

    override fun isPushEnable(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 38654706184L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return PrivacySettings.getInstance().isPushEnabled
    }

    override fun isRecommendEnable(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 34359738383L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return PrivacySettings.getInstance().isRecommendEnabled
    }

    override fun markPrevDisagree() {
        // Action methods ignore the proxy's result value and use isSupported only to decide
        // whether to skip ActionType.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 21474836492L).isSupported) {
            return
        }
        ActionType.markPrevDisagree()
    }

    override fun markPrevEnterBasicMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 25769803789L).isSupported) {
            return
        }
        ActionType.markPrevEnterBasicMode()
    }

    override fun neverAgreed(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 8589934601L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return ActionType.neverAgreed()
    }

    /**
     * appStartIntent may be null; it is forwarded unchanged to both the hook and ActionType.
     */
    override fun startPrivacyActivity(
        context: Context,
        appStartIntent: Intent?,
        bgRes: Int
    ) {
        // The proxy receives the same nullable intent and background resource that ActionType
        // would get, plus this.
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy3Arg(context, appStartIntent, bgRes, this, 17179869195L).isSupported
        ) {
            return
        }
        ActionType.startPrivacyActivity(context, appStartIntent, bgRes)
    }
}

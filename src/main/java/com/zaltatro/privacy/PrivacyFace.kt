/*
 * Implements the privacy API by pure delegation. Init, the agreement-history calls and the screen
 * launch go to ActionType, while each of the four feature switches is read from the
 * PrivacySettings singleton on every call, so this class holds no state of its own.
 */
package com.zaltatro.privacy

import android.app.Application
import android.content.Context
import android.content.Intent
import com.zaltatro.common.privacy.ActionType
import com.zaltatro.common.privacy.PrivacySettings
import com.zaltatro.privacy.api.IPrivacy
import com.zaltatro.privacy.api.IPrivacyConfig
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IPrivacy::class)
class PrivacyFace : IPrivacy {

    /**
     * Passes the application and config straight to ActionType and keeps no reference to either.
     */
    override fun init(app: Application, cfg: IPrivacyConfig) {
        ActionType.init(app, cfg)
    }

    override fun isPersonalizeEnable(): Boolean = PrivacySettings.getInstance().isPersonalizeEnabled

    override fun isRecommendEnable(): Boolean = PrivacySettings.getInstance().isRecommendEnabled

    override fun isInteractiveEnable(): Boolean = PrivacySettings.getInstance().isInteractiveEnabled

    override fun isPushEnable(): Boolean = PrivacySettings.getInstance().isPushEnabled

    override fun neverAgreed(): Boolean = ActionType.neverAgreed()

    override fun markPrevEnterBasicMode() = ActionType.markPrevEnterBasicMode()

    override fun markPrevDisagree() = ActionType.markPrevDisagree()

    override fun startPrivacyActivity(context: Context, appStartIntent: Intent?, bgRes: Int) =
        ActionType.startPrivacyActivity(context, appStartIntent, bgRes)
}

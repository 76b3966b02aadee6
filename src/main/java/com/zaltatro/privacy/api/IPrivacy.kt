/*
 * Declares the privacy API: an init step taking the app and its config, four feature-switch
 * queries, two markers of past user choices, and a call that opens the privacy screen.
 */
package com.zaltatro.privacy.api

import android.app.Application
import android.content.Context
import android.content.Intent
import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface IPrivacy {
    /**
     * The config's fields are declared in IPrivacyConfig.
     */
    fun init(app: Application, cfg: IPrivacyConfig)

    /** 个性化广告 */
    fun isPersonalizeEnable() : Boolean

    /** 推荐算法 */
    fun isRecommendEnable() : Boolean

    /** 互动运营 */
    fun isInteractiveEnable() : Boolean

    /** 推送通知 */
    fun isPushEnable() : Boolean

    /** 是否从未同意过隐私协议 */
    fun neverAgreed() : Boolean

    /** 标记进入了基础模式 */
    fun markPrevEnterBasicMode()

    /** 标记拒绝了协议 */
    fun markPrevDisagree()

    /** 启动隐私协议页面 */
    fun startPrivacyActivity(context : Context, appStartIntent : Intent? = null, bgRes : Int = 0) : Unit
}

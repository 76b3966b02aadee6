/*
 * Shows a sing-together level card and opens the sing-together mini program when the card is
 * tapped. attachView looks up the card views, paints a rounded background when setBackground is
 * true, and starts loading through loadData and fetchInfo; login success and DynamicTopEvent also
 * call fetchInfo. fetchInfo sends a CCFetchSingTogetherInfoProtocol request only when a valid user
 * id exists and hasRequest is false. Logout hides the card and clears the stored state through
 * updateState. Every method except attachView first returns early when SwordProxy reports the call
 * as supported, and the two fromType predicates and entranceEvent then return the proxy's result
 * instead.
 */
package app.ktv.centerfuncs

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntRange
import app.dynamic.event.DynamicTopEvent
import app.dynamic.event.SingTogetherChangedEvent
import analytics.EventReporter
import app.ktv.homestat.KtvHomeStats
import app.skin2.SkinColorUtil
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DrawableUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate
import com.zaltatro.ktv.android.common.global.GlobalUser
import com.zaltatro.ktv.singtogether.CCFetchSingTogetherInfoProtocol
import com.zaltatro.ktv.singtogether.CCSingTogetherHelper
import com.zaltatro.ktv.singtogether.CCSingTogetherInfoEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import skincolor.SkinColorKey
import nightmode.NightModeUtils
import skin.custom.SkinManager

/**
 * fromType 1 means homepage and 3 means oblerex; setBackground decides whether applyBackground
 * paints anything.
 */
class SingTogetherLevelDelegate(
    fragment: KtvBaseFragment,
    @param:IntRange(from = -0x80000000L) private val fromType: Int,
    private val setBackground: Boolean
) : KtvBaseDelegate(
    fragment
) {
    /**
     * These view references stay null until attachView, and every use goes through ?., so calls
     * made before attaching are skipped.
     */
    private var mContainer: View? = null
    private var mLevelImage: ImageView? = null
    private var mLevelTv: TextView? = null
    private var mProgressBar: ProgressBar? = null
    private var mScoreTv: TextView? = null
    private var mArrow: View? = null

    /**
     * isShowing and mTaskInfo are written only by updateState.
     */
    private var isShowing = false
    /**
     * Supplies taskTips for the click report; a null value reports an empty string.
     */
    private var mTaskInfo: CCSingTogetherInfoEntity.CCSingTogetherInfo? = null
    /**
     * Passed to both the click event and the module click statistic; it is empty unless a caller
     * sets it.
     */
    var sourcePage: String = ""
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135579233116694L).isSupported) {
                return
            }
            field = value
        }
    /**
     * Guards fetchInfo against duplicate requests: while this is true, fetchInfo returns without
     * sending anything.
     */
    private var hasRequest: Boolean = false

    override fun attachView(view: View?) {
        super.attachView(view)
        mContainer =
            view?.findViewById<View>(R.id.ktv_center_fragment_sing_together_level_root)
        // A tap reports the entrance event with the current sourcePage and task tips, then opens
        // the mini program and records a module click.
        mContainer?.setOnClickListener { v: View? ->
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, v, null, 135656542529552L).isSupported) {
                return@setOnClickListener
            }
            val activity =
                mActivity
            val entranceEvent = entranceEvent
            val sp = this.sourcePage
            val reportTips = mTaskInfo?.taskTips ?: ""
            EventReporter.onEvent(activity, entranceEvent, "2", sp, reportTips)
            CCSingTogetherHelper.invokeSingTogetherMiniProgram(this.fragment)

            KtvHomeStats.onModuleClickByType(
                9,
                sourcePage
            )

        }
        mLevelImage = view?.findViewById<ImageView>(
            R.id.ktv_center_fragment_sing_together_level_img
        )
        mLevelTv =
            view?.findViewById<TextView>(R.id.ktv_center_fragment_sing_together_level_tv)
        mProgressBar =
            view?.findViewById<ProgressBar>(R.id.ktv_center_fragment_sing_together_level_pb)
        mScoreTv =
            view?.findViewById<TextView>(R.id.ktv_center_fragment_sing_together_score_tv)
        mArrow = view?.findViewById<View>(R.id.ktv_center_fragment_sing_together_arrow)
        // applyBackground runs only after mContainer is found, because it paints mContainer;
        // loading starts last.
        applyBackground()
        loadData()
    }

    /**
     * fetchInfo returns early without a valid user id, so the data is loaded again once login
     * succeeds.
     */
    override fun kugouLoginSuccess(intent: Intent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 135587823051792L).isSupported) {
            return
        }
        super.kugouLoginSuccess(intent)
        loadData()
    }

    fun loadData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135600707953683L).isSupported) {
            return
        }
        // loadData passes resetAni true, while the DynamicTopEvent refresh passes false.
        fetchInfo(true)
    }

    fun fetchInfo(resetAni: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(resetAni, this, 135605002920980L).isSupported) {
            return
        }
        // With no logged-in user, this writes a debug log line when report logging is enabled and
        // stops.
        if (!GlobalUser.hasValidUserId()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("CCSingTogether", "loadData: not login")
            }
            return
        }
        if (hasRequest) {
            return
        }

        // The request is built with the host activity.
        val protocol =
            CCFetchSingTogetherInfoProtocol(mActivity)
        protocol.fetchSingTogetherInfo(object : CCFetchSingTogetherInfoProtocol.Callback {
        })
    }

    /**
     * Refreshes the info whenever a DynamicTopEvent arrives, and the debug line is written after
     * the fetch call.
     */
    fun onEventMainThread(event: DynamicTopEvent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 135596412986386L).isSupported) {
            return
        }
        fetchInfo(false)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                "CCCenterSingTogetherDelegate",
                "onEventMainThread: KtvSingTogetherRefreshEvent"
            )
        }
    }

    /**
     * The background colour depends on night mode and skin, so it is repainted after a skin
     * change.
     */
    override fun onSkinAllChanged() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135652247561751L).isSupported) {
            return
        }
        super.onSkinAllChanged()
        applyBackground()
    }

    override fun userLogoutSuccess() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135592118019089L).isSupported) {
            return
        }
        super.userLogoutSuccess()
        // The card is hidden on logout because fetchInfo will no longer load data without a user
        // id.
        hideLevel()
    }

    private fun hideLevel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135626477757969L).isSupported) {
            return
        }
        mContainer?.visibility = View.GONE
        // Passing force as false clears the state without posting SingTogetherChangedEvent.
        updateState(false, null, false)
    }

    private fun isHomepage(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135643657627157L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no proxy result, only fromType 1 counts as homepage.
        return fromType == 1
    }

    private fun isFromOblerex(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135647952594454L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no proxy result, only fromType 3 counts as oblerex.
        return fromType == 3
    }

    private val entranceEvent: String
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135617887822871L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Every fromType other than 1, not only 3, reports the oblerex event name.
            return if (this.fromType == 1) "ktv_chorus_entrance_homepage_show" else "ktv_chorus_entrance_oblerex_show"
        }

    private fun applyBackground() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135583528083991L).isSupported) {
            return
        }
        // When setBackground is false, the container keeps whatever background it already has.
        if (!setBackground) return
        // Night mode or a dark skin uses a fixed colour string, with Color.WHITE passed as the
        // fallback; otherwise the skin's BOLD_LINE colour is used.
        val bgColor = if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin()) {
            SkinColorUtil.parseColorOr("#0f199CFF", Color.WHITE)
        } else {
            SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE)
        }
        // The container gets a round drawable with a 6dp corner radius.
        mContainer?.background = DrawableUtils.createRoundDrawable(
            bgColor,
            SystemUtils.dipToPx(6f).toFloat()
        )
    }

    private fun updateState(
        isShow: Boolean, taskInfo: CCSingTogetherInfoEntity.CCSingTogetherInfo?,
        force: Boolean
    ) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(
                isShow,
                taskInfo,
                force,
                this,
                135639362659860L
            ).isSupported
        ) {
            return
        }
        // The new state is stored before the optional change event is posted.
        isShowing = isShow
        mTaskInfo = taskInfo
        // Posts the change event only when force is true and the delegate comes from homepage or
        // oblerex; `and` evaluates both sides.
        if ((isHomepage() || isFromOblerex()) and force) {
            EventBus.getDefault().post(SingTogetherChangedEvent())
        }
    }
}

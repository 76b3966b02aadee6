/*
 * End card for multi-mode reward ads: it shows a pill-shaped loading tip for the next ad and hides
 * the tip when the end card appears for the last ad. The tip views are inflated from a view stub
 * on the first showLoadingTip call and cached in container and tipView, which onEndCardShown
 * reuses.
 */
package com.norratra.ad.reward3

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import app.resources5.IdRes2
import app.resources5.StringRes2
import com.norratra.ad.color.ColorParser
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward5.MultiModeDelegate
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 多模式的结束卡，最后一条广告时不展示下一条的加载提示
 */
public class MultiModeEndcardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, mode: SingleModeRewardAd) : AdPlayController(rewardLogic, adInfo, mode) {

    @JvmField
    public var container: ViewGroup? = null

    @JvmField
    public var tipView: TextView? = null

    /**
     * Stays null unless assigned from outside; while it is null, onEndCardShown never hides the
     * tip.
     */
    @JvmField
    public var rewardController: MultiModeDelegate? = null

    /**
     * The first call inflates and styles the tip; every call then makes the container visible and
     * rewrites the text, using delaySeconds as the format argument.
     */
    public fun showLoadingTip(delaySeconds: Int) {
        if (this.container == null) {
            inflateViewStub(IdRes2.viewStubMulExtraLoading)
            this.container = rewardLogic.findViewById(IdRes2.containerExtraLoading) as ViewGroup?
            this.tipView = rewardLogic.findViewById(IdRes2.mulTvLoading) as TextView?
            val drawable: GradientDrawable = GradientDrawable()
            // Shape 0 is GradientDrawable.RECTANGLE, which the 50dp corner radius turns into a
            // rounded pill.
            drawable.setShape(0)
            val color: Int? = ColorParser.getColor("")
            drawable.setColor(color ?: 1291845632)
            drawable.setCornerRadius(DisplayUtil.dpToPx(this.rewardLogic.activity, 50f).toFloat())
            if (this.tipView != null) {
                this.tipView!!.setBackground(drawable)
            }
        }
        if (this.container != null) {
            this.container!!.setVisibility(0)
        }
        if (this.tipView != null) {
            this.tipView!!.setText(rewardLogic.activity.getString(StringRes2.extraLoadingTip, delaySeconds))
        }
    }

    public override fun onEndCardShown() {
        super.onEndCardShown()
        val controller: RewardModeController? = this.rewardController
        if (controller != null) {
            val index: Int = controller.index
            val adInfoList: List<AdInfo>? = controller.adInfoList
            // A null list counts as size 0, so any non-negative index then hides the tip; with 3
            // ads, index 3 hides it while index 2 keeps it.
            if (index >= (if (adInfoList == null) 0 else adInfoList.size)) {
                CoreLog.debug("RewardAd_MultiModeEndcardDelegate", "showEndCard, last ad not show next loading tips")
                if (this.container != null) {
                    this.container!!.setVisibility(8)
                }
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
    }

    /**
     * Does not call super, so the parent's exposure handling is skipped for this card.
     */
    public override fun onExpose() {
    }
}

/*
 * Adapts LottieTabIcon for a TingBottomTabItemView whose tingStyleEnabled flag switches behavior.
 * With the flag on, a loaded composition is re-tinted and the state reapplied without the parent's
 * lottieDetached check or listener removal. With the flag on, refreshState also only recolors the
 * static icon and text, leaving the Lottie view untouched. With the flag off, both methods defer
 * to the parent.
 */
package ui.bottomtab

import android.view.View
import com.airbnb.lottie.LottieComposition
import com.zaltatro.common.base.bar.TingBottomTabItemView
import nightmode.NightModeUtils

class TingLottieTabIcon(itemTabView: TingBottomTabItemView) : LottieTabIcon(itemTabView) {

    private val tingTabItem: TingBottomTabItemView = itemTabView

    override fun onCompositionLoaded(composition: LottieComposition?) {
        // This branch ignores removeListener's flag and stays registered for later compositions.
        if (tingTabItem.tingStyleEnabled) {
            updateSkin()
            if (tab.isSelected) select(false)
            else resetUnselected()
            return
        }
        super.onCompositionLoaded(composition)
    }

    override fun select(playAnimation: Boolean) {
        super.select(playAnimation)
    }

    override fun refreshState() {
        // 未启用ting版样式时沿用默认逻辑
        if (!tingTabItem.tingStyleEnabled) {
            super.refreshState()
            return
        }
        when {
            tingTabItem.isSelected -> {
                icon?.also {
                    // In night mode the selected icon keeps its resource colors, with no tint.
                    if (NightModeUtils.isNightMode()) {
                        it.clearColorFilter()
                    } else {
                        it.setColorFilter(getSelectedColor())
                    }
                    it.setImageResource(tab.selectIconRes)
                }
                text?.setTextColor(getSelectedColor())
            }
            else -> {
                // The unselected branch makes the icon visible but does not hide or stop the
                // Lottie view.
                icon?.also {
                    it.setColorFilter(getNormalColor())
                    it.setImageResource(tab.defaultIconRes)
                    it.visibility = View.VISIBLE
                }

                text?.setTextColor(getNormalColor())
            }
        }

    }

    override fun updateSkin() {
        super.updateSkin()
    }
}

/*
 * Drives one bottom-tab icon that shows a static image when unselected and a Lottie animation when
 * selected, tinting named animation layers through color-filter callbacks. layoutViews positions
 * the label, red dot and sign-in tip, registers this object as the composition-loaded listener
 * while no animation is loaded yet, recolors layers, then applies the selected or unselected look.
 * select swaps which of the image and animation is visible, and on a first select without a
 * composition it starts a load through LottieAnimationSetter. onCompositionLoaded recolors the
 * layers, drops the listener and reapplies the state, unless removeListener has already set
 * lottieDetached.
 */
package ui.bottomtab

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.LottieProperty
import com.zaltatro.common.R
import com.zaltatro.common.base.bar.ItemTabViewInterface
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import app.ui.dpToPxInt
import nightmode.NightModeUtils

open class LottieTabIcon(itemTabView: ItemTabViewInterface?) : BottomTabSkin(itemTabView),
    LottieOnCompositionLoadedListener {
    /**
     * normalColor tints the static icon and label when unselected and selectedColor when selected;
     * both start white and change only in setColor.
     */
    private var normalColor = Color.WHITE
    private var selectedColor = Color.WHITE

    // lottie 动画文件未选中态颜色
    private var unselectedLottieColor = Color.WHITE

    // lottie 动画文件选中态颜色
    private var selectedLottieColor = Color.WHITE

    // 移除加载监听后不再处理加载回调
    private var lottieDetached: Boolean = false
    /**
     * Looked up once in init from the tab's root view; when it is null, layoutViews skips placing
     * it.
     */
    private var signInTipView: View? = null

    init {
        signInTipView = itemTabView?.rootView?.findViewById(R.id.tab_user_sign_in_tip_tv)
    }

    open fun updateSkin() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug(
                "KG12SkinModeDefault: updateSkin micon = ${lottieIcon}, composition = " + lottieIcon?.composition
            )
        }

        // Layer callbacks need a loaded composition, so without one nothing is tinted here;
        // onCompositionLoaded calls updateSkin again once loading finishes.
        lottieIcon?.composition ?: return

        // 未选中
        val unselectedLayer = arrayOf("未选中", "未选中1", "未选中2", "未选中3", "未选中4", "未选中5")
        setLayersColor(unselectedLayer, unselectedLottieColor)

        // 使用皮肤色的图层
        val audioPlaySelectedLayers = arrayOf("选中白色", "选中白色2", "k", "形状")
        val skinColor = getSkinColor(lottieIcon!!.context)
        setLayersColor(audioPlaySelectedLayers, skinColor)

        // 默认选中
        val normalSelectedLayer = arrayOf("选中", "选中1", "选中2", "选中3", "选中4", "选中5")
        // Each array is applied name by name, so a layer name the animation lacks simply matches
        // no layer.
        setLayersColor(normalSelectedLayer, selectedLottieColor)
    }

    /**
     * Forces the "形状" layer white only when the nav view has left gravity, is tagged "fun" and
     * night mode is on; otherwise the skin color set by updateSkin stays.
     */
    private fun applyTagTint() {
        val navView = tab?.rootView ?: return
        if (navView.tabGravity != Gravity.LEFT) return
        if (navView.tag != "fun") return
        if (!NightModeUtils.isNightMode()) return
        setLayerColor("形状", Color.WHITE)
    }

    /**
     * The trailing "**" in the KeyPath extends the filter to everything nested under the named
     * layer.
     */
    private fun setLayerColor(layerName: String, color: Int) {
        val micon = lottieIcon ?: return
        val colorCallback = colorFilterCallback(color)
        val layerPath = KeyPath(layerName, "**")
        micon.addValueCallback(layerPath, LottieProperty.COLOR_FILTER, colorCallback)
    }

    /**
     * One callback instance is shared by every layer in the list.
     */
    private fun setLayersColor(layers: Array<String>, color: Int) {
        val micon = lottieIcon ?: return
        val colorCallback = colorFilterCallback(color)
        for (layerPath in layers) {
            val keyPath = KeyPath(layerPath, "**")
            micon.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, colorCallback)
        }
    }

    override fun layoutViews() {
        super.layoutViews()

        // Layout 底部文字
        val d = tabLayout
        if (d != null) {
            // Only RelativeLayout params get the 8dp top margin; other param types are left as
            // they are.
            if (d.layoutParams is RelativeLayout.LayoutParams) {
                val rlParam = d.layoutParams as RelativeLayout.LayoutParams
                rlParam.topMargin = SystemUtils.dipToPx(8f)
            }
        }

        // Layout Lottie Icon
        lottieIcon?.let {
            try {
                val micon = it

                // The listener is added only while nothing is loaded, and removing all listeners
                // first keeps repeated layoutViews calls from registering this object twice.
                if (micon.getComposition() == null) {
                    micon.removeAllLottieOnCompositionLoadedListener()
                    micon.addLottieOnCompositionLoadedListener(this)
                }

                // Safe to call without a composition, since updateSkin then returns early.
                updateSkin()
            } catch (e: Exception) {
                DebugLog.logThrowable(e)
            }
        }

        // layout redDot
        redDot?.let { redDot ->
            try {
                // Minimum size 18x22dp; the dot is anchored right of and top-aligned with
                // bottom_tab_ly, then negative margins (-10dp top, -11dp left) pull it over the
                // tab's top-right corner.
                redDot.setMinimumWidth(dpToPxInt(18))
                redDot.setMinimumHeight(dpToPxInt(22))
                val rl = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                rl.addRule(RelativeLayout.RIGHT_OF, R.id.bottom_tab_ly)
                rl.addRule(RelativeLayout.ALIGN_TOP, R.id.bottom_tab_ly)
                rl.topMargin = dpToPxInt(-10)
                rl.leftMargin = dpToPxInt(-11)
                redDot.layoutParams = rl
            } catch (e: Exception) {
                DebugLog.logThrowable(e)
            }
        }

        signInTipView?.let { signInTip ->
            try {
                // A fixed 30x12dp box with the same anchoring as the red dot, offset by -5dp top
                // and -10dp left.
                val rl = RelativeLayout.LayoutParams(
                    SystemUtils.dipToPx(30f),
                    SystemUtils.dipToPx(12f)
                )
                rl.addRule(RelativeLayout.RIGHT_OF, R.id.bottom_tab_ly)
                rl.addRule(RelativeLayout.ALIGN_TOP, R.id.bottom_tab_ly)
                rl.topMargin = dpToPxInt(-5)
                rl.leftMargin = dpToPxInt(-10)
                signInTip.layoutParams = rl
            } catch (e: Exception) {
                DebugLog.logThrowable(e)
            }
        }

        // 刷新Selected、Unselected状态
        refreshState()
    }

    /**
     * select(false) restores the selected look without playing the animation.
     */
    open fun refreshState() {
        when {
            tab.isSelected -> select(false)
            else -> resetUnselected()
        }
    }

    /**
     * Stops and hides the animation, then shows the default icon tinted with normalColor.
     */
    override fun resetUnselected() {
        lottieIcon?.also {
            it.visibility = View.INVISIBLE
            it.cancelAnimation()
        }

        // 恢复默认动画icon
        icon?.also {
            it.setImageResource(tab.defaultIconRes)
            it.setColorFilter(normalColor)
            it.visibility = View.VISIBLE
        }

        text?.setTextColor(normalColor)
    }

    override fun onCompositionLoaded(composition: LottieComposition?) {
        // 已移除监听后不再处理
        if (lottieDetached) {
            return
        }

        updateSkin()

        if (DebugLog.getReportLogEnabled()) {
            val micon = lottieIcon
            DebugLog.logDebug("KG12SkinModeDefault: onCompositionLoaded micon = ${lottieIcon}, composition = " + micon?.composition);
        }

        val animationView = lottieIcon
        // Removed after the first load that is handled, so later loads do not reapply state.
        animationView?.removeLottieOnCompositionLoadedListener(this)

        // 设置 Tab 正确的初始 Selected / Unselected 状态
        when {
            tab.isSelected -> select(false)
            else -> resetUnselected()
        }
    }

    /**
     * Requires lottieIcon to be non-null; playback starts at frame 13 instead of frame 0.
     */
    override fun playIntro() {
        // 从第13帧开始播放
        lottieIcon!!.setMinFrame(13)
        lottieIcon!!.playAnimation()
    }

    override fun select(playAnimation: Boolean) {
        // 设定默认 Selected Icon
        icon?.also {
            it.setImageResource(tab.selectIconRes)
            it.setColorFilter(selectedColor)
        }


        // 设定 Selected Lottie Icon
        val vicon = lottieIcon
        val ticon = icon
        if (vicon != null && ticon != null) {
            applyTagTint()

            // With no composition the static selected icon stays visible, and a load starts only
            // on the first select with a non-empty path.
            if (vicon.composition == null) {
                ticon.visibility = View.VISIBLE
                vicon.visibility = View.INVISIBLE
                if (firstSelect && tab.animationResPath.isNotEmpty()) {
                    val animationSetter = LottieAnimationSetter(vicon, this)
                    val assetName = tab.animationResPath
                    animationSetter.load(assetName)
                }
            } else {
                vicon.visibility = View.VISIBLE
                ticon.visibility = View.INVISIBLE
                // The animation plays from frame 0 only when playAnimation is true and this is not
                // the first select; otherwise progress 1f jumps straight to the last frame.
                if (playAnimation && !firstSelect) {
                    vicon.setMinFrame(0)
                    vicon.playAnimation()
                } else {
                    vicon.progress = 1f
                }
            }
        }
        text?.setTextColor(selectedColor)
        // Cleared on every select, so the asset load above can happen at most once.
        firstSelect = false

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KG12SkinModeAudio: onSelect 2, tab name = ${tab.describeText},  tab isSelected = ${tab.isSelected},  selectedColor = ${selectedColor == Color.WHITE}");
        }
    }

    /**
     * Returns white by default; subclasses can override it to supply the skin color for
     * updateSkin.
     */
    open fun getSkinColor(context: Context): Int = Color.WHITE

    /**
     * 正常状态下文字颜色
     */
    fun getNormalColor() = normalColor

    /**
     * 选中状态下文字颜色
     */
    fun getSelectedColor() = selectedColor

    /**
     * The detach flag is set only when lottieIcon exists.
     */
    fun removeListener() {
        lottieIcon?.also {
            it.removeAllLottieOnCompositionLoadedListener()
            lottieDetached = true
        }

    }

    /**
     * All four colors become the same value, and icon must be non-null. Only the selected layers
     * are retinted right away; unselected layers keep their old tint until updateSkin runs again.
     */
    fun setColor(color: Int) {
        selectedColor = color
        normalColor = selectedColor
        // lottie 动画文件未选中态颜色
        unselectedLottieColor = selectedColor
        // lottie 动画文件选中态颜色
        selectedLottieColor = selectedColor

        icon!!.setColorFilter(color)

        // 默认选中
        val normalSelectedLayer = arrayOf("选中", "选中1", "选中2", "选中3", "选中4", "选中5")
        setLayersColor(normalSelectedLayer, color)
    }
}

/*
 * Keeps the four colors of the player skin and applies alpha and color resets to player views. The
 * colors start as the default-skin resources, and the init block then replaces them with the set
 * for the skin stored in PlayerCachePool. applySkinType can be called again later to switch skins.
 * applyAlpha picks either a fixed new-style alpha or a lyric-dependent old-style one, while
 * setViewsAlpha clears tints and sets one alpha on many views. Each member first lets SwordProxy
 * answer when SwordSwitches.switches2 is set and the proxy supports the call.
 */
package com.zaltatro.android.app.player.data

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.context2.AppState
import com.zaltatro.android.app.player.utils.AvatarUtils
import com.zaltatro.common.R
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Calendar
import resids.ColorRes2

object SkinColorHelper {

    private val resources = AppState.getContext().resources

    /**
     * These hold default-skin values only until the init block below runs applySkinType.
     */
    private var colorTc = resources.getColor(R.color.color_skin_tc)

    private var colorBbt = resources.getColor(R.color.color_skin_bbt)

    private var colorBt = resources.getColor(R.color.color_skin_bt)

    private var colorMagic = resources.getColor(ColorRes2.color_skin_magic)

    /**
     * Returns true only for a null view. An ImageView loses its color filter, a TextView gets
     * white text, and any other view is left unchanged; all three return false.
     */
    private fun resetViewColor(view: View?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(view, this, 150542899399186L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (view == null) {
            return true
        }
        if (view is ImageView) {
            view.colorFilter = null
        } else if (view is TextView) {
            view.setTextColor(Color.WHITE)
        }
        return false
    }

    val newStyleAlpha: Float
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 150508539660306L)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            // Fixed at 0.5 whatever the lyric type, unlike oldStyleAlpha.
            return 0.5f
        }

    val oldStyleAlpha: Float
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 150504244693009L)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            // 0.8 when PlayerCachePool reports lyric type two, otherwise 0.7.
            return if (PlayerCachePool.isLyricTypeTwo()) {
                0.8f
            } else {
                0.7f
            }
        }

    fun applySkinType(type: AvatarUtils.SkinType) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(type, this, 150422640312854L).isSupported) {
            // Enum constants are compared by identity; any type not matched by these branches
            // falls to the default skin colors in the last branch.
            if (type === AvatarUtils.SkinType.SKIN_CYBERPUNK) {
                colorTc = resources.getColor(R.color.color_skin_cyberpunk_tc)
                colorBbt = resources.getColor(R.color.color_skin_cyberpunk_bbt)
                colorBt = resources.getColor(R.color.color_skin_cyberpunk_bt)
                colorMagic = resources.getColor(R.color.color_skin_cyberpunk_magic)
            } else if (type === AvatarUtils.SkinType.SKIN_MOOD) {
                colorTc = resources.getColor(R.color.color_skin_mood_tc)
                colorBbt = resources.getColor(R.color.color_skin_mood_bbt)
                colorBt = resources.getColor(R.color.color_skin_mood_bt)
                colorMagic = resources.getColor(R.color.color_skin_mood_magic)
            } else if (type === AvatarUtils.SkinType.SKIN_MACHINE) {
                colorTc = resources.getColor(R.color.color_skin_machine_tc)
                colorBbt = resources.getColor(R.color.color_skin_machine_bbt)
                colorBt = resources.getColor(R.color.color_skin_machine_bt)
                colorMagic = resources.getColor(R.color.color_skin_machine_magic)
            } else if (type === AvatarUtils.SkinType.SKIN_TIME) {
                val c = Calendar.getInstance()
                c.timeInMillis = System.currentTimeMillis()
                // The hour is 0–23 in the device's default time zone. Example: 8 selects set a, 15
                // selects set b, and 21 or 3 select set d.
                val time = c[Calendar.HOUR_OF_DAY]
                if (6 <= time && time < 11) {
                    colorTc = resources.getColor(R.color.color_skin_time_a_tc)
                    colorBbt = resources.getColor(R.color.color_skin_time_a_bbt)
                    colorBt = resources.getColor(R.color.color_skin_time_a_bt)
                    colorMagic = resources.getColor(R.color.color_skin_time_a_magic)
                } else if (11 <= time && time < 20) {
                    colorTc = resources.getColor(R.color.color_skin_time_b_tc)
                    colorBbt = resources.getColor(R.color.color_skin_time_b_bbt)
                    colorBt = resources.getColor(R.color.color_skin_time_b_bt)
                    colorMagic = resources.getColor(R.color.color_skin_time_b_magic)
                } else {
                    colorTc = resources.getColor(R.color.color_skin_time_d_tc)
                    colorBbt = resources.getColor(R.color.color_skin_time_d_bbt)
                    colorBt = resources.getColor(R.color.color_skin_time_d_bt)
                    colorMagic = resources.getColor(R.color.color_skin_time_d_magic)
                }
            } else {
                colorTc = resources.getColor(R.color.color_skin_tc)
                colorBbt = resources.getColor(R.color.color_skin_bbt)
                colorBt = resources.getColor(R.color.color_skin_bt)
                colorMagic = resources.getColor(ColorRes2.color_skin_magic)
            }
        }
    }

    /**
     * 按当前皮肤类型初始化颜色
     */
    init {
        // Kotlin runs property initializers and init blocks in source order, so resources and the
        // default colors above already exist when this runs.
        val skinType = PlayerCachePool.getCdAvatarSetting()
        applySkinType(skinType)
    }

    /**
     * 给view应用alpha
     * @param newStyle 新样式传true,旧样式false
     */
    fun applyAlpha(v: View?, newStyle: Boolean) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(
                v,
                newStyle,
                this,
                150560079268374L
            ).isSupported
        ) {
            if (v != null) {
                if (v.isPressed && v.isEnabled) {
                    // Pressed and enabled views dim to 0.3 whatever newStyle is.
                    v.alpha = 0.3f
                } else {
                    if (newStyle) {
                        v.alpha = newStyleAlpha
                    } else {
                        v.alpha = oldStyleAlpha
                    }
                }
            }
        }
    }

    /**
     * 重置view颜色并设置alpha
     */
    fun setViewsAlpha(oriAlpha: Float, vararg views: View?) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(
                oriAlpha,
                views,
                this,
                150521424562197L
            ).isSupported
        ) {
            // Null entries are skipped by both calls. resetViewColor's return value is not used,
            // so a view that is neither an image nor text only gets its alpha set.
            for (view in views) {
                resetViewColor(view)
                view?.alpha = oriAlpha
            }
        }
    }

}

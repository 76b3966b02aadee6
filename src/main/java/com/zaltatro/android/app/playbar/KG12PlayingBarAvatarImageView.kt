/*
 * Shows the playing bar's round-cornered avatar with a skin line border. When no real bitmap is in
 * use, it falls back to a default placeholder that follows day or night mode. The useDefault flag
 * links the two paths: setBitmap sets it, and updateSkin reads it, replacing the image only while
 * it is true. setImageBitmap and setCorner are overridden to record the last bitmap and corner, so
 * their getters can return them.
 */
package com.zaltatro.android.app.playbar

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import nightmode.NightModeUtils
import skin.custom.SkinManager

class KG12PlayingBarAvatarImageView : KGUIImageView, ISkinViewUpdate {
    private var corner = 0f
    /**
     * Starts as true, so the first updateSkin in init shows the placeholder until a bitmap
     * arrives.
     */
    private var useDefault = true
    /**
     * Holds whatever was last passed to setImageBitmap, including null.
     */
    private var bitmap: Bitmap? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        setCorner(2.5f)
        setBorderColor(ContextCompat.getColor(getContext(), R.color.skin_line))
        setBorderWidth(1)
        updateSkin()
        // The software layer is applied only from API level 34 and only when the config check
        // picks this device.
        if (Build.VERSION.SDK_INT >= 34 && isSoftwareLayerEnabled) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    private val isSoftwareLayerEnabled: Boolean
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 43190191771663L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Decided by SystemUtils.isPickedByMid for the playerBarSoftwareLayerType config key.
            return SystemUtils.isPickedByMid(KGConfigKeys.playerBarSoftwareLayerType)
        }

    /**
     * A non-null bitmap is shown and its useDefault value is stored. Passing true here means the
     * next skin update replaces the bitmap with the placeholder. A null bitmap forces the
     * placeholder at once.
     */
    fun setBitmap(bm: Bitmap?, useDefault: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(bm, useDefault, this, 43198781706761L).isSupported) {
            return
        }
        if (bm != null) {
            setImageBitmap(bm)
            this.useDefault = useDefault
        } else {
            this.useDefault = true
            updateSkin()
        }
    }

    fun getBitmap(): Bitmap? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43203076674058L)
            if (result.isSupported) {
                return result.result as Bitmap?
            }
        }
        return bitmap
    }

    fun getCorner(): Float {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43185896804366L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return corner
    }

    override fun setCorner(corner: Float) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(corner, this, 43181601837069L).isSupported) {
            return
        }
        this.corner = corner
        super.setCorner(corner)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bm, this, 43194486739464L).isSupported) {
            return
        }
        super.setImageBitmap(bm)
        bitmap = bm
    }

    /**
     * In day mode it uses a fixed resource. In night mode it asks SkinManager for the named skin
     * drawable, with a built-in fallback.
     */
    override fun updateSkin() {
        if (useDefault) {
            val isNightMode = NightModeUtils.isNightMode()
            if (!isNightMode) {
                setImageResource(R.drawable.img_playbar_default_v20)
            } else {
                val drawable = SkinManager.getInstance().getDrawable("skin_kg_playing_bar_default_avatar", R.drawable.img_playbar_default)
                setImageDrawable(drawable)
            }
        }
    }
}

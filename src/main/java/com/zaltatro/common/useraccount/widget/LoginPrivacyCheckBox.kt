/*
 * A skinned checkbox whose checked state is kept in step across every attached instance through
 * EventBus. A change posts a CheckedEvent, and each registered instance receives it in
 * onEventMainThread and copies the value. The equality check there ends the echo. Registration
 * follows attach and detach, so only attached instances take part.
 */
package com.zaltatro.common.useraccount.widget

import android.content.Context
import android.util.AttributeSet
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.SkinCheckBoxWithSameColor
import de.greenrobot.event.EventBus
import login.presenter.DefaultGate
import login.presenter.FeatureGate
import skin.custom.SkinManager
import skincolor.SkinColorKey

class LoginPrivacyCheckBox(context: Context, attrs: AttributeSet) :
    SkinCheckBoxWithSameColor(context, attrs) {

    class CheckedEvent(val checked: Boolean)

    override fun getNormalDrawableId(): Int {
        return R.drawable.ic_ac_pitch
    }

    override fun getPressDrawableId(): Int {
        return R.drawable.ic_ac_pitchok
    }


    fun setColorStates(
        normalColorRes: Int,
        pressColorRes: Int,
        notCheckColorRes: Int,
        normalColorAlpha: Float,
        pressColorAlpha: Float,
        notCheckColorAlpha: Float
    ) {
        setColorState(
            resources.getColor(normalColorRes),
            resources.getColor(pressColorRes),
            resources.getColor(notCheckColorRes)
        )
        // Alphas are fractions scaled to 0–255; for example, 0.3 × 255 = 76.5 is truncated to 76.
        mNotCheckNormalDrawable?.alpha = (notCheckColorAlpha * 255).toInt()
        mNormalDrawable?.alpha = (normalColorAlpha * 255).toInt()
        mPressDrawable?.alpha = (pressColorAlpha * 255).toInt()
    }

    override fun getStubColor(): Int {
        return if (FeatureGate.isEnabled || DefaultGate.isAvailable()) {
            SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)
        } else {
            SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 勾选状态变化时通知其他实例同步
        setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(CheckedEvent(isChecked))
        }
        // The listener above is set again on every attach, replacing any listener set earlier.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }



    fun onEventMainThread(event: CheckedEvent?) {
        // Skipping equal values stops the loop. Setting a new value fires the listener and posts
        // again, but the other instances, the sender included, already hold that value.
        if (event != null && event.checked != isChecked) {
            isChecked = event.checked
        }
    }

    override fun refershData() {
        setColorState(
            SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET_DISABLE),
            stubColor,
            stubColor,
        )
        // 76 is about 30% of 255, so the unchecked and normal drawables look faded, while the
        // pressed drawable keeps its alpha.
        mNotCheckNormalDrawable?.alpha = 76
        mNormalDrawable?.alpha = 76
    }
}

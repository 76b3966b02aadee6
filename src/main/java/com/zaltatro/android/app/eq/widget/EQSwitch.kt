/*
 * Lets the maxWidth attribute cap the track width, and drops clicks that come too close together.
 * After normal measuring, it reads the framework's private switch width field by reflection and
 * lowers it to the cap.
 */
package com.zaltatro.android.app.eq.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Switch
import com.zaltatro.common.R
import com.zaltatro.common.utils.DeviceInfoUtils
import java.lang.reflect.Field

class EQSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Switch(context, attrs, defStyle) {
    /**
     * In pixels; 0 means no cap.
     */
    private var maxWidth = 0f

    init {
        initAttributes(context, attrs, defStyle)
    }

    var switchItemClickListener: View.OnClickListener? = null

    // Looks the field up in the class and then in its superclasses
    private fun findField(clazz: Class<*>, fieldName: String): Field {
        try {
            return clazz.getDeclaredField(fieldName)!!
        } catch (e: NoSuchFieldException) {
            var superClass: Class<*>? = clazz.superclass
            superClass?.let {
                return findField(it, fieldName)
            }

            throw e
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EQSwitch)
        maxWidth = typedArray.getDimension(R.styleable.CustomSwitch_switchMaxWidth, 0f)
        typedArray.recycle()
    }

    // update Switch mSwitchWidth
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val clz = EQSwitch::class.java.superclass
        try {
            val switchWidthField = findField(clz, "mSwitchWidth")
            switchWidthField.isAccessible = true
            val originalWidth = switchWidthField.get(this) as Int

            // The cap only lowers the width: with an original of 120 px and a cap of 90 px the
            // field becomes 90, while 60 px stays 60.
            if (maxWidth != 0f) {
                val newWidth = kotlin.math.min(originalWidth.toFloat(), maxWidth).toInt()
                switchWidthField.set(this, newWidth)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun performClick(): Boolean {
        // A false result drops the click without calling super, so neither the toggle nor the
        // click listeners run.
        if (DeviceInfoUtils.isIntervalElapsed(500L).not()) {
            return false
        }

        return super.performClick()
    }

    override fun toggle() {
        // As in the checkbox, super.toggle runs only when no listener is set.
        switchItemClickListener?.onClick(this) ?: super.toggle()
    }
}

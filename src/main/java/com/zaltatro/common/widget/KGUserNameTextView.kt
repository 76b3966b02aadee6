/*
 * Draws a user name followed by a round gender badge. setGender picks a female or male drawable,
 * and updatePaintColor colors the disc drawn behind it. When a drawable is present, onDraw draws
 * the ellipsized text itself instead of calling super and places the badge after the text. When
 * the text gets truncated, onDraw records its width in ellipsizedWidth and requests layout, so
 * onMeasure can narrow an AT_MOST width to text plus icon. setText, setLayoutParams and
 * setMaxWidth clear that width so it is found again. Methods that check SwordProxy return early
 * when it reports the call supported.
 */
package com.zaltatro.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zaltatro.common.R
import com.zaltatro.common.entity.Gender
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import resids.ColorRes
import app.ui.dpToPxInt
import nightmode.NightModeUtils

open class KGUserNameTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KGUITextView(context, attrs, defStyleAttr), ISkinViewUpdate {
    /**
     * Badge image for the current gender; null for UNKNOWN, and while it is null onDraw and
     * onMeasure fall back to plain text view behaviour.
     */
    private var genderDrawable: Drawable? = null

    /**
     * Pixel width of the text as last ellipsized by onDraw, or 0 when not yet known; cleared
     * whenever the text, layout params or max width change.
     */
    private var ellipsizedWidth = 0

    /**
     * Starts at UNKNOWN, so the first setGender with FEMALE or MALE is not short-circuited by the
     * equality check.
     */
    private var gender = Gender.UNKNOWN

    /**
     * 画笔
     */
    private val iconPaint = Paint()
    /**
     * Icon diameter in pixels; it is also the width reserved for the badge when ellipsizing and
     * measuring.
     */
    private var iconSize: Int = 0
    /**
     * Gap in pixels between the end of the text and the badge.
     */
    private var iconMargin: Int = 0

    init {
        // Attributes that are absent fall back to 12dp and 6dp via dpToPxInt; the TypedArray is
        // recycled once both are read.
        context.obtainStyledAttributes(attrs, R.styleable.KGUserNameTextView, 0, 0).run {
            iconSize = getDimension(
                R.styleable.KGUserNameTextView_icon_size,
                12.dpToPxInt().toFloat()
            )
                .toInt()
            iconMargin = getDimension(
                R.styleable.KGUserNameTextView_icon_margin,
                6.dpToPxInt().toFloat()
            )
                .toInt()
            recycle()
        }
        // FILL makes drawCircle paint a solid disc behind the gender drawable.
        iconPaint.style = Paint.Style.FILL
    }

    /**
     * Maps 0 to FEMALE, 1 to MALE and any other value, negatives included, to UNKNOWN;
     * setGenderNum uses the same mapping.
     */
    fun setGender(value: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 189502548321809L).isSupported) {
            return
        }
        when (value) {
            0 -> setGender(Gender.FEMALE)
            1 -> setGender(Gender.MALE)
            else -> setGender(Gender.UNKNOWN)
        }
    }

    fun setGender(gender: Gender) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(gender, this, 189506843289106L).isSupported) {
            return
        }
        // Repeating the current gender skips the drawable reload, repaint and description update.
        if (this.gender == gender) {
            return
        }
        this.gender = gender
        // Any value other than FEMALE or MALE leaves no drawable, so the view draws and measures
        // as plain text.
        genderDrawable = when (gender) {
            Gender.FEMALE -> ContextCompat.getDrawable(context, R.drawable.kg_ic_username_female2)
            Gender.MALE -> ContextCompat.getDrawable(context, R.drawable.kg_ic_username_male2)
            else -> null
        }
        // In night mode the disc color depends on gender, so it is recomputed before invalidate
        // redraws.
        updatePaintColor()
        invalidate()
        // Keeps the accessibility text in step with the new gender.
        updateContentDescription()
    }

    private fun updateContentDescription() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 189519728190997L).isSupported) {
            return
        }
        // 父类构造时 setText 会先于属性初始化被调用，此时 gender 可能为空
        val genderContent = when {
            gender == Gender.FEMALE -> "女"
            gender == Gender.MALE -> "男"
            else -> null
        }
        // Yields the text alone for UNKNOWN, otherwise the text followed by the gender label, e.g.
        // text plus "性别：女" for FEMALE.
        contentDescription = if (genderContent.isNullOrEmpty()) {
            "${text}"
        } else {
            "$text 性别：$genderContent"
        }
    }

    /**
     * 更新画笔颜色
     */
    private fun updatePaintColor() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 189532613093392L).isSupported) {
            return
        }
        // In night mode each gender gets a fixed color, and UNKNOWN gets the default icon
        // background. Outside night mode gender is ignored, and the color is the dark icon
        // background in pure-black or dark theme, otherwise the default.
        val paintColor = if (NightModeUtils.isNightMode()) {
            when (gender) {
                Gender.FEMALE -> Color.parseColor("#FFF0F5")
                Gender.MALE -> Color.parseColor("#E6F8FF")
                else -> ContextCompat.getColor(context, ColorRes.iconBgDefault)
            }
        } else {
            if (NightModeUtils.isPureBlackMode() || NightModeUtils.isDarkTheme()) {
                ContextCompat.getColor(context, ColorRes.iconBgDark)
            } else {
                ContextCompat.getColor(context, ColorRes.iconBgDefault)
            }
        }
        iconPaint.color = paintColor
    }

    /**
     * Property form of the icon margin; unlike setIconMargin its setter does not invalidate, so
     * the change shows on the next redraw.
     */
    var mIconMargin: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 189481073484820L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return iconMargin
        }
        set(iconMargin) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iconMargin, this, 189485368452117L).isSupported) {
                return
            }
            this.iconMargin = iconMargin
        }

    /**
     * Property form of the icon size; its setter does not invalidate either.
     */
    var mIconSize: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 189472483550226L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return iconSize
        }
        set(iconSize) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iconSize, this, 189476778517523L).isSupported) {
                return
            }
            this.iconSize = iconSize
        }


    /**
     * Draws the text with the view's paint at its baseline, then the badge right after it,
     * vertically centred in the padded height. Example: width 200, padding 10 each side, margin 6,
     * size 12 gives contentWidth 162. A centred text measuring 100 leaves 62, so offsetX is 31 and
     * the text starts at x 41. With height 40 and no vertical padding, the icon top is (40 − 12) /
     * 2 = 14.
     */
    override fun onDraw(canvas: Canvas) {
        // Plain TextView drawing for UNKNOWN, or when no drawable was loaded.
        if (gender == Gender.UNKNOWN || genderDrawable == null) {
            super.onDraw(canvas)
            return
        }
        //也画在滑动区域内
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        //更新画笔的颜色
        paint.color = currentTextColor
        //图标所占的空间定义为文字最多可以占有的空间
        //文字+图标一起居中
        val contentWidth = width - paddingLeft - paddingRight - iconMargin - iconSize
        //文字可以占有的空间决定字符串被剪掉的地方
        val ellipsizeString =
            TextUtils.ellipsize(text, paint, contentWidth.toFloat(), TextUtils.TruncateAt.END)
        //获取实际尺寸
        val textWidth = paint.measureText(ellipsizeString.toString()).toInt()
        //剩余的空间
        val leftSpace = contentWidth - textWidth
        //是否要水平居中的增加偏移量
        val offsetX = if (textWidth < contentWidth && gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL) {
            //剩余的空间一样
            leftSpace / 2
        } else {
            //如果已经超过字符串，则暂时无法起到居中效果，不动
            0
        }
        //支持左边的padding,偏移量
        canvas.drawText(
            ellipsizeString,
            0,
            ellipsizeString.length,
            offsetX + paddingLeft.toFloat(),
            baseline.toFloat(),
            paint
        )
        //图标开始的位置
        val iconStartX = offsetX + textWidth + iconMargin
        //上下居中,支持上面的padding 高度定义
        val iconStartY = paddingTop + (height - paddingTop - paddingBottom - iconSize) / 2
        //实际尺寸
        val radio = iconSize / 2f
        //使用画笔
        canvas.drawCircle(iconStartX + radio, iconStartY + radio, radio, iconPaint)
        //更新位置
        genderDrawable?.apply {
            // Bounds are reset on every draw because the badge position follows the measured text
            // width.
            setBounds(iconStartX, iconStartY, iconStartX + iconSize, iconStartY + iconSize)
        }
        genderDrawable?.draw(canvas)
        //最大的能显示的宽度
        if (ellipsizeString.length < text.length) {
            // Only the first truncation is recorded and only then is requestLayout called, so
            // later draws of the same text do not request layout again.
            if (ellipsizedWidth == 0) {
                ellipsizedWidth = textWidth
                requestLayout()
            }
        }
    }

    /**
     * After the normal measure, and only in AT_MOST mode, narrows the width to text plus margin
     * plus icon so the badge follows short text. Example: limit 300, measured 150, margin 6, size
     * 12 gives 168. If that sum exceeds the limit, the super measurement stays.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (gender == Gender.UNKNOWN || genderDrawable == null) {
            return
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            val spaceWidth = MeasureSpec.getSize(widthMeasureSpec)
            //文字默认测量占有的空间,可能会缩短
            val textContentWidth = measuredWidth
            //文字实际可能占据的空间，比如超过宽度等等
            val textActualWidth = if (ellipsizedWidth > 0 && ellipsizedWidth < textContentWidth) {
                ellipsizedWidth
            } else {
                textContentWidth
            }
            val actualWidth = textActualWidth + iconMargin + iconSize
            if (actualWidth > spaceWidth) {
                return
            }
            setMeasuredDimension(actualWidth.coerceAtMost(spaceWidth), measuredHeight)
        }

    }

    /**
     * Same 0/1 mapping as setGender(Int), handed to setGender(Gender).
     */
    fun setGenderNum(genderNum: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(genderNum, this, 189515433223700L).isSupported) {
            return
        }
        setGender(
            when (genderNum) {
                0 -> Gender.FEMALE
                1 -> Gender.MALE
                else -> Gender.UNKNOWN
            }
        )
    }

    /**
     * Requests a redraw but not a new layout, so a width measured with the old margin stays until
     * the next layout pass.
     */
    fun setIconMargin(iconMargin: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iconMargin, this, 189528318125591L).isSupported) {
            return
        }
        this.iconMargin = iconMargin
        invalidate()
    }

    /**
     * Like setIconMargin, redraws without requesting layout.
     */
    fun setIconSize(iconSize: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iconSize, this, 189524023158294L).isSupported) {
            return
        }
        this.iconSize = iconSize
        invalidate()
    }


    /**
     * Clears the recorded truncated width so the new size can truncate and record again.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(params, this, 189498253354512L).isSupported) {
            return
        }
        super.setLayoutParams(params)
        ellipsizedWidth = 0
    }


    /**
     * Clearing happens before super.setMaxWidth, which can start a new layout with the old
     * truncated width already gone.
     */
    override fun setMaxWidth(maxPixels: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(maxPixels, this, 189489663419414L).isSupported) {
            return
        }
        // 允许最大宽度重新计算
        ellipsizedWidth = 0
        super.setMaxWidth(maxPixels)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(text, type, this, 189493958386711L).isSupported) {
            return
        }
        // A null text, or one not equal to the current text, forgets the truncated width;
        // reapplying equal text keeps it.
        if (text != this.text || text == null) {
            ellipsizedWidth = 0
        }
        super.setText(text, type)
        // Runs after super so the description uses the new text.
        updateContentDescription()
    }

    /**
     * Recomputes the disc color from the current night-mode and theme state, then redraws.
     */
    override fun updateSkin() {
        updatePaintColor()
        invalidate()
    }
}

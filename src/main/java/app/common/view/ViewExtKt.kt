/*
 * Collects helpers for converting dp to pixels, building solid-color shape drawables, styling text
 * and loading images with Glide. The shapes from createRoundedDrawable and createOvalDrawable back
 * both the pressed-state selector and the grey background that applyClipOutline puts behind
 * images. loadImage sets that clipping outline first, then applies the Glide transform for the
 * same circle or corner choice. highlightKeyword returns a SpannableString with one color span
 * over the whole text and more spans over the keyword matches.
 */
package app.common.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import app.image.effect.CircleCropTransform
import app.image.effect.RoundedCornerTransform

fun View.dpToPxView(value: Float): Int = context.dpToPx(value)

fun View.dpToPxIntView(value: Int): Int = context.dpToPxInt(value)

/**
 * Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 10dp at
 * density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
 */
fun Context.dpToPx(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun Context.dpToPxInt(value: Int): Int = dpToPx(value.toFloat())

fun createPressedStateDrawable(
    normalColor: Int,
    pressedColor: Int = 0xFFE8E8E8.toInt(),
    radiusPx: Int = 0,
): StateListDrawable {
    // StateListDrawable uses the first state whose spec matches, and the empty spec on the next
    // line matches every state, so the pressed entry must be added first or it would never show.
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), createRoundedDrawable(pressedColor, radiusPx))
        addState(intArrayOf(), createRoundedDrawable(normalColor, radiusPx))
    }
}

private fun ImageView.applyClipOutline(
    cornerRadiusPx: Int,
    circle: Boolean,
) {
    background = when {
        circle -> createOvalDrawable(0xFFDDDDDD.toInt())
        cornerRadiusPx > 0 -> createRoundedDrawable(0xFFDDDDDD.toInt(), cornerRadiusPx)
        else -> createRoundedDrawable(0xFFDDDDDD.toInt(), 0)
    }
    // Clipping is turned on only for a circle or a positive radius; otherwise the default
    // BACKGROUND provider is used.
    clipToOutline = circle || cornerRadiusPx > 0
    outlineProvider = if (clipToOutline) {
        object : ViewOutlineProvider() {
            /**
             * Width and height are read on each call, so the outline follows the view's current
             * size, not its size when the provider was set.
             */
            override fun getOutline(view: View, outline: Outline) {
                if (circle) {
                    outline.setOval(0, 0, view.width, view.height)
                } else {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx.toFloat())
                }
            }
        }
    } else {
        ViewOutlineProvider.BACKGROUND
    }
}

fun ImageView.loadImage(
    url: String?,
    placeholderRes: Int,
    cornerRadiusPx: Int = 0,
    circle: Boolean = false,
) {
    applyClipOutline(cornerRadiusPx, circle)
    // A null or blank url loads the placeholder resource itself, which is also used as the
    // placeholder and error image.
    val request = (if (url.isNullOrBlank()) Glide.with(context).load(placeholderRes) else Glide.with(context).load(url))
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .centerCrop()

    // circle takes precedence over cornerRadiusPx, in the same order as applyClipOutline.
    when {
        circle -> {
            request.transform(CircleCropTransform(context)).into(this)
        }

        cornerRadiusPx > 0 -> {
            request.transform(RoundedCornerTransform(context, cornerRadiusPx)).into(this)
        }

        else -> {
            request.into(this)
        }
    }
}

fun createRoundedDrawable(
    color: Int,
    radiusPx: Int,
    strokeWidthPx: Int = 0,
    strokeColor: Int = 0,
): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radiusPx.toFloat()
        if (strokeWidthPx > 0) {
            setStroke(strokeWidthPx, strokeColor)
        }
    }
}

fun createOvalDrawable(color: Int): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }
}

fun TextView.styleSingleLineText(
    sizeSp: Float,
    color: Int,
    medium: Boolean = false,
) {
    textSize = sizeSp
    setTextColor(color)
    isSingleLine = true
    ellipsize = TextUtils.TruncateAt.END
    includeFontPadding = true
    setTypeface(if (medium) Typeface.create(Typeface.DEFAULT, Typeface.BOLD) else Typeface.DEFAULT)
}

// Colors the whole text with normalColor, then every case-insensitive match of the trimmed keyword with highlightColor.
fun highlightKeyword(
    text: String,
    keyword: String,
    highlightColor: Int = 0xFF000000.toInt(),
    normalColor: Int = 0x80000000.toInt(),
): CharSequence {
    if (text.isEmpty()) return text
    val trimmedKeyword = keyword.trim()
    val spannable = SpannableString(text)
    spannable.setSpan(ForegroundColorSpan(normalColor), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (trimmedKeyword.isEmpty()) {
        return spannable
    }
    var index = text.indexOf(trimmedKeyword, ignoreCase = true)
    while (index >= 0) {
        spannable.setSpan(
            ForegroundColorSpan(highlightColor),
            index,
            index + trimmedKeyword.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The search resumes after the end of each match, so matches never overlap: in "aaa" the
        // keyword "aa" colors only indexes 0 to 2.
        index = text.indexOf(trimmedKeyword, index + trimmedKeyword.length, ignoreCase = true)
    }
    return spannable
}

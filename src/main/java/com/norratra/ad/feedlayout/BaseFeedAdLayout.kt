/*
 * Base for feed ad layouts drawn inside a FeedLayoutMediaView. Subclasses implement onBind, and
 * the show, hide, destroy, progress, play-state, mute and jump callbacks default to no-ops.
 * addClickArea can add a bottom overlay sized from the ad's videoClickArea: clicks go to
 * root.handleClick, and long clicks go to the controller listener. For the description,
 * setDescription appends label text and queues applyTruncatedText, which picks a cut by line
 * count. It then wraps the trailing label in TagBackgroundSpan and CloseClickSpan. Options come
 * from mediaOption.extraParams.
 */
package com.norratra.ad.feedlayout

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.callback4.FeedAdInfo
import com.norratra.ad.color.ColorParser
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player2.PlayerControl
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.span.TagBackgroundSpan
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.trace.AdDialogEventLogger
import text.link.ClickLinkMovement
import app.resources5.DrawableRes2

abstract class BaseFeedAdLayout(
    val root: FeedLayoutMediaView,
    val context: Context,
    val feedAdInfo: FeedAdInfo,
    val mediaOption: PlayerOptions,
    playSeq: String,
    playerControl: PlayerControl?,
) {

    /**
     * Measured once, when the layout object is created. addClickArea subtracts side spacing from
     * it to size the overlay.
     */
    val screenWidth: Int = DisplayUtil.getScreenWidthPx(this.context)

    val rootView: FeedLayoutMediaView
        get() = root

    constructor(
        root: FeedLayoutMediaView,
        context: Context,
        feedAdInfo: FeedAdInfo,
        value: Int,
        flag: Boolean,
        mediaOption: PlayerOptions,
        playSeq: String,
        secondFlag: Boolean,
        thirdFlag: Boolean,
    ) : this(root, context, feedAdInfo, mediaOption, playSeq, null)

    abstract fun onBind()

    open fun onShow() {}

    open fun onHide() {}

    open fun onDestroy() {}

    open fun onProgressUpdate(currentPosition: Int, totalDuration: Int, bufferPercent: Int) {}

    open fun onPlayStateChanged(isPlaying: Boolean) {}

    open fun onMuteChanged(isMuted: Boolean) {}

    /**
     * The default only logs the action name and ignores data; subclasses override it to act.
     */
    open fun setCommonAction(action: String, data: Any?) {
        CoreLog.logInfo("BaseFeedAdLayout", "setCommonAction, $action")
    }

    open fun onJumpAction(adJumpActionInfo: AdJumpActionInfo?) {
    }

    // Adds a transparent overlay at the bottom of the media view that forwards clicks and long clicks
    fun addClickArea() {
        // A missing ui block or videoClickArea falls back to 4. That maps to height 0 below, so no
        // overlay is added.
        val clickAreaType = this.feedAdInfo.adInfo.ui?.videoClickArea ?: 4

        AdDialogEventLogger.logValue("getClickAreaHeight, videoClickArea = ", clickAreaType, "FeedLayoutMediaView")

        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Any other value, landscape
        // included, takes the wider 100dp spacing.
        val isPortrait = this.root.resources.configuration.orientation == 1

        val horizontalSpacing = if (isPortrait) {
            DisplayUtil.dpToPx(this.context, 20f)
        } else {
            DisplayUtil.dpToPx(this.context, 100f)
        }

        val clickableWidth = this.screenWidth - horizontalSpacing

        // Height is a fraction of the clickable width. With screenWidth 1080 and 20dp as 60px, the
        // width is 1020, so type 1 gives 1020, type 2 gives 510 and type 3 gives 340. Type 4 and
        // unknown values give 0.
        val clickAreaHeight = when (clickAreaType) {
            2 -> (clickableWidth / 2.0f).toInt()
            4 -> 0
            3 -> (clickableWidth / 3.0f).toInt()
            1 -> clickableWidth
            else -> 0
        }

        if (clickAreaHeight != 0) {
            val clickArea = ConstraintLayout(this.context)
            clickArea.tag = 1000
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the overlay out of accessibility
            // services.
            clickArea.importantForAccessibility = 2

            // -1 is MATCH_PARENT and bottomToBottom 0 is PARENT_ID, which pins a full-width strip
            // to the bottom of root.
            val params = ConstraintLayout.LayoutParams(-1, clickAreaHeight)
            params.bottomToBottom = 0

            clickArea.setOnClickListener {
                onViewClicked(it)
            }

            // Returning true consumes the long press, so the click listener does not also fire.
            // Listeners of other types receive nothing.
            clickArea.setOnLongClickListener {
                val rootView = this.root
                val eventListener = rootView.controllerListener
                if (eventListener is ExpressMediaControllerView.ExpressMediaControllerListener) {
                    eventListener.onCoverLongClicked(it)
                }
                true
            }

            val extraParams = this.mediaOption.extraParams
            // Only an extraParams value equal to Boolean true paints the overlay. The parsed color
            // is used when non-null, otherwise red.
            if (extraParams["showClickArea"] == true) {
                val red = ColorParser.parseColor("")
                clickArea.setBackgroundColor(red ?: Color.RED)
            }

            this.root.addView(clickArea, params)
        }
    }

    /**
     * Open so subclasses can intercept overlay clicks; by default they go to root.handleClick.
     */
    open fun onViewClicked(view: View) {
        this.root.handleClick(view)
    }

    /**
     * Appends div (two copies of logoText) to the current text, giving the later truncation a
     * known tail to strip. Until the async pass replaces the text, the view shows at most two 13sp
     * lines with middle ellipsis.
     */
    fun setDescription(tvDesc: TextView, logoText: String) {
        val originalDescription = tvDesc.text
        val div = (logoText + logoText)
        val labelOriginalDesc = "$originalDescription$div"

        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
        tvDesc.setMaxLines(2)
        tvDesc.setText(labelOriginalDesc)
        tvDesc.ellipsize = TextUtils.TruncateAt.MIDDLE

        truncateTextAsync(tvDesc, labelOriginalDesc, div, logoText)
    }

    /**
     * Hands applyTruncatedText to TaskExecutor2.postToView with the text view rather than running
     * it inline. The truncation relies on lineCount and width, which read 0 before the view is
     * laid out.
     */
    fun truncateTextAsync(textView: TextView, text: String, suffix: String, logoText: String) {
        TaskExecutor2.postToView(
            {
                applyTruncatedText(textView, text, this, suffix, logoText)
            },
            textView
        )
    }

    /**
     * Used when lineCount is 0. It budgets two view widths and returns the text to show, and it
     * modifies stringBuilder, which arrives as text plus div, in place.
     */
    fun truncateForSingleLine(
        textView: TextView,
        stringBuilder: StringBuilder,
        div: String,
        adLabel: String,
    ): String {
        // Before layout the width is 0, so the screen width minus 32dp is assumed.
        val tvWidth = if (textView.width > 0) textView.width else DisplayUtil.getScreenWidthPx(this.context) - DisplayUtil.dpToPx(
            this.context,
            32.0f
        )
        val textString = stringBuilder.toString()
        val fullTextWidth = textView.paint.measureText(textString)

        // Strips div from the builder, while fullTextWidth and textString still include it.
        stringBuilder.delete(stringBuilder.length - div.length, stringBuilder.length)

        // Wider than two lines: it appends "... " plus the label and removes body characters from
        // the end until the result fits in two widths. The loop also stops once removing a
        // character no longer reduces the measured width.
        if (fullTextWidth > tvWidth * 2) {
            val truncationMarker = "... $adLabel"
            val initialTruncatedStringWidth = textView.paint.measureText(stringBuilder.toString() + truncationMarker)
            var currentWidth = initialTruncatedStringWidth
            while (currentWidth > tvWidth * 2) {
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
                val newWidth = textView.paint.measureText(stringBuilder.toString() + truncationMarker)
                if (newWidth < currentWidth) {
                    currentWidth = newWidth
                } else {
                    break
                }
            }
            stringBuilder.append(truncationMarker)
            return stringBuilder.toString()
        } else if (fullTextWidth > tvWidth) {
            if (textView.paint.measureText(stringBuilder.toString()) < tvWidth) {
                stringBuilder.append("\n " + adLabel)
                return stringBuilder.toString()
            }
            return textString.dropLast(adLabel.length)
        } else {
            // Fits within one width: one label length is dropped from the end of the untrimmed
            // text.
            return textString.dropLast(adLabel.length)
        }
    }

    /**
     * A Long value is returned as is, and anything else is parsed from its string. An Int 5 gives
     * 5L, while a Double 5.0 or "abc" throws inside the try and yields defaultValue. A missing key
     * also yields defaultValue, and every path logs the key.
     */
    fun getExtraLongValue(key: String, defaultValue: Long): Long {
        try {
            val value = this.mediaOption.extraParams[key]
            if (value == null) {
                CoreLog.logInfo("BaseFeedAdLayout", "getExtraLongValue:$key, null")
                return defaultValue
            }
            CoreLog.logInfo("BaseFeedAdLayout", "getExtraLongValue:$key, $value")
            return if (value is Long) value else value.toString().toLong()
        } catch (th: Throwable) {
            CoreLog.logException("BaseFeedAdLayout", "getExtraLongValue:$key, error", th)
            return defaultValue
        }
    }

    companion object {

        /**
         * Works in two stages. First it chooses a truncated text from the current lineCount and
         * sets it, then it wraps the trailing label in the tag and close spans. If the first stage
         * throws, the error is logged and the view keeps the text setDescription set, but the span
         * stage still runs.
         */
        fun applyTruncatedText(
            textView: TextView,
            text: String,
            adLayout: BaseFeedAdLayout,
            suffix: String,
            logoText: String,
        ) {
            var truncatedText: CharSequence
            val lineCount = textView.lineCount
            val stringBuilder = StringBuilder(text)
            try {
                // 0 means no layout yet, so the text is measured manually. 1 drops one logo
                // length. 2 drops the suffix and re-measures. 3 or more goes to
                // truncateForMultiLine.
                truncatedText = when (lineCount) {
                    0 -> adLayout.truncateForSingleLine(textView, stringBuilder, suffix, logoText)
                    1 -> stringBuilder.delete(stringBuilder.length - logoText.length, stringBuilder.length)
                    2 -> {
                        stringBuilder.delete(stringBuilder.length - suffix.length, stringBuilder.length)
                        val secondLineWidth = textView.paint.measureText(stringBuilder.toString())
                        // If the body without the suffix fits the view width, the label moves to
                        // its own line after a newline and a space. Otherwise one label length is
                        // dropped from the full text, which leaves one copy when the suffix is two
                        // labels, as setDescription passes.
                        if (secondLineWidth <= textView.width) {
                            stringBuilder.append("\n " + logoText)
                            stringBuilder
                        } else {
                            text.dropLast(logoText.length)
                        }
                    }

                    else -> truncateForMultiLine(textView, text, logoText)
                }
                CoreLog.logInfo(
                    "BaseFeedAdLayout",
                    "line count:$lineCount, truncatedText:$truncatedText, truncatedStringBuilder:$stringBuilder"
                )
                textView.text = truncatedText
            } catch (th: Throwable) {
                CoreLog.logException("BaseFeedAdLayout", "getTruncatedString, error: ", th)
            }
            CoreLog.debug("BaseFeedAdLayout", "setSpannableText")
            if (textView.text != null) {
                val div = (textView.text.toString() + "")
                val spannableStringBuilder = SpannableStringBuilder(div)
                var resColor = ColorParser.parseColor("")
                if (resColor == null) {
                    resColor = -4145471
                }
                val tagBackgroundSpan = TagBackgroundSpan(
                    textColor = resColor,
                    backgroundColor = Color.parseColor(""),
                    cornerRadius = DisplayUtil.dpToPx(adLayout.context, 4f),
                    paddingStart = DisplayUtil.spToPx(adLayout.context, 9f),
                    dLogoBitmap = BitmapFactory.decodeResource(adLayout.context.resources, DrawableRes2.drawableLowerD),
                    dMarginEnd = DisplayUtil.spToPx(adLayout.context, 9f),
                    style = Paint.Style.FILL,
                    descriptionTextSize = 32
                )
                // The span covers logoText.length characters ending one before the last character.
                // For a 10-character text and a 2-character label, start is 7 and end is 9,
                // covering indices 7 and 8.
                val length = div.length - 1
                val startIndex = length - logoText.length
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
                // outside both spans.
                spannableStringBuilder.setSpan(tagBackgroundSpan, startIndex, length, 33)
                spannableStringBuilder.setSpan(CloseClickSpan(adLayout), startIndex, length, 33)
                textView.text = spannableStringBuilder
                // A ClickableSpan only receives taps when the view has a movement method; without
                // it, CloseClickSpan would never fire.
                textView.movementMethod = ClickLinkMovement.getInstance()
            }
        }

        /**
         * Sums per-character widths to find where the first line overflows the padded width. It
         * then finds where the rest plus the label overflows a second line, and returns both lines
         * followed by the label. If the whole text fits on the first line, the second line is
         * empty and the result is the original plus the label.
         */
        @JvmStatic
        fun truncateForMultiLine(textView: TextView, originalString: String, adLabel: String): String {
            val textPaint = textView.paint
            val availableWidth = (textView.width - textView.paddingLeft - textView.paddingRight).toFloat()

            // Width 0 or less means no usable layout, so the text is returned unchanged.
            if (availableWidth <= 0) {
                return originalString
            }

            val simSpLabel = adLabel + ""
            val simSpWidth = textPaint.measureText(simSpLabel)

            var firstLineEndIndex = originalString.length
            var currentWidth = 0f

            for (i in originalString.indices) {
                val charWidth = textPaint.measureText(originalString, i, i + 1)
                currentWidth += charWidth
                if (currentWidth > availableWidth) {
                    firstLineEndIndex = i
                    break
                }
            }

            // The first character alone overflows the width, so no cut is attempted.
            if (firstLineEndIndex == 0) {
                return originalString
            }

            var secondLineEndIndex = originalString.length
            currentWidth = 0f

            for (i in firstLineEndIndex until originalString.length) {
                val charWidth = textPaint.measureText(originalString, i, i + 1)
                currentWidth += charWidth
                if (currentWidth + simSpWidth > availableWidth) {
                    secondLineEndIndex = i
                    break
                }
            }

            val firstLine = originalString.substring(0, firstLineEndIndex)
            val secondLine = originalString.substring(firstLineEndIndex, secondLineEndIndex)

            CoreLog.debug(
                "BaseFeedAdLayout",
                "calculateTruncatedTextForMultiLine: availableWidth=$availableWidth" +
                        "" + firstLineEndIndex + "" + secondLineEndIndex +
                        ", firstLine='$firstLine', secondLine='$secondLine'"
            )
            return firstLine + secondLine + simSpLabel
        }

        // CJK and full-width characters count as one, all others as half
        @JvmStatic
        fun getLimitedText(s: String?, defaultValue: String): String {
            // Null, empty or whitespace-only input returns defaultValue.
            if (s == null || s.isBlank()) {
                return defaultValue
            }
            var length = 0.0
            val charArray = s.toCharArray()
            for (char in charArray) {
                length += if ((char.code >= 19968 && char.code < 40960)
                    || (char.code >= 13312 && char.code < 19904)
                    || (char.code >= 63744 && char.code < 64256)
                    || (char.code >= 12288 && char.code < 12352)
                    || (char.code >= 65280 && char.code < 65520)
                ) {
                    1.0
                } else {
                    0.5
                }
            }
            // The weighted length must be at most 14. Fourteen CJK characters pass and fifteen
            // fail, while 28 ASCII characters count as 14 and pass.
            return if (length > 14) defaultValue else s
        }
    }
}

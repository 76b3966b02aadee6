/*
 * A FrameLayout composite that shows a one- or two-line message with a count number set inside
 * each line. setCountText splits the message on "#" into rows and each row on "&" into the text
 * before the number, the number and the text after it. It shows or hides the three TextViews of a
 * row according to where "&" falls. Before that it fixes both number views to the width of as many
 * nines as the count has digits. setCount later rewrites only the two numbers and leaves
 * visibility and width as setCountText last set them.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils

import typeface.TypefaceManager

class FreeModeDialogTextView : FrameLayout {

    private var rootView: View? = null
    private var line1View : View? = null
    private var line2View : View? = null
    private var line1Text1 : TextView? = null
    private var line1SpecialText : TextView? = null
    private var line1Text2 : TextView? = null
    private var line2Text1 : TextView? = null
    private var line2SpecialText : TextView? = null
    private var line2Text2 : TextView? = null

    private var isTextSet : Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        isTextSet = false

        // With a non-null root, inflate attaches the layout's children to this FrameLayout and
        // returns this view, so every lookup below searches this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_free_mode_dialog_text, this)
        if(rootView != null){
            line1View = rootView?.findViewById(R.id.free_mode_dialog_line1)
            line2View = rootView?.findViewById(R.id.free_mode_dialog_line2)
            line1Text1 = rootView?.findViewById(R.id.line1_text1)
            line1SpecialText = rootView?.findViewById(R.id.line1_text_special)
            line1Text2 = rootView?.findViewById(R.id.line1_text2)
            line2Text1 = rootView?.findViewById(R.id.line2_text1)
            line2SpecialText = rootView?.findViewById(R.id.line2_text_special)
            line2Text2 = rootView?.findViewById(R.id.line2_text2)

            // Only the two number views get the shared typeface with fake bold; the text around
            // them keeps the layout's font.
            val typeFace : Typeface = TypefaceManager.getInstance().getTypeface()
            applyBoldTypeface(line1SpecialText,typeFace)
            applyBoldTypeface(line2SpecialText, typeFace)

        }
    }

    private fun applyBoldTypeface(textView: TextView?, typeFace: Typeface){
        if(textView != null){
            textView.typeface = typeFace
            textView?.paint?.isFakeBoldText = true
        }
    }

    fun setCount(newCount: Int) {
        line1SpecialText?.text = newCount.toString()
        line2SpecialText?.text = newCount.toString()
    }

    // "&" 标记计数数字在该行文案中的位置
    private fun updateLine1(text: String, countTime: Int) {
        // Example: "Wait & s" with countTime 5 gives text1 "Wait ", number "5" and text2 " s".
        // Only the first two pieces of the split are used, so any text after a second "&" is
        // dropped.
        val specialTextIndex = text.indexOf("&")
        if(specialTextIndex > -1){
            if(specialTextIndex == 0){
                // 数字位于最前
                line1Text1?.visibility = View.GONE
                line1SpecialText?.visibility = View.VISIBLE
                line1Text2?.visibility = View.VISIBLE
                // A leading "&" splits into an empty first piece and the rest, so texts[1] holds
                // the text after the number.
                val texts = text.split("&")
                if(texts.size >= 2){
                    val secondsAfter = texts[1]
                    line1SpecialText?.text = countTime.toString()
                    line1Text2?.text = secondsAfter
                }
            }else if(specialTextIndex == text.length-1){
                // 数字位于最后
                line1Text1?.visibility = View.VISIBLE
                line1SpecialText?.visibility = View.VISIBLE
                line1Text2?.visibility = View.GONE
                // A trailing "&" splits into the text and an empty last piece, so texts[0] holds
                // the text before the number.
                val texts = text.split("&")
                if(texts.size >= 2){
                    val secondsBefore = texts[0]
                    line1SpecialText?.text = countTime.toString()
                    line1Text1?.text = secondsBefore
                }
            }else{
                line1Text1?.visibility = View.VISIBLE
                line1SpecialText?.visibility = View.VISIBLE
                line1Text2?.visibility = View.VISIBLE
                // 数字位于中间
                val texts = text.split("&")
                if(texts.size >= 2){
                    val secondsBefore = texts[0]
                    val secondsAfter = texts[1]
                    line1Text1?.text = secondsBefore
                    line1SpecialText?.text = countTime.toString()
                    line1Text2?.text = secondsAfter
                }
            }
        }else{
            // Without "&" the whole row goes into text1, and text1's visibility is left as the
            // previous call set it.
            line1Text1?.text = text
            line1SpecialText?.visibility = View.GONE
            line1Text2?.visibility = View.GONE
        }
    }

    /**
     * Same rules as updateLine1, applied to the second row's views.
     */
    private fun updateLine2(text: String, countTime: Int) {
        val specialTextIndex = text.indexOf("&")
        if(specialTextIndex > -1){
            if(specialTextIndex == 0){
                // 数字位于最前
                line2Text1?.visibility = View.GONE
                line2SpecialText?.visibility = View.VISIBLE
                line2Text2?.visibility = View.VISIBLE
                val texts = text.split("&")
                if(texts.size >= 2){
                    val secondsAfter = texts[1]
                    line2SpecialText?.text = countTime.toString()
                    line2Text2?.text = secondsAfter
                }
            }else if(specialTextIndex == text.length-1){
                // 数字位于最后
                line2Text1?.visibility = View.VISIBLE
                line2SpecialText?.visibility = View.VISIBLE
                line2Text2?.visibility = View.GONE
                val texts = text.split("&")
                if(texts.size >= 2){
                    val secondsBefore = texts[0]
                    line2SpecialText?.text = countTime.toString()
                    line2Text1?.text = secondsBefore
                }
            }else{
                // 数字位于中间
                line2Text1?.visibility = View.VISIBLE
                line2SpecialText?.visibility = View.VISIBLE
                line2Text2?.visibility = View.VISIBLE
                val texts = text.split("&")
                if(texts.size >= 2){
                    val secondsBefore = texts[0]
                    val secondsAfter = texts[1]
                    line2Text1?.text = secondsBefore
                    line2SpecialText?.text = countTime.toString()
                    line2Text2?.text = secondsAfter
                }
            }
        }else{
            line2Text1?.text = text
            line2SpecialText?.visibility = View.GONE
            line2Text2?.visibility = View.GONE
        }
    }

    // 用与计数位数相同个数的 "9" 测量宽度，作为计数文本的宽度
    private fun setCountTextWidth(count: Int){
        // Example: count 120 has 3 digits, so "999" is measured; a nine is assumed to be at least
        // as wide as any other digit, which keeps the number from changing width as it counts.
        val bitRank = countDigits(count)
        val textBuilder = StringBuffer()
        for(i in 1..bitRank){
            textBuilder.append("9")
        }

        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair(TAG,"text:$textBuilder")
        }
        val paint = Paint()
        // A new Paint at MODE_DIALOG_COUNT_TEXT_SIZE dp converted to pixels; it uses the default
        // typeface, not the bold one set on the views.
        paint.textSize = SystemUtils.dipToPx(MODE_DIALOG_COUNT_TEXT_SIZE).toFloat()
        val width = paint.measureText(textBuilder.toString())
        // Padding is read from the first row's number view only, and the result is applied to both
        // rows.
        val textMinWidth = (line1SpecialText?.paddingLeft ?: 0) + (line1SpecialText?.paddingRight?:0) + width
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair(TAG,"count textView width:$textMinWidth")
        }

        // toInt drops the fraction of the measured width.
        line1SpecialText?.width = textMinWidth.toInt()
        line2SpecialText?.width = textMinWidth.toInt()
    }

    private fun countDigits(num: Int): Int {
        // Negative counts and counts of a billion or more give 0 digits, so setCountTextWidth
        // measures an empty string and the width is padding only.
        if (num < 0 || num >= 1000000000) return 0
        var count = 0
        var n = num
        // Example: 4075 → 407 → 40 → 4 → 0 takes four passes, giving 4. A count of 0 skips the
        // loop and also gives 0.
        while (n != 0) {
            count++
            n /= 10
        }
        return count
    }

    // "#" 分隔两行文案
    fun setCountText(text: String, countTime: Int){
        // The width is set first and does not depend on whether the text contains "#" or "&".
        setCountTextWidth(countTime)

        if(text.contains("#")){
            line1View?.visibility = View.VISIBLE
            line2View?.visibility = View.VISIBLE
            // A text that contains "#" always splits into at least two pieces, so both rows are
            // updated. "a#" gives an empty second row, and text after a second "#" is dropped.
            val texts = text.split("#")
            if(texts.size >= 2){
                updateLine1(texts[0], countTime)
                updateLine2(texts[1], countTime)
            }
        }else{
            line1View?.visibility = View.VISIBLE
            // Without "#" the second row is hidden, and only the first row is updated.
            line2View?.visibility = View.GONE
            updateLine1(text,countTime)
        }
        isTextSet = true
    }

    companion object{
        const val TAG: String = "FreeModeDialogTextView"
        /**
         * A size in dp, turned into pixels by SystemUtils.dipToPx before measuring.
         */
        const val MODE_DIALOG_COUNT_TEXT_SIZE = 22F
    }
}

/*
 * Draws a text of at most two lines followed by a link label, laying both out into a StaticLayout
 * that onDraw paints. layoutText runs from onMeasure when no layout exists or the width has
 * changed, and again from the setters and updateSkin once the view has a width. It hard-wraps the
 * text with wrapText and then picks one of three forms: the link inline after the text, the link
 * on its own line, or the text cut to two lines with "..." and the link appended. Pressed, focused
 * or selected states dim the whole view.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.skin2.SkinColorUtil;

/**
 * 最多两行的文本，末尾跟随链接文案
 */
public class MoreTextView extends View implements ISkinViewUpdate {

    private int textColor;
    private int textSize;

    /**
     * The text to show. init also copies this starting value into spanText, so the link label
     * equals it until setSpanText or setSpanTextVisible replaces it.
     */
    private String text = "default";

    private String displayText; // 显示的文本

    private String linkText; // 链接文本，通过setSpanText设置
    /**
     * Set to linkText or to "" by setSpanTextVisible; every layout branch measures and appends
     * this value.
     */
    private String spanText; // 最终显示的链接文案

    private StaticLayout layout; // 需要画出的内容

    /**
     * Reused by each wrapText call and cleared first, so text wrapped at an earlier width does not
     * pile up.
     */
    private StringBuilder textBuilder = new StringBuilder(); // 存放换行后的文本
    private TextPaint textPaint = new TextPaint();
    /**
     * Only measures the link width; it gets the text size but no color, and plays no part in
     * drawing.
     */
    private TextPaint spanPaint = new TextPaint();

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 超过两行的省略 + 跟在后面
     */
    private CharSequence ellipsizeWithSpan(int width) {
        // The budget is two full lines minus the widths of "..." and the link. With width 300,
        // ellipsis 15 and link 60 px, breakText counts how many characters of displayText fit in
        // 525 px.
        float ellipsisWidth = textPaint.measureText("...");
        float spanWidth = spanPaint.measureText(spanText);
        float targetLen = width * 2 - ellipsisWidth - spanWidth;
        int len = textPaint.breakText(displayText, true, targetLen, null);
        // Keeps len - 1 of the fitting characters and then adds "...". With len 40 that makes 39
        // characters plus "...", 42 in all, so the span runs from 42 to 42 plus the link length.
        String linkAdded = displayText.substring(0, len - 1) + "...";
        int start = linkAdded.length();
        int end = start + spanText.length();
        TextSizeSpan span = new TextSizeSpan(textSize, textColor);
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(linkAdded + spanText);
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Must run before any layout: it sets the paint size, taken from 13dp converted to pixels, and
     * the color that all measuring and span building use.
     */
    private void init(Context context) {
        textColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 0.6f);
        textSize = SystemUtils.dipToPx(13.0F);
        linkText = context.getString(R.string.kg_kan_rec_banner_view_link);
        spanText = text;

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        spanPaint.setTextSize(textSize);
    }

    private void layoutText(int width) {
        // All measuring works on the width inside the left and right padding.
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        wrapText(availableWidth);
        displayText = textBuilder.toString();
        // This first layout only serves to measure the last line of the wrapped text; every branch
        // below replaces it.
        layout = new StaticLayout(displayText, textPaint, availableWidth, Alignment.ALIGN_NORMAL, 1, 0f, false);
        float lastLineWidth = layout.getLineWidth(layout.getLineCount() - 1);
        // The room left on the last line decides the form. With 300 px available, a 200 px last
        // line and an 80 px link, 100 > 80 puts the link inline; a gap exactly equal to the link
        // width goes to the else branch.
        if (availableWidth - lastLineWidth > spanPaint.measureText(spanText)) {
            //单行 & 双行
            if(layout.getLineCount() <= 2) {
                // One or two lines with room left: the wrapped text, then the link on the same
                // line.
                layout = new StaticLayout(getSpannableWithoutNewLine(), textPaint,
                        availableWidth, Alignment.ALIGN_NORMAL, 1, 0f, false);
            }else {
                // More than two lines even though there is room: cut back to two lines with the
                // ellipsis and the link.
                layout = new StaticLayout(ellipsizeWithSpan(availableWidth), textPaint,
                        availableWidth, Alignment.ALIGN_NORMAL, 1, 0f, false);
            }
        } else {
            // Not enough room: a single line gets the link on a new second line, and a longer text
            // is ellipsized so the link ends line two.
            if(layout.getLineCount() <= 1) {
                // 剩余空间不足，链接换行展示
                layout = new StaticLayout(getSpannableWitheNewLine(), textPaint,
                        availableWidth, Alignment.ALIGN_NORMAL, 1, 0f, false);
            }else {
                // 多行文案 省略 + 跟在一行的后面
                layout = new StaticLayout(ellipsizeWithSpan(availableWidth), textPaint,
                        availableWidth, Alignment.ALIGN_NORMAL, 1, 0f, false);
            }
        }
    }

    private void wrapText(int width) {
        textBuilder.setLength(0); // 清空
        // breakText returns how many leading characters fit in one line width and in two. Equal
        // counts mean the whole text fits on one line and is kept as is. Example: if one width
        // holds 10 characters of a 25-character text, the counts are 10 and 20, giving text[0,10),
        // a newline, then text[10,20); the last 5 characters are left out.
        int measuredCount = textPaint.breakText(text, 0, text.length(), true, width, null);
        int maxMeasureCount = textPaint.breakText(text, 0, text.length(), true, width * 2, null);
        if (measuredCount == maxMeasureCount) {
            textBuilder.append(text);
            return;
        }
        if (maxMeasureCount <= text.length()) {
            textBuilder.append(text.substring(0, measuredCount) + "\n");
            textBuilder.append(text.substring(measuredCount, maxMeasureCount));
        }
        // layoutText overwrites displayText with the same string right after this call.
        displayText = textBuilder.toString();
    }

    /**
     * 获取换行后跟随链接的Spannable
     */
    private Spannable getSpannableWitheNewLine() {
        // The link starts after the added newline, so it is laid out on its own line below the
        // text.
        String line = displayText + "\n";
        int start = line.length();
        int end = start + spanText.length();
        TextSizeSpan span = new TextSizeSpan(textSize, textColor);
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(line + spanText);
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private Spannable getSpannableWithoutNewLine() {
        // Same as the newline variant, except that the link follows the text directly on its last
        // line.
        String line = displayText;
        int start = line.length();
        int end = start + spanText.length();
        TextSizeSpan span = new TextSizeSpan(textSize, textColor);
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(line + spanText);
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 状态改变时调用此方法。
     */
    @Override
    protected void drawableStateChanged() {
        // Alpha is worked out again on each state change, so releasing or losing focus restores
        // full opacity.
        super.drawableStateChanged();
        // 如果状态改变，修改其透明度
        if (isPressed() || isFocused() || isSelected()) { // 按下，获得焦点，选中时设置透明度为0.3
            setAlpha(0.3f);
        } else { // 设置默认透明度
            setAlpha(1f);
        }
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null until the first onMeasure builds a layout.
        if (layout != null) {
            layout.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Relayout only when no layout exists or the measured width differs from the current
        // width, so repeated measures at the same width reuse the layout.
        if (layout == null || width != getWidth()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_rec_w", "1onMeasure " + width + " " + getWidth());
            }
            layoutText(width);
        }

        // Height comes from the StaticLayout, so it follows whichever one- or two-line form
        // layoutText chose.
        int height = layout.getHeight();
        int modeHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, modeHeight);
    }

    /**
     * 设置链接文本内容
     */
    public void setSpanText(String spanText) {
        // Both fields change, so this label is also the one restored by setSpanTextVisible(true).
        // Nothing is laid out here; the label shows after the next layoutText.
        this.linkText = spanText;
        this.spanText = spanText;
    }

    /**
     * 控制spantext显示
     */
    public void setSpanTextVisible(boolean visibility){
        // Hiding sets the link to an empty string that measures 0 px, so the inline branch of
        // layoutText is taken whenever any space is left.
        spanText = visibility ? linkText : "";
        if(getWidth() > 0){
            layoutText(getWidth());
            invalidate();
        }
    }

    public void setText(String text) {
        this.text = text;
        // Relayout runs only once the view has a width; requestLayout then makes onMeasure report
        // the new height.
        if(getWidth() > 0){
            layoutText(getWidth());
        }
        requestLayout();
    }

    @Override
    public void updateSkin() {
        // Relayout follows, because each span is built with textColor and has to be rebuilt to
        // pick up the new color.
        textColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 0.6f);
        textPaint.setColor(textColor);
        if(getWidth() > 0){
            layoutText(getWidth());
        }
        invalidate();
    }

}

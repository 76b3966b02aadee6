/*
 * Lays out a formatted message over at most three lines and draws it one character at a time, so
 * that the tag's characters take the skin highlight color and the rest stay gray. setHighlightText
 * formats the string resource with the tag and song name, records the tag's character range, and
 * stores the text as a segment. onMeasure joins all segments, wraps them by measured width into
 * the lines list, and ellipsizes the third line when more would be needed. onDraw then reads
 * lines, lineHeight and viewWidth from the last measure, so new text appears only after a layout
 * pass rebuilds the lines.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;

import java.util.ArrayList;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class CSTextView extends View {

    /**
     * Pixel gap between rows, used both in the measured height and in each row's baseline offset.
     */
    private static final int LINE_SPACING = DeviceInfoUtils.dpToPx(AppState.getContext(), 4.0F);
    private TextPaint textPaint = null;
    /**
     * Set in onMeasure from the bounds height of the whole text, then used by onDraw to step the
     * baselines down.
     */
    private int lineHeight = 0; //行高
    /**
     * Inclusive character range, as offsets into the joined text, that is drawn in the skin
     * highlight color.
     */
    private int highlightStart = 0;
    private int highlightEnd = 0;
    private String ellipsis = "…";
    /**
     * Available text width from the last measure; onDraw needs it to center a lone line.
     */
    private float viewWidth = 0;
    /**
     * segments collect text from setHighlightText, and lines hold the wrapped pieces that
     * onMeasure cuts from them.
     */
    private ArrayList<TextSegment> segments = new ArrayList<>();
    private ArrayList<TextLine> lines = new ArrayList<>();

    public CSTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CSTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    
    /**
     * Paint defaults are a 14dp gray, anti-aliased; drawSegment changes the color per character
     * afterwards.
     */
    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setTextSize(DeviceInfoUtils.dpToPx(getContext(), 14.0F));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.GRAY);
    }

    /**
     * Both ends are inclusive, so highlightEnd is the last highlighted character, not one past it.
     */
    private boolean isHighlighted(int index) {
        return index <= highlightEnd && index >= highlightStart;
    }
    
    /**
     * start is the offset of the first character of text within the joined content, so highlight
     * checks use whole-content indexes; x advances by each character's measured width.
     */
    private void drawSegment(Canvas canvas, String text,int left, int baseLine,int start) {
        if(TextUtils.isEmpty(text)) {
            return;
        }
        float x = left;
        int length = text.length();
        
        for (int i = 0; i < length; i++) {
            String subText = text.substring(i, i + 1);
            if (isHighlighted(i + start)) {
                // The paint is shared, so each character sets its color again before it is drawn.
                textPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            } else {
                textPaint.setColor(Color.GRAY);
            }
            canvas.drawText(subText, x, baseLine, textPaint);
            x += textPaint.measureText(subText);
        }
    }

    /**
     * Segments build up across calls, and only an empty tag or song name clears them.
     */
    public void setHighlightText(String tag, String songName) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(songName)) {
            segments.clear();
            return;
        }
        String content = getContext().getString(R.string.ku_recommend_to_countersign_msg, tag, songName);
        // indexOf finds the first occurrence, so a tag that also appears earlier in the format
        // text marks that earlier spot.
        highlightStart = content.indexOf(tag);
        if (highlightStart >= content.length()) {
            return;
        }
        // For example, the tag "pop" at offset 5 gives the range 5 to 7.
        highlightEnd = highlightStart + tag.length() - 1;
        if (highlightEnd < highlightStart || highlightEnd > content.length()) {
            return;
        }
        TextSegment segment = new TextSegment();
        segment.setText(content);
        segments.add(segment);
    }

    /**
     * Joins the non-empty segment texts in order and returns "" when there are none.
     */
    public String getAllContnet(){
        String content = "";
        for (TextSegment segment : segments) {
            if (segment != null && !TextUtils.isEmpty(segment.getText())) {
                content += segment.getText();
            }
        }
        return content;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // top is negative, so this is its size plus the gap between descent and bottom, which is
        // the first row's baseline offset below the padding.
        int texthight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().descent
                - textPaint.getFontMetrics().top);

        // cur holds the whole-content offset of each row's first character, so highlight indexes
        // stay aligned across rows.
        int cur = 0;
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = lines.get(i);
            // 每行开始位置
            int left = getPaddingLeft();
            // Only a single row is centered within viewWidth; text with more rows stays
            // left-aligned at the padding.
            if (lines.size() == 1) {
                float per = textPaint.measureText(line.text);
                left += (int) ((viewWidth - per) / 2);
            }

            // The baseline of row i is the top padding plus i times (lineHeight + LINE_SPACING)
            // plus the first-row offset.
            int bottom = getPaddingTop() + (lineHeight * i) + (LINE_SPACING * i) + texthight;
            drawSegment(canvas, line.text, left, bottom, cur);
            cur += line.text.length();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String content = getAllContnet();
        // With no content, the size from super stands and lines keep whatever they held before.
        if (TextUtils.isEmpty(content) || content.length() < 1) {
            return;
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(content, 0, content.length(), bounds);
        float maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        viewWidth = maxWidth;
        // 计算文本宽度和可以排列的字符数
        int totalWidth = bounds.width();
        // 文本对应宽度按maxWidth进行分行
        int lineCount = (int) Math.ceil((float) totalWidth / maxWidth);
        // lineCount is the ceiling of the text width over maxWidth, e.g. 700px in 300px gives 3;
        // the height is capped at three rows.
        int maxLines = lineCount > 3 ? 3 : lineCount;
        // With 3 rows of 20px and a 10px spacing, the height is 3*20 + 2*10 = 80 plus the vertical
        // padding.
        lineHeight = bounds.height();
        // 每行高度加上相邻两行的间隔
        int sumHeight = maxLines * lineHeight + (LINE_SPACING * (maxLines - 1));
        // 设置控件的总大小
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                sumHeight + getPaddingTop() + getPaddingBottom());
        // 按平均字符宽度估算每行字符数
        int averageTextWidth = totalWidth / content.length();
        // This is only a first guess at characters per row: 600px over 20 characters averages
        // 30px, so a 300px row starts at 10.
        int writeWidth = (int) maxWidth / averageTextWidth;
        // 重排字符到每一行
        lines.clear();
        int position = 0;
        for (int i = 0; i < maxLines; i++) {
            TextLine line = new TextLine();
            line.lineIndex = i;
            // 字符初始为一行的默认字符数
            int def = position + writeWidth;
            if (position < content.length()) {
                if (def > content.length()) {
                    // 当前行的最终字符数大于总字符数时
                    def = content.length();
                }
            } else {
                break;
            }
            // 宽度不超过最大宽度时逐个增加字符，直到超出宽度或到达字符末尾
            while (true) {
                // The growing loop moves the end index forward while the slice fits, stopping at
                // the text end or one character past the fit.
                bounds = new Rect();
                textPaint.getTextBounds(content, position, def, bounds);
                if (bounds.width() > maxWidth) {
                    break;
                }
                // 当前增加的字符不能超过字符总数
                if (def + 1 > content.length()) {
                    break;
                }
                def++;
            }
            // 宽度超出时逐个缩减字符
            do {
                // The shrinking loop then trims until the slice fits, but always keeps at least
                // one character, so position always moves forward.
                bounds = new Rect();
                textPaint.getTextBounds(content, position, def, bounds);
                if (bounds.width() <= maxWidth) {
                    break;
                }
                def--;
            } while (def > position + 1);

            // 当前所缩减的字符段
            line.text = content.substring(position, def);
            // Slicing stops early once position reaches the end of the text, so lines may hold
            // fewer than maxLines rows.
            lines.add(line);
            position = def;
        }

        // This runs only when the text needed more than three rows, and the third row is then cut
        // so that it plus "…" fits in maxWidth.
        if (lineCount > 3) {
            if (lines.size() >= 3) {
                TextLine line = lines.get(2);
                if (!TextUtils.isEmpty(line.text)) {
                    String lastLine = line.text;
                    float ellipsisWidth = textPaint.measureText(ellipsis);
                    // cursor starts one below the row length, so at least one character is always
                    // dropped before the ellipsis is added.
                    int cursor = lastLine.length() - 1;
                    while (cursor > 0) {
                        String str = lastLine.substring(0, cursor);
                        float strWidth = textPaint.measureText(str);
                        if (strWidth + ellipsisWidth > maxWidth) {
                            cursor--;
                        } else {
                            break;
                        }
                    }
                    line.text = lastLine.substring(0, cursor) + ellipsis;
                }
            }
        }
    }


    /**
     * Holds one formatted message added by setHighlightText.
     */
    private class TextSegment {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One wrapped row; lineIndex is set in onMeasure, but onDraw reads only text.
     */
    private class TextLine {
        String text;
        int lineIndex;
    }
}

package app.floatwindow.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.drawer.IDrawer;
import com.zaltatro.framework.lyric3.render.IRender;

import java.util.ArrayList;
import java.util.List;

import app.lyric.LyricLanguage;
import app.textdisplay.TextScrollMode;

/**
 * One lyric row as BaseLyricView lays it out and draws it: the row's words (wrapped into several
 * lines when the lyric is split, else one line that scrolls as a marquee), the words of the
 * chosen second language below them, and the row and word times (word times relative to the row
 * start, one closing entry more than the words). The view stacks the cells with setBounds and
 * sets the colors and alpha before each draw; the played part of the current row is drawn in
 * playedColor up to the playing time.
 */
public class TorroLio extends BaseModel {

    public int index;
    public IRender render;
    public boolean lyricSplited;
    public TextScrollMode drawerMode = TextScrollMode.NORMAL;
    public LyricLanguage language;

    public boolean showFrontColor;
    public boolean showBgColor;
    public int frontColor;
    public int bgColor;
    public int playedColor;
    public int unPlayColor;
    public int playFrontColor;
    public int alpha = 255;

    private String[] words;
    private String[] translateWords;
    private String[] transliterationWords;
    private String[] chineseWords;
    private long duration;
    private long startTime;
    private final long nextRowBeginTime;
    private long[] wordBegin;
    private long[] wordDelay;

    private final TextPaint paint;
    private final Paint highLightPaint;
    private boolean showHighLight = true;

    // layout, from measure
    private boolean measured;
    private float marginTop;
    private float marginBottom;
    private float rowMargin;
    private float maxWidth;
    private float lineHeight;
    private float contentHeight;
    private float extraHeight;
    private float height;
    private float top;
    private float bottom;
    private int drawTop;
    /** Index of the first word of each main line, plus words.length at the end. */
    private int[] lineStarts = new int[]{0, 0};
    private final List<String[]> subLines = new ArrayList<>();
    private final List<LabeledText> labeledTexts = new ArrayList<>();

    public TorroLio(String[] words, String[] translateWords, String[] transliterationWords,
                    String[] chineseWords, long duration, long startTime, long nextRowBeginTime,
                    long[] wordBegin, long[] wordDelay, TextPaint paint, LyricLanguage language) {
        this.words = words == null ? new String[0] : words;
        this.translateWords = translateWords;
        this.transliterationWords = transliterationWords;
        this.chineseWords = chineseWords;
        this.duration = duration;
        this.startTime = startTime;
        this.nextRowBeginTime = nextRowBeginTime;
        this.wordBegin = wordBegin;
        this.wordDelay = wordDelay;
        this.paint = paint;
        this.highLightPaint = new Paint(paint);
        this.language = language == null ? LyricLanguage.Origin : language;
    }

    /** Puts new words and times in (same row), measured again with the last sizes. */
    public void resetWords(String[] words, String[] translateWords, String[] transliterationWords,
                           String[] chineseWords, long startTime, long[] wordBegin, long[] wordDelay) {
        this.words = words == null ? new String[0] : words;
        this.translateWords = translateWords;
        this.transliterationWords = transliterationWords;
        this.chineseWords = chineseWords;
        this.startTime = startTime;
        this.wordBegin = wordBegin;
        this.wordDelay = wordDelay;
        if (measured) remeasure();
    }

    /**
     * Lays the row out: lines no wider than maxWidth (when split), rowMargin between lines,
     * marginTop above and marginBottom below. The height covers all of it.
     */
    public void measure(float marginTop, float marginBottom, float rowMargin, float maxWidth,
                        float viewMaxWidth, int viewWidth) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.rowMargin = rowMargin;
        this.maxWidth = maxWidth > 0 ? maxWidth : viewMaxWidth;
        this.measured = true;
        remeasure();
    }

    /** Lays the row out again with the sizes of the last measure (after a language change). */
    public void remeasure() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = fm.bottom - fm.top;
        lineStarts = wrap(words);
        subLines.clear();
        String[] sub = subWords();
        if (sub != null && sub.length > 0) {
            int[] subStarts = wrap(sub);
            for (int i = 0; i + 1 < subStarts.length; i++) {
                String[] line = new String[subStarts[i + 1] - subStarts[i]];
                System.arraycopy(sub, subStarts[i], line, 0, line.length);
                subLines.add(line);
            }
        }
        int lineCount = lineStarts.length - 1 + subLines.size();
        contentHeight = lineCount * lineHeight + Math.max(0, lineCount - 1) * rowMargin;
        height = marginTop + contentHeight + marginBottom + extraHeight;

        labeledTexts.clear();
        LabeledText main = new LabeledText(LyricLanguage.Origin, words,
                new SegmentData(startTime, wordBegin, wordDelay));
        main.setTexts(mainLines());
        labeledTexts.add(main);
        if (!subLines.isEmpty()) {
            LabeledText second = new LabeledText(language, sub, new SegmentData(startTime, null, null));
            second.setTexts(subLines.toArray(new String[0][]));
            labeledTexts.add(second);
        }
    }

    private String[] subWords() {
        if (language == LyricLanguage.Translation) return translateWords;
        if (language == LyricLanguage.Transliteration) return transliterationWords;
        if (language == LyricLanguage.Chinese) return chineseWords;
        return null;
    }

    /** Word index where each line starts, plus the end; one line when the lyric is not split. */
    private int[] wrap(String[] ws) {
        List<Integer> starts = new ArrayList<>();
        starts.add(0);
        if (lyricSplited && maxWidth > 0) {
            float width = 0;
            for (int i = 0; i < ws.length; i++) {
                float w = paint.measureText(ws[i] == null ? "" : ws[i]);
                if (width > 0 && width + w > maxWidth) {
                    starts.add(i);
                    width = 0;
                }
                width += w;
            }
        }
        starts.add(ws.length);
        int[] result = new int[starts.size()];
        for (int i = 0; i < result.length; i++) result[i] = starts.get(i);
        return result;
    }

    private String[][] mainLines() {
        String[][] lines = new String[lineStarts.length - 1][];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new String[lineStarts[i + 1] - lineStarts[i]];
            System.arraycopy(words, lineStarts[i], lines[i], 0, lines[i].length);
        }
        return lines;
    }

    private static String join(String[] ws, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) if (ws[i] != null) sb.append(ws[i]);
        return sb.toString();
    }

    /** Width of the played part of words [from, to) at the time (ms from the song start). */
    private float playedWidth(int from, int to, long time) {
        long t = time - startTime;
        if (t <= 0) return 0;
        if (wordBegin == null || wordDelay == null) {
            // row-timed only: the whole row counts as played once it started
            return paint.measureText(join(words, from, to));
        }
        float width = 0;
        for (int i = from; i < to; i++) {
            float w = paint.measureText(words[i] == null ? "" : words[i]);
            long begin = i < wordBegin.length ? wordBegin[i] : 0;
            long delay = i < wordDelay.length ? wordDelay[i] : 0;
            if (t >= begin + delay) {
                width += w;
            } else {
                if (t > begin && delay > 0) width += w * (t - begin) / delay;
                break;
            }
        }
        return width;
    }

    private int withAlpha(int color) {
        int a = (color >>> 24) * alpha / 255;
        return (color & 0x00FFFFFF) | (a << 24);
    }

    private float lineX(int gravity, int paddingLeft, int paddingRight, float viewWidth, float lineWidth) {
        int g = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (g == Gravity.LEFT || g == Gravity.START) return paddingLeft;
        if (g == Gravity.RIGHT || g == Gravity.END) return viewWidth - paddingRight - lineWidth;
        return paddingLeft + (viewWidth - paddingLeft - paddingRight - lineWidth) / 2;
    }

    private void drawLine(Canvas canvas, String text, float x, float y, float clipRight,
                          float played, boolean highlight) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        IRender r = render;
        if (r == null) {
            paint.setColor(withAlpha(unPlayColor));
            canvas.drawText(text, x, y - fm.top, paint);
            return;
        }
        r.drawLyricLine(canvas, paint, text, fm.top, x, y, clipRight, lineHeight, withAlpha(unPlayColor));
        if (highlight && played > 0) {
            r.drawLyricLine(canvas, paint, text, fm.top, x, y, Math.min(clipRight, x + played),
                    lineHeight, withAlpha(playedColor));
        }
    }

    /** Draws the lines one under the other from startOffset (the cell top on screen). */
    public void drawNormal(Canvas canvas, int paddingLeft, int paddingRight, float startOffset,
                           long currentTime, BaseLyricView view, boolean isCurrentCell) {
        boolean highlight = isCurrentCell && showHighLight;
        float y = startOffset + marginTop + getRowOffset();
        int viewWidth = view.getWidth();
        for (int i = 0; i + 1 < lineStarts.length; i++) {
            String text = join(words, lineStarts[i], lineStarts[i + 1]);
            float lineWidth = paint.measureText(text);
            float x = lineX(view.getGravity(), paddingLeft, paddingRight, viewWidth, lineWidth);
            float played = highlight ? playedWidth(lineStarts[i], lineStarts[i + 1], currentTime) : 0;
            drawLine(canvas, text, x, y, viewWidth, played, highlight);
            y += lineHeight + rowMargin;
        }
        drawSubLines(canvas, paddingLeft, paddingRight, y, view);
    }

    private void drawSubLines(Canvas canvas, int paddingLeft, int paddingRight, float y, BaseLyricView view) {
        int viewWidth = view.getWidth();
        for (String[] line : subLines) {
            String text = join(line, 0, line.length);
            float x = lineX(view.getGravity(), paddingLeft, paddingRight, viewWidth, paint.measureText(text));
            drawLine(canvas, text, x, y, viewWidth, 0, false);
            y += lineHeight + rowMargin;
        }
    }

    /**
     * Draws the row as one line; when it is wider than the view, the current row scrolls so that
     * the playing point stays in the middle (clamped to the line's ends).
     */
    public void drawMarquee(Canvas canvas, int paddingLeft, int paddingRight, float startOffset,
                            long currentTime, BaseLyricView view, boolean isCurrentCell) {
        boolean highlight = isCurrentCell && showHighLight;
        int viewWidth = view.getWidth();
        float available = viewWidth - paddingLeft - paddingRight;
        String text = join(words, 0, words.length);
        float lineWidth = paint.measureText(text);
        float played = highlight ? playedWidth(0, words.length, currentTime) : 0;
        float y = startOffset + marginTop + getRowOffset();
        float x;
        if (lineWidth <= available) {
            x = lineX(view.getGravity(), paddingLeft, paddingRight, viewWidth, lineWidth);
        } else {
            float shift = isCurrentCell ? Math.max(0, Math.min(played - available / 2, lineWidth - available)) : 0;
            x = paddingLeft - shift;
            if (isCurrentCell) {
                view.onCurrentLineTranslateX(shift);
            }
        }
        if (lineWidth <= available && isCurrentCell) {
            view.onCurrentLineTranslateX(0);
        }
        int save = canvas.save();
        canvas.clipRect(paddingLeft, y, viewWidth - paddingRight, y + lineHeight);
        drawLine(canvas, text, x, y, viewWidth - paddingRight, played, highlight);
        canvas.restoreToCount(save);
        drawSubLines(canvas, paddingLeft, paddingRight, y + lineHeight + rowMargin, view);
    }

    /** Hands each labeled text (the row, then the second language) to the drawer. */
    public void drawCustom(Canvas canvas, int paddingLeft, int paddingRight, float startOffset,
                           long currentTime, BaseLyricView view, boolean isCurrentCell, IDrawer drawer) {
        if (drawer == null) {
            drawNormal(canvas, paddingLeft, paddingRight, startOffset, currentTime, view, isCurrentCell);
            return;
        }
        float y = startOffset + marginTop + getRowOffset();
        for (int i = 0; i < labeledTexts.size(); i++) {
            LabeledText text = labeledTexts.get(i);
            drawer.drawLyric(canvas, y, paddingLeft, isCurrentCell, i, text, paint, view, this);
            int rows = text.getTexts() == null ? 0 : text.getTexts().length;
            y += rows * (lineHeight + rowMargin);
        }
    }

    public void setShowHighLight(boolean showHighLight) {
        this.showHighLight = showHighLight;
    }

    public void addExtraHeight(float extra) {
        this.extraHeight += extra;
        this.height += extra;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public void setBounds(float top, float bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    /** The cell's top on screen at the last draw. */
    public void setDrawTop(int drawTop) {
        this.drawTop = drawTop;
    }

    public float getCellTop() {
        return drawTop;
    }

    /** Space above the text in the cell. */
    public float getContentTop() {
        return marginTop;
    }

    /** Shift of the text inside the content: half the extra height added to the cell. */
    public float getRowOffset() {
        return extraHeight / 2;
    }

    public float getRowSpacing() {
        return rowMargin;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    /** Height of one line of text. */
    public float getLineHeight() {
        return lineHeight;
    }

    /** Top (in the lyric's content) of the main line that holds the word playing at time. */
    public float getLineTop(long time) {
        int line = 0;
        long t = time - startTime;
        if (wordBegin != null) {
            for (int i = 0; i + 1 < lineStarts.length; i++) {
                int first = lineStarts[i];
                if (first < wordBegin.length && t >= wordBegin[first]) line = i;
            }
        }
        return top + marginTop + getRowOffset() + line * (lineHeight + rowMargin);
    }

    public float getCellTextSize() {
        return paint.getTextSize();
    }

    /** The paint the overlay of the highlighted line draws with (a copy of the cell's). */
    public Paint getHighLightPaint() {
        highLightPaint.set(paint);
        return highLightPaint;
    }

    public List<LabeledText> getLabeledTexts() {
        return labeledTexts;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return startTime + duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getNextRowBeginTime() {
        return nextRowBeginTime;
    }
}

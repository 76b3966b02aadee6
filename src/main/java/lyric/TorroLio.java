/*
 * Holds the layout, visibility and highlight state of one lyric cell and paints the layers shared
 * by all cells. Content drawing, bounds and movement are left to subclasses through abstract
 * methods. A caller sets the LyricDisplayConfig line, the active line index and optional limits,
 * then calls layout(). layout() recomputes the current and active flags, fills bounds, contentRect
 * and rect, and hands the padded box to updateBounds. draw() and drawWithProgress() then paint the
 * background, highlight badge and icon from that state, before the subclass content.
 */
package lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.lyric.render.ClimaxBadge;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import com.zaltatro.framework.lyricanim.ColorFilterHelper;

import lyricutil.ArrayUtils;

public abstract class TorroLio {
    protected Context context;
    /**
     * bounds is the box passed to layout, and contentRect is that box inset by padding. rect is a
     * float copy widened left by leftOffset and right up to minRight. Background, visibility
     * checks, icon and badge all use rect.
     */
    protected Rect bounds = new Rect();
    protected Rect contentRect = new Rect();
    protected RectF rect = new RectF();

    protected LyricDisplayConfig lyricLine;

    public String name = "";

    protected boolean hasBackground = false;
    protected Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int backgroundColor = Color.BLACK;

    protected int paddingLeft, paddingTop, paddingRight, paddingBottom;
    protected int marginLeft, marginTop, marginRight, marginBottom;
    protected int x, y;
    protected int left, top, right, bottom;

    protected int alpha = 255;
    protected boolean active = false;
    /**
     * -1 means no active line; updateHighlight then sets neither current nor active.
     */
    protected int activeLineIndex = -1;
    protected boolean enabled = true;
    protected boolean highlighting = false;
    protected boolean current = false;
    private CellStyle style = CellStyle.STANDARD;

    protected BaseLyricView.OnCellExposeListener exposeListener;
    /**
     * -1 turns off the vertical clipping checks in isVisible and isRectVisible.
     */
    protected int topLimit = -1;
    protected int bottomLimit = -1;

    protected int leftOffset = 0;
    protected int minRight = 0;

    private int state = 0;

    private Paint iconPaint;
    protected RectF iconRectF;
    protected Rect iconRect;
    private int iconColor;
    private Paint.FontMetrics fontMetrics;
    /**
     * Converted from 10 dp and 8 dp once in the constructor. iconSize is both the label's text
     * size and part of the label's x offset.
     */
    private final float iconMargin;
    private final float iconSize;

    public TorroLio(Context context) {
        this.context = context;
        iconMargin = ArrayUtils.dp2px(context, 10f);
        iconSize = ArrayUtils.dp2px(context, 8f);
    }

    /**
     * Uses white when there is no lyric line, else lyricLine.M(). It returns early when the color
     * is unchanged, so the color filter is not rebuilt every frame. While iconPaint is null
     * nothing is stored, so the color is applied on the first call after the paint exists.
     */
    private void updateIconColor() {
        int color = (lyricLine == null) ? Color.WHITE : lyricLine.M();
        if (iconColor == color)
            return;
        if (iconPaint != null) {
            this.iconColor = color;
            iconPaint.setColor(iconColor);
            iconPaint.setColorFilter(ColorFilterHelper.createColorFilter(iconColor));
        }
    }

    /**
     * current is true when lyricLine.i() equals the active index, and active is true when
     * lyricLine.l() does. Both stay false with no line or an index of -1. Only layout calls this,
     * so the flags change on the next layout after setLyricLine or setActiveLineIndex.
     */
    private void updateHighlight() {
        if (this.lyricLine != null && this.lyricLine.i() == this.activeLineIndex && this.activeLineIndex != -1) {
            this.current = true;
        } else {
            this.current = false;
        }

        if (this.lyricLine != null && this.lyricLine.l() == this.activeLineIndex && this.activeLineIndex != -1) {
            this.active = true;
        } else {
            this.active = false;
        }

    }

    /**
     * Draws only for the current line when it is neither highlighting nor active, and only in
     * CompositeTorroLio instances. Paint, metrics and rects are created on the first draw.
     */
    private void drawIcon(Canvas canvas) {
        if (canvas == null || lyricLine == null || !current || highlighting || active)
            return;
        Bitmap bitmap = lyricLine.g();
        if (bitmap == null || rect == null)
            return;

        if (this instanceof CompositeTorroLio) {
            if (iconPaint == null) {
                iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                iconPaint.setTextSize(iconSize);
            }

            updateIconColor();

            if (fontMetrics == null) {
                fontMetrics = iconPaint.getFontMetrics();
            }

            if (iconRectF == null) {
                iconRect = new Rect();
                iconRectF = new RectF();
            }

            if (iconRect != null) {
                iconRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }

            // Despite its name this is the icon's top y, which centres the bitmap vertically in
            // rect. Top 100, bottom 160 and a 20-pixel bitmap give (100 + 160 - 20) / 2 = 120, so
            // the icon spans 120 to 140.
            float originLeft = (rect.top + rect.bottom - bitmap.getHeight()) / 2f;
            float left;
            // When d() returns 1 the icon sits iconMargin in from rect's right edge, otherwise
            // iconMargin in from its left edge; nothing is drawn if rect fails isRectVisible.
            if (lyricLine.d() == 1) {
                left = rect.right - iconMargin - bitmap.getWidth();
            } else {
                left = rect.left + iconMargin;
            }
            if (!isRectVisible(rect))
                return;

            iconRectF.set(left, originLeft, left + bitmap.getWidth(), originLeft + bitmap.getHeight());
            iconPaint.setAlpha(255);

            float textStartX;
            if (lyricLine.d() == 1) {
                // The bitmap is rotated 180 degrees about its own centre. save and restore keep
                // the rotation from reaching the label drawn after it.
                canvas.save();
                canvas.rotate(180, (left + bitmap.getWidth() / 2f), (originLeft + bitmap.getHeight() / 2f));
                canvas.drawBitmap(bitmap, iconRect, iconRectF, iconPaint);
                canvas.restore();

                textStartX = left + iconSize + 1;
            } else {
                canvas.drawBitmap(bitmap, iconRect, iconRectF, iconPaint);

                textStartX = left + iconSize / 2;
            }

            // The label is drawn at alpha 178, after the bitmap at 255. Its baseline is the icon
            // top plus 1 plus half of (bitmap height - descent - ascent). Since ascent is
            // negative, this centres the text's height on the bitmap.
            iconPaint.setAlpha(178);
            canvas.drawText("高潮", textStartX, (float) (originLeft + 1 + (bitmap.getHeight() - fontMetrics.descent - fontMetrics.ascent) / 2.0),
                    iconPaint);
        }
    }

    public Rect getContentRect() {
        return this.contentRect;
    }

    public int getX() {
        return this.x;
    }

    /**
     * Returns false when rect reaches below bottomLimit or above topLimit, even partly. With
     * limits 0 and 1000, a rect from 950 to 1010 is not visible. The check is skipped when
     * getTopLimit() or getPaddingBottom() returns -1.
     */
    public boolean isVisible() {
        if (this.getTopLimit() != -1 && this.getPaddingBottom() != -1
                && this.rect != null
                && (this.rect.bottom > this.getBottomLimit() || this.rect.top < this.getTopLimit())) {
            return false;
        }
        return true;
    }

    /** Whether this cell shows the line being sung (set by updateHighlight from the active line index). */
    public boolean isCurrentLine() {
        return current;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean onTouchDown(float x, float y) {
        return false;
    }

    public boolean onTouchMove(float x, float y) {
        return false;
    }

    /**
     * Only y is tested against bounds, inclusive at both ends; x is ignored.
     */
    public boolean containsY(float x, float y) {
        return this.bounds.top <= y && this.bounds.bottom >= y;
    }

    /**
     * When limits are set, lyricLine must be non-null and the rule depends on it. If U() is true
     * the rect must lie fully inside the limits; if Z() is true any overlap is enough. Otherwise
     * it must overlap with its top not above topLimit. With limits 100 and 500, a rect from 80 to
     * 200 passes only in the Z() case.
     */
    protected boolean isRectVisible(RectF rect) {
        if (this.getTopLimit() == -1 || this.getPaddingBottom() == -1) {
            return true;
        }

        if (lyricLine.U())
            return !(rect.bottom > this.getBottomLimit() || rect.top < this.getTopLimit());
        if (lyricLine.Z())
            return !(this.getTopLimit() > rect.bottom || rect.top > this.getBottomLimit());

        if (this.getTopLimit() > rect.bottom || rect.top > this.getBottomLimit() || rect.top < this.getTopLimit()) {
            return false;
        }

        return true;
    }

    /**
     * Refreshes current and active first, then stores the box in left/top/right/bottom and bounds,
     * insets contentRect by padding and widens rect. For example, right 300 with minRight 500
     * gives rect.right 500, and leftOffset 20 moves rect.left 20 further left. updateBounds runs
     * last, after all three rects are set.
     */
    public void layout(int left, int top, int right, int bottom) {
        this.updateHighlight();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.bounds.left = left;
        this.bounds.top = top;
        this.bounds.right = right;
        this.bounds.bottom = bottom;
        this.contentRect.left = left + this.getPaddingLeft();
        this.contentRect.top = top + this.getPaddingTop();
        this.contentRect.right = right - this.getPaddingRight();
        this.contentRect.bottom = bottom - this.getPaddingBottom();
        this.rect.left = left - leftOffset;
        this.rect.right = Math.max(minRight, right);
        this.rect.top = top;
        this.rect.bottom = bottom;
        this.updateBounds(this.contentRect.left, this.contentRect.top, this.contentRect.right, this.contentRect.bottom);
    }

    /**
     * Both horizontal margins are subtracted from x, and both vertical ones from y, before the
     * subclass's updatePosition. For example, x 100 with margins of 10 left and 5 right passes 85.
     */
    public void moveTo(int x, int y) {
        this.updatePosition(x - this.getMarginRight() - this.getMarginLeft(),
                y - this.getMarginTop() - this.getMarginBottom());
        this.setPosition(this.getX(), this.getY());
    }

    public void animateTo(int x, int y, float alpha) {
        this.applyAnimation(x, y, alpha);
        this.setPosition(this.getX(), this.getY());
    }

    public void scaleTo(int x, int y, float scale) {
        this.applyScale(x, y, scale);
        this.setPosition(this.getX(), this.getY());
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setLyricLine(LyricDisplayConfig lyricLine) {
        this.lyricLine = lyricLine;
    }

    public void setActiveLineIndex(int index) {
        this.activeLineIndex = index;
    }

    public void setMarginTop(int margin) {
        this.marginTop = margin;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setExposeListener(BaseLyricView.OnCellExposeListener listener) {
        this.exposeListener = listener;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * Layers are painted bottom to top: the background fill when enabled, the highlight badge, the
     * icon with its label, then the subclass content. Later layers cover earlier ones.
     */
    public void draw(Canvas canvas) {
        if (this.hasBackground) {
            this.drawBackground(canvas);
        }

        this.drawHighlight(canvas);
        drawIcon(canvas);
        this.drawContent(canvas);
    }

    public abstract void drawContent(Canvas canvas);

    public abstract void updateBounds(int left, int top, int right, int bottom);

    public abstract void updatePosition(int x, int y);

    public abstract void applyAnimation(int x, int y, float alpha);

    public abstract void applyScale(int x, int y, float scale);

    public void setBottomLimit(int limit) {
        this.bottomLimit = limit;
    }

    /**
     * Same layering as draw, except that the last layer is drawProgressContent with rate.
     */
    public void drawWithProgress(Canvas canvas, float rate) {
        if (this.hasBackground) {
            drawBackground(canvas);
        }

        this.drawHighlight(canvas);
        drawIcon(canvas);
        this.drawProgressContent(canvas, rate);
    }

    public void setLeftOffset(int offset) {
        this.leftOffset = offset;
    }

    public void setMinRight(int right) {
        this.minRight = right;
    }

    /**
     * Fills rect rather than bounds, so the fill includes the leftOffset and minRight widening.
     */
    public void drawBackground(Canvas canvas) {
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, backgroundPaint);
    }

    public void setTopLimit(int limit) {
        this.topLimit = limit;
    }

    protected abstract void drawProgressContent(Canvas canvas, float rate);

    /**
     * Drawn only while highlighting, for CompositeTorroLio, when Y() is true for the line.
     */
    public void drawHighlight(Canvas canvas) {
        if (this.highlighting && this.lyricLine != null && this.lyricLine.Y() && this instanceof CompositeTorroLio) {
            ClimaxBadge badge;
            // The badge's bounds are refreshed from rect on each draw, before it is drawn with
            // d().
            if (this.rect != null) {
                badge = this.lyricLine.o();
                badge.setBounds(this.rect.left, this.rect.right, this.rect.top, this.rect.bottom);
            }

            this.lyricLine.o().draw(canvas, this.lyricLine.d());
        }

    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void setBackgroundEnabled(boolean enabled) {
        this.hasBackground = enabled;
    }

    public LyricDisplayConfig getLyricLine() {
        return lyricLine;
    }

    public void setHighlighting(boolean highlighting) {
        this.highlighting = highlighting;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public void setStyle(CellStyle style) {
        this.style = style;
    }

    public Context getContext() {
        return this.context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getY() {
        return this.y;
    }

    public int getActiveLineIndex() {
        return this.activeLineIndex;
    }

    /**
     * Falls back to a fixed default label when name is null or empty.
     */
    public String getName() {
        return TextUtils.isEmpty(this.name) ? "歌词" : this.name;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getBottomLimit() {
        return this.bottomLimit;
    }

    public int getTopLimit() {
        return this.topLimit;
    }

    public boolean isHighlighting() {
        return this.highlighting;
    }

    /**
     * Goes through getY(), so a subclass that overrides getY changes this result too.
     */
    public int getCurrentY() {
        return this.getY();
    }

    public CellStyle getStyle() {
        return this.style;
    }
}

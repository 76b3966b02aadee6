/*
 * Draws a horizontal strip of thumbnail frames for a list of media sources laid end to end in
 * time. Over the strip it draws a selected range with two draggable handles, a duration label, a
 * playhead and dimmed unselected areas. setTimeline must run first, because it derives
 * pixelsPerMs, the window bounds and frameInterval, which every time-to-pixel conversion uses;
 * setDataSource then rebuilds the segment list. On ACTION_DOWN, checkHandleTouch picks a handle to
 * drag (dragMode 1 or 2); otherwise the finger scrolls the window, and a fast release starts a
 * Scroller fling that computeScroll turns into window moves. Results go out through
 * ActionListener.
 */
package com.zaltatro.welvanix.sollerix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.MediaMetadataRetriever;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.font.ShareContext;

import app.context2.AppState;

import app.lyric.segment.Marker2;
import app.lyric.segment.SourceConfig;
import app.lyric.segment.TrackItem;

import app.sollerix.preview.SollerixPreviewPresenter;

import app.image5.BitmapLruCache;
import app.image5.ShareImageUtils;

import drawable.DrawableRes2;

import resids.ColorRes2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 音轨编辑
 */
public class SegmentEditView extends View {
    private final int touchSlop;//滑动阈值
    private final int minFlingVelocity;//fling最小速度
    private final int maxFlingVelocity;//fling最大速度
    private Scroller scroller;//滚动控制器
    private VelocityTracker velocityTracker;//滑动速度检测

    private ActionListener listener;
    private SollerixPreviewPresenter playDelegate;
    /**
     * Holds a copy of the list given to setDataSource; rebuildSegments walks it in order, placing
     * each source after the previous one's duration.
     */
    private List<SourceConfig> sources;
    /**
     * Rebuilt by rebuildSegments on every window move, with one TrackItem for each source that
     * overlaps the visible window.
     */
    private List<TrackItem> segments;

    private long sourceDuration;//视频总时长

    private long selectionStart;//当前选择的开始位置
    private long selectionEnd;//选择结束位置

    private long minStart;//开始位置的最小值
    private long maxEnd;//结束位置的最大值

    private int handleOffset;//当前操作的把手跟手指位置的距离

    private long windowStart;//可见窗口的开始时间
    private long windowEnd;//可见窗口的结束时间

    private long trackStart;//音轨开始时间
    public long trackEnd;//音轨结束时间

    private long totalDuration;//[minStart-maxEnd]之间的距离长度
    /**
     * Every window move keeps windowEnd - windowStart equal to this value, computed in setTimeline
     * as pixelToTime(viewWidth).
     */
    private long viewDuration;//控件宽度对应的时长

    private boolean isDragging;//是否正在滑动
    private boolean isFlinging = false;//是否正在fling
    private MediaMetadataRetriever retriever;//获取视频帧

    private int downX;//按下的x坐标
    private int lastX;//手指上一次的x坐标
    private int lastY;//手指上一次的y坐标
    private boolean isTouchActive;
    private long handleAnchorTime;//按下把手时窗口的开始时间

    /**
     * Keyed by a source's cachePath; in non-local mode one cropped cover per source is reused for
     * every thumbnail slot of that source.
     */
    private Map<String, Bitmap> bitmapCache;
    private Rect startHandleRect = null;//开始把手的区域
    private Rect endHandleRect = null;//结束把手的区域
    /**
     * -1 means no handle is held, 1 the start handle and 2 the end handle; checkHandleTouch sets
     * it and a release after a handle drag resets it to -1.
     */
    private int dragMode = -1;//拖动模式
    /**
     * onDragMove keeps selectionEnd - selectionStart at least this long while either handle moves.
     */
    private long minSegmentDuration = ShareContext.timeoutMs;//允许裁剪的最小时长
    /**
     * Makes the short vibration fire once when a handle reaches a bound, rather than on every move
     * event while it stays there.
     */
    private boolean isAtLimit;

    private int frameWidth = SystemUtils.dipToPxWith(AppState.getContext(), 55.0f);//音频轨道上封面的宽度
    private int frameHeight = SystemUtils.dipToPxWith(AppState.getContext(), 55.0f);//音频轨道上封面的高度

    private int topPadding = SystemUtils.dipToPxWith(AppState.getContext(), 10.0f);//封面距离上边的距离
    private int handlePaddingY = SystemUtils.dipToPxWith(AppState.getContext(), 2.0f);//未选定封面距离边框的间距
    private int handleWidth = SystemUtils.dipToPxWith(AppState.getContext(), 20.0f);//裁剪开关的宽度
    private int handleInnerWidth = SystemUtils.dipToPxWith(AppState.getContext(), 2.5f);//把手触摸区域的外扩宽度
    private int maskBorder = SystemUtils.dipToPxWith(AppState.getContext(), 1.0f);//选定蒙版的边界

    private int cornerRadius = SystemUtils.dipToPxWith(AppState.getContext(), 8.0f);//把手边框的圆角
    private boolean isListenPart;//是否是听歌识曲

    private int playheadWidth = SystemUtils.dipToPxWith(AppState.getContext(), 3.0f);//播放标记的宽度
    private int labelWidth = SystemUtils.dipToPxWith(AppState.getContext(), 26.5f);//标记竖标的长度
    private int labelHeight = SystemUtils.dipToPxWith(AppState.getContext(), 13.0f);//标记竖标的宽度

    private float labelRadius = SystemUtils.dipToPxWith(AppState.getContext(), 2.5f);//标记竖标的圆角
    /**
     * Set in setTimeline; it stays 0 until then, so conversions through it need setTimeline to
     * have run.
     */
    private float pixelsPerMs;//毫秒与像素的比例
    /**
     * With viewWidth 1080, the [minStart, maxEnd] range fills 756 px, leaving 162 px of side
     * padding on each side.
     */
    private float visibleRatio = 0.7f;//音频带的宽度与屏幕的宽度的比值
    /**
     * The time covered by one frameWidth-wide thumbnail; items and frame cache keys are aligned to
     * multiples of it.
     */
    private long frameInterval;//每张缩略图对应的时间间隔
    /**
     * The pixel margin left on each side of the range, (1 - visibleRatio) / 2 of viewWidth; scroll
     * limits subtract its time equivalent.
     */
    private int sidePaddingPx;

    /**
     * true draws frames extracted from the file at each slot's time; false draws one cover image
     * per source loaded by Glide.
     */
    private boolean isLocalSingleSource;

    private Bitmap startHandleBitmap;//开始断点的图
    private Bitmap endHandleBitmap;//结束断点的图
    private RectF labelRect = new RectF();//时间标签的区域
    private Paint fillPaint;//绘制把手边框和时长标签
    private Paint rangePaint;//绘制范围区域
    private TextPaint labelPaint;//绘制音频时长
    private Paint playheadPaint;//绘制播放头
    private Paint dragMaskPaint;

    /**
     * Frame times with a load already in flight, so repeated draws before the result arrives do
     * not start duplicate extractions.
     */
    private Set<Long> pendingFrameTimes = new HashSet<>();//待加载的帧

    /**
     * Starts as the window width; setViewWidth changes it, but only the next setTimeline call uses
     * the new value.
     */
    private int viewWidth;//控件的宽度

    /**
     * These codes match the values getRelation returns; rebuildSegments compares against them.
     */
    private int relationStartOnly = 1;
    private int relationInside = 2;
    private int relationEndOnly = 3;
    private int relationSpanning = 4;
    private int relationNone = -1;


    public SegmentEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Decodes the two handle bitmaps once, sets up the paints, and reads touch slop and fling
     * velocity limits from ViewConfiguration. It also initialises the shared BitmapLruCache with
     * this context before any frame is cached.
     */
    public SegmentEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = SystemUtils.getWindowWidth(AppState.getContext());
        sources = new ArrayList<>();
        segments = new ArrayList<>();
        bitmapCache = new HashMap<>();
        startHandleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes2.startHandle);
        endHandleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes2.endHandle);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(ColorRes2.handleFrame));
        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setColor(getResources().getColor(com.zaltatro.common.R.color.color_B326293A));

        playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playheadPaint.setStyle(Paint.Style.FILL);
        playheadPaint.setColor(getResources().getColor(ColorRes2.playhead));
        dragMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dragMaskPaint.setStyle(Paint.Style.FILL);
        dragMaskPaint.setColor(getResources().getColor(com.zaltatro.common.R.color.white_50alpha));
        float density = getResources().getDisplayMetrics().density;

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#000000"));
        // 9 * density turns 9 dp into pixels, e.g. 27 px at density 3.
        labelPaint.setTextSize(9 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        BitmapLruCache.getInstance().init(context);
    }

    /**
     * 移动窗口到传入的位置
     */
    private void moveWindow(long start, long end) {
        // If SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns early; most methods below open with the same guard and return the proxy's
        // result when there is one.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(start, end, this, 116019951759380L).isSupported) {
            return;
        }
        //计算窗口移动的时间差
        long delta = start - windowStart;
        // Example: windowStart 1000 moved to 1500 gives delta 500, so a selection of 2000–4000
        // becomes 2500–4500 and keeps the same screen position.
        windowStart = start;
        windowEnd = end;

        //更新可拖动范围
        minStart += delta;
        maxEnd += delta;
        //更新选择的时间
        selectionStart += delta;
        selectionEnd += delta;
        //重绘音轨
        rebuildSegments();
        invalidate();
    }

    /**
     * 判断片段和当前窗体的交集情况
     *
     * @param segStart 片段（SourceConfig）的开始位置
     * @param segEnd   片段的截止位置
     */
    private int getRelation(long segStart, long segEnd) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(segStart, segEnd, this, 116101556139031L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Negative or empty spans return -1, and rebuildSegments then builds no segment for that
        // source.
        if (segStart < 0 || segEnd < 0 || segStart >= segEnd) {
            return -1;
        }
        //有部分交集在左边
        if (segEnd > windowStart && segEnd <= windowEnd && segStart < windowStart) {
            return 1;
        }
        //整个片段在窗体内
        if (segStart >= windowStart && segEnd <= windowEnd) {
            return 2;
        }
        //部分交集在右边
        if (segStart >= windowStart && segStart < windowEnd && segEnd > windowEnd) {
            return 3;
        }
        //窗体完全在片段中部
        if (segStart < windowStart && segEnd > windowEnd) {
            return 4;
        }
        // Segments fully outside return -1, including ones that only touch an edge, e.g. 0–1000 or
        // 5000–6000 against a window of 1000–5000.
        return -1;
    }

    /**
     * 获取当前播放的时间
     */
    private long getCurPlayTime() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116045721563666L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Falls back to selectionStart unless the player is ready and its position lies within the
        // selection, so the playhead never leaves the selected range.
        long pos = selectionStart;
        if (playDelegate != null && playDelegate.isReady()) {
            long playerPos = playDelegate.getPlaybackPosition();
            if (playerPos >= selectionStart && playerPos <= selectionEnd) {
                pos = playerPos;
            }
        }
        return pos;
    }

    /**
     * 时间换成像素
     */
    private float timeToPixel(long time) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, this, 116110146074129L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }

        // Example: with pixelsPerMs 0.0756, 2000 ms maps to 151.2 px; callers cast the result to
        // int.
        return time * pixelsPerMs;
    }

    /**
     * 像素转换成时间
     */
    private long pixelToTime(long px) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(px, this, 116105851106832L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The cast truncates toward zero, e.g. 100 px / 0.0756 = 1322.75 gives 1322 ms.
        return (long) (px / pixelsPerMs);
    }

    /**
     * 检测点击是否在把手上
     */
    private void checkHandleTouch(int x, int y) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(x, y, this, 116007066857489L).isSupported) {
            return;
        }
        // Handle x positions are relative to the window start, matching how drawHandles places
        // them.
        int startX = (int) timeToPixel(selectionStart - windowStart);
        int endX = (int) timeToPixel(selectionEnd - windowStart);
        int height = frameHeight + topPadding * 2;

        // The start hit box runs handleWidth to the left of the selection edge; the end box runs
        // the same width to the right. Both widen by handleInnerWidth on each side and span the
        // full strip height.
        startHandleRect = new Rect(startX - handleWidth - handleInnerWidth, 0, startX + handleInnerWidth, height);
        endHandleRect = new Rect(endX - handleInnerWidth, 0, endX + handleWidth + handleInnerWidth, height);
        // The start handle is tested first, so where the two boxes overlap on a very short
        // selection, the start handle wins.
        if (startHandleRect != null && startHandleRect.contains(x, y)) {
            dragMode = 1;
            handleOffset = startHandleRect.right - x;
            handleAnchorTime = windowStart;
        } else if (endHandleRect != null && endHandleRect.contains(x, y)) {
            dragMode = 2;
            handleOffset = endHandleRect.left - x;
            handleAnchorTime = windowStart;
        }
    }

    /**
     * 绘制选择的开始跟结束的把手
     */
    private void drawHandles(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 116058606465557L).isSupported) {
            return;
        }
        float sx = timeToPixel(selectionStart - windowStart);
        float ex = timeToPixel(selectionEnd - windowStart);

        // The outer rect extends handleWidth past each selection edge and handlePaddingY above and
        // below the thumbnails.
        RectF range = new RectF();
        range.left = sx - handleWidth;
        range.top = topPadding - handlePaddingY;
        range.right = ex + handleWidth;
        range.bottom = range.top + frameHeight + handlePaddingY * 2;

        RectF inner = new RectF();
        inner.left = sx;
        inner.top = range.top + handlePaddingY;
        inner.right = ex;
        inner.bottom = range.bottom - handlePaddingY;

        canvas.save();
        // Clipping to the outer rect minus the inner selection rect leaves a ring, so the rounded
        // fill shows as two side handles joined by thin top and bottom bars.
        canvas.clipRect(range);
        canvas.clipRect(inner, Region.Op.DIFFERENCE);
        canvas.drawRoundRect(range, cornerRadius, cornerRadius, fillPaint);
        canvas.restore();

        // Each handle bitmap is centred in its handleWidth column and vertically in the outer
        // rect; the end bitmap is placed from inner.right, just right of the selection.
        int sbx = (int) (range.left + (handleWidth - startHandleBitmap.getWidth()) / 2);
        int sby = (int) (range.top + (range.height() - startHandleBitmap.getHeight()) / 2f);
        int ebx = (int) (inner.right + (handleWidth - endHandleBitmap.getWidth()) / 2);
        int eby = (int) (range.top + (range.height() - endHandleBitmap.getHeight()) / 2f);
        canvas.drawBitmap(startHandleBitmap, sbx, sby, null);
        canvas.drawBitmap(endHandleBitmap, ebx, eby, null);
    }

    /**
     * 显示音频时长
     */
    private void drawDurationLabel(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 116062901432854L).isSupported) {
            return;
        }
        int startX = (int) timeToPixel(selectionStart - windowStart);
        int endX = (int) timeToPixel(selectionEnd - windowStart);
        int centerX = startX + (endX - startX) / 2;
        // The label is centred on the top edge of the handle frame, so it straddles the frame's
        // top bar.
        int da = topPadding - handlePaddingY;

        labelRect.left = centerX - labelWidth / 2f;
        labelRect.top = da - labelHeight / 2f;
        labelRect.right = centerX + labelWidth / 2f;
        labelRect.bottom = da + labelHeight / 2f;
        canvas.drawRoundRect(labelRect, labelRadius, labelRadius, fillPaint);
        // Rounds to tenths of a second: 12345 ms / 100 = 123.45, rounded to 123, then / 10 gives
        // 12.3, drawn as "12.3s".
        float sec = Math.round((selectionEnd - selectionStart) / 100f) / 10f;
        // ascent is negative and descent positive, so half their absolute sum shifts the baseline
        // down to centre the text vertically on da.
        float offset = Math.abs(labelPaint.ascent() + labelPaint.descent()) / 2.0F;
        canvas.drawText(sec + "s", centerX, da + offset, labelPaint);
    }

    /**
     * 未选中部分的音频区域绘制为半透明背景
     */
    private void drawSelectedRange(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 116050016530963L).isSupported) {
            return;
        }
        int top = topPadding;
        int bottom = top + frameHeight;
        int left = 0;
        // The left dim area starts at the track start when that is visible, so the padding before
        // the track stays undimmed.
        if (trackStart > windowStart) {
            left = (int) timeToPixel(trackStart - windowStart);
        }
        int right = (int) timeToPixel(selectionStart - windowStart);
        canvas.drawRect(left, top, right, bottom, rangePaint);

        // The right dim area runs from the selection end to the view edge, or to the track end
        // when the window extends past it.
        left = (int) timeToPixel(selectionEnd - windowStart);
        right = getMeasuredWidth();
        if (windowEnd > trackEnd) {
            right = (int) timeToPixel(trackEnd - windowStart);
        }
        canvas.drawRect(left, top, right, bottom, rangePaint);
    }

    /**
     * 绘制拖动蒙版
     */
    private void drawDragMask(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 116054311498260L).isSupported) {
            return;
        }
        // Only drawn while a drag is in progress.
        if (!this.isDragging) {
            return;
        }
        // Outlines the allowed [minStart, maxEnd] range with a maskBorder-thick frame, using the
        // same clip-difference technique as drawHandles.
        int startX = (int) timeToPixel(minStart - windowStart);
        int top = topPadding;
        int endX = (int) timeToPixel(maxEnd - windowStart);

        RectF range = new RectF();
        range.left = startX - maskBorder;
        range.top = top;
        range.right = endX + maskBorder;
        range.bottom = range.top + frameHeight;

        RectF inner = new RectF();
        inner.left = startX;
        inner.top = range.top + maskBorder;
        inner.right = endX;
        inner.bottom = range.bottom - maskBorder;
        canvas.save();
        canvas.clipRect(range);
        canvas.clipRect(inner, Region.Op.DIFFERENCE);
        canvas.drawRect(range, dragMaskPaint);
        canvas.restore();
    }

    /**
     * 绘制播放标记
     */
    private void drawPlayhead(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 116037131629072L).isSupported) {
            return;
        }
        // Hidden during a drag, so it does not cover the handles or mask while the user is moving
        // them.
        if (this.isDragging) {
            return;
        }

        int centerX = (int) timeToPixel(getCurPlayTime() - windowStart);
        int left = centerX - playheadWidth / 2;
        int top = topPadding;
        int right = left + playheadWidth;
        int bottom = top + frameHeight;
        canvas.drawRect(left, top, right, bottom, playheadPaint);
        // Invalidating from inside onDraw schedules another frame, so the playhead keeps moving
        // while playback runs and stops once isPlaying turns false.
        if (isPlaying()) {
            invalidate();
        }
    }

    /**
     * 绘制音轨上的缩略图
     */
    private void drawThumbnails(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 116067196400151L).isSupported) {
            return;
        }
        int offset = 0;
        // When the window starts before time 0, the first segment is shifted right by that gap,
        // e.g. windowStart -500 at 0.0756 px/ms gives 37 px.
        if (windowStart < 0) {
            offset = (int) (Math.abs(windowStart) * pixelsPerMs);
        }
        int left = 0;
        int right = getMeasuredWidth();
        canvas.save();
        // The clip is narrowed to the track's on-screen span, so thumbnails never draw into the
        // side padding outside [trackStart, trackEnd].
        if (windowStart < trackStart) {
            left = (int) timeToPixel(trackStart - windowStart);
        }
        if (windowEnd > trackEnd) {
            right = (int) (getMeasuredWidth() - timeToPixel(windowEnd - trackEnd));
        }
        canvas.clipRect(left, 0, right, getMeasuredHeight());
        for (int i = 0; i < segments.size(); i++) {
            TrackItem part = segments.get(i);
            drawSegmentThumbnails(canvas, offset, part);
            // Segments are drawn back to back, each starting where the previous one's bounds
            // ended.
            offset += part.bounds.width();
        }
        canvas.restore();
    }

    /**
     * 绘制音轨切片的缩略图
     */
    private void drawSegmentThumbnails(Canvas canvas, int offset, TrackItem segment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(canvas, offset, segment, this, 116071491367952L).isSupported) {
            return;
        }
        List<Marker2> items = segment.markers;
        if (items == null || items.size() <= 0) {
            return;
        }
        canvas.save();
        // title holds the source's cachePath, used as the Glide load path and the cover cache key;
        // subtitle holds fileName, used for frame extraction.
        String path = segment.title;
        // Clipping to the segment bounds trims the partial frames at both ends.
        canvas.clipRect(segment.bounds);
        // segment.index is the pixel offset of the first item into its frame interval; subtracting
        // it pulls the first frame left, so frame edges line up with the frameInterval grid.
        int frameLeft = offset - segment.index;
        long srcStart = windowStart;
        // A negative window start is passed through a pixel round trip, e.g. -500 → -37.8 px → -37
        // → -489 ms.
        if (windowStart < 0) {
            srcStart = pixelToTime((long) timeToPixel(srcStart));
        }
        for (int i = 0; i < items.size(); i++) {
            if (isLocalSingleSource) {
                long pts = pixelToTime(frameLeft) + srcStart;
                // Aligns the slot time down to the frame grid, e.g. frameInterval 2182 and pts
                // 5000 give 4364, so neighbouring draws share one cache key.
                long aligned = pts / frameInterval * frameInterval;
                Bitmap frameBitmap = BitmapLruCache.getInstance().getBitmap(aligned + "");
                // On a cache miss nothing is drawn in that slot; loadFrame starts an async
                // extraction and invalidates when the bitmap is ready.
                if (frameBitmap == null) {
                    loadFrame(segment.subtitle, aligned);
                } else {
                    canvas.drawBitmap(frameBitmap, frameLeft, topPadding, null);
                }
            } else {
                Bitmap frameBitmap = bitmapCache.get(path);
                if (frameBitmap == null) {
                    // On a miss, Glide loads the path as a bitmap; the callback crops it to the
                    // thumbnail size if needed, caches it and triggers a redraw.
                    Glide.with(getContext()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy2Arg(resource, glideAnimation, this, 116140210845712L).isSupported) {
                                return;
                            }
                            if (resource != null) {
                                if (resource.getWidth() == frameWidth && resource.getHeight() == frameHeight) {
                                    bitmapCache.put(path, resource);
                                } else {
                                    Bitmap frame = ShareImageUtils.centerCropBitmap(resource, frameWidth, frameHeight);
                                    bitmapCache.put(path, frame);
                                }
                                invalidate();
                            }
                        }
                    });
                } else {
                    canvas.drawBitmap(frameBitmap, frameLeft, topPadding, null);
                }
            }
            // Slots step by the full frameWidth regardless of the first item's offset, which the
            // clip and the earlier shift account for.
            frameLeft += frameWidth;
        }
        canvas.restore();
    }

    /**
     * 构造一段音轨的切片
     *
     * @param srcStart 切片开始的位置
     * @param srcEnd   切片结束的位置
     */
    private List<Marker2> buildFrameItems(long srcStart, long srcEnd) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(srcStart, srcEnd, this, 116097261171734L);
            if (result.isSupported) {
                return (List<Marker2>) result.result;
            }
        }
        // An empty or reversed range returns null; rebuildSegments treats that as empty and builds
        // no TrackItem.
        if (srcStart >= srcEnd) {
            return null;
        }
        List<Marker2> result = new ArrayList<>();
        // Example: srcStart 3000, srcEnd 9000, frameInterval 2182 give indexes 1 to 4, so four
        // items; only the first gets an offset, (3000 - 2182) * 0.0756 = 61 px.
        int start = (int) (srcStart / frameInterval);
        int end = (int) (srcEnd / frameInterval);
        int offset = 0;
        for (int i = start; i <= end; i++) {
            Marker2 item = new Marker2();
            if (i == start && srcStart % frameInterval != 0) {
                offset = (int) ((srcStart - i * frameInterval) * pixelsPerMs);
            } else {
                offset = 0;
            }
            item.index = offset;
            result.add(item);
        }
        return result;
    }

    /**
     * 获取单帧
     *
     * @param path 当前音轨的文件路径
     * @param pts  需要获取帧的时间
     */
    private void loadFrame(final String path, @IntRange(from = 0) long pts) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(path, pts, this, 116088671237140L).isSupported) {
            return;
        }
        // A time already in pendingFrameTimes is skipped, so at most one extraction per key is in
        // flight.
        if (pendingFrameTimes.contains(pts)) {
            return;
        }
        pendingFrameTimes.add(pts);
        // A final copy of pts for the callbacks below, which cache under it and clear it from the
        // pending set.
        final long safePts = pts;
        // Chains Observable.just(pts) through the Func1, which extracts a frame, into the Action1,
        // which caches it; B0 and a0 are handed the IO and main-thread schedulers.
        Observable.just(pts).
                S(new Func1<Long, Bitmap>() {
                    @Override
                    public Bitmap call(Long pts) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(pts, this, 116135915877911L);
                            if (result.isSupported) {
                                return (Bitmap) result.result;
                            }
                        }
                        // The retriever is created on the first load and then reused by later
                        // loads.
                        if (retriever == null) {
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(path);
                        }
                        // getFrameAtTime takes microseconds, hence * 1000; OPTION_CLOSEST asks for
                        // the frame nearest that time rather than only a sync frame.
                        return retriever.getFrameAtTime(pts * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                    }
                }).
                B0(Schedulers.io()).
                a0(AndroidSchedulers.mainThread()).
                z0(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap frame) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(frame, this, 116144505813009L).isSupported) {
                            return;
                        }
                        if (frame != null) {
                            // Frames of the wrong size are centre-cropped to frameWidth x
                            // frameHeight, and the uncropped bitmap is recycled once the crop is
                            // cached.
                            if (frame.getWidth() == frameWidth && frame.getHeight() == frameHeight) {
                                BitmapLruCache.getInstance().putBitmap(safePts + "", frame);
                            } else {
                                Bitmap nFrame = ShareImageUtils.centerCropBitmap(frame, frameWidth, frameHeight);
                                BitmapLruCache.getInstance().putBitmap(safePts + "", nFrame);
                                BitmapCropUtils.recycleBitmap(frame);
                            }
                            invalidate();
                        }

                        // Clearing the pending mark lets a later cache miss for the same time try
                        // again; this also runs when the frame came back null.
                        pendingFrameTimes.remove(safePts);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * 滑动音轨
     */
    private void scrollByPixels(int delta) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(delta, this, 116015656792083L).isSupported) {
            return;
        }
        // A positive dx (finger moving right) subtracts time, moving the window earlier so the
        // content follows the finger.
        long deltaMs = pixelToTime(delta);
        long moveDelta = windowStart - deltaMs;
        // Example: trackStart 0, trackEnd 60000, totalDuration 10000 and 162 px of padding (2142
        // ms) clamp windowStart to [-2142, 47858].
        moveDelta = Math.max(trackStart - pixelToTime(sidePaddingPx), Math.min(moveDelta, trackEnd - totalDuration - pixelToTime(sidePaddingPx)));
        // The new end is start plus viewDuration, keeping the window width fixed.
        moveWindow(moveDelta, moveDelta + viewDuration);
        if (listener != null) {
            listener.onScrolled(selectionStart, selectionEnd);
        }
    }

    /**
     * 拖动裁剪把手
     */
    private boolean onDragMove(int x, int dx) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, dx, this, 116011361824786L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long newT;
        long oldT;
        // With no handle held it returns false, and onTouchEvent scrolls the track instead.
        if (dragMode == -1) {
            return false;
        }
        if (dragMode == 1) {
            long dt = pixelToTime(dx);
            newT = selectionStart;
            long delta = dt;
            // The start is clamped to [minStart, selectionEnd - minSegmentDuration]. Example:
            // minStart 1000, selectionEnd 8000, minimum 2000, start 5000 dragged +4000 ms gives
            // 6000. That equals the upper bound and triggers a vibration.
            long endbound = selectionEnd - minSegmentDuration;
            long startbound = minStart;
            long newStart = Math.max(startbound, Math.min(endbound, newT + delta));
            // The vibration fires only on the move that first reaches a bound; moving back inside
            // clears isAtLimit, so the next bound hit vibrates again.
            if (newStart == startbound || newStart == endbound) {
                if (!isAtLimit) {
                    isAtLimit = true;
                    ShareImageUtils.vibrateShort();
                }
            } else {
                isAtLimit = false;
            }
            selectionStart = newStart;
            if (listener != null) {
                listener.onHandleMoved(dragMode, newStart);
            }
            invalidate();
            return true;
        } else if (dragMode == 2) {
            long dt = pixelToTime(dx);
            oldT = selectionEnd;
            long delta = dt;
            // Mirrors the start handle: the end is clamped to [selectionStart +
            // minSegmentDuration, maxEnd].
            long startBound = selectionStart + minSegmentDuration;
            long endBound = maxEnd;
            long newEnd = Math.max(startBound, Math.min(endBound, oldT + delta));
            if (newEnd == startBound || newEnd == endBound) {
                if (!isAtLimit) {
                    isAtLimit = true;
                    ShareImageUtils.vibrateShort();
                }
            } else {
                isAtLimit = false;
            }
            selectionEnd = newEnd;
            if (listener != null) {
                listener.onHandleMoved(dragMode, newEnd);
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 是否正在播放
     */
    private boolean isPlaying() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116041426596369L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reports not playing when there is no delegate or it is not ready.
        return this.playDelegate != null && this.playDelegate.isReady() ? this.playDelegate.isPlaying() : false;
    }

    /**
     * 重新计算音轨切片
     */
    private void rebuildSegments() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116092966204437L).isSupported) {
            return;
        }
        long cursor;
        int i;
        segments.clear();
        // cursor accumulates each source's duration in ms, placing sources end to end on a
        // timeline starting at 0.
        cursor = 0;
        for (i = 0; i < sources.size(); i++) {
            SourceConfig sc = sources.get(i);
            SourceInfo window = sc.sourceInfo;
            long segStart = cursor;
            // mDurationS is in seconds, so * 1000 gives the segment's end on the combined timeline
            // in ms.
            long segEnd = (long) (window.mDurationS * 1000 + segStart);
            int mode = getRelation(segStart, segEnd);

            long srcStart = 0;
            long srcEnd = 0;
            long realStart = 0;
            long realEnd = 0;
            // Window starts inside this source: source time starts at mStartTimeS plus how far the
            // window start is past the segment start. Example: segment 0–10000, mStartTimeS 5,
            // windowStart 4000 give srcStart 9000 and srcEnd 15000.
            if (mode == relationStartOnly) {
                srcEnd = (long) (window.mStartTimeS * 1000 + window.mDurationS * 1000);
                realStart = windowStart;
                realEnd = segEnd;
                srcStart = (long) (window.mStartTimeS * 1000 + (realStart - segStart));
            } else if (mode == relationInside) {
                srcStart = (long) (window.mStartTimeS * 1000);
                srcEnd = (long) (window.mStartTimeS * 1000 + window.mDurationS * 1000);
                realStart = segStart;
                realEnd = segEnd;
            } else if (mode == relationEndOnly) {
                srcStart = (long) (window.mStartTimeS * 1000);
                srcEnd = (long) (window.mStartTimeS * 1000 + (windowEnd - segStart));
                realStart = segStart;
                realEnd = windowEnd;
            } else if (mode == relationSpanning) {
                srcStart = (long) (window.mStartTimeS * 1000 + (windowStart - segStart));
                srcEnd = srcStart + (windowEnd - windowStart);
                realStart = windowStart;
                realEnd = windowEnd;
            }
            // For relation -1 all four values stay 0, so buildFrameItems returns null and the
            // source is skipped.
            List<Marker2> frames = buildFrameItems(srcStart, srcEnd);
            if (!ListUtil.isEmpty(frames)) {
                Rect bounds = new Rect();
                // Bounds are in view pixels relative to the window start; drawSegmentThumbnails
                // clips to them.
                bounds.left = (int) timeToPixel(realStart - windowStart);
                bounds.top = topPadding;
                bounds.right = (int) (bounds.left + timeToPixel(realEnd - realStart));
                bounds.bottom = bounds.top + frameHeight;

                TrackItem part = new TrackItem();
                part.startTime = segStart;
                part.endTime = segEnd;
                part.duration = (long) (window.mDurationS * 1000);
                part.bounds = bounds;
                part.markers = frames;
                if (frames.size() > 0) {
                    // The first item's offset is stored as the segment index, which
                    // drawSegmentThumbnails subtracts to shift the first frame left.
                    part.index = frames.get(0).index;
                }
                part.title = sc.cachePath;
                part.subtitle = sc.fileName;

                segments.add(part);
            }
            // The cursor advances even for skipped sources, so later sources keep their true
            // timeline position.
            cursor += window.mDurationS * 1000;
        }
    }

    @Override
    public void computeScroll() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116032836661271L).isSupported) {
            return;
        }
        // The scroller's x holds the window's centre time, as seeded by the fling in onTouchEvent,
        // so half of viewDuration is subtracted to get the start.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            long minStartBound = trackStart - pixelToTime(sidePaddingPx);
            long maxStartBound = trackEnd - totalDuration - pixelToTime(sidePaddingPx);
            // Uses the same clamp as scrollByPixels, so a fling cannot carry the window past the
            // scroll limits.
            long newStart = Math.max(minStartBound, Math.min(currX - viewDuration / 2, maxStartBound));
            moveWindow(newStart, newStart + viewDuration);
            // Scroll callbacks are withheld while a handle is held.
            if (listener != null && dragMode == -1) {
                listener.onScrolled(selectionStart, selectionEnd);
            }
        } else if (isFlinging) {
            isFlinging = false;
            if (listener != null && dragMode == -1) {
                listener.onFlingFinished(selectionStart, selectionEnd);
            }
        }
    }

    /**
     * 获取view的高度
     */
    public int getViewHeight() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116002771890192L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Height is the thumbnail height plus the top padding and the handle frame's padding.
        return frameHeight + topPadding + handlePaddingY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw order sets the layers: thumbnails at the bottom, then playhead, dimming, drag mask
        // and handles, with the duration label on top.
        canvas.save();
        drawThumbnails(canvas);
        drawPlayhead(canvas);
        drawSelectedRange(canvas);
        drawDragMask(canvas);
        drawHandles(canvas);
        drawDurationLabel(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from getViewHeight and ignores heightMeasureSpec; width takes the parent's
        // offered size.
        int height = getViewHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 116028541693974L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int pointId = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // Only the first pointer's coordinates are used, even when several fingers are down.
        int x = (int) event.getX(0);
        int y = (int) event.getY(0);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                if (!isDragging) {
                    int dy = y - lastY;
                    // A drag starts once the finger has moved more than touchSlop horizontally
                    // from downX and the current step is more horizontal than vertical; until then
                    // moves only update the last position.
                    if (Math.abs(x - downX) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        isDragging = true;
                    } else {
                        lastX = x;
                        lastY = y;
                        return true;
                    }
                }
                // onDragStarted is called on every move after the drag has begun, not just the
                // first.
                if (listener != null) {
                    listener.onDragStarted();
                }
                // A held handle takes the move first; if none is held, the same dx scrolls the
                // track.
                boolean handled = onDragMove(x, dx);
                if (!handled) {
                    scrollByPixels(dx);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases without a drag, i.e. taps, skip both the handle release and fling
                // logic.
                if (isTouchMoving()) {
                    if (dragMode == 1 || dragMode == 2) {
                        if (listener != null) {
                            listener.onHandleReleased(selectionStart, selectionEnd);
                        }
                        dragMode = -1;
                    } else {
                        // Units of 2000 give pixels per 2000 ms, capped at maxFlingVelocity; a
                        // result below minFlingVelocity counts as a stop rather than a fling.
                        velocityTracker.computeCurrentVelocity(2000, maxFlingVelocity);
                        int xVel = (int) velocityTracker.getXVelocity();
                        if (Math.abs(xVel) < minFlingVelocity) {
                            if (listener != null) {
                                listener.onFlingFinished(selectionStart, selectionEnd);
                            }
                        } else {
                            // The fling runs on the window's centre time, bounded so the centre
                            // stays between trackStart + totalDuration / 2 and trackEnd -
                            // totalDuration / 2. Velocity is negated so a rightward swipe moves
                            // toward earlier time.
                            int currentStart = (int) (windowStart + viewDuration / 2);
                            int minX = (int) (trackStart + totalDuration / 2);
                            int maxX = (int) (trackEnd - totalDuration / 2);
                            scroller.fling(currentStart, 0, -xVel, 0, minX, maxX, 0, 0);
                            // Marks the fling so computeScroll reports onFlingFinished when the
                            // scroller stops.
                            isFlinging = true;
                        }
                    }
                    invalidate();
                }
                isDragging = false;
                isTouchActive = false;
                break;
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downX = x;
                // Touching down stops any running fling immediately.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                // Handle hit testing only happens for a single-finger press.
                if (pointerCount == 1) {
                    checkHandleTouch(x, y);
                }
                break;
            default:
                break;
        }
        // Records the position for the next ACTION_MOVE delta.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * 设置回调接口
     *
     * @param listener 回调接口实现类
     */
    public void setActionListener(ActionListener listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 116118736008723L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public void setDataSource(List<SourceConfig> sources) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(sources, this, 116080081302546L).isSupported) {
            return;
        }
        //非本地单源模式
        setLocalSingleSource(false);
        this.sources.clear();
        // Copies the elements into the view's own list, so later changes to the caller's list are
        // not seen.
        this.sources.addAll(sources);
        // Rebuilding relies on the window fields and pixelsPerMs, so setTimeline must have been
        // called first.
        this.rebuildSegments();
        this.invalidate();
    }

    /**
     * 设置听歌识曲模式
     */
    public void setIsListenPart(boolean isListenPart) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isListenPart, this, 116123030976020L).isSupported) {
            return;
        }
        this.isListenPart = isListenPart;
    }

    public void setLocalSingleSource(boolean local) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(local, this, 116084376269843L).isSupported) {
            return;
        }
        this.isLocalSingleSource = local;
    }

    public void setPlayDelegate(SollerixPreviewPresenter playDelegate) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(playDelegate, this, 116114441041426L).isSupported) {
            return;
        }
        this.playDelegate = playDelegate;
    }

    /**
     * 设置音轨控件的宽度
     *
     * @param viewWidth 要设置的宽度
     */
    public void setViewWidth(@IntRange(from = 0) int viewWidth) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(viewWidth, this, 116131620910614L).isSupported) {
            return;
        }
        // Takes effect only at the next setTimeline, which derives the scale and padding from
        // viewWidth.
        this.viewWidth = viewWidth;
    }

    public void setTimeline(long selectionStart, long selectionEnd, long minStart, long maxEnd, long trackStart, long trackEnd, long sourceDuration) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy7Arg(selectionStart, selectionEnd, minStart, maxEnd, trackStart, trackEnd, sourceDuration, this, 116075786335249L).isSupported) {
            return;
        }
        // Example: minStart 0, maxEnd 10000 and viewWidth 1080 give totalDuration 10000 and
        // pixelsPerMs 756 / 10000 = 0.0756.
        this.totalDuration = maxEnd - minStart;
        this.pixelsPerMs = (long) (viewWidth * visibleRatio) * 1.0f / totalDuration * 1.0f;
        // Continuing the example, viewDuration is 1080 / 0.0756 = 14285 ms and sidePaddingPx is
        // 162 px.
        this.viewDuration = pixelToTime(viewWidth);
        sidePaddingPx = (int) (viewWidth * (1 - visibleRatio) / 2f);
        // The window starts and ends 162 px (2142 ms) outside the range, e.g. -2142 to 12142, so
        // the range sits centred with padding on both sides.
        this.windowStart = minStart - pixelToTime(sidePaddingPx);
        this.windowEnd = maxEnd + pixelToTime(sidePaddingPx);

        // frameInterval is the time one thumbnail width covers, e.g. 165 px / 0.0756 = 2182 ms.
        this.frameInterval = pixelToTime(this.frameWidth);
        // The selection and bounds are assigned directly, not through moveWindow, so no delta
        // shift applies; this method neither rebuilds segments nor invalidates.
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.minStart = minStart;
        this.maxEnd = maxEnd;
        this.trackStart = trackStart;
        this.trackEnd = trackEnd;

        this.sourceDuration = sourceDuration;
    }

    /**
     * 判断手指是否在移动
     *
     * @return true 手指在移动
     */
    public boolean isTouchMoving() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116024246726677L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isDragging;
    }

    /**
     * 清除封面图的缓存
     */
    public void clearBitmapCache() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116127325943317L).isSupported) {
            return;
        }
        // Clears only the per-source covers; frames held in BitmapLruCache are left in place.
        bitmapCache.clear();
    }

    /**
     * onHandleMoved gets dragMode (1 start, 2 end) and the clamped new time; onScrolled gets the
     * shifted selection after each window move. onFlingFinished fires on a slow release or when a
     * fling ends.
     */
    public interface ActionListener {
        /**
         * 拖动时
         */
        void onDragStarted();

        /**
         * 裁剪的开始、结束时
         */
        void onHandleMoved(int handle, long pos);

        /**
         * 抬起开始、结束裁剪的把手
         */
        void onHandleReleased(long start, long end);

        /**
         * 音轨滚动时
         */
        void onScrolled(long start, long end);

        /**
         * 音轨滑动停止时
         */
        void onFlingFinished(long start, long end);
    }
}

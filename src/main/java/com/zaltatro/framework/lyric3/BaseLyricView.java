/*
 * Draws time-synchronised lyric rows as a vertically scrolling custom view. Lyric data becomes one
 * TorroLio cell per row, kept in a SparseArray keyed by row index. The cells are measured at
 * layout time into stacked top/bottom bounds, and onDraw paints those between a start and an end
 * index. Playback time arrives through syncLyric2: findIndexByTime maps it to a row,
 * updateAttachInfo works out the highlighted word and its progress, and the view then redraws the
 * whole view or just the current row and scrolls that row into place. Every cell is placed on
 * screen at its top plus mStartOffset minus the single shared mScrollOffset, which an OverScroller
 * animates and computeScroll advances. Touch, drag, fling, scroll and lock flags decide whether
 * the view follows playback, and a Handler clears the time and scroll locks after a delay.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.zaltatro.framework.lyric.ILyricView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric2.ISurLyricSync;
import com.zaltatro.framework.lyric3.drawer.IDrawer;
import com.zaltatro.framework.lyric3.render.IFadeMode;
import com.zaltatro.framework.lyric3.render.IRender;

import app.data.LyricUtils2;

import app.floatwindow.model.BaseModel;
import app.floatwindow.model.TorroLio;
import app.floatwindow.model.RangeHighlight;

import app.textdisplay.ItemPosition;
import app.textdisplay.TextScrollMode;

import app.lyric.LyricLanguage;

import app.oblelio.AlphaFadeMode;
import app.oblelio.LyricTextRender;

import app.common.ArrayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * KTV歌词显示的封装类供用户调用
 */
public class BaseLyricView extends View implements ILyricView, ISurLyricSync
{

    /****** 成员变量 ********/
    // indexs
    protected int                          mCurrentIndex;                // 歌词当前时间对应歌词的索引
    protected int                          mScrollIndex            = -1; // 当前需要滚动到的索引
    protected int                          mScrollCurrentIndex;          // 当前竖直方向上最接近0Point的index
    /**
     * First row of the inclusive range that drawAllCell paints; drawLyric recomputes it on each
     * draw and checkLimit may clamp it.
     */
    protected int                          mStartIndex;                  // 显示的起始Index
    /**
     * Last row of that inclusive range; checkLimit may replace it with a value derived from
     * mMaxCellNum or clamp it to mCutEndIndex.
     */
    protected int                          mEndIndex;                    // 显示的结束Index
    protected int                          mTouchIndex             = 0;  // 触摸点的index
    protected int                          mTouchPlayIndex         = 0;  // 歌曲播放进度条对应的index(手触摸时)
    /**
     * Row that is currently enlarged; resetValue sets it to -1 and playFontBigAnimation sets it to
     * -1 when enlarging is off, so that no row index matches it.
     */
    protected int                          mFontBigIndex           = 0;
    /**
     * The cut range only takes effect in checkLimit when both mCutStartIndex and mCutEndIndex
     * differ from -1.
     */
    protected int                          mCutStartIndex          = -1; // 裁剪的歌词开始index
    protected int                          mCutEndIndex            = -1; // 裁剪的歌词结束的index
    /**
     * When not -1, checkLimit sets the end row from the start row: a start of 4 with a maximum of
     * 3 gives an end of 6.
     */
    private int                            mMaxCellNum        = -1;   // 最多显示的歌词个数
    /**
     * A positive value makes onMeasure cap the view height to this many normal rows when the
     * parent allows AT_MOST.
     */
    private int                            mMaxCellLine   = -1;
    protected int                          mMinIndex               = -1;   // 最小的Index
    protected int                          mMaxIndex               = -1;   // 最大的Index
    /**
     * What codes mUIHandler acts on; MSG_STOP_FLING and MSG_FLING_RUNNABLE reach its default
     * branch and do nothing there.
     */
    public final int                       MSG_UNLOCK_TIME         = 291;
    public final int                       MSG_PLAY_CELL_BIG       = 292;
    public final int                       MSG_STOP_FLING          = 293;
    public final int                       MSG_UNLOCK_SCROLL       = 294;
    public final int                       MSG_FLING_RUNNABLE      = 295;
    public final int                       GLRENDER                = 296;

    // lyric data
    protected LyricData                mLyricData;
    /**
     * Holds one cell per lyric row under keys 0..n-1. The loops in this class call get(i) for i
     * below size(), so they rely on the keys being contiguous from 0, which initCellData ensures.
     */
    protected SparseArray<TorroLio>       mSparseArrayCell;

    // boolean flags
    protected boolean                      mLyricLoaded;   // 是否加载完毕
    protected boolean                      mScrolling;     // 是否正在滚动
    protected boolean                      mFastScroll;    // 是否快速滚动
    protected boolean                      mIsTouching;    // 是否触摸
    protected boolean                      mIsBeingDrag;   // 是否触摸滚动的时候，即正在拖动
    protected boolean                      mPlayCellBig;   // 歌词当前行是否要字体变大
    protected boolean                      mNeedRender;    // 是否需要淡入淡出效果
    protected boolean                      mNeedRenderInTouch;// 在触摸情况下，是否需要背景淡入淡出效果
    protected boolean                      mShowPlayedColor;
    /**
     * While true, syncLyric2 ignores incoming play times; sendAndLockCurrentTime sets it and the
     * delayed MSG_UNLOCK_TIME clears it.
     */
    protected boolean                      mLockCurrentTime;
    protected boolean                      mNeedScrollAnimation;
    protected boolean                      mShowHighLightPlayColor;
    protected boolean                      mFadeMode;
    /**
     * While true, scrollBy does nothing and updateScrollOffset reports false; sendAndLockScroll
     * sets it and MSG_UNLOCK_SCROLL clears it.
     */
    protected boolean                      mLockScroll;
    protected boolean                      mFling;
    /**
     * Stays false until the first onLayout. initCellData only measures and stacks cells once this
     * is true, because measuring needs the view width.
     */
    private boolean                        mAfterLayout             = false;
    /**
     * Set by makeForceLayout so that the next onLayout measures the cells again even after the
     * first layout.
     */
    private boolean                        mForceLayout             = false;
    private boolean                        mBreakLine               = true; // 是否需要断行
    /**
     * When true, the scroll target is the cell's line top at the current play time rather than the
     * cell's top.
     */
    private boolean                        mScrollToCellLine        = false;
    private boolean                        mScrollToHead            = false;
    private boolean                        mHighContrastTextEnable  = false;

    // paints
    protected Paint                        mCommonPaint;                    // 上层绘制区域的画笔
    protected TextPaint                    mTextPaint;                      // 文字画笔

    // colors
    protected int                          mUnPlayColor;
    protected int                          mPlayedColor;
    protected int                          mPlayFrontColor;
    protected int                          mDefaultMsgColor;
    protected int                          mHighLightPlayColor;

    // offsets
    protected float                        mStartOffset;                    // 第一行歌词的y方向偏移值
    protected float                        mCustomStartOffset;
    /**
     * Content distance scrolled: a cell's screen y is its top plus mStartOffset minus this value,
     * so a larger value moves the lyrics up.
     */
    protected float                        mScrollOffset;
    protected float                        mFlingTime;                      // fling开始的时间

    // texts
    protected String                       mDefaultMsg;                     // 没歌词的时候默认显示的文字
    /**
     * Cells are measured with half of this margin above the text and half below it.
     */
    protected float                        mCellMargin             = 50;

    // helper
    private long                           mFontScaleStartTime;
    private long                           mScrollStartTime;
    protected long                         mCurrentPlayTime;
    /**
     * mCutStartTime and mCutEndTime are -1 when there is no cut; initCellData turns them into the
     * cut row indexes.
     */
    protected long                         mCutStartTime;
    protected long                         mCutEndTime;
    private Interpolator                   mDecelerateInterpolator;
    protected OverScroller                 mScroller;
    /**
     * Animation durations in milliseconds: the normal scroll, the fast scroll and the growth of
     * the enlarged row.
     */
    public final int                       SCROLL_DURATION          = 500;
    public final int                       FAST_SCROLL_DURATION     = 60;
    public final int                       FONT_SCALE_DURATION      = 300;
    public final String                    DEFAULT_MSG              = com.zaltatro.framework.lyric.LyricConstants.DEFAULT_MSG;

    /**
     * Largest scale for the enlarged row. When enlarging is on, cells are measured at the width
     * divided by this value so that a scaled row still fits: a 1160 px width measures at 1000 px.
     */
    private float                          mFontScale               = 1.16f;
    /**
     * Scale that setMatrix recomputes for each draw, after capping it to the row's height.
     */
    private float                          mScale                   = 0;
    protected Matrix                       mMatrix;
    protected IRender                      mRender;
    private IFadeMode                      mFadeModeImpl;
    protected IDrawer                      mDrawer;
    protected LyricLanguage                mLanguage                = LyricLanguage.Origin;
    protected int                          mGravity;
    /**
     * Chooses how setStartOffset places row 0; the default puts it one normal row below the top.
     */
    protected ItemPosition                     mStartOffsetMode;
    protected float                        mTextSize;
    /**
     * Progress of the highlighted word from 0 to 100, or -1 before the row's first word begins;
     * updateAttachInfo writes it.
     */
    private int                            mCurWordsBeginTimePercentage;    // 歌词当前行当前字的播放百分比
    private int                            mCurrentHighLightWord;
    protected float                        mHighLightTextZoomRate   = 1.0f; // 目标词字号放大倍率

    // scroller
    protected OnKtvScrollListener          mKtvScrollListener;
    
    // size
    protected int                          mScreenWidth;
    protected int                          mScreenHeight;
    protected float                        mWordHeight;
    /**
     * Spacing added between the original line and the extra language line of a cell, used in
     * measuring and in getNormalCellHeight.
     */
    protected float                        mRowMargin               = 0;

    // singleRangeHighlight
    protected RangeHighlight               mCellRect;

    // cell header
    protected BaseModel                    mCellHeader;

    /**
     * Passed to each cell by determineDrawerMode in NORMAL mode; setLyricData and resetValue turn
     * it back on.
     */
    private boolean showHighLightLine = true;
    
    /**
     * new Handler() binds to the looper of the thread that builds the view. It clears the lock
     * flags when their delayed messages arrive and restarts the enlarge animation for a given row.
     */
    protected Handler                      mUIHandler               = new Handler() {

	                                                                    @Override
	                                                                    public void dispatchMessage(
	                                                                            Message msg) {
		                                                                    int nCellIndex = 0;
		                                                                    switch (msg.what) {
			                                                                    case MSG_UNLOCK_TIME:
				                                                                    mLockCurrentTime = false;
				                                                                    break;
			                                                                    case MSG_PLAY_CELL_BIG:
				                                                                    // The row index travels in the message's Bundle
				                                                                    // under "cellIndex"; a missing key reads as 0.
				                                                                    nCellIndex = msg
				                                                                            .getData()
				                                                                            .getInt("cellIndex");
				                                                                    // With forcePlay false, nothing changes if this row
				                                                                    // is already the enlarged one; otherwise the
				                                                                    // animation restarts from the current drawing time.
				                                                                    playFontBigAnimation(
				                                                                            nCellIndex,
				                                                                            true,
				                                                                            false,
				                                                                            "startFling");
				                                                                    break;
			                                                                    case MSG_UNLOCK_SCROLL:
				                                                                    mLockScroll = false;
				                                                                    break;
			                                                                    case GLRENDER:
				                                                                    changeGLRenderFlag();
				                                                                    break;
			                                                                    default:
				                                                                    break;
		                                                                    }
	                                                                    }
                                                                    };

    // slide stop Listener
    protected SlideStopRunnable            mCallSlideStopRunnable   = new SlideStopRunnable();

    /**
     * Constructor
     * 
     * @param context
     */
    public BaseLyricView(Context context) {
	    this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public BaseLyricView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BaseLyricView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
    }

    /**
     * invalidate may only be called on the UI thread, so other threads post the request instead.
     */
    public void invalidateSafe() {
	    if (isUIThread()) {
		    invalidate();
	    } else {
		    postInvalidate();
	    }
    }

    /**
     * The range holds content y values: drawCellRect reads getLeft as the vertical start and
     * getWidth as the height of the highlight band.
     */
    public void setCellRect(float left, float width, int color) {
	    mCellRect.setColor(color);
	    mCellRect.setRange(left, width);
    }

    public void setCellRect(TorroLio cell, int color) {
	    mCellRect.setColor(color);
	    mCellRect.setRange(cell.getTop(), cell.getBottom());
    }

    /**
     * Same thread rule as invalidateSafe(), limited to the given rectangle.
     */
    public void invalidateSafe(int l, int t, int r, int b) {
	    if (isUIThread()) {
		    invalidate(l, t, r, b);
	    } else {
		    postInvalidate(l, t, r, b);
	    }
    }

    public void setTextSize(float size) {
	    setTextSize(size, true);
    }

    /**
     * Returns early when the size is unchanged. Otherwise it updates the paint and the cached word
     * height; with skipRelayout true the existing cells keep their measurement, and with false
     * they are rebuilt from the lyric data, their colours reapplied and the scroll realigned to
     * the current row. The one-argument form passes true.
     */
    public void setTextSize(float size, boolean skipRelayout) {
	    if (mTextSize == size)
		    return;

	    mTextPaint.setTextSize(size);
	    mWordHeight = LyricUtils2.fontHeight(mTextPaint);
	    mTextSize = size;
	    if (skipRelayout)
		    return;

	    initCellData();
	    initCellInfo();
	    updateScrollOffsetByCurrentIndex();
    }

    public boolean isHighContrastTextEnable() {
	    return mHighContrastTextEnable;
    }

    /**
     * Reads the accessibility high-contrast-text setting through a method looked up by reflection;
     * any failure or non-Boolean result yields false. init calls it once, so later changes to the
     * setting are not seen.
     */
    private boolean isHighContrastTextEnable(Context context) {
	    AccessibilityManager a11yManager = (AccessibilityManager) context
	            .getSystemService(Context.ACCESSIBILITY_SERVICE);

	    if (a11yManager == null)
		    return false;

	    try {
		        // getDeclaredMethod throws NoSuchMethodException instead of returning null when
		        // the method is absent, and the final Exception catch takes that case.
		        Method method = a11yManager.getClass().getDeclaredMethod(
		                "isHighTextContrastEnabled");

		        if (method != null) {
			            method.setAccessible(true);
			            Object result = method.invoke(a11yManager);
			            if (result instanceof Boolean) {
				                return (boolean) result;
			            }
		        }
	    } catch (IllegalArgumentException e) {
		        e.printStackTrace();
	    } catch (IllegalAccessException e) {
		        e.printStackTrace();
	    } catch (InvocationTargetException e) {
		        e.printStackTrace();
	    } catch (Exception e) {
		        e.printStackTrace();
	    }

	    return false;
    }
    /**
     * Hook run after the cells have their bounds: from setInternalLyricData once layout has
     * happened, from onLayout and from setLanguage.
     */
    protected void onAfterCellMeasure() {
    }

    /**
     * Hook that scrollToCellIndex calls with the target row's start time before it decides whether
     * to scroll.
     */
    protected void onScrollMove(long currentTime) {
    }
    /**
     * 判断歌词是否超出滚动区域
     */
    private void checkLimit() {
	    // With a cut of 2..5, a start of 0 and mMaxCellNum 3, the start becomes 2 and the end 4;
	    // with mMaxCellNum -1 the end from findEndIndex is only clamped down to 5.
	    if (mCutEndIndex != -1 && mCutStartIndex != -1) {
		    if (mStartIndex < mCutStartIndex) {
			    mStartIndex = mCutStartIndex;
		    }
		    if (mMaxCellNum != -1) {
			    mEndIndex = mStartIndex + mMaxCellNum - 1;
		    }
		    if (mEndIndex > mCutEndIndex) {
			    mEndIndex = mCutEndIndex;
		    }
		    return;
	    }
	    if (mMaxCellNum != -1) {
		    mEndIndex = mStartIndex + mMaxCellNum - 1;
	    }
    }

    /**
     * 绘制整个歌词
     * 
     * @param canvas
     */
    private void drawAllCell(Canvas canvas) {
	    // drawDefaultMsg may leave the shared text paint centred, so the alignment is reset before
	    // the cells are drawn.
	    mTextPaint.setTextAlign(Paint.Align.LEFT);
	    float tmpStartOffset = 0;
        // Height of the rows above mStartIndex. For a start of 0 the end index is -1, get(-1)
        // finds no cell and the height is 0; for a start of 1 the end index is 0 and the branch
        // returns cell 0's bottom.
        tmpStartOffset = getContentHeightByIndex(0, mStartIndex - 1);

	    drawCellHeader(canvas, mStartOffset + tmpStartOffset - mScrollOffset);

	    // Each row is drawn at mStartOffset plus the heights of the rows before it minus
	    // mScrollOffset, and tmpStartOffset grows by each row's height. save() and restore() keep
	    // the enlarge matrix and any clipping to one row.
	    for (int i = mStartIndex; i <= mEndIndex; i++) {
		    canvas.save();
		    TorroLio TorroLio = mSparseArrayCell.get(i);
		    if (null != TorroLio) {
			    boolean isCurrentRow = i == mCurrentIndex;
			    // Progress is the elapsed drawing time over FONT_SCALE_DURATION, clamped to 0..1
			    // and then decelerated: 150 ms gives 0.5, which the default DecelerateInterpolator
			    // maps to 1-(1-0.5)^2 = 0.75.
			    if (mFontBigIndex == i && mPlayCellBig) {
				    float timePercent = getDrawingTime()
				            - mFontScaleStartTime;
				    timePercent = timePercent * 1.0f / (FONT_SCALE_DURATION);
				    timePercent = timePercent >= 1.0f ? 1.0f : timePercent;
				    timePercent = timePercent <= 0.0f ? 0.0f : timePercent;
				    float interpolator = mDecelerateInterpolator
				            .getInterpolation(timePercent);

				    // The scale pivot x follows the gravity (centre, left padding or right
				    // padding), and the pivot y is the vertical middle of the row.
				    if (mGravity == Gravity.CENTER) {
					    setMatrix(TorroLio, getWidth() / 2,
					            mStartOffset + tmpStartOffset
					                    - mScrollOffset + TorroLio.getHeight()
					                    / 2.0f, interpolator);
				    } else if (mGravity == Gravity.LEFT) {
					    setMatrix(TorroLio, getPaddingLeft(),
					            mStartOffset + tmpStartOffset
					                    - mScrollOffset + TorroLio.getHeight()
					                    / 2.0f, interpolator);
				    } else if (mGravity == Gravity.RIGHT) {
					    setMatrix(TorroLio, getWidth() - getPaddingRight(),
					            mStartOffset + tmpStartOffset
					                    - mScrollOffset + TorroLio.getHeight()
					                    / 2.0f, interpolator);
				    }
				    // Concatenating here scales everything drawn for this row until the restore
				    // that follows.
				    canvas.concat(mMatrix);
			    }
			    float cellStartPositionY = mStartOffset + tmpStartOffset
			            - mScrollOffset;
			    // Records the on-screen top of the row so that code outside this loop can read
			    // where it was last drawn.
			    TorroLio.setDrawTop((int) cellStartPositionY);
			    // 设置歌词的前景色
			    if (TorroLio.showFrontColor)
				    drawCellRectColor(canvas, getPaddingLeft(),
				            cellStartPositionY, getWidth()
				                    - getPaddingRight(), cellStartPositionY
				                    + TorroLio.getHeight(), TorroLio.frontColor);

			    // Colour overrides are applied to the cell only for this draw and put back to the
			    // view-wide values once drawCell returns.
			    if (isCurrentRow && mShowHighLightPlayColor) {
				    TorroLio.unPlayColor = mHighLightPlayColor;
			    }

			    if (isCustomColor()) {
				    TorroLio.playedColor = getPlayedColor(TorroLio);
				    TorroLio.unPlayColor = getUnPlayColor(TorroLio);
				    TorroLio.playFrontColor = getPlayFrontColor(TorroLio);
			    }
			    if (isHighContrastTextEnable()) {
				    TorroLio.playedColor = Color.WHITE;
				    TorroLio.unPlayColor = Color.WHITE;
			    }

			    // The offset passed in leaves out mStartOffset, so it is the row's position
			    // relative to the scroll alone.
			    if (mFadeMode) {
				    TorroLio.alpha = getAlphaByOffset(tmpStartOffset
				            - mScrollOffset, TorroLio);
			    }
			    determineDrawerMode(TorroLio);
			    drawCell(canvas, TorroLio, cellStartPositionY,
			            isCurrentRow);
			    if (isCustomColor()) {
				    TorroLio.playedColor = mPlayedColor;
				    TorroLio.unPlayColor = mUnPlayColor;
				    TorroLio.playFrontColor = mPlayFrontColor;
			    }
			    // The alpha lives on the shared text paint, so it is reset to opaque before the
			    // next row or any other drawing.
			    if (mFadeMode) {
				    TorroLio.alpha = 255;
				    getPen().setAlpha(255);
			    }

			    if (isCurrentRow && mShowHighLightPlayColor) {
				    TorroLio.unPlayColor = mUnPlayColor;
			    }
			    if (TorroLio.showBgColor)
				    drawCellRectColor(canvas, getPaddingLeft(),
				            cellStartPositionY, getWidth()
				                    - getPaddingRight(), cellStartPositionY
				                    + TorroLio.getHeight(), TorroLio.bgColor);

			    // Restoring before onCellDraw hands the hook an unscaled canvas.
			    canvas.restore();

			    // 处理自定义行或背景
			    onCellDraw(canvas, TorroLio, mStartOffset + tmpStartOffset
			            - mScrollOffset);
			    tmpStartOffset += TorroLio.getHeight();
		    }
	    }
    }

    /**
     * Hook for extra drawing per row, given the row's unscaled screen top.
     */
    public void onCellDraw(Canvas canvas, TorroLio cell, float startOffset) {
    }

    /**
     * 绘制头部view
     * 
     * @param canvas
     */
    private void drawCellHeader(Canvas canvas, float startOffset) {
	    if (hasCellHeader()) {
		    // header drawing is not supported
		    throw new NullPointerException();
	    }
    }

    /**
     * 当mCellRect这个属性被填了时需要绘制
     * 
     * @param canvas
     */
    private void drawCellRect(Canvas canvas) {
	    // Converts the band's content y to screen y with the same start and scroll offsets as the
	    // cells, and spans the width between the paddings.
	    if (hasCellRect()) {
		    float startOffset = mCellRect.getLeft() + mStartOffset
		            - mScrollOffset;
		    mCellRect.draw(canvas, getPaddingLeft(), startOffset, getWidth()
		            - getPaddingLeft() - getPaddingRight(), mCommonPaint);
	    }
    }

    private void drawCellRectColor(Canvas canvas, float l, float t, float r,
            float b, int colorCell) {
	    mCommonPaint.setColor(colorCell);
	    canvas.drawRect(l, t, r, b, mCommonPaint);
    }

    /**
     * Without a fade implementation the alpha falls off linearly with distance: an offset of -300
     * in a 1200 px view gives (1-0.25)*255 = 191. init installs AlphaFadeMode, so the fallback
     * applies only after setFadeModeImpl(null).
     */
    private int getAlphaByOffset(float offset, TorroLio TorroLio) {
	    int alpha;
	    if (null != mFadeModeImpl)
		    alpha = mFadeModeImpl.computeFadeAlpha(offset, this, TorroLio);
	    else
		    alpha = (int) ((1.0f - Math.abs(offset) / getHeight()) * 255.0f);
	    return alpha;
    }

    /**
     * Returns false here, so the header branches in drawCellHeader and setScrollOffset are not
     * taken.
     */
    private boolean hasCellHeader() {
	    return false;
    }

    /**
     * initlize the instance
     */
    private void init() {
	    // paints init
	    mCommonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    mCommonPaint.setColor(Color.parseColor("#ff2312"));

	    mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	    mTextPaint.setStyle(Paint.Style.FILL);
	    mTextPaint.setTextAlign(Paint.Align.LEFT);
	    mTextPaint.setColor(Color.WHITE);

	    // colors init

	    mPlayFrontColor = Color.parseColor("#ff2312");
	    mUnPlayColor = Color.parseColor("#23ddee");
	    mPlayedColor = Color.parseColor("#e3eedd");
	    mDefaultMsgColor = Color.WHITE;

	    // flagsinit
	    mScrolling = false;
	    mIsTouching = false;
	    mLyricLoaded = false;
	    mFastScroll = false;
	    mPlayCellBig = true;
	    mNeedRender = true;
	    mNeedRenderInTouch = false;
	    mShowPlayedColor = false;
	    mLockCurrentTime = false;
	    mNeedScrollAnimation = true;
	    mShowHighLightPlayColor = false;
	    mFling = false;
	    mFadeMode = true;
	    mLockScroll = false;

	    // values init
	    mTextSize = 42.0f;
	    mDefaultMsg = DEFAULT_MSG;
	    mScrollIndex = -1;
	    mFontBigIndex = 0;
	    mCutStartIndex = -1;
	    mCutEndIndex = -1;
	    mMaxCellNum = -1;
	    mMaxCellLine = -1;

	    mMinIndex = -1;
	    mMaxIndex = -1;
	    mCutStartTime = -1;
	    mCutEndTime = -1;
	    mGravity = Gravity.CENTER;

	    // miscs init
	    mTextPaint.setTextSize(mTextSize);
	    mWordHeight = LyricUtils2.fontHeight(mTextPaint);
	    mSparseArrayCell = new SparseArray<TorroLio>();
	    mDecelerateInterpolator = new DecelerateInterpolator();
	    // The scroller shares the decelerate interpolator used for the enlarge animation.
	    mScroller = new OverScroller(getContext(), mDecelerateInterpolator);
	    mRender = new LyricTextRender();
	    mCellRect = new RangeHighlight();
	    mMatrix = new Matrix();
	    mStartOffsetMode = ItemPosition.SECOND;
	    mHighContrastTextEnable = isHighContrastTextEnable(getContext());
	    mFadeModeImpl = new AlphaFadeMode();
	    // 获得屏幕尺寸
	    try {
		    // The screen size is the fallback measuring width before the view has a width. If the
		    // query throws, the width becomes 480 and the height stays 0.
		    Display display = ((WindowManager) getContext()
		            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		    Point size = new Point();
		    display.getSize(size);
		    mScreenWidth = size.x;
		    mScreenHeight = size.y;
	    } catch (Exception e) {
		    mScreenWidth = 480;
	    }

	    onInit();
    }

    /**
     * needOverride
     */
    protected void onInit() {
    }

    /**
     * 初始化Lyric信息，包含每个歌词的分词情况以及他们的起始结束时间
     */
    private void initCellData() {
	    // Rebuilds every cell from the lyric data's parallel per-row arrays. The translation,
	    // transliteration and Chinese arrays may be null or shorter than the word rows, and a
	    // missing row then gets null.
	    mSparseArrayCell.clear();
	    if (null == mLyricData) {
		    return;
	    }
	    String[][] words = mLyricData.getWords();
	    String[][] tranlateWords = mLyricData.getTranslateWords();
	    String[][] romanizationWords = mLyricData.getTransliterationWords();
	    String[][] chneseWords = mLyricData.getChineseWords();
	    long[] delayTime = mLyricData.getRowDelayTime();
	    long[] startTimes = mLyricData.getRowBeginTime();
	    long[][] wordsTime = mLyricData.getWordBeginTime();
	    long[][] wordsDelayTime = mLyricData.getWordDelayTime();

	    // Measuring width is the view width minus the paddings, or the screen width before layout;
	    // with enlarging on it is divided by mFontScale, so 1160 becomes 1000.
	    int maxW = getWidth() - getPaddingLeft() - getPaddingRight();
	    maxW = maxW <= 0 ? mScreenWidth : maxW;
	    float maxWidth = mPlayCellBig ? maxW / mFontScale : maxW;

	    float offset = 0f;
	    float minTop = 0f;
	    String[] word;
	    String[] translationAlphaWord;
	    String[] romanizationAlphaWord;
	    String[] chineseWord;
	    for (int i = 0; i < words.length; i++) {
		    word = words[i];
		    translationAlphaWord = tranlateWords != null
		            && i < tranlateWords.length ? tranlateWords[i] : null;
		    romanizationAlphaWord = romanizationWords != null
		            && i < romanizationWords.length ? romanizationWords[i]
		            : null;
		    chineseWord = chneseWords != null && i < chneseWords.length ? chneseWords[i]
		            : null;
		    // A row ends where the next one begins; the last row is given Integer.MAX_VALUE as its
		    // end so that any later time still falls in it.
		    long start_time = startTimes[i];
		    long nextRowBeginTime;
		    if (i < words.length - 1)
			    nextRowBeginTime = startTimes[i + 1];
		    else
			    nextRowBeginTime = Integer.MAX_VALUE;

		    TorroLio cell = new TorroLio(word, translationAlphaWord,
		            romanizationAlphaWord, chineseWord, delayTime[i],
		            start_time, nextRowBeginTime, wordsTime[i],
		            wordsDelayTime[i], mTextPaint, mLanguage);

		    cell.index = i;
		    cell.render = mRender;
		    cell.lyricSplited = isLyricSplited();
		    mSparseArrayCell.put(i, cell);

		    // Cells are measured and stacked only after layout: each top equals the sum of the
		    // heights above it. Before layout, onLayout does this work later.
		    if (mAfterLayout) {
			    cell.measure(mCellMargin / 2, mCellMargin / 2, mRowMargin,
			            maxWidth, maxW, getWidth());
			    minTop = offset + cell.getHeight();
			    cell.setBounds(offset, minTop);
		    }

		    offset = minTop;
	    }
	    // 初始化裁剪时间
	    if (mCutEndTime == Integer.MAX_VALUE && mCutStartTime == 0) {
		    setCutIndex(-1, -1);
	    } else if (mCutEndTime != -1 && mCutStartTime != -1) {
		    setCutIndex(findCutIndexByStartTime(mCutStartTime),
		            findCutIndexByEndTime(mCutEndTime));
	    }

    }

    /**
     * The colour setters only reach cells when mLyricLoaded is true, so callers set that flag
     * before calling this, as setInternalLyricData does.
     */
    private void initCellInfo() {
	    setPlayFrontColor(mPlayFrontColor);
	    setPlayedColor(mPlayedColor);
	    setNotPlayColor(mUnPlayColor);
    }

    /**
     * 用当前歌词数据刷新每个cell的内容
     */
    private void resetCellData() {
	    // Refreshes the words and timing of the existing cells in place without creating new ones;
	    // it does nothing before the lyrics are loaded or while there are no cells. Row durations
	    // and next-row times are not passed here.
	    if (null == mLyricData || null == mSparseArrayCell) {
		    return;
	    }
	    if (!mLyricLoaded || mSparseArrayCell.size() <= 0)
		    return;
	    String[][] words = mLyricData.getWords();
	    String[][] translationWords = mLyricData.getTranslateWords();
	    String[][] romanizationWords = mLyricData.getTransliterationWords();
	    String[][] chneseWords = mLyricData.getChineseWords();
	    long[] startTimes = mLyricData.getRowBeginTime();
	    long[][] wordsTime = mLyricData.getWordBeginTime();
	    long[][] wordsDelayTime = mLyricData.getWordDelayTime();

	    for (int i = 0; i < words.length; i++) {
		    String[] word = words[i];
		    String[] translationAlphaWord = translationWords != null
		            && i < translationWords.length ? translationWords[i]
		            : null;
		    String[] romanizationAlphaWord = romanizationWords != null
		            && i < romanizationWords.length ? romanizationWords[i]
		            : null;
		    String[] chineseWord = chneseWords != null && i < chneseWords.length ? chneseWords[i]
		            : null;
		    TorroLio TorroLio = mSparseArrayCell.get(i);
		    if (TorroLio != null) {
			    TorroLio.resetWords(word, translationAlphaWord,
			            romanizationAlphaWord, chineseWord, startTimes[i],
			            wordsTime[i], wordsDelayTime[i]);
		    }
	    }
    }

    /**
     * Clears playback and gesture state but keeps the cell array; onDraw shows the default message
     * because mLyricData becomes null. mFontBigIndex -1 makes the next draw start the enlarge
     * animation for the current row.
     */
    private void resetValue() {
	    mLyricLoaded = false;
	    mLyricData = null;
	    mScrolling = false;
	    mFling = false;
	    mIsTouching = false;
	    mIsBeingDrag = false;
	    mLockCurrentTime = false;
	    mLockScroll = false;
	    mCurrentPlayTime = 0;
	    mCurrentIndex = 0;
	    mScrollCurrentIndex = 0;
	    mStartIndex = 0;
	    mEndIndex = 0;
	    mTouchIndex = 0;
	    mTouchPlayIndex = 0;
	    mFontBigIndex = -1;
	    mScrollIndex = -1;
	    showHighLightLine = true;
    }

    /**
     * 需要放大渲染时进行放大渲染
     */
    private void scaleBigIfNeed() {
	    // The animation starts only when the current row changes, so an animation in progress
	    // keeps running across frames.
	    if (mPlayCellBig && mFontBigIndex != mCurrentIndex) {
		    playFontBigAnimation(mCurrentIndex, true, false, "scaleBigIfNeed");
	    }
    }

    /**
     * set the internal lyric data
     */

    private void setInternalLyricData(LyricData lyricData) {
	    // mLyricLoaded is set before initCellData and initCellInfo so that the colour setters
	    // reach the new cells. The index bounds then span 0..size-1, which is -1 for no rows.
	    mLyricData = lyricData;
	    mLyricLoaded = true;
	    setShowHighLight(true);
	    initCellData();
	    initCellInfo();
	    if (mAfterLayout) {
		    onAfterCellMeasure();
	    }
	    mMinIndex = 0;
	    mMaxIndex = mSparseArrayCell.size() - 1;
    }
    
    /**
     * set the matrix to change the text as a big one and scroll
     * 
     * @param TorroLio
     * @param pivotX
     * @param pivotY
     * @param factor
     */
    private void setMatrix(TorroLio TorroLio, float pivotX, float pivotY,
            float factor) {
	    // The scale is capped so the enlarged content fits the row: content 80 px in a 90 px row
	    // at 1.16 would need 92.8 px, so the scale becomes 90/80 = 1.125. The matrix moves the
	    // pivot to the origin, scales by 1+(scale-1)*factor and moves it back, so factor 0.5 at
	    // 1.16 scales by 1.08.
	    mScale = mFontScale;
	    if (TorroLio.getContentHeight() * mScale > TorroLio.getHeight()) {
		    mScale = TorroLio.getHeight() / TorroLio.getContentHeight();
	    }
	    mMatrix.reset();
	    mMatrix.preTranslate(-pivotX, -pivotY);
	    mMatrix.postScale(1 + (mScale - 1f) * factor, 1 + (mScale - 1f)
	            * factor);
	    mMatrix.postTranslate(pivotX, pivotY);
    }

    /**
     * FIRST puts row 0 at the lyric top padding and SECOND one normal row lower. MIDDLE centres a
     * single-line row: a 1000 px view with a 50 px word and a 50 px margin gives 500-25-25 = 450.
     * CUSTOM takes mCustomStartOffset, and any other mode leaves the offset as it was.
     */
    private void setStartOffset() {
	    if (mStartOffsetMode == ItemPosition.FIRST)
		    mStartOffset = getLyricPaddingTop();
	    else if (mStartOffsetMode == ItemPosition.SECOND)
		    mStartOffset = getNormalCellHeight() + getLyricPaddingTop();
	    else if (mStartOffsetMode == ItemPosition.MIDDLE)
		    mStartOffset = getHeight() / 2 - mWordHeight / 2 - mCellMargin
		            / 2 + getLyricPaddingTop();
	    else if (mStartOffsetMode == ItemPosition.CUSTOM)
		    mStartOffset = mCustomStartOffset;
    }

    /**
     * Word begin times are relative to the row's start, so the elapsed time within the row is
     * compared against them. lastOkIndex ends as the last word whose begin time is not after that
     * elapsed time, and stays 0 when the first word has not begun yet.
     */
    private void updateAttachInfo(int index, long timelineMs,
            long[] cellRowLyricStartTimes) {
	    int percent = 100;

	    long[] startTiems;
	    String[][] word = mLyricData.getWords();
	    if (index >= 0 && index < mLyricData.getWordBeginTime().length) {
		    startTiems = mLyricData.getWordBeginTime()[index];
		    long timelineMsClone = timelineMs
		            - cellRowLyricStartTimes[index];
		    int lastOkIndex = 0;
		    loop: for (int i = 0; i < startTiems.length; i++) {
			    long startTime = startTiems[i];
			    if (timelineMsClone < startTime) {
				    break loop;
			    } else {
				    lastOkIndex = i;
			    }
		    }

		    // Taken when the word-time array has more rows than the word array: the highlight sits
		    // finished on the last word of the last row.
		    if (index > mLyricData.getWords().length - 1) {
			    int row = mLyricData.getWords().length - 1;
			    int maxRow = mLyricData.getWords()[row].length - 1;
			    mCurWordsBeginTimePercentage = 100;
			    mCurrentHighLightWord = maxRow;
			    return;
		    }

		    // The last word index is limited by both arrays, so reading begin and delay times at
		    // maxRow stays in range.
		    int maxRow = Math.min(mLyricData.getWords()[index].length - 1,
		            mLyricData.getWordBeginTime()[index].length - 1);
		    if (lastOkIndex > maxRow)
			    lastOkIndex = maxRow;
		    long durTime = mLyricData.getWordDelayTime()[index][lastOkIndex];
		    int percent1;
		    // The first percentage is assigned inside the condition. A duration of 0 or a value
		    // above 100 gives 100, and values below 0 are clamped to 0; it is used only for the
		    // last word.
		    if (durTime == 0
		            || ((percent1 = (int) ((timelineMsClone - mLyricData
		                    .getWordBeginTime()[index][lastOkIndex]) * 100 / durTime)) > 100)) {
			    percent1 = 100;
		    }
		    if (percent1 < 0)
			    percent1 = 0;

		    // Example: a row starting at 10000 with word begins {0,400,900} and delays
		    // {300,400,500}. At time 10600 the elapsed time is 600 and lastOkIndex is 1. Because
		    // that is not the last word, progress runs against the gap to the next word:
		    // (600-400)*100/(900-400) = 40. Before 10000 it would be -1, and after 10000+900+500
		    // it stays 100.
		    if (timelineMs < cellRowLyricStartTimes[index]
		            + mLyricData.getWordBeginTime()[index][0]) {
			    percent = -1;

		    } else if (timelineMs <= cellRowLyricStartTimes[index]
		            + mLyricData.getWordBeginTime()[index][maxRow]
		            + mLyricData.getWordDelayTime()[index][maxRow]) {

			    if (lastOkIndex == maxRow) {
				    percent = percent1;
			    } else {
				    int wordPercent;
				    if ((mLyricData.getWordBeginTime()[index][lastOkIndex + 1] - mLyricData
				            .getWordBeginTime()[index][lastOkIndex]) > 0) {
					    wordPercent = (int) ((timelineMsClone - mLyricData
					            .getWordBeginTime()[index][lastOkIndex]) * 100 / (mLyricData
					            .getWordBeginTime()[index][lastOkIndex + 1] - mLyricData
					            .getWordBeginTime()[index][lastOkIndex]));
				    } else {
					    wordPercent = -1;
				    }

				    // A value above 100 leaves percent at its initial 100; equal begin times for
				    // two words give -1.
				    if (wordPercent <= 100)
					    percent = wordPercent;

			    }
		    }
		    mCurWordsBeginTimePercentage = percent;
		    mCurrentHighLightWord = lastOkIndex;
	    } else if (!ArrayUtils.isEmpty(word)) {
		    int row = word.length - 1;
		    int maxRow = word[row].length - 1;
		    mCurWordsBeginTimePercentage = 100;
		    mCurrentHighLightWord = maxRow;
	    }
    }

    /**
     * update scroll offset by current index
     */
    private void updateScrollOffsetByCurrentIndex() {
	    // Applies only while no scroll, drag, fling, lock or touch is in progress. It scrolls so
	    // that the current row's top, or its current line's top, sits at mStartOffset. The
	    // listener gets the old offset minus the new one: from 300 to 420 it receives -120.
	    if (!updateScrollOffset())
		    return;
	    float scrollTo = -1;
	    int index = mCurrentIndex < 0 ? 0 : mCurrentIndex;
	    TorroLio cell = mSparseArrayCell.get(index);
	    if (cell == null)
		    return;
	    if (mScrollToCellLine) {
		    scrollTo = cell.getLineTop(mCurrentPlayTime);
	    } else {
		    scrollTo = cell.getTop();
	    }
	    float toDiffer = mScrollOffset;
	    setScrollOffset(scrollTo);
	    toDiffer = toDiffer - mScrollOffset;
	    callOnScrollChangeListener(toDiffer);

    }

    /**
     * 为每个歌词增加额外的高度
     * 
     * @param extraHeight
     */
    public void addExtraContentHeight(float extraHeight) {
	    // Adds the same height to every existing cell and only acts once lyrics are loaded and
	    // cells exist.
	    if (mLyricLoaded && null != mSparseArrayCell
	            && mSparseArrayCell.size() > 0) {
		    for (int i = 0; i < mSparseArrayCell.size(); i++) {
			    TorroLio cell = mSparseArrayCell.get(i);
			    if (cell != null) {
			        cell.addExtraHeight(extraHeight);
			    }
		    }
	    }
    }

    /**
     * 返回是否需要断行
     * 
     * @return
     */
    public boolean breakLine() {
	    return mBreakLine;
    }

    /**
     * The argument is the old offset minus the new one, not a y position. The external listener is
     * told first and then the subclass hook.
     */
    public void callOnScrollChangeListener(float oldScrallY) {
	    if (mKtvScrollListener != null)
		    mKtvScrollListener.onScrolled(oldScrallY);
	    handleScrollMove(oldScrallY);
    }

    protected void callSlidingStopListener(long startTime, boolean has) {
    }

    protected void changeGLRenderFlag() {
    }

    public void clearCellRect() {
	    mCellRect.reset();
    }

    /**
     * The framework calls this during drawing. While scrolling, the scroller advances and its y
     * becomes the offset, and mScrolling clears only after the final position has been applied.
     * postInvalidateOnAnimation keeps frames coming until then. A pending fling then ends once,
     * which runs the slide-stop runnable.
     */
    @Override
    public void computeScroll() {
	    super.computeScroll();
	    if (mScrolling) {
		    mScroller.computeScrollOffset();
		    float oldScrallY = mScrollOffset;
		    if (mScroller.isFinished()) {
			    mScrolling = false;
			    setScrollOffset(mScroller.getCurrY());
		    } else {
			    mScrolling = true;
			    setScrollOffset(mScroller.getCurrY());
		    }
		    callOnScrollChangeListener(oldScrallY - mScrollOffset);
		    ViewCompat.postInvalidateOnAnimation(this);
	    }

	    if (mFling && !mScrolling) {
		    mFling = false;
		    if (mCallSlideStopRunnable != null)
			    mCallSlideStopRunnable.run();
	    }
    }

    /**
     * 决定绘制歌词的模式
     * 
     * @param cell
     */
    protected void determineDrawerMode(TorroLio cell) {
	    // isLyricSplited returns true here, so the base view always uses NORMAL. A subclass
	    // returning false gets MARQUEE with the highlight forced on. CUSTOM is never chosen in
	    // this class.
	    if (isLyricSplited()) {
		    cell.drawerMode = TextScrollMode.NORMAL;
		    cell.setShowHighLight(showHighLightLine);
	    } else {
		    cell.drawerMode = TextScrollMode.MARQUEE;
		    cell.setShowHighLight(true);
	    }
    }

    /**
     * 绘制一行
     * 
     * @param canvas
     * @param TorroLio
     * @param startOffset
     * @param isCurrentCell
     */
    protected void drawCell(Canvas canvas, TorroLio TorroLio, float startOffset,
	            boolean isCurrentCell) {
	    // Only CUSTOM hands over mDrawer; any other mode falls back to the normal drawing.
	    switch (TorroLio.drawerMode) {
		    case NORMAL:
			    TorroLio.drawNormal(canvas, getPaddingLeft(), getPaddingRight(), startOffset,
			            mCurrentPlayTime, this, isCurrentCell);
			    break;
		    case MARQUEE:
			    TorroLio.drawMarquee(canvas, getPaddingLeft(), getPaddingRight(), startOffset,
			            mCurrentPlayTime, this, isCurrentCell);
			    break;
		    case CUSTOM:
			    TorroLio.drawCustom(canvas, getPaddingLeft(), getPaddingRight(), startOffset,
			            mCurrentPlayTime, this, isCurrentCell, mDrawer);
			    break;
		    default:
			    TorroLio.drawNormal(canvas, getPaddingLeft(), getPaddingRight(), startOffset,
			            mCurrentPlayTime, this, isCurrentCell);
			    break;
	    }
    }

    /**
     * 绘制默认文字,当没加载到歌词的时候绘制
     * 
     * @param canvas
     */
    protected void drawDefaultMsg(Canvas canvas) {
	    // High contrast overwrites mDefaultMsgColor itself, so an earlier setDefaultMsgColor value
	    // is lost. The baseline y centres the text: with ascent -40, descent 10 and height 600 it
	    // is 300+15 = 315. RIGHT gravity draws nothing.
	    if (isHighContrastTextEnable())
		    mDefaultMsgColor = Color.WHITE;
	    mTextPaint.setColor(mDefaultMsgColor);
	    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
	    if (mGravity == Gravity.CENTER) {
		    mTextPaint.setTextAlign(Paint.Align.CENTER);
		    if (null != fm)
			    canvas.drawText(mDefaultMsg, getWidth() / 2, getHeight()
			            / 2 - (fm.ascent + fm.descent) / 2.0f, mTextPaint);
	    } else if (mGravity == Gravity.LEFT) {
		    mTextPaint.setTextAlign(Paint.Align.LEFT);
		    if (null != fm)
			    canvas.drawText(mDefaultMsg, getPaddingLeft(), getHeight()
			            / 2 - (fm.ascent + fm.descent) / 2.0f, mTextPaint);
	    }
    }

    /**
     * 绘制整个歌词
     * 
     * @param canvas
     */
    protected void drawLyric(Canvas canvas) {
	    // When idle, the start offset and the visible range are recomputed around the current row.
	    // During gestures the range instead follows the row found at screen y mStartOffset. The
	    // highlight band is drawn before the cells so the rows paint over it.
	    if (!mScrolling && !mIsBeingDrag && !mFling) {
		    setStartOffset();
		    mStartIndex = findStartIndex(mCurrentIndex);
		    mEndIndex = findEndIndex(mCurrentIndex);
	    }
	    updateScrollOffsetByCurrentIndex();
	    if (!mIsTouching && !mFling) {
		    scaleBigIfNeed();
	    }
	    // 以下这段判断时滚动的代码
	    if (mIsTouching || mIsBeingDrag || mScrolling || mFling || mLockScroll) {

		    mScrollCurrentIndex = findIndexByPosition(0, mStartOffset);
		    mStartIndex = findStartIndex(mScrollCurrentIndex);
		    mEndIndex = findEndIndex(mScrollCurrentIndex);
	    }

	    // 越界判定
	    checkLimit();

	    // 绘制播放列表的区域
	    drawCellRect(canvas);

	    drawAllCell(canvas);
    }

    /**
     * 歌词如果超出了歌词图的尺寸范围，则不进行继续绘制
     * 
     * @param offsetY
     * @param TorroLio
     * @return
     */
    public boolean filterCellShow(float offsetY, TorroLio TorroLio) {
	    // A row is dropped only when breaking lines is on, no drag is in progress and the row
	    // reaches past the bottom.
	    return breakLine() && !isBeingDrag()
	            && isOverView(offsetY, TorroLio);
    }

    /**
     * Returns the first row whose (start, next-row start] or (start, end] contains the time. If
     * none does, the result is 0, or the last row when the time is at or past the last row's end.
     * Returns -1 when there are no cells.
     */
    public int findCutIndexByEndTime(long cutEndTime) {
	    if (mSparseArrayCell.size() <= 0)
		    return -1;
	    boolean findIt = false;
	    int result = 0;
	    for (int i = 0; i < mSparseArrayCell.size(); i++) {
		    TorroLio mCell = mSparseArrayCell.get(i);
		    if (mCell.getStartTime() < cutEndTime && cutEndTime <= mCell.getNextRowBeginTime()) {
			    result = i;
			    findIt = true;
			    break;
		    } else if (mCell.getStartTime() < cutEndTime
		            && cutEndTime <= mCell.getEndTime()) {
			    result = i;
			    findIt = true;
			    break;
		    }
	    }
	    if (!findIt) {
		    // 如果endtime大于第一行的start时间，那么直接显示第一行
		    if (cutEndTime > mSparseArrayCell.get(0).getStartTime()) {
			    result = 0;
		    }
		    if (cutEndTime >= mSparseArrayCell.get(
		            mSparseArrayCell.size() - 1).getEndTime()) {
			    result = mSparseArrayCell.size() - 1;
		    }
	    }
	    return result;
    }

    /**
     * Needs a row whose start equals the time exactly and ends after it. Otherwise it returns 0,
     * or the last row when the time is at or past the last row's end; -1 when there are no cells.
     */
    public int findCutIndexByStartTime(long cutStartTime) {
	    if (mSparseArrayCell.size() <= 0)
		    return -1;
	    boolean findIt = false;
	    int result = 0;
	    for (int i = 0; i < mSparseArrayCell.size(); i++) {
		    TorroLio mCell = mSparseArrayCell.get(i);
		    if (mCell.getStartTime() == cutStartTime
		            && cutStartTime < mCell.getEndTime()) {
			    result = i;
			    findIt = true;
			    break;
		    }
	    }
	    if (!findIt) {
		    // 如果startTime大于第一行的start时间，那么直接显示第一行
		    if (cutStartTime > mSparseArrayCell.get(0).getStartTime()) {
			    result = 0;
		    }
		    if (cutStartTime >= mSparseArrayCell.get(
		            mSparseArrayCell.size() - 1).getEndTime()) {
			    result = mSparseArrayCell.size() - 1;
		    }
	    }
	    return result;
    }

    /**
     * 寻找结束的索引
     * 
     * @param currentIndex
     * @return
     */
    protected int findEndIndex(int currentIndex) {
	    // Adds heights from mStartOffset downward from the current row and returns the first index
	    // reached once the total covers the view. With a start offset of 100, rows of 200 px and a
	    // 600 px view, the totals are 300, 500 and 700, so the end is the current row plus 3. If
	    // the view is never filled the result is the last row.
	    int endOffset = mSparseArrayCell.size() - 1;
	    float offset = mStartOffset;
	    TorroLio TorroLio = null;
	    for (int i = currentIndex < 0 ? 0 : currentIndex; i < mSparseArrayCell
	            .size(); i++) {
		    if (offset >= getHeight()) {
			    endOffset = i;
			    break;
		    }
		    TorroLio = mSparseArrayCell.get(i);
		    if (TorroLio != null) {
			    offset += TorroLio.getHeight();
		    }

	    }
	    return endOffset;
    }

    /**
     * 找到准确的index，找不到时返回-1
     * 
     * @param x
     * @param y
     * @return
     */
    protected int findExactIndexByPosition(float x, float y) {
	    // Row i covers screen y from mStartOffset plus the heights before it minus mScrollOffset,
	    // up to but not including that plus its height. x is not used, and missing cells add no
	    // height.
	    float offset = 0;
	    for (int i = 0; i < mSparseArrayCell.size(); i++) {
		    TorroLio cell = mSparseArrayCell.get(i);
		    if (cell != null) {
			    if (mStartOffset + offset - mScrollOffset <= y
			            && y < cell.getHeight() + offset + mStartOffset
			                    - mScrollOffset) {
				    return i;
			    }
			    offset += cell.getHeight();
		    }
	    }
	    return -1;
    }

    /**
     * 根据y坐标找到对应的index
     * 
     * @param x
     * @param y
     * @return
     */
    public int findIndexByPosition(float x, float y) {
	    // A y above the first row maps to 0. A y below all rows, or in no row, maps to the last
	    // row.
	    int exactIndex = mSparseArrayCell.size() - 1;
	    if (y < mStartOffset - mScrollOffset)
		    exactIndex = 0;
	    else {
		    int index = findExactIndexByPosition(x, y);
		    if (index >= 0)
			    exactIndex = index;
	    }
	    return exactIndex;
    }

    /**
     * Searches forward from the current row, clamped to the valid range, then backward. A time at
     * or before the first start gives 0, and one at or past the last row's end gives the last row;
     * -1 when neither scan matches. With rows starting at 0, 5000 and 9000, current row 1 and time
     * 7000, the forward scan returns 1.
     */
    public int findIndexByTime(long timelineMs) {

	    int startIndex = mCurrentIndex < 0 ? 0 : mCurrentIndex;
	    startIndex = startIndex >= mSparseArrayCell.size() ? mSparseArrayCell
	            .size() - 1 : startIndex;

	    // With no cells the clamp above yields -1, but this return comes before that value is
	    // used.
	    if (mSparseArrayCell.size() == 0)
		    return 0;
	    // 先判断第一行歌词的startTime
	    TorroLio firstCell = mSparseArrayCell.get(0);
	    if (timelineMs <= firstCell.getStartTime()) {
		    return 0;
	    }
	    TorroLio cell = null;
	    for (int i = startIndex; i < mSparseArrayCell.size(); i++) {
		    cell = mSparseArrayCell.get(i);
		    if (cell == null)
			    continue;
		    if (cell.getStartTime() <= timelineMs && timelineMs < cell.getNextRowBeginTime()) {
			    return i;
		    }
	    }
	    // 超过最后一行的结束时间时返回最后一行
	    TorroLio lastCell = mSparseArrayCell.get(mSparseArrayCell.size() - 1);
	    if (null != lastCell && timelineMs >= lastCell.getEndTime()) {
		    return mSparseArrayCell.size() - 1;

	    }

	    for (int i = startIndex; i >= 0; i--) {
		    cell = mSparseArrayCell.get(i);
		    if (null != cell && cell.getStartTime() <= timelineMs
		            && timelineMs < cell.getNextRowBeginTime()) {
			    return i;
		    }
	    }
	    return -1;
    }

    /**
     * find the start index for the display
     * 
     * @param currentScrollPostion
     * @return
     */
    protected int findStartIndex(int currentScrollPostion) {
	    // With a start offset of 0 the current row is the first one drawn. Otherwise heights are
	    // subtracted walking upward until the remaining offset reaches 0: offset 250 with 200 px
	    // rows gives 50, then -150, so the start is the current row minus 2. Index 0 is never
	    // tested and is the default.
	    if (mStartOffset == 0)
		    return (currentScrollPostion < 0 ? 0 : currentScrollPostion);
	    int startoffset = 0;
	    float offset = mStartOffset;
	    TorroLio TorroLio = null;
	    for (int i = currentScrollPostion < 0 ? 0 : currentScrollPostion; i > 0; i--) {
		    if (offset <= 0) {
			    startoffset = i;
			    break;
		    }
		    TorroLio = mSparseArrayCell.get(i);
		    offset -= TorroLio.getHeight();

	    }
	    return startoffset;
    }

    protected boolean freezeScroll() {
	    return false;
    }

    public SparseArray<TorroLio> getAllCellView() {
	    return mSparseArrayCell;
    }

    /**
     * Origin is always offered; each other language appears only when the lyric data has a
     * non-null array for it.
     */
    public List<LyricLanguage> getCanUseType() {
	    List<LyricLanguage> result = new ArrayList<LyricLanguage>(3);
	    result.add(LyricLanguage.Origin);
	    if (null != mLyricData) {
		    if (mLyricData.getTranslateWords() != null)
		        result.add(LyricLanguage.Translation);
		    if (mLyricData.getTransliterationWords() != null)
		        result.add(LyricLanguage.Transliteration);
		    if (mLyricData.getChineseWords() != null)
		        result.add(LyricLanguage.Chinese);
	    }
	    return result;
    }

    /**
     * 根据索引得到在歌词图中的绘制位置
     * 
     * @param cellIndex
     * @return
     */
    public float getCellLocationInView(int cellIndex) {
	    // Screen y of the row's top, or 0 when the row does not exist.
	    TorroLio cell = mSparseArrayCell.get(cellIndex);
	    if (cell != null)
		    return cell.getTop() + mStartOffset - mScrollOffset;
	    return 0;
    }

    /**
     * 获取每个歌词的间距
     * 
     * @return
     */
    public float getCellMargin() {
	    return mCellMargin;
    }

    /**
     * 获取播放区域的高度
     * 
     * @return
     */
    public float getCellRectHeight() {
	    // The band's width field holds its vertical extent, as drawCellRect uses it.
	    return mCellRect.getWidth();
    }

    /**
     * 播放区域在歌词区域的位置
     * 
     * @return
     */
    public float getCellRectLocationInView() {
	    return mCellRect.getLeft() + mStartOffset - mScrollOffset;
    }

    public TorroLio getCellViewByIndex(int index) {
	    if (null != mSparseArrayCell && mSparseArrayCell.size() != 0)
		    return mSparseArrayCell.get(index);
	    return null;
    }

    /**
     * Returns the first cell whose start-to-end or start-to-next-row span contains the time, or
     * null.
     */
    public TorroLio getCellViewByTime(long time) {
	    if (null != mSparseArrayCell && mSparseArrayCell.size() != 0) {
		    for (int i = 0; i < mSparseArrayCell.size(); i++) {
			    TorroLio mCell = mSparseArrayCell.get(i);
			    if (mCell == null)
				    continue;
			    if (mCell.getStartTime() <= time
			            && time < mCell.getEndTime()) {
				    return mCell;
			    }
			    if (mCell.getStartTime() <= time
			            && time < mCell.getNextRowBeginTime()) {
				    return mCell;
			    }
		    }
	    }
	    return null;
    }

    /**
     * 歌词的个数
     * 
     * @return
     */
    public int getCellViewCount() {
	    return mSparseArrayCell.size();
    }

    /**
     * 返回从startIndex到endIndex之间内容的高度
     * 
     * @param startIndex
     * @param endIndex
     * @return
     */
    public float getContentHeightByIndex(int startIndex, int endIndex) {
        // endIndex 0 returns cell 0's bottom whatever startIndex is. Otherwise it is the end
        // cell's bottom minus the start cell's top, or 0 if either cell is missing.
        if (endIndex == 0)
            return mSparseArrayCell.get(0).getBottom();
        else {
            TorroLio startCell = mSparseArrayCell.get(startIndex);
            TorroLio endCell = mSparseArrayCell.get(endIndex);
            if (null != startCell && null != endCell) {
                return endCell.getBottom() - startCell.getTop();
            }
        }

        return 0;
    }

    @Override
    public float getContentWidth() {
	    return 0f;
    }

    public int getCurWordsBeginTimePercentage() {
	    return mCurWordsBeginTimePercentage;
    }

    public int getCurrentHighLightWord() {
	    return mCurrentHighLightWord;
    }

    public int getCurrentIndex() {
	    return mCurrentIndex;
    }

    public String getCurrentLyrics() {
	    return null;
    }

    public float getFontScale() {
	    return mFontScale;
    }

    /**
     * 对齐方式
     * 
     * @return
     */
    public int getGravity() {
	    return mGravity;
    }

    /**
     * 获取当前歌词字号放大的倍率
     * 
     * @return
     */
    public float getHighLightTextZoomRate() {
	    return mHighLightTextZoomRate;
    }

    @Override
    public LyricData getLyricData() {
	    return mLyricData;
    }

    /**
     * 计算mStartOffset时加上该值
     * 
     * @return
     */
    public int getLyricPaddingTop() {
	    return 0;
    }

    /**
     * 获得每个歌词的高度(不计算歌词图的paddingTop等)
     * 
     * @return
     */
    public float getNormalCellHeight() {
	    // Any non-original language shows two text lines: a 50 px word, a 50 px margin and a 10 px
	    // row margin give 160, against 100 for the original alone.
	    if (mLanguage != LyricLanguage.Origin) {
		    return mWordHeight * 2 + mCellMargin + mRowMargin;
	    } else {
		    return mWordHeight + mCellMargin;
	    }
    }

    @Override
    public Paint getPen() {
	    return mTextPaint;
    }

    /**
     * 播放的前景颜色
     * 
     * @param cell
     * @return
     */
    protected int getPlayFrontColor(TorroLio cell) {
	    return mPlayFrontColor;
    }

    /**
     * 已唱部分的字体颜色
     * 
     * @param cell
     * @return
     */
    protected int getPlayedColor(TorroLio cell) {
	    return mPlayedColor;
    }

    @Override
    public float getRowHeight() {
	    return 0f;
    }

    public float getRowMargin() {
        return mRowMargin;
    }
    
    public boolean getShowHighLightLine() {
	    return showHighLightLine;
    }

    @Override
    public float getTextSize() {
	    return mTextSize;
    }

    /**
     * 未唱部分的字体颜色
     * 
     * @param cell
     * @return
     */
    protected int getUnPlayColor(TorroLio cell) {
	    return mUnPlayColor;
    }

    protected void handleScrollMove(float oldScrollOffset) {
    }

    protected void handleScrollWhenSycn(int lyricIndex) {
	    scrollToCellIndex(lyricIndex);
    }

    public boolean hasCellRect() {
	    return mCellRect != null && mCellRect.getWidth() > 0
	            && mCellRect.hasRange;
    }

    public void hideCellRect() {
	    if (mCellRect != null)
		    mCellRect.hasRange = false;
    }

    public boolean isBeingDrag() {
	    return mIsBeingDrag;
    }

    protected boolean isCustomColor() {
	    return false;
    }

    public boolean isFadeMode() {
	    return mFadeMode;
    }

    public boolean isInCellView(float locationInView, int index) {
        TorroLio cell = mSparseArrayCell.get(index);
        if (cell == null)
            return false;
        int top = (int) (cell.getTop() + mStartOffset - mScrollOffset);
        int bottom = (int) (top + cell.getHeight());
        return top <= locationInView && locationInView <= bottom;
    }

    /**
     * 判断是否正在滑动
     * 
     * @return
     */
    public boolean isInFling() {
	    return mFling;
    }

    public boolean isInTouch() {
	    return mIsTouching;
    }

    public boolean isLyrViewShown() {
	    return isShown();
    }

    public boolean isLyricLoaded() {
	    return mLyricLoaded;
    }

    @Override
    public boolean isLyricSplited() {
	    return true;
    }

    public boolean isNeedRender() {
	    return mNeedRender;
    }

    public boolean isNeedRenderInTouch() {
	    return !(isNotNeedRenderInTouch());
    }

    protected boolean isNeedScrollAnimation() {
	    return mNeedScrollAnimation;
    }

    /**
     * 正在触摸且触摸时不需要渲染时返回true
     * 
     * @return
     */
    public boolean isNotNeedRenderInTouch() {
	    // Returns true only while touching with touch rendering off; when not touching it is false
	    // whatever the setting.
	    if (mNeedRenderInTouch)
		    return false;
	    return mIsTouching;
    }

    /**
     * 检查歌词是否超出了歌词图的底部
     * 
     * @param offsetY
     * @param TorroLio
     * @return
     */
    public boolean isOverView(float offsetY, TorroLio TorroLio) {
	    // Allows 2 px of overhang before a line counts as past the bottom.
	    return offsetY + TorroLio.getLineHeight() > getHeight() + 2;
    }

    public boolean isPlayCellBig() {
	    return mPlayCellBig;
    }

    public boolean isScrolling() {
	    return mScrolling;
    }

    public boolean isShowPlayedColor() {
	    return mShowPlayedColor;
    }

    public boolean isUIThread() {
	    return Looper.myLooper() == Looper.getMainLooper();
    }

    public void makeForceLayout() {
	    mForceLayout = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // Lyrics are drawn only with data and at least one cell; otherwise the default message is
	    // drawn.
	    if (mLyricData != null && mSparseArrayCell.size() > 0) {
	        drawLyric(canvas);
	    } else {
		    drawDefaultMsg(canvas);
	    }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
	            int bottom) {
	    // Cells are measured on the first layout or after makeForceLayout. resetCellData refreshes
	    // the text first, and its exceptions are caught so that measuring still runs. The cells
	    // are then stacked top to bottom. mAfterLayout turns on even without lyrics, so lyrics set
	    // later are measured inside initCellData.
	    super.onLayout(changed, left, top, right, bottom);
	    if (!mAfterLayout || mForceLayout) {
		    if (mLyricLoaded && mSparseArrayCell.size() > 0) {
		        float maxW = getWidth() - getPaddingLeft()
		                - getPaddingRight();
		        maxW = maxW <= 0 ? mScreenWidth : maxW;
		        float maxWidth = mPlayCellBig ? maxW / mFontScale : maxW;
		        float minTop = 0f;
		        try {
		            resetCellData();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }

		        for (int i = 0; i < mSparseArrayCell.size(); i++) {
		            TorroLio TorroLio = mSparseArrayCell.get(i);

		            TorroLio.measure(mCellMargin / 2, mCellMargin / 2,
		                    mRowMargin, maxWidth, maxW, getWidth());
		            float cellBottom = TorroLio.getHeight() + minTop;

		            TorroLio.setBounds(minTop, cellBottom);
		            minTop = cellBottom;

		        }
		        onAfterCellMeasure();
		    }
	    }
	    mAfterLayout = true;
	    mForceLayout = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int mode = MeasureSpec.getMode(heightMeasureSpec);
	    int height = MeasureSpec.getSize(heightMeasureSpec);
	    if (mode == MeasureSpec.AT_MOST && mMaxCellLine > 0) {
	        int maxHeight = (int) (getNormalCellHeight() * mMaxCellLine);
	        maxHeight = isPlayCellBig() ? (int) (getNormalCellHeight()
	                * (mMaxCellLine - 1) + getNormalCellHeight()
	                * mFontScale) : maxHeight;
	        int hSpecSize = MeasureSpec.makeMeasureSpec(
	                Math.min(maxHeight, height), MeasureSpec.EXACTLY);
	        setMeasuredDimension(widthMeasureSpec, hSpecSize);
	    }
    }

    public void onRowDraw(Canvas canvas, TorroLio TorroLio, int rowIndex,
            int cellWordIndex, float left, float baseLineY) {

    }

    /**
     * Records the row to enlarge and when its animation starts. The same row is not restarted
     * unless forcePlay is set, and playWithAnimation false stores 0 so that the row appears fully
     * enlarged. With enlarging off no row is marked.
     */
    public void playFontBigAnimation(int lineIndex, boolean playWithAnimation,
            boolean forcePlay, String from) {
	    if (mPlayCellBig) {
		    if (forcePlay || mFontBigIndex != lineIndex) {
		        mFontBigIndex = lineIndex;
		        if (playWithAnimation)
		            mFontScaleStartTime = getDrawingTime();
		        else
			        mFontScaleStartTime = 0;
		    }
	    } else {
		    mFontBigIndex = -1;
	    }
    }

    @Override
    public void refresh() {
	    invalidateSafe();
    }

    @Override
    public void release() {
	    resetValue();
	    invalidateSafe();
    }

    public void removeAllCellBg() {
	    for (int i = 0; i < mSparseArrayCell.size(); i++) {
		    removeCellBgColor(i);
	    }
    }

    public void removeAllCellFront() {
	    for (int i = 0; i < mSparseArrayCell.size(); i++) {
		    removeCellFrontColor(i);
	    }
    }

    public void removeCellBgColor(int index) {
	    TorroLio TorroLio = mSparseArrayCell.get(index);
	    if (TorroLio != null)
		    TorroLio.showBgColor = false;
    }

    public void removeCellFrontColor(int index) {
	    TorroLio TorroLio = mSparseArrayCell.get(index);
	    if (TorroLio != null)
		    TorroLio.showFrontColor = false;
    }

    @Override
    public void resetRowIndex() {
    }

    /**
     * Without animation, deltaY is stored as the new absolute offset, not added to the old one.
     * With animation a delta of 0 is ignored, and a new scroll starts only when none is running or
     * fast scrolling is on, after aborting any unfinished one. The scroller works in int, so 420.7
     * becomes 420.
     */
    public void scrollBy(float deltaY, boolean needAnimation) {
	    if (mLockScroll == false) {
		    if (!needAnimation) {
			    float oldScrallY = mScrollOffset;
			    setScrollOffset(deltaY);
			    callOnScrollChangeListener(oldScrallY - mScrollOffset);
			    invalidateSafe();
		    } else {
			    if (deltaY == 0)
				    return;
			    if (!mScrolling || mFastScroll) {
				    if (!mScroller.isFinished()) {
				        mScrolling = false;
				        mStartOffset = mScroller.getFinalY();
				        mScroller.abortAnimation();
				    }
				    mScrolling = true;
				    mScroller.startScroll(0, (int) mScrollOffset, 0,
				            (int) deltaY, mFastScroll ? FAST_SCROLL_DURATION
				                    : SCROLL_DURATION);
				    invalidateSafe();
			    }
		    }
	    }
    }

    /**
     * Scrolls by the distance from the current offset to the row's top, or to its current line's
     * top, and only for rows lasting more than 500 ms. onScrollMove is told first either way.
     */
    protected void scrollToCellIndex(int mFrameIndex) {
        TorroLio cell = mSparseArrayCell.get(mFrameIndex);
        if (cell != null) {
            float nextScrollOffset = -1;
            if (mScrollToCellLine) {
                nextScrollOffset = cell.getLineTop(mCurrentPlayTime);
            } else {
                nextScrollOffset = cell.getTop();
            }
            onScrollMove(cell.getStartTime());
            if (cell.getDuration() > 500) {
                scrollBy(nextScrollOffset - mScrollOffset, isNeedScrollAnimation());
            }
        }
    }

    /**
     * Seeks to a time and freezes playback sync for delayMills. removeMessages makes only the
     * latest call's timer clear the lock. Negative times are rejected.
     */
    public void sendAndLockCurrentTime(long startTime, long delayMills) {
	    if (startTime < 0)
		    throw new IllegalArgumentException(
		            "currentPlayTime can not be below 0");
	    mCurrentPlayTime = startTime;
	    // 更新index
	    mCurrentIndex = findIndexByTime(mCurrentPlayTime);
	    mLockCurrentTime = true;
	    mUIHandler.removeMessages(MSG_UNLOCK_TIME);
	    mUIHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME, delayMills);

    }

    /**
     * removeMessages makes only the latest call's timer release the lock.
     */
    public void sendAndLockScroll(long delayMills) {
	    mLockScroll = true;
	    mUIHandler.removeMessages(MSG_UNLOCK_SCROLL);
	    mUIHandler.sendEmptyMessageDelayed(MSG_UNLOCK_SCROLL, delayMills);
    }

    public void setBreakLine(boolean breakLine) {
	    mBreakLine = breakLine;
    }

    public void setCellBgColor(int index, int color) {
	    TorroLio TorroLio = mSparseArrayCell.get(index);
	    if (null != TorroLio) {
		    TorroLio.showBgColor = true;
		    TorroLio.bgColor = color;
	    }
    }

    public void setCellFrontColor(int index, int color) {
	    TorroLio TorroLio = mSparseArrayCell.get(index);
	    if (null != TorroLio) {
		    TorroLio.showFrontColor = true;
		    TorroLio.frontColor = color;
	    }
    }

    public void setCellHeader(BaseModel model) {
    }

    /**
     * 设置每个歌词的高度
     * 
     * @param height
     */
    protected void setCellHeight(float height) {
	    // Gives every cell the same height and stacks them from 0. The running top is an int, so
	    // fractional heights are truncated: 100.6 px rows start at 0, 100, 200.
	    if (mLyricLoaded && null != mSparseArrayCell
	            && mSparseArrayCell.size() > 0) {
		    int minTop = 0;
		    for (int i = 0; i < mSparseArrayCell.size(); i++) {
			    TorroLio TorroLio = mSparseArrayCell.get(i);
			    if (TorroLio != null) {
		                TorroLio.setHeight(height);
		                float top = minTop;
		                TorroLio.setBounds(top, top + height);
		                minTop = (int) (top + TorroLio.getHeight());
			    }
		    }
	    }
    }

    /**
     * 设置歌词间距
     * 
     * @param cellMargin
     */
    public void setCellMargin(float cellMargin) {
	    mCellMargin = cellMargin;
    }

    public void setCustomStartOffset(float customStartOffset) {
	    mCustomStartOffset = customStartOffset;
    }

    /**
     * 设置需要裁剪的歌词索引
     * 
     * @param cutStartIndex
     * @param cutEndIndex
     */
    public void setCutIndex(int cutStartIndex, int cutEndIndex) {
	    mCutStartIndex = cutStartIndex;
	    mCutEndIndex = cutEndIndex;
    }

    /**
     * 设置默认的文字
     * 
     * @param msg
     */
    public void setDefaultMsg(String msg) {
	    mDefaultMsg = msg;
    }

    /**
     * 设置默认文字的颜色
     * 
     * @param color
     */
    public void setDefaultMsgColor(int color) {
	    mDefaultMsgColor = color;
    }

    /**
     * 设置自定义的文字绘制
     * 
     * @param drawer
     */
    public void setDrawer(IDrawer drawer) {
	    mDrawer = drawer;
    }

    public void setFadeMode(boolean fadeMode) {
	    mFadeMode = fadeMode;
    }

    public void setFadeModeImpl(IFadeMode fadeMode) {
	    mFadeModeImpl = fadeMode;
    }

    /**
     * 是否快速滚动
     * 
     * @param fastScroll
     */
    public void setFastScroll(boolean fastScroll) {
	    mFastScroll = fastScroll;
    }

    /**
     * 对齐方式
     * 
     * @param gravity
     */
    public void setGravity(int gravity) {
	    mGravity = gravity;
    }

    /**
     * 设置当前时间对应歌词的字体颜色
     * 
     * @param color
     */
    public void setHighLightPlayColor(int color) {
	    mHighLightPlayColor = color;
    }

    /**
     * 设置歌词字号放大的倍率
     * 
     * @param rate
     */
    public void setHighLightTextZoomRate(float rate) {
	    mHighLightTextZoomRate = rate;
    }

    /**
     * 设置歌词语言模式
     */
    public void setLanguage(LyricLanguage language) {
	    // Returns early for the same language. Otherwise the start offset is recomputed, each cell
	    // is remeasured for the new language and stacked again, and the scroll realigns to the
	    // current row.
	    if (mLanguage == language)
		    return;
	    mLanguage = language;
	    setStartOffset();
	    if (!mLyricLoaded || null == mSparseArrayCell
	            || mSparseArrayCell.size() <= 0)
		    return;
	    float minTop = 0;
	    TorroLio mCell;
	    for (int i = 0; i < mSparseArrayCell.size(); i++) {
		    mCell = mSparseArrayCell.get(i);
		    if (mCell != null) {
		        mCell.language = mLanguage;
		        mCell.remeasure();
		        float cellBottom = mCell.getHeight() + minTop;
		        mCell.setBounds(minTop, cellBottom);
		        minTop = cellBottom;
		    }
	    }
	    updateScrollOffsetByCurrentIndex();
	    onAfterCellMeasure();
    }

    @Override
    public void setLyricData(LyricData lyricData) {
	    // Clears the previous playback and gesture state before building cells for the new data.
	    resetValue();
	    setInternalLyricData(lyricData);
    }

    public void setMaxCellLine(int maxCellLine) {
	    mMaxCellLine = maxCellLine;
    }

    /**
     * 设置默认最大显示歌词的行数
     * 
     * @param maxRow
     */
    public void setMaxRow(int maxRow) {
	    mMaxCellNum = maxRow;
    }

    public void setNeedRender(boolean needRender) {
	    mNeedRender = needRender;
    }

    public void setNeedRenderInTouch(boolean needRenderInTouch) {
	    mNeedRenderInTouch = needRenderInTouch;
    }

    /**
     * 设置是否需要进行滚动
     * 
     * @param needScrollAniamtion
     */
    public void setNeedScrollAnimation(boolean needScrollAniamtion) {
	    mNeedScrollAnimation = needScrollAniamtion;
    }

    /**
     * Stores the colour and pushes it into every existing cell once lyrics are loaded; drawAllCell
     * uses the stored value to restore cells after per-draw overrides.
     */
    public void setNotPlayColor(int UnPlayColor) {
	    mUnPlayColor = UnPlayColor;
	    if (mLyricLoaded && null != mSparseArrayCell
	            && mSparseArrayCell.size() > 0) {
		    for (int i = 0; i < mSparseArrayCell.size(); i++) {
			    TorroLio cell = mSparseArrayCell.get(i);
			    if (cell != null) {
			        cell.unPlayColor = UnPlayColor;
			    }
		    }
	    }
    }

    public void setOnKtvScrollListener(OnKtvScrollListener listener) {
	    mKtvScrollListener = listener;
    }

    public void setPlayCellBig(boolean playCellBig) {
	    mPlayCellBig = playCellBig;
    }

    /**
     * Same pattern as setNotPlayColor, for the colour of the played front.
     */
    public void setPlayFrontColor(int PlayFrontColor) {
	    mPlayFrontColor = PlayFrontColor;
	    if (mLyricLoaded && null != mSparseArrayCell
	            && mSparseArrayCell.size() > 0) {
		    for (int i = 0; i < mSparseArrayCell.size(); i++) {
			    TorroLio cell = mSparseArrayCell.get(i);
			    if (cell != null) {
			        mSparseArrayCell.get(i).playFrontColor = PlayFrontColor;
			    }
		    }
	    }
    }

    /**
     * Same pattern as setNotPlayColor, for the colour of the played text.
     */
    public void setPlayedColor(int playedColor) {
	    mPlayedColor = playedColor;
	    if (mLyricLoaded && null != mSparseArrayCell
	            && mSparseArrayCell.size() > 0) {
		    for (int i = 0; i < mSparseArrayCell.size(); i++) {
			    TorroLio cell = mSparseArrayCell.get(i);
			    if (cell != null) {
			        mSparseArrayCell.get(i).playedColor = playedColor;
			    }
		    }
	    }
    }

    public void setRowMargin(float rowMargin) {
	    mRowMargin = rowMargin;
    }

    /**
     * freezeScroll returns false here; a subclass returning true blocks every offset change,
     * animated ones included.
     */
    protected void setScrollOffset(float offset) {
	    if (freezeScroll())
		    return;
	    if (mScrollToHead && offset <= 0 && hasCellHeader()) {
		    // scrolling to the header is not supported
		    throw new NullPointerException();
	    }
	    mScrollOffset = offset;
    }

    /**
     * 滚动时是否定位到当前时间所在的行
     * 
     * @param scrollToCellLine
     */
    public void setScrollToCellLine(boolean scrollToCellLine) {
	    mScrollToCellLine = scrollToCellLine;
    }

    public void setScrollToHead(boolean scrollToHead) {
	    mScrollToHead = scrollToHead;
    }

    public void setShowHighLight(boolean showHighLightLine) {
	    this.showHighLightLine = showHighLightLine;
    }

    public void setShowHighLightPlayColor(boolean show) {
	    mShowHighLightPlayColor = show;
    }

    public void setShowPlayedColor(boolean showPlayedColor) {
	    mShowPlayedColor = showPlayedColor;
    }

    public void setStartOffsetMode(ItemPosition position) {
	    mStartOffsetMode = position;
	    setStartOffset();
    }

    @Override
    public void syncLyric2(long playtimeMs) {
	    if (!mLyricLoaded || mLyricData == null) {
		    return;
	    }
	    // lock the current time
	    if (mLockCurrentTime) {
		    return;
	    }

	    if (mSparseArrayCell.size() <= 0)
		    return;
	    // 更新时间
	    mCurrentPlayTime = playtimeMs;

	    // 查找当前滚动到的歌词的index
	    int index = findIndexByTime(playtimeMs);
	    // 更新时间 所属歌词index 每个歌词内容的进度(分词进度)
	    try {
	        updateAttachInfo(index, playtimeMs, mLyricData.getRowBeginTime());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // 正在滚动、触摸或拖动时不重绘也不滚动
	    if (!mScrolling && !mIsTouching && !mIsBeingDrag) {
		    // A changed row, or a negative previous row, redraws the whole view. The same row
		    // redraws only its strip from its screen top down by its height.
		    if (mCurrentIndex < 0 || mCurrentIndex != index)// 整体重绘
		    {
			    invalidateSafe();
		    } else {
			    TorroLio mCell = mSparseArrayCell.get(index);
			    if (mCell != null) {
				    // 局部重绘当前行歌词 ---左边位置 上边位置 右边位置 下边位置
				    int top = (int) (mCell.getTop() + mStartOffset - mScrollOffset);
				    int bottom = (int) (top + mCell.getHeight());
				    invalidateSafe(0, top, getWidth(), bottom);
			    }
		    }
		    // 滑动
		    handleScrollWhenSycn(index);
	    }
	    // Updated last so the comparison above sees the previous row; it is updated during
	    // gestures too.
	    mCurrentIndex = index;
    }

    /**
     * 是否可以按当前行更新滚动位置
     */
    protected boolean updateScrollOffset() {
	    return !mScrolling && !mIsBeingDrag && !mFling && !mLockScroll
	            && !mIsTouching;
    }

    /**
     * Carries the cell whose start time is reported when sliding stops; nothing is reported while
     * it is null.
     */
    class SlideStopRunnable implements Runnable {
	    TorroLio cell;

	    @Override
	    public void run() {
		    if (null != cell)
		        callSlidingStopListener(cell.getStartTime(), true);
	    }
    }

    /**
     * KTVLyricView的滑动监听器，监听歌词滑动情况
     */
    public interface OnKtvScrollListener {
	    /**
	     * Receives the old scroll offset minus the new one, as callOnScrollChangeListener passes
	     * it.
	     */
	    public void onScrolled(float oldScrollY);
    }

    /**
     * Listener for a tap on one lyric line (KtvMultiLineLyricView.setOnCellClickListener takes it and
     * keeps none). No code of the tree calls a method of it, so it declares none.
     */
    public interface OnCellClickListener {
    }

    /**
     * Listener a lyric cell (TorroLio) keeps for the moment it is shown on screen.
     */
    public interface OnCellExposeListener {
    }

    /**
     * Hears clicks on the lyric view: onClick with the clicked view (also the message and frame
     * around it), onLyricViewClick for a tap on the lyrics themselves.
     */
    public interface OnLyricViewClickListener {
        void onClick(View view);

        void onLyricViewClick();
    }

    /**
     * Hears a click on the new line shown while sliding (the slid-to line of the fading lyric,
     * whose cells are lyric.TorroLio).
     */
    public interface OnNewCellClickListener {
        void onNewCellClick(lyric.TorroLio cell);
    }

    /**
     * Hears a tap on the lyric view where no lyric line is drawn.
     */
    public interface OnLyricViewBlankAreaClickListener {
        void onBlankAreaClick();
    }

    /**
     * Hears the horizontal scroll of a current line too wide for the view (the marquee):
     * onTranslateXStart when the line starts to move left, onTranslateXReset when it is back at its
     * start position.
     */
    public interface OnLyricTranslateXListener {
        void onTranslateXReset();

        void onTranslateXStart();
    }

    /**
     * Called by the marquee drawing of the current line (TorroLio.drawMarquee) with how far the
     * line is moved left (0 when it is not moved). Nothing here; views that report the scroll
     * override it.
     */
    public void onCurrentLineTranslateX(float shift) {
    }
}

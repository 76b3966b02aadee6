/*
 * Extends SeekBar with a selectable range, a climax marker and optional segments drawn over the
 * track, plus touch filtering around them. setProgressRange stores the range as track fractions
 * and as progress values taken from getMax(), then re-clips the progress layers. onLayout supplies
 * trackWidth and centerY, which onDraw and the hit tests turn into pixels, so both see zeros
 * before the first layout. onDraw paints the base bar, then the first matching overlay, then the
 * segments. onTouchEvent rejects or consumes some gestures and passes the rest to SeekBar. Most
 * methods first return early when SwordProxy reports the call as supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.accessibility.widget.ViewShadowDelegate;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import resids.ColorRes2;
import app.diy.theme.DiyThemeManager;

/**
 * 带起止范围提示、高潮点和分段的进度条
 *
 */

public class KGSeekBar extends SeekBar {
    /**
     * Range ends as fractions of trackWidth. Both start at 0, and maxPercentage must be above 0
     * before isRangeValid or the solid-band branches of onDraw draw anything.
     */
    private float minPercentage, maxPercentage;
    private boolean showPrompt;
    /**
     * Set in setProgressRangeInternal as getMax() times the fraction, truncated: max 1000 and 0.25
     * give 250. They are not recomputed if setMax is called later, so the range must be set again
     * after the max changes.
     */
    private int minProgress, maxProgress;

    /**
     * Reused by drawPromptBubble and drawSolidRange, which both require it to be non-null; onDraw
     * creates it lazily before calling either.
     */
    protected RectF promptRectF;
    /**
     * 提示块的半宽、半高和圆角半径
     */
    private int promptHalfWidth, promptHalfHeight, promptCornerRadius;
    /**
     * 提示的中心
     */
    private int promptCenterX;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white. initPaints copies it into promptPaint and
     * solidPointPaint.
     */
    private int promptColor = -1;
    private Paint promptPaint;
    /**
     * Cleared on ACTION_DOWN and set by any MOVE or CANCEL. On ACTION_UP inside the climax zone it
     * decides between onClimaxDragStart and onClimaxDragChanged(false).
     */
    private boolean touchMovedFlag = false;

    /**
     * Used for both the climax circle and the climax line. drawClimaxLine overwrites its color on
     * every call, so setPaintColor only lasts in circle mode.
     */
    protected Paint paint;
    private OnThumbListener thumbListener;
    /**
     * thumbDrawable and progressDrawableSolid are swapped in as the progress drawable by the
     * internal change listener when both are non-null. thumbDrawableRef has no initializer, so a
     * value stored by setThumb while the SeekBar constructor runs is kept.
     */
    private Drawable thumbDrawable, progressDrawableSolid, thumbDrawableRef;

    /**
     * Records which of the two swap drawables is installed, so setProgressDrawable runs only when
     * the choice changes.
     */
    private boolean useSolidProgress;
    /**
     * Receives TRUE on ACTION_MOVE and FALSE on down, up and cancel, and also for each event
     * refused because touch is disabled.
     */
    private OnObjCallback<Boolean> dragStatusCallback;
    private int touchDownCount;
    private boolean touchMoved;
    /**
     * True draws the climax point as a filled circle. False draws a vertical line only when
     * canDrawLine is set; otherwise onDraw returns before segments are drawn.
     */
    private boolean fromPlayerFragment = true;
    /**
     * When false, handleClimaxClick returns false at once, so releases past the range ends are not
     * reported as climax clicks.
     */
    private boolean canSlideOutBorder = true;
    /**
     * When true, ACTION_DOWN inside the left or right padding bands is accepted rather than
     * rejected.
     */
    private boolean ignorePaddingOnDown = false;
    private boolean canDrawLine;
    /**
     * When non-null, onDraw removes this area from the canvas with Region.Op.DIFFERENCE before
     * anything is drawn.
     */
    private Rect clipRect = null;

    private Paint segmentPaint;
    private KGSeekBarTouchCallback touchCallback;
    private boolean showSolidStartAndEnd;
    protected Paint solidPointPaint;
    private Pair<String, Bitmap> progressPairCache;
    private Pair<String, Bitmap> secondaryPairCache;
    private SeekBar.OnSeekBarChangeListener userSeekListener;
    private onAudioClimaxPointClickListener climaxClickListener;
    /**
     * Set by setSecondProgressColor so setProgressRangeInternal keeps the caller's secondary tint.
     * applyNinePatchProgress clears it again.
     */
    private boolean secondaryColorSet = false;
    /**
     * Widens the climax zone on both sides. It is converted from 3dp once, when the field is
     * initialized.
     */
    private int touchSlop = SystemUtils.dipToPx(3f);
    /**
     * climaxPointX minus and plus customPointRadius. setClimaxPointPos and the climax branch of
     * onDraw both write them.
     */
    private int climaxLeftBound, climaxRightBound;

    /**
     * customPointRadius is the value actually drawn. onLayout takes customPointRadiusInput when it
     * is above 0 and getSuggestedMinimumHeight() otherwise.
     */
    protected int customPointRadius = 0;
    private int customPointRadiusInput = 0;
    /**
     * centerY and trackWidth are written in onLayout. Until then they are 0, so every x derived
     * from a fraction collapses to the left padding.
     */
    protected  int centerY = 0;
    protected int trackWidth = 0;
    protected  int climaxPointX = 0;
    /**
     * -1 is opaque white. It is the starting color of paint and segmentPaint.
     */
    private int defaultColor = -1;
    private int climaxColor;
    protected int segmentHeight = 0;
    private int customSegmentHeight = 0;//自定义的高度
    /**
     * Each segment's start and end are fractions of trackWidth. onDraw draws them only while
     * showProgressSegment is true.
     */
    private final List<Segment> progressSegments = new ArrayList<>();
    private boolean showClimaxPoint = true;
    private boolean showProgressSegment = false;
    /**
     * When true, onTouchEvent consumes every event without moving the thumb.
     */
    private boolean disableTapAndDrag = false;
    /**
     * When true, a gesture may only start on the thumb's enlarged hit box from isInThumbBounds.
     */
    private boolean preventTapping = false;
    /**
     * 点到不可点区域时执行此回调
     */
    private Runnable unableTapCallback = null;
    /**
     * Fraction of the track where the climax point sits. 0 means no point; setClimaxPointPos
     * stores 0 for any non-positive value.
     */
    public float climaxPointPos;
    private ViewShadowDelegate shadowDelegate;

    /**
     * Field initializers run after the SeekBar constructor returns, so this color is read from
     * resources before initPaints but after any setThumb call made by the super constructor.
     */
    private int thumbColor = getResources().getColor(ColorRes2.defaultThumbColor);

    /**
     * Clears any earlier filter, then tints the thumb with thumbColor in SRC_IN mode. This keeps
     * the thumb's own alpha shape and replaces its color. Does nothing before a thumb is set.
     */
    private void applyThumbColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 559376541285943L).isSupported) {
            return;
        }
        if (thumbDrawableRef == null) {
            return;
        }
        thumbDrawableRef.clearColorFilter();
        thumbDrawableRef.setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Rebuilds the layer list with a nine-patch made from the bitmap as the background and the
     * existing secondary and progress layers kept. NinePatchBuilder gets fractions of the bitmap
     * for its x and y regions. The progress drawable must be a LayerDrawable or the cast fails.
     */
    private void applyNinePatchProgress(Bitmap resource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resource, this, 559157497950772L).isSupported) {
            return;
        }
        // Cleared so the next setProgressRangeInternal may apply its own tint to the secondary
        // layer.
        secondaryColorSet = false;
        LayerDrawable layerProgress = (LayerDrawable) getProgressDrawable();
        if (layerProgress == null) {
            return;
        }
        Drawable newDrawable = new NinePatchBuilder(getResources())
                .xRegion(0.2f, 0.8f).yRegion(0.01f, 0.99f).setBitmap(resource).build();

        Drawable layerSecondary = layerProgress.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable layerProgressDrawable = layerProgress.findDrawableByLayerId(android.R.id.progress);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                newDrawable, layerSecondary, layerProgressDrawable
        });

        // The ids are assigned again because findDrawableByLayerId here, and SeekBar's level
        // updates, find the layers by these ids rather than by index.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        setProgressDrawable(layerDrawable);
        // Copies the previous bounds onto the new layers so they draw at the same size before the
        // next layout pass.
        layerDrawable.setBounds(layerProgress.getBounds());
    }

    /**
     * Builds three layers: the current background, a rounded rectangle in a theme progress-point
     * color as the secondary layer, and the bitmap nine-patch as the progress layer. Both upper
     * layers are wrapped in KGSeekBarClipDrawable with the current min and max fractions.
     */
    private void applyClipProgress(Bitmap resource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resource, this, 559153202983475L).isSupported) {
            return;
        }
        LayerDrawable layerProgress = (LayerDrawable) getProgressDrawable();
        if (layerProgress == null) {
            return;
        }
        Resources resources = getResources();
        Drawable newDrawable = new NinePatchBuilder(resources)
                .xRegion(0.2f, 0.8f).yRegion(0.01f, 0.99f).setBitmap(resource).build();

        KGSeekBarClipDrawable mClipDrawable = new KGSeekBarClipDrawable(newDrawable, 3, 1);
        // Clip range comes from the fields as they are at this call. A later setProgressRange
        // updates it through refreshProgressClipDrawables, because this layer is already a
        // KGSeekBarClipDrawable.
        mClipDrawable.setClipRange(minPercentage, maxPercentage);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(DiyThemeManager.INSTANCE.getProgressPointColor(0.08f));
        gradientDrawable.setCornerRadius(SystemUtils.scaleToDensity(2.5f));

        KGSeekBarClipDrawable mClipDrawable2 = new KGSeekBarClipDrawable(gradientDrawable, 3, 1);
        mClipDrawable2.setClipRange(minPercentage, maxPercentage);

        Drawable[] drawables = new Drawable[]{
                layerProgress.findDrawableByLayerId(android.R.id.background),
                mClipDrawable2,
                mClipDrawable};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        setProgressDrawable(layerDrawable);
        layerDrawable.setBounds(layerProgress.getBounds());
    }

    /**
     * Package-private static bridges give other classes in this package access to private caches
     * and the two bitmap-to-layer builders. They take the bar as an argument and do not check it
     * for null.
     */
    static void setProgressPair(KGSeekBar bar, Pair pair) {
        bar.progressPairCache = pair;
    }

    static void setSecondaryPair(KGSeekBar bar, Pair pair) {
        bar.secondaryPairCache = pair;
    }

    static void applyNinePatchFromBitmap(KGSeekBar bar, Bitmap bitmap) {
        bar.applyNinePatchProgress(bitmap);
    }

    static void applyClipFromBitmap(KGSeekBar bar, Bitmap bitmap) {
        bar.applyClipProgress(bitmap);
    }


    /**
     * Delegates with defStyleAttr 0, so only attrs and the SeekBar defaults style the bar.
     */
    public KGSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGSeekBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the SeekBar constructor. Code that the super constructor reaches therefore
        // still sees null paints.
        initPaints();
    }

    /**
     * With no callback set, touch is allowed. Otherwise the callback decides on every event.
     */
    private boolean isTouchAllowed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559294936906292L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return touchCallback == null || touchCallback.isTouchable();
    }

    /**
     * Creates the four paints. promptPaint and solidPointPaint start from promptColor, and paint
     * and segmentPaint from defaultColor.
     */
    private void initPaints() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 559123138211892L).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setColor(defaultColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        segmentPaint = new Paint();
        segmentPaint.setColor(defaultColor);
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setAntiAlias(true);

        promptPaint = new Paint();
        promptPaint.setColor(promptColor);
        // An SRC_IN color filter replaces every drawn pixel's color with promptColor, so
        // setPromptPaintColor must rebuild this filter and not only call setColor.
        promptPaint.setColorFilter(new PorterDuffColorFilter(promptColor, PorterDuff.Mode.SRC_IN));
        promptPaint.setStyle(Paint.Style.FILL);
        promptPaint.setAntiAlias(true);

        solidPointPaint = new Paint();
        solidPointPaint.setColor(promptColor);
        solidPointPaint.setStyle(Paint.Style.FILL);

        // Default prompt size: 1dp half width, 3dp half height and 1dp corners, which makes a
        // block 2dp wide and 6dp tall.
        setPointRadii(1f, 3f, 1f);
    }

    /**
     * Only x is tested. With the point at 200, radius 6 and touchSlop 6px, x from 188 to 212 is
     * inside.
     */
    private boolean isInsideClimaxZone(int x) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(x, this, 559277757037104L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return x >= climaxLeftBound - touchSlop && x <= climaxRightBound + touchSlop;
    }


    /**
     * Creates the shadow delegate once. Its callback reports the measured size, the context and
     * invalidation, and draws the bar's content when asked.
     */
    private void ensureShadowDelegate() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 559114548277298L).isSupported) {
            return;
        }
        if (shadowDelegate != null) {
            return;
        }
        shadowDelegate = new ViewShadowDelegate(new ViewShadowDelegate.ViewShadowDelegateCall() {

            @Override
            public void init() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554896890329652L).isSupported) {
                    return;
                }

            }

            @Override
            public int getViewWidth() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 554905480264246L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return getMeasuredWidth();
            }

            @Override
            public int getViewHeight() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 554909775231543L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return getMeasuredHeight();
            }

            @Override
            public Context getViewContext() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 554918365166641L);
                    if (result.isSupported) {
                        return (Context) result.result;
                    }
                }
                return getContext();
            }

            @Override
            public void invalidateView() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554901185296949L).isSupported) {
                    return;
                }
                KGSeekBar.this.invalidate();
            }

            @Override
            public void drawContent(final Canvas canvas) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 554914070199344L).isSupported) {
                    return;
                }
                // The thumb's alpha is saved and set to 0 so the content drawn for the delegate
                // leaves the thumb out. The saved alpha is then put back.
                final Drawable thumb = getThumb();
                int alpha = 0;
                if (thumb != null) {
                    alpha = thumb.getAlpha();
                    thumb.setAlpha(0);
                }
                // Calls SeekBar.draw directly and skips this class's draw override, so drawShadow
                // is not entered again from inside the delegate.
                KGSeekBar.super.draw(canvas);
                if (thumb != null) {
                    thumb.setAlpha(alpha);
                }
            }

        });
    }


    /**
     * True when x lies past the range end, which is drawn at the left padding plus that fraction
     * of the track. For example, trackWidth 360, maxPercentage 0.8 and left padding 20 give
     * x > 308. y is not checked.
     */
    final boolean isInRightClimaxHit(final int x, final int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, y, this, 559342181547063L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A maxPercentage of 0 or less means no upper range, so no x counts as past it.
        if (maxPercentage <= 0) {
            return false;
        }
        // 判断x坐标 是否在最大值之后
        return x > (int) (trackWidth * maxPercentage + getPaddingLeft());
    }

    /**
     * Mirror of isInRightClimaxHit. True when x is left of the range start, for example x < 110
     * when trackWidth is 360, minPercentage 0.25 and left padding 20. y is not checked, and
     * minPercentage 0 or less always gives false.
     */
    final boolean isInLeftClimaxHit(final int x, final int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, y, this, 559337886579766L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (minPercentage <= 0) {
            return false;
        }
        return x < (int) (trackWidth * minPercentage + getPaddingLeft());
    }

    /**
     * True inside a band at the right edge that is the right padding less half the thumb width.
     * Width 400, right padding 20 and thumb width 16 give 388 < x ≤ 400, with y inside the view.
     */
    final boolean isInRightEdge(final int x, final int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, y, this, 559333591612469L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final Drawable mDrawable = thumbDrawableRef;
        final int offSet = (mDrawable != null ? mDrawable.getBounds().width() / 2 : 0);
        return y >= 0 && y <= getHeight() && x > getWidth() - (getPaddingRight() - offSet) && x <= getWidth();
    }

    /**
     * The thumb's bounds are relative to the padded content, so the touch point is shifted by the
     * padding first. The hit box is the bounds grown by half their size on each side: a 16px thumb
     * at left 100 accepts shifted x from 92 to 124.
     */
    final boolean isInThumbBounds(final int x, final int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, y, this, 559325001677875L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final Drawable mDrawable = thumbDrawableRef;
        if (mDrawable != null) {
            final Rect rect = mDrawable.getBounds();
            final int newX = x - getPaddingLeft();
            final int newY = y - getPaddingTop();
            if (newX >= rect.left - rect.width() / 2 && newX <= rect.right + rect.width() / 2 &&
                    newY >= rect.top - rect.height() / 2 && newY <= rect.bottom + rect.height() / 2){
                return  true;
            }
        }
        return false;
    }

    /**
     * Pushes the current min and max fractions into the progress and secondary layers, but only
     * where a layer is already a KGSeekBarClipDrawable from wrapLayerClipDrawables or
     * applyClipProgress. postInvalidate lets this run off the UI thread, and it is skipped when
     * the progress drawable is not a LayerDrawable.
     */
    public void refreshProgressClipDrawables() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 559264872134709L).isSupported) {
            return;
        }
        Drawable drawable = getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerProgress = (LayerDrawable) drawable;
            Drawable drawableProgress = layerProgress.findDrawableByLayerId(android.R.id.progress);
            if (drawableProgress instanceof KGSeekBarClipDrawable) {
                ((KGSeekBarClipDrawable) drawableProgress).setClipRange(minPercentage, maxPercentage);
            }

            Drawable drawableSecondary = layerProgress.findDrawableByLayerId(android.R.id.secondaryProgress);
            if (drawableSecondary instanceof KGSeekBarClipDrawable) {
                ((KGSeekBarClipDrawable) drawableSecondary).setClipRange(minPercentage, maxPercentage);
            }
            postInvalidate();
        }
    }

    /**
     * Controls the range of progress values that can be selected.
     *
     * @param minPercentage 进度条最小进度[0,1]
     * @param maxPercentage 进度条最大进度[0,1]
     * @param isShow        是否展示可选定范围提示 即上下标
     */
    public void setProgressRange(float minPercentage, float maxPercentage, boolean isShow) {
        // Uses clip mode 0, so the secondary layer may be tinted when isShow is true.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(minPercentage, maxPercentage, isShow, this, 559230512395829L).isSupported) {
            return;
        }
        setProgressRangeInternal(minPercentage, maxPercentage, isShow, 0);
    }

    public void setProgressRangeInternal(float minPercentage, float maxPercentage, boolean isShow, int clipMode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(minPercentage, maxPercentage, isShow, clipMode, this, 559234807363126L).isSupported) {
            return;
        }
        // The message is built and logged only when DebugLog.anyLogEnabled is set.
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zhpu_seekbar", "min：" + minPercentage + ",max:" + maxPercentage + ",isShow:" + isShow);
        // An inverted range is only logged and still stored. Later code then works with min above
        // max.
        if (minPercentage > maxPercentage) {
            DebugLog.logErrorPair("KGSeekBarClipDrawable", "minProgress greater maxProgress minPercentage:" + minPercentage + "--maxPercentage:" + maxPercentage);
        }
        showPrompt = isShow;
        this.minPercentage = minPercentage;
        this.maxPercentage = maxPercentage;
        // With getMax() 240 and minPercentage 0.333, this stores 79 after truncation.
        this.minProgress = (int) (getMax() * minPercentage);
        this.maxProgress = (int) (getMax() * maxPercentage);
        // Only clipMode 1 skips the tint below; any other value behaves like 0.
        boolean isClipping = clipMode == 1;
        if (isShow && !isClipping) {
            LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
            if (layerDrawable != null) {
                Drawable secondaryDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
                // The first filter is used when the range is usable (min ≥ 0 and max > 0) and the
                // second otherwise. Both are skipped once a caller has set its own secondary
                // color.
                if (secondaryDrawable != null && !secondaryColorSet) {//外部设置过颜色时不再覆盖
                    if (minPercentage >= 0 && maxPercentage > 0) {
                        secondaryDrawable.setColorFilter(0xCCFFFFFF, PorterDuff.Mode.DST_ATOP);
                    } else {
                        secondaryDrawable.setColorFilter(0x66FFFFFF, PorterDuff.Mode.DST_ATOP);
                    }
                }
            }
        }
        // Runs even when isShow is false, so clipped layers always follow the newest fractions.
        refreshProgressClipDrawables();
    }


    /**
     * Customize the half-width, half-height and corner radius of the top tip.
     *
     * @param halfWidth    宽度的一半
     * @param halfHeight   高度的一半
     * @param roundedRadius 圆角半径
     */
    public void setPointRadii(@FloatRange(to = Float.MAX_VALUE) float halfWidth, @FloatRange(to = Float.MAX_VALUE) float halfHeight, @FloatRange(to = Float.MAX_VALUE) float roundedRadius) {
        // Each value goes through SystemUtils.dipToPx. Nothing is invalidated here, so the new
        // size shows on the next draw.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(halfWidth, halfHeight, roundedRadius, this, 559127433179189L).isSupported) {
            return;
        }
        promptHalfWidth = SystemUtils.dipToPx(halfWidth);
        promptHalfHeight = SystemUtils.dipToPx(halfHeight);
        promptCornerRadius = SystemUtils.dipToPx(roundedRadius);
    }

    /**
     * Set paint color
     *
     * @param color color
     */
    public void setPaintColorInternal(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color, boolean isInvalidate) {
        // Also changes the climax circle color. Pass isInvalidate false to batch the change with
        // other updates before one redraw.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(color, isInvalidate, this, 559393721155635L).isSupported) {
            return;
        }
        paint.setColor(color);
        if (isInvalidate) {
            invalidate();
        }
    }

    /**
     * 刷新progress的mask
     */
    public void refreshProgressClip() {
        // Wraps the current layers without setting a clip range. Each call wraps whatever layers
        // are current, so a second call nests a new clip drawable around the first.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 559136023113783L).isSupported) {
            return;
        }

        Drawable drawable = getProgressDrawable();
        wrapLayerClipDrawables(drawable, false);
    }

    /**
     * 封装Clip
     */
    public void wrapLayerClipDrawables(Drawable drawable, boolean isClipping) {
        // Replaces the progress and secondary layers, where present, with KGSeekBarClipDrawable
        // wrappers around them. The clip range is set only when isClipping is true. Drawables that
        // are not a LayerDrawable are left as they are.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(drawable, isClipping, this, 559140318081584L).isSupported) {
            return;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerProgress = (LayerDrawable) drawable;
            Rect oldRect = new Rect();

            Drawable drawableProgress = layerProgress.findDrawableByLayerId(android.R.id.progress);
            if (drawableProgress != null) {
                // The old bounds are copied before the swap and applied to the wrapper, so it
                // draws in place without waiting for a layout. oldRect is reused for the second
                // layer.
                drawableProgress.copyBounds(oldRect);
                KGSeekBarClipDrawable mClipDrawable = new KGSeekBarClipDrawable(drawableProgress, 3, 1);

                if (isClipping) {
                    mClipDrawable.setClipRange(minPercentage, maxPercentage);
                }
                layerProgress.setDrawableByLayerId(android.R.id.progress, mClipDrawable);
                mClipDrawable.setBounds(oldRect);
            }

            Drawable drawableSecondary = layerProgress.findDrawableByLayerId(android.R.id.secondaryProgress);
            if (drawableSecondary != null) {
                drawableSecondary.copyBounds(oldRect);
                KGSeekBarClipDrawable mClipDrawable = new KGSeekBarClipDrawable(drawableSecondary, 3, 1);
                if (isClipping) {
                    mClipDrawable.setClipRange(minPercentage, maxPercentage);
                }
                layerProgress.setDrawableByLayerId(android.R.id.secondaryProgress, mClipDrawable);
                mClipDrawable.setBounds(oldRect);
            }
        }
    }

    /**
     * On ACTION_UP or ACTION_CANCEL, reports a release past the range end as point 1 and a release
     * before the range start as point 0, together with the current progress fraction. It returns
     * true only when a listener received the call. The right end is tested first.
     */
    public boolean handleClimaxClick(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 559303526840886L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!canSlideOutBorder) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();
            // With getMax() 0, this float division gives NaN or infinity instead of throwing.
            float curPosition = getProgress() / (float) getMax();
            if (isInRightClimaxHit(touchX, touchY)) {
                if (climaxClickListener != null) {
                    climaxClickListener.onClimaxPointClick(1, curPosition);
                    return true;
                }
            } else if (isInLeftClimaxHit(touchX, touchY)) {
                if (climaxClickListener != null) {
                    climaxClickListener.onClimaxPointClick(0, curPosition);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 559200447624246L).isSupported) {
            return;
        }
        // The shadow is drawn before the normal drawing, so it sits beneath the bar.
        if (shadowDelegate != null) {
            shadowDelegate.drawShadow(canvas);
        }
        super.draw(canvas);
    }

    /**
     * 获取左间距
     */
    public int getClimaxPointLeftMargin() {
        // Clamps the stored climaxPointX up to the left padding and keeps the clamped value in the
        // field, so calling it has a side effect.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559105958342704L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (climaxPointX < getPaddingLeft()) {
            climaxPointX = getPaddingLeft();
        }
        return climaxPointX;
    }

    public float getMaxPercentage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559256282200115L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return maxPercentage;
    }

    public int getMaxProgress() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559247692265521L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return maxProgress;
    }

    public float getMinPercentage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559251987232818L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return minPercentage;
    }

    public int getMinProgress() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559243397298224L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return minProgress;
    }

    /**
     * 获取当前的监听器
     */
    public SeekBar.OnSeekBarChangeListener getSeekBarChangeListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559226217428532L);
            if (result.isSupported) {
                return (SeekBar.OnSeekBarChangeListener) result.result;
            }
        }
        return userSeekListener;
    }

    /**
     * Returns the stored color even when no thumb drawable exists to show it.
     */
    public int getThumbColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559389426188338L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return thumbColor;
    }

    /**
     * 刷新小圆点颜色
     */
    public void refreshThumbTint() {
        // Tints only on API 21 and above. setThumbColor applies the tint without this version
        // check.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 559372246318646L).isSupported) {
            return;
        }
        if (SystemUtils.getSdkVersion() >= 21) {
            applyThumbColorFilter();
        }
    }

    /**
     * Draws the climax marker as a vertical 1dp line at climaxPointX. It is white once progress
     * has passed climaxPointPos and climaxColor before that. The line spans the padded content
     * height around centerY: height 40 with 4px top and bottom padding runs from centerY − 16 to
     * centerY + 16.
     */
    public void drawClimaxLine(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 559209037559344L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("KGSeekBar", "drawClimaxLine, rightX:" + ((int) (maxPercentage * trackWidth) + getPaddingLeft()) + ",getProgress():" + getProgress() + ",pointX:" + climaxPointX);
        if (getProgress() / (float) getMax() > climaxPointPos) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(climaxColor);
        }
        paint.setStrokeWidth(SystemUtils.dipToPx(1.0f));
        canvas.drawLine(climaxPointX, centerY - (getHeight() - getPaddingTop() - getPaddingBottom()) / 2, climaxPointX, centerY + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2, paint);
    }

    /**
     * Order matters: clip out clipRect, draw the SeekBar, draw the first matching overlay, then
     * the segments. The prompt branch comes first, then the two solid-band branches, which draw
     * the same band, then the climax point.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (clipRect != null) {
            canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
        }
        super.onDraw(canvas);
        if (isRangeValid()) {
            if (promptRectF == null) {
                promptRectF = new RectF();
            }

            // Each marker's x is the fraction of trackWidth plus the left padding: 0.25 of 360
            // with padding 20 gives 110.
            promptCenterX = (int) (minPercentage * trackWidth) + getPaddingLeft();
            drawPromptBubble(canvas, promptCenterX);
            promptCenterX = (int) (maxPercentage * trackWidth) + getPaddingLeft();
            drawPromptBubble(canvas, promptCenterX);

            // The thumb is drawn again after the markers so they do not cover it. The translation
            // matches the one SeekBar uses for its thumb, so both drawings line up.
            if (thumbDrawableRef != null) {
                canvas.save();
                canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
                thumbDrawableRef.draw(canvas);
                canvas.restore();
            }
        } else if (showSolidStartAndEnd && (minPercentage >= 0 && maxPercentage > 0)) {
            if (promptRectF == null) {
                promptRectF = new RectF();
            }
            drawSolidRange(canvas, (int) (minPercentage * trackWidth) + getPaddingLeft(), (int) (maxPercentage * trackWidth) + getPaddingLeft());
        } else if (minPercentage >= 0 && maxPercentage > 0) {
            if (promptRectF == null) {
                promptRectF = new RectF();
            }
            drawSolidRange(canvas, (int) (minPercentage * trackWidth) + getPaddingLeft(), (int) (maxPercentage * trackWidth) + getPaddingLeft());
        } else if (showClimaxPoint && climaxPointPos > 0) {
            // The position is worked out again on every draw, so it follows layout changes that
            // setClimaxPointPos did not see.
            climaxPointX = (int) (climaxPointPos * trackWidth) + getPaddingLeft();
            climaxLeftBound = climaxPointX - customPointRadius;
            climaxRightBound = climaxPointX + customPointRadius;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGSeekBar", "begin drawCircle");
            }
            if (fromPlayerFragment) {
                canvas.drawCircle(climaxPointX, centerY, customPointRadius, paint);
            } else if (!canDrawLine) {
                // This return also skips the segment drawing below.
                return;
            } else {
                drawClimaxLine(canvas);
            }
        }

        if (isShowingProgressSegment()) {
            for (Segment segment : progressSegments) {
                int startX = (int) (segment.getStart() * trackWidth) + getPaddingLeft();
                int endX = (int) (segment.getEnd() * trackWidth) + getPaddingLeft();
                // Each segment is a bar segmentHeight tall centered on centerY. For height 6 at
                // centerY 20, it spans y 17 to 23.
                canvas.drawRect(new RectF(startX, centerY - segmentHeight / (float) 2, endX, centerY + segmentHeight / (float) 2), segmentPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputes the sizes the other methods read. A radius or segment height of 0 or less
        // falls back to getSuggestedMinimumHeight().
        super.onLayout(changed, left, top, right, bottom);
        if (customPointRadiusInput > 0) {
            customPointRadius = customPointRadiusInput;
        } else {
            customPointRadius = getSuggestedMinimumHeight();
        }
        if (customSegmentHeight > 0) {
            segmentHeight = customSegmentHeight;
        } else {
            segmentHeight = getSuggestedMinimumHeight();
        }
        // centerY is half the full view height, not of the padded area, so uneven vertical padding
        // moves overlays off the padded center.
        centerY = (bottom - top) / 2;
        // Measured width minus horizontal padding: 400 − 20 − 20 gives 360, the span that every
        // fraction is multiplied by.
        trackWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 559299231873589L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A refused gesture is consumed with true so SeekBar never moves the thumb.
        // unableTapCallback runs once per gesture, on its ACTION_DOWN.
        if (disableTapAndDrag || !isTouchAllowed()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (unableTapCallback != null) {
                    unableTapCallback.run();
                }
            }
            if (dragStatusCallback != null) {
                dragStatusCallback.call(Boolean.FALSE);
            }
            return true;
        }
        final int touchX = (int) ev.getX();
        final int touchY = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Per-gesture state is reset on every new ACTION_DOWN.
            touchMoved = false;
            touchDownCount = 0;
            touchMovedFlag = false;
            if (!ignorePaddingOnDown) {
                // Returning false on ACTION_DOWN means the rest of this gesture is not delivered
                // to this view.
                if (isInLeftEdge(touchX, touchY) || isInRightEdge(touchX, touchY)) {
                    return false;
                }
            }
            //preventTapping时只能从thumb处开始拖动
            if (!isInThumbBounds(touchX, touchY) && isPreventTapping()) {
                return false;
            }
            // Keeps parent views from taking over the gesture while the user drags.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (dragStatusCallback != null) {
                dragStatusCallback.call(Boolean.FALSE);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touchMovedFlag = true;
            if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (dragStatusCallback != null) {
                    dragStatusCallback.call(Boolean.FALSE);
                }
                // A cancelled gesture that ends past a range end snaps progress to that end. When
                // the value changes, setProgress notifies the wrapped listener with fromUser
                // false, and the explicit call then reports again with true.
                if (isInRightClimaxHit(touchX, touchY)) {
                    setProgress(maxProgress);
                    if (userSeekListener != null) {
                        userSeekListener.onProgressChanged(this, maxProgress, true);
                    }
                } else if (isInLeftClimaxHit(touchX, touchY)) {
                    setProgress(minProgress);
                    if (userSeekListener != null) {
                        userSeekListener.onProgressChanged(this, minProgress, true);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                if (dragStatusCallback != null) {
                    dragStatusCallback.call(Boolean.TRUE);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragStatusCallback != null) {
                dragStatusCallback.call(Boolean.FALSE);
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            // A consumed climax click returns before SeekBar sees ACTION_UP, so the pressed state
            // is cleared here by hand.
            if (handleClimaxClick(ev)) {
                setPressed(false);
                return true;
            }
            //在高潮点区域内松手时通知监听
            if (canTapAndDrag() && isInsideClimaxZone(touchX)) {
                if (climaxClickListener != null) {
                    setPressed(false);
                    climaxClickListener.onClimaxDragEnd();
                    if (touchMovedFlag) {
                        climaxClickListener.onClimaxDragStart();
                        touchMovedFlag = false;
                    } else {
                        touchMovedFlag = false;
                        climaxClickListener.onClimaxDragChanged(false);
                        return true;
                    }
                }
            }
        }
        DebugLog.logInfoWithStack("xutaiciiddd", "x=" + touchX);
        // SeekBar does the actual seeking. The pressed state is mirrored only when SeekBar
        // consumed the event.
        boolean bool = super.onTouchEvent(ev);
        if (bool) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                setPressed(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
            }
        }
        return bool;
    }

    /**
     * Fills a band the full view height from promptLeftX to promptRightX with solidPointPaint.
     * promptRectF must already exist.
     */
    public void drawSolidRange(Canvas canvas, int promptLeftX, int promptRightX) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(canvas, promptLeftX, promptRightX, this, 559217627493938L).isSupported) {
            return;
        }
        promptRectF.set(promptLeftX, 0, promptRightX, getHeight());
        canvas.drawRect(promptRectF, solidPointPaint);
    }

    /**
     * Draws a rounded block centered on promptX and centerY using the prompt half sizes. At
     * density 2 the defaults give a 4 by 12 px block with 2px corners.
     */
    public void drawPromptBubble(Canvas canvas, int promptX) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(canvas, promptX, this, 559213332526641L).isSupported) {
            return;
        }
        promptRectF.set(promptX - promptHalfWidth, centerY - promptHalfHeight, promptX + promptHalfWidth, centerY + promptHalfHeight);
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zhpu_seekbar", " drawpromptRectF:" + promptRectF.toString());
        canvas.drawRoundRect(promptRectF, promptCornerRadius, promptCornerRadius, promptPaint);
    }

    public void setAudioClimaxPointClickListener(onAudioClimaxPointClickListener climaxClickListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(climaxClickListener, this, 559402311090229L).isSupported) {
            return;
        }
        this.climaxClickListener = climaxClickListener;
    }

    public void setCanDrawLine(boolean canDrawLine) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canDrawLine, this, 559415195992624L).isSupported) {
            return;
        }
        this.canDrawLine = canDrawLine;
    }

    /**
     * 可不可以滑出边界
     */
    public void setCanSlideOutBorder(boolean canSlideOutBorder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canSlideOutBorder, this, 559097368407606L).isSupported) {
            return;
        }
        this.canSlideOutBorder = canSlideOutBorder;
    }

    /**
     * Used only by drawClimaxLine, while progress has not yet passed the climax point.
     */
    public void setClimaxColor(@IntRange(from = 0) int climaxColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(climaxColor, this, 559406606057526L).isSupported) {
            return;
        }
        this.climaxColor = climaxColor;
    }

    /**
     * Positive values show the point and compute its x and touch bounds. Other values store 0 and
     * hide it. Before layout, trackWidth is 0, so it returns without computing x or invalidating,
     * and onDraw fills x in later.
     */
    public void setClimaxPointPos(@FloatRange(from = Float.NEGATIVE_INFINITY) float val) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(val, this, 559170382852663L).isSupported) {
            return;
        }
        // Repeating the current value returns early, so it neither invalidates nor re-shows a
        // point hidden by setShowClimaxPoint.
        if (climaxPointPos == val) {
            return;
        }
        if (val > 0) {
            climaxPointPos = val;
            showClimaxPoint = true;

            if (trackWidth <= 0) {
                return;
            }

            // Position 0.5 on a 360px track with padding 20 gives x 200, and the touch bounds
            // become 200 ± customPointRadius.
            climaxPointX = (int) (climaxPointPos * trackWidth) + getPaddingLeft();
            climaxLeftBound = climaxPointX - customPointRadius;
            climaxRightBound = climaxPointX + customPointRadius;

            // Values above 1 place the point past the track and hide it. It stays hidden until
            // another position or setShowClimaxPoint(true).
            if (climaxPointX < getPaddingLeft() || climaxPointX > getPaddingLeft() + trackWidth) {
                showClimaxPoint = false;
            }
        } else {
            showClimaxPoint = false;
            climaxPointPos = 0;
        }
        invalidate();
    }

    /**
     * Forces the position to 0, which hides the point, when the current playback wrapper has a
     * file whose quality passes AudioQuality.isQualityAvailable. Otherwise the given value is
     * used. canTapAndDrag applies the same quality test.
     */
    public void setClimaxPointPosPercentage(float val) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(val, this, 559166087885366L).isSupported) {
            return;
        }
        KGTalleRel bean = PlaybackServiceUtil.getCurrentWrapper(true);
        if (bean != null && bean.getKgFileOrNull(false) != null && AudioQuality.isQualityAvailable(bean.getFileQuality())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGSeekBar", "setClimaxPointPosPercentage: " + 0.0f + ", musicName" + bean.getSongDisplayName() + ", quality=" + bean.getFileQuality());
            }
            val = 0;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGSeekBar", "setClimaxPointPosPercentage: " + val + ", musicName=" + (bean != null ? bean.getSongDisplayName() : null));
            }
        }
        setClimaxPointPos(val);
    }

    /**
     * Stores the Rect reference without copying it, so later changes to that Rect affect drawing.
     * Null removes the exclusion.
     */
    public void setClipRect(Rect rect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rect, this, 559398016122932L).isSupported) {
            return;
        }
        this.clipRect = rect;
        invalidate();
    }

    /**
     * 小圆点的半径
     */
    public void setCustomPointRadius(int radiiRadius) {
        // Stored in both fields so the radius applies at once and also survives the next onLayout.
        // A value of 0 or less reverts to the default at the next layout.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radiiRadius, this, 559088778473012L).isSupported) {
            return;
        }
        this.customPointRadiusInput = radiiRadius;
        this.customPointRadius = radiiRadius;
        invalidate();
    }

    public void setCustomSegmentHeight(int segmentHeight) {
        // Works like setCustomPointRadius: the value applies now and wins over the default in
        // onLayout while it is above 0.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(segmentHeight, this, 559093073440309L).isSupported) {
            return;
        }
        this.customSegmentHeight = segmentHeight;
        this.segmentHeight = segmentHeight;
        invalidate();
    }

    public void setDisableTapAndDrag(boolean disableTapAndDrag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(disableTapAndDrag, this, 559307821808183L).isSupported) {
            return;
        }
        // No redraw is needed; the flag is read on the next touch event.
        this.disableTapAndDrag = disableTapAndDrag;
    }

    public void setDoNotCheckLeftRightPaddingWhenDownEvent(boolean ignore){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(ignore, this, 559290641938995L).isSupported) {
            return;
        }
        // Turns off the left and right padding rejection of ACTION_DOWN.
        this.ignorePaddingOnDown = ignore;
    }

    public void setFrom(boolean isFrom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isFrom, this, 559269167102006L).isSupported) {
            return;
        }
        // Sets the same flag as setFromPlayerFragment.
        this.fromPlayerFragment = isFrom;
    }

    public void setFromPlayerFragment(boolean isFrom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isFrom, this, 559067303636023L).isSupported) {
            return;
        }
        this.fromPlayerFragment = isFrom;
    }

    public void setKGSeekBarTouchCallback(KGSeekBarTouchCallback touchCallback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(touchCallback, this, 559286346971698L).isSupported) {
            return;
        }
        // The callback is asked on every touch event; false refuses it as
        // setDisableTapAndDrag(true) does.
        this.touchCallback = touchCallback;
    }

    public void setOnDragStatusChangeCall(OnObjCallback<Boolean> oCall) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(oCall, this, 559282052004401L).isSupported) {
            return;
        }
        this.dragStatusCallback = oCall;
    }

    /**
     * Register a callback to be invoked when the progress level changes
     * either by the user or programmatically.
     *
     * @param l The callback that will run
     * @see #setMax
     * @see #getProgress
     */
    @Override
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener l) {
        // Stores the caller's listener and installs an internal wrapper that forwards all three
        // callbacks. getSeekBarChangeListener returns the caller's listener, not the wrapper.
        // Passing null still installs the wrapper.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(l, this, 559260577167412L).isSupported) {
            return;
        }
        this.userSeekListener = l;
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(seekBar, progress, fromUser, this, 543455097282612L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zhpu_seekbar", "onProgressChanged " + progress + " " + fromUser);
                if (userSeekListener != null) {
                    userSeekListener.onProgressChanged(seekBar, progress, fromUser);
                }
                if (thumbDrawable != null && progressDrawableSolid != null) {
                    // With range 250..750 and maxProgress above 0, progress 800 swaps in the solid
                    // drawable and a return to 500 restores the other one.
                    if (maxProgress > 0 && (progress < minProgress || progress > maxProgress)) {
                        if (!useSolidProgress) {
                            setProgressDrawable(progressDrawableSolid);
                            useSolidProgress = true;
                        }
                    } else if (useSolidProgress) {
                        setProgressDrawable(thumbDrawable);
                        useSolidProgress = false;
                    }
                }
                // Runs on every progress change, so clipped layers follow the range even after a
                // drawable swap.
                refreshProgressClipDrawables();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(seekBar, this, 543459392249909L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zhpu_seekbar", "onStartTrackingTouch ");
                if (userSeekListener != null) {
                    userSeekListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(seekBar, this, 543463687217206L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zhpu_seekbar", "onStopTrackingTouch ");
                if (userSeekListener != null) {
                    userSeekListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setOnThumbListener(OnThumbListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 559380836253744L).isSupported) {
            return;
        }
        this.thumbListener = listener;
    }

    public void setOnUnableTapCallback(Runnable unableTapCallback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(unableTapCallback, this, 559191857689652L).isSupported) {
            return;
        }
        this.unableTapCallback = unableTapCallback;
    }

    /**
     * Set paint color
     *
     * @param color color
     */
    public void setPaintColor(int color) {
        // Unlike setPaintColorInternal, it guards against a null paint and never invalidates.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 559161792918069L).isSupported) {
            return;
        }
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * 进度条进度颜色
     */
    public void setPlayedProgressColor(int playedColor) {
        // Requires a LayerDrawable progress drawable. An SRC_IN filter recolors the progress layer
        // while keeping its shape.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playedColor, this, 559359361416755L).isSupported) {
            return;
        }
        LayerDrawable layerProgress = (LayerDrawable) getProgressDrawable();
        Drawable drawable = layerProgress.findDrawableByLayerId(android.R.id.progress);
        if (drawable != null) {
            drawable.setColorFilter(playedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setPreventTapping(boolean preventTapping) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(preventTapping, this, 559316411743281L).isSupported) {
            return;
        }
        this.preventTapping = preventTapping;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The logging is tied to a view tag equal to "pod" and has no effect on progress.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(progress, this, 559183267755058L).isSupported) {
            return;
        }
        super.setProgress(progress);
        if (DebugLog.anyLogEnabled && getTag() != null && getTag().equals("pod")) {
            DebugLog.logDebugPair("zhpu_pod", "SEEKsetProgress " + progress);
        }
    }

    /**
     * 进度条背景颜色
     */
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        // Same SRC_IN approach as setPlayedProgressColor, on the background layer.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(progressBackgroundColor, this, 559367951351349L).isSupported) {
            return;
        }
        LayerDrawable layerProgress = (LayerDrawable) getProgressDrawable();
        Drawable drawable = layerProgress.findDrawableByLayerId(android.R.id.background);
        if (drawable != null) {
            drawable.setColorFilter(progressBackgroundColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setProgressDrawable(final Drawable d) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(d, this, 559144613048881L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("zhpu_sseek", "setProgressDrawable ");
        super.setProgressDrawable(d);
    }

    /**
     * 上标的背景色
     */
    public void setPromptPaintColor(int color) {
        // Updates promptPaint and solidPointPaint together, so the markers and the solid band stay
        // the same color.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 559131728146486L).isSupported) {
            return;
        }
        promptColor = color;
        if (promptPaint != null) {
            promptPaint.setColor(color);
            promptPaint.setColorFilter(new PorterDuffColorFilter(promptColor, PorterDuff.Mode.SRC_IN));
        }
        if (solidPointPaint != null) {
            solidPointPaint.setColor(promptColor);
        }
    }

    public void setSecondProgressColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int secondProgressColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(secondProgressColor, this, 559363656384052L).isSupported) {
            return;
        }
        // The flag is set even when no secondary layer exists, so setProgressRangeInternal skips
        // its own tint from then on.
        LayerDrawable layerProgress = (LayerDrawable) getProgressDrawable();
        Drawable drawable = layerProgress.findDrawableByLayerId(android.R.id.secondaryProgress);
        secondaryColorSet = true;
        if (drawable != null) {
            drawable.setColorFilter(secondProgressColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setShadowView(boolean show) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(show, this, 559118843244595L).isSupported) {
            return;
        }
        // The delegate is created only when the shadow is turned on. Turning it off before any
        // delegate exists does nothing.
        if (show) {
            ensureShadowDelegate();
        }
        if (shadowDelegate != null) {
            shadowDelegate.setShadowEnabled(show);
        }
    }

    public void setShowClimaxPoint(boolean showClimaxPoint) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(showClimaxPoint, this, 559075893571121L).isSupported) {
            return;
        }
        // No redraw is requested, and setClimaxPointPos may overwrite this flag later.
        this.showClimaxPoint = showClimaxPoint;
    }

    public void setShowProgressSegment(boolean showProgressSegment) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(showProgressSegment, this, 559084483505715L).isSupported) {
            return;
        }
        // Read by isShowingProgressSegment in onDraw, so the change appears on the next draw.
        this.showProgressSegment = showProgressSegment;
    }

    public void setShowSolidStartAndEndPoint(boolean showStartAndEnd) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(showStartAndEnd, this, 559239102330423L).isSupported) {
            return;
        }
        // When set without prompts, onDraw draws the solid band. The next branch draws the same
        // band for a usable range, so the visible result is the same.
        this.showSolidStartAndEnd = showStartAndEnd;
    }

    @Override
    public void setThumb(Drawable thumb) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(thumb, this, 559187562722355L).isSupported) {
            return;
        }
        // The reference is kept because hit tests, tinting and the redraw in onDraw read
        // thumbDrawableRef.
        super.setThumb(thumb);
        this.thumbDrawableRef = thumb;
    }

    public void setThumbColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int thumbColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(thumbColor, this, 559385131221041L).isSupported) {
            return;
        }
        // The tint is applied at once, and the listener is told even when there is no thumb.
        this.thumbColor = thumbColor;
        applyThumbColorFilter();
        if (thumbListener != null) {
            thumbListener.onThumbColorChanged(thumbColor);
        }
    }

    /**
     * True only while the climax point is shown and the current playback quality fails
     * AudioQuality.isQualityAvailable.
     */
    public boolean canTapAndDrag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559110253310001L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return showClimaxPoint && !AudioQuality.isQualityAvailable(PlaybackServiceUtil.getPlaybackQuality());
    }

    public boolean isDisableTapAndDrag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559312116775984L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return disableTapAndDrag;
    }

    public boolean isPreventTapping() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559320706710578L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return preventTapping;
    }

    /**
     * 是否范围有效
     */
    public boolean isRangeValid() {
        // Prompt markers are shown only for a prompt range with min ≥ 0 and max > 0: min 0 and max
        // 0.5 pass, max 0 fails.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559204742591543L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return showPrompt && minPercentage >= 0 && maxPercentage > 0;
    }

    public boolean isShowingProgressSegment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559080188538418L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return showProgressSegment;
    }

    /**
     * Left counterpart of isInRightEdge: true for x below the left padding less half the thumb
     * width. Padding 20 and thumb width 16 give 0 ≤ x < 12.
     */
    final boolean isInLeftEdge(final int x, final int y) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(x, y, this, 559329296645172L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final Drawable mDrawable = thumbDrawableRef;
        final int offSet = (mDrawable != null ? mDrawable.getBounds().width() / 2 : 0);
        return y >= 0 && y <= getHeight() && x >= 0 && x < getPaddingLeft() - offSet;
    }

    /**
     * Told by setThumbColor about each new thumb color.
     */
    public interface OnThumbListener {
        /**
         * 颜色变化时
         */
        void onThumbColorChanged(int newColor);
    }


    /**
     * onClimaxPointClick receives 1 for a release past the range end and 0 for one before its
     * start, plus the progress fraction at that moment.
     */
    public interface onAudioClimaxPointClickListener {
        void onClimaxPointClick(int point, float curPosition);

        void onClimaxDragChanged(boolean isChange);

        void onClimaxDragStart();

        void onClimaxDragEnd();
    }

    /**
     * Start and end are fractions of the track, which onDraw multiplies by trackWidth and offsets
     * by the left padding.
     */
    private static class Segment {
        private float startValue;
        private float endValue;

        public float getEnd() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 547719999871029L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }
            return this.endValue;
        }

        public float getStart() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 547715704903732L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }
            return this.startValue;
        }
    }

    /**
     * Asked on every touch event. False makes onTouchEvent consume the event, run
     * unableTapCallback on ACTION_DOWN and report FALSE to the drag callback.
     */
    public interface KGSeekBarTouchCallback {
        boolean isTouchable();
    }
}

/*
 * Composes a layered preview of a skin inside a rounded clip: a base image, a black overlay of
 * configurable alpha, blurred strips cut from a source bitmap for a bottom bar and a head band,
 * and bitmap drawables tinted with SkinManager color filters. Callers store drawables, colors and
 * flags through setters, then call updateBitmap, which scales, crops and blurs on an io thread and
 * invalidates on the main thread. onSizeChanged turns fixed height and width ratios into target
 * rectangles, and onDraw paints every layer into them in a fixed order.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;

import app.skin.SkinHelper;

import skin.custom.SkinManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;

/**
 * Setters only store values, so the view shows them on the next invalidate, such as the one each
 * background task posts when it finishes.
 */
public class SkinColorLayerView extends View {
    /**
     * Fractions of the view height, set in init and turned into rectangles in onSizeChanged; for
     * example 0.1612 of a 1000 px view is 161 px.
     */
    float middleHeightRatio1;
    float middleHeightRatio2;

    /**
     * Fraction of the source height cropped from the top for the special head, and of the view
     * height where specialHeadRect ends: 0.43 of a 1920 px source keeps the top 825 rows.
     */
    float headCropRatio;
    /**
     * Alpha, 0 to 255, of the black overlay laid over the base image, the bar and the special
     * head, and baked into the blurred head band; it must be set before updateBitmap for the head
     * band to pick it up.
     */
    private int overColorAlpha;
    private Paint paint = new Paint();
    /**
     * Target rectangles, all recomputed from the view size in onSizeChanged; before the first
     * layout they are empty, so bitmaps drawn into them cover nothing.
     */
    private Rect fullRect = new Rect();
    private Rect topRect = new Rect();
    private Rect barRect = new Rect();
    private Rect headRect = new Rect();
    private Rect solidRect = new Rect();
    private Rect specialHeadRect = new Rect();
    private Rect middleRect1 = new Rect();
    private Rect middleRect2 = new Rect();
    private Rect specialBarRect = new Rect();
    private Rect newSongRect = new Rect();
    private Rect mineIconRect = new Rect();
    private Rect tingIconRect = new Rect();
    private Drawable mCustomTipDrawable;
    /**
     * onDraw prefers scaledBaseBitmap and falls back to this original when the copy is null or
     * recycled.
     */
    private Bitmap baseBitmap;
    private Bitmap specialHeadBitmap;
    private Bitmap headBitmap;
    private Bitmap scaledBaseBitmap;
    float middleRatio1;
    float middleRatio2;
    float specialBarRatio;
    float newSongRatio;
    private int commonWeightColor;


    /**
     * True by default, making onMeasure derive width from height; false hands measuring back to
     * View.
     */
    private boolean needHandleMeasure = true;
    private int barColor;
    private Drawable newSongDrawable;
    private Drawable specialBarDrawable;
    private Drawable middleDrawable1, middleDrawable2, topDrawable;
    private Drawable mMineLocalIconDrawable;
    private Drawable mTingIconDrawable;
    /**
     * Blurred bottom strip cut in updateBitmap and drawn into barRect; written on an io thread and
     * read in onDraw.
     */
    private Bitmap barBitmap;
    private Paint barPaint = new Paint();
    float specialBarHeightRatio;
    float newSongHeightRatio;
    float solidHeightRatio;
    /**
     * Tint for the middle layers; 0 means unset and onDraw falls back to commonWeightColor.
     */
    private int gcColor;
    private boolean solidTheme;
    private Drawable kgMainDrawable;
    float mineTopRatio;
    float iconHeightRatio;
    float tingTopRatio;
    float tingHeightRatio;
    /**
     * Only the value 2 makes updateBitmap build the special head, and only when it is called with
     * checkIndex true.
     */
    private int index;
    private int headTextColor;
    private Bitmap blurredHeadBitmap;
    /**
     * Handles of the two background tasks; each is unsubscribed before its task starts again and
     * in resetLayer.
     */
    private Subscription blurSubscription;
    /**
     * Corner radius in pixels for the rounded clip; any negative value, including this default of
     * -1, makes onDraw use 6.
     */
    private int cornerRadiusDefault = -1;
    private Subscription specialSubscription;

    int[] location = new int[2];

    public SkinColorLayerView(Context context) {
        super(context);
        init();
    }


    public SkinColorLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkinColorLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the fixed layout ratios before the first onSizeChanged reads them; every constructor
     * calls this, so each inflation path gets the same values.
     */
    private void init() {
        headCropRatio = 0.43f;
        middleHeightRatio1 = 0.1612f;
        middleHeightRatio2 = 0.083f;
        specialBarHeightRatio = 0.0162f;
        middleRatio1 = 0.4305f;
        middleRatio2 = 0.5082f;
        specialBarRatio = 0.9157f;
        newSongRatio = 0.7160f;
        newSongHeightRatio = 0.0089f;
        solidHeightRatio = 0.1199f;
        mineTopRatio = 0.3253f;
        iconHeightRatio = 0.0494f;
        tingTopRatio = 0.3411f;
        tingHeightRatio = 0.2715f;
        paint.setAntiAlias(true);
    }

    /**
     * Turns headBitmap into blurredHeadBitmap: blur at radius 25, scale to 360 px wide keeping the
     * aspect, darken with overColorAlpha, lighten with a translucent white mask, then round the
     * corners at half the height so the ends are semicircles. A 273x35 cut becomes 360x46 with
     * radius 23. When headBitmap is null or recycled, or the blur returns null, the previous
     * blurred head stays in place.
     */
    private void blurHead() {
        if (headBitmap != null && !headBitmap.isRecycled()) {
            //处理头部图片
            Bitmap blurred = BlurUtil.blurSafe(getContext(), headBitmap, 25);
            if (blurred != null) {
                // Height follows the 360 px width; Math.max keeps it at least 1 px so a very wide,
                // short strip still yields a valid size.
                Bitmap scaledBitmap = BitmapCropUtils.scaleBitmap(blurred, 360, Math.max(1, blurred.getHeight() * 360 / blurred.getWidth()));
                Bitmap tempBitmap = BitmapCropUtils.addMaskColor(scaledBitmap, Color.argb(overColorAlpha, 0, 0, 0));
                Bitmap temp2Bitmap = BitmapCropUtils.addMaskColor(tempBitmap, Color.parseColor("#33FFFFFF"));
                blurredHeadBitmap = ImageUtil.toRoundCorner(temp2Bitmap, temp2Bitmap.getHeight() / 2);
                // The intermediates are recycled only after toRoundCorner has built the result
                // from temp2Bitmap.
                blurred.recycle();
                scaledBitmap.recycle();
                tempBitmap.recycle();
                temp2Bitmap.recycle();
            }
        }
    }

    /**
     * Drops what was cut from the previous background (bar, head, blurred head and top area) and
     * stops any cut still running, before a new background is set. Like clearSpecialHead it does
     * not invalidate; the next updateBitmap does.
     */
    public void resetLayer() {
        if (blurSubscription != null && !blurSubscription.isUnsubscribed()) {
            blurSubscription.unsubscribe();
        }
        if (specialSubscription != null && !specialSubscription.isUnsubscribed()) {
            specialSubscription.unsubscribe();
        }
        this.barBitmap = null;
        this.headBitmap = null;
        this.blurredHeadBitmap = null;
        this.specialHeadBitmap = null;
    }

    /**
     * Drops only the special head; bar and head band stay, and nothing is redrawn until the next
     * invalidate.
     */
    public void clearSpecialHead() {
        this.specialHeadBitmap = null;
    }

    /**
     * Rebuilds the cuts from source on an io thread: a bottom bar strip, a head band and, when
     * checkIndex is set and index is 2, a special head from the top of the unscaled source. Each
     * result is stored as soon as it is ready, so a failure part way leaves the earlier ones in
     * place; success and failure both end in an invalidate on the main thread. rebuild picks an
     * eighth-size working copy instead of half size.
     */
    public void updateBitmap(final Bitmap source, final boolean checkIndex, final int blurRadius, final boolean rebuild) {
        // Cancels the previous run's subscription so its completion is no longer delivered to this
        // view.
        if (blurSubscription != null && !blurSubscription.isUnsubscribed()) {
            blurSubscription.unsubscribe();
        }
        blurSubscription = Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                long taskStart = System.currentTimeMillis();
                Bitmap scaledBitmap;
                if (rebuild) {
                    // With rebuild a 1080x1920 source goes to 270x480 and then 135x240; without
                    // it, to 540x960. Each Math.max keeps a side at least 1 px, since
                    // createScaledBitmap rejects zero sizes.
                    Bitmap tempBitmap = Bitmap.createScaledBitmap(source, Math.max(source.getWidth() / 4, 1), Math.max(source.getHeight() / 4, 1), true);
                    scaledBitmap = Bitmap.createScaledBitmap(tempBitmap, Math.max(tempBitmap.getWidth() / 2, 1), Math.max(tempBitmap.getHeight() / 2, 1), true);
                } else {
                    scaledBitmap = Bitmap.createScaledBitmap(source, Math.max(source.getWidth() / 2, 1), Math.max(source.getHeight() / 2, 1), true);
                }
                if (checkIndex) {
                    int index1 = readIndex(SkinColorLayerView.this);
                }
                //处理底部bar
                int barPixel = (int) (scaledBitmap.getHeight() * 0.1350f);
                Bitmap tempBitmap = Bitmap.createBitmap(scaledBitmap, 0, scaledBitmap.getHeight() - barPixel, Math.max(scaledBitmap.getWidth(), 1), Math.max(barPixel, 1));
                setBarBitmap(SkinColorLayerView.this, BlurUtil.blurSafe(getContext(), tempBitmap, 25));
                if (scaledBitmap.getWidth() > 1 && scaledBitmap.getHeight() > 1) {
                    //头部剪切
                    int headHeight = (int) (scaledBitmap.getHeight() * 0.0710f);
                    int barHeight = (int) (scaledBitmap.getHeight() * 0.1f);
                    int offset = (int) (scaledBitmap.getWidth() * 0.027f);
                    setHeadBitmap(SkinColorLayerView.this, Bitmap.createBitmap(scaledBitmap, offset, scaledBitmap.getHeight() - barHeight - headHeight, scaledBitmap.getWidth() - offset,
                            headHeight));
                    refreshBlurredHead(SkinColorLayerView.this);
                }
                // Every case other than index 2 with checkIndex stores null, so a special head
                // left from an earlier source is not drawn.
                if (checkIndex && readIndex(SkinColorLayerView.this) == 2) {
                    if (source != null && !source.isRecycled()) {
                        DebugLog.logErrorPair("skinLayerLog", "start get mSpecial Head bitmap");
                        long startTime = System.currentTimeMillis();
                        // Crops from the full source, not the working copy, so the strip keeps
                        // full resolution unless rebuild is set: a 1920 px source gives 825 rows.
                        int height = (int) (source.getHeight() * (headCropRatio));
                        Bitmap crop = Bitmap.createBitmap(source, 0, 0, source.getWidth(), height);
                        // With rebuild the crop is shrunk by 4 before the blur and the masked
                        // result enlarged by 4 after it, so 1080x825 is blurred at 270x206 and
                        // comes back as 1080x824.
                        if (rebuild) {
                            crop = Bitmap.createScaledBitmap(crop, Math.max(crop.getWidth() / 4, 1), Math.max(crop.getHeight() / 4, 1), true);
                        }
                        Bitmap blur = BlurUtil.blurSafeRetry(AppState.getContext(), crop, 25);
                        // A light black mask and then a faint white one are applied in that order
                        // to the blurred crop.
                        Bitmap maskGray = BitmapCropUtils.addMaskColor(blur, Color.parseColor("#26000000"));
                        maskGray = BitmapCropUtils.addMaskColor(maskGray, Color.parseColor("#0Dffffff"));
                        if (rebuild) {
                            maskGray = Bitmap.createScaledBitmap(maskGray, Math.max(maskGray.getWidth() * 4, 1), Math.max(maskGray.getHeight() * 4, 1), true);
                        }
                        setSpecialHeadBitmap(SkinColorLayerView.this, maskGray);
                        DebugLog.logErrorPair("skinLayerLog", "END GET SPECIAL hEAD bitmap coast time :" + (System.currentTimeMillis() - startTime));
                    } else {
                        setSpecialHeadBitmap(SkinColorLayerView.this, null);
                    }
                } else {
                    setSpecialHeadBitmap(SkinColorLayerView.this, null);
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                SkinColorLayerView.this.invalidate();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.logErrorPair("skinLayerLog", " handle bitmap error");
                SkinColorLayerView.this.invalidate();
            }
        });

    }

    /**
     * Static accessors through which the background task reads and writes this view's fields from
     * inside its anonymous classes.
     */
    private static int readIndex(SkinColorLayerView skinColorLayerView) {
        return skinColorLayerView.index;
    }

    private static void setBarBitmap(SkinColorLayerView skinColorLayerView, Bitmap bitmap) {
        skinColorLayerView.barBitmap = bitmap;
    }

    private static void setHeadBitmap(SkinColorLayerView skinColorLayerView, Bitmap bitmap) {
        skinColorLayerView.headBitmap = bitmap;
    }

    private static void setSpecialHeadBitmap(SkinColorLayerView skinColorLayerView, Bitmap bitmap) {
        skinColorLayerView.specialHeadBitmap = bitmap;
    }

    private static void refreshBlurredHead(SkinColorLayerView skinColorLayerView) {
        skinColorLayerView.blurHead();
    }

    public int getBarColor() {
        return barColor;
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }


    public int getCommonWeightColor() {
        return commonWeightColor;
    }


    public int getGcColor() {
        return gcColor;
    }

    public int getHeadTextColor() {
        return headTextColor;
    }

    public int getIndex() {
        return index;
    }

    public int getOverColorAlpha() {
        return overColorAlpha;
    }

    /**
     * Returns the stored value, which may be -1; onDraw substitutes 6 for any negative value.
     */
    public int getmCornerRadius() {
        return cornerRadiusDefault;
    }

    public Drawable getmCustomTipDrawable() {
        return mCustomTipDrawable;
    }

    public Drawable getmMineLocalIconDrawable() {
        return mMineLocalIconDrawable;
    }

    public Drawable getmTingIconDrawable() {
        return mTingIconDrawable;
    }

    /**
     * Re-blurs the existing headBitmap on an io thread and invalidates on the main thread in both
     * outcomes, so the head band picks up the current overColorAlpha; it neither re-cuts the band
     * nor touches specialHeadBitmap.
     */
    public void updateSpecialHead() {
        if (specialSubscription != null && !specialSubscription.isUnsubscribed()) {
            specialSubscription.unsubscribe();
        }
        specialSubscription = Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                refreshBlurredHead(SkinColorLayerView.this);
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                SkinColorLayerView.this.invalidate();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.logErrorPair("skinLayerLog", " handle bitmap error");
                SkinColorLayerView.this.invalidate();
            }
        });
    }

    /**
     * Like setBaseBitmap, but crops to the given display size with the flag true instead of a
     * fixed 570x1013 with false; baseBitmap keeps the uncropped image as the draw fallback.
     */
    public void setBaseBitmap2(Bitmap baseBitmap, int displayWidth, int displayHeight) {
        this.baseBitmap = baseBitmap;
        this.scaledBaseBitmap = SkinHelper.cropBitmapToSize(baseBitmap, displayWidth, displayHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Except on the device SystemUtils singles out, content is clipped to a rounded rectangle
        // of the full view size.
        if (!SystemUtils.isVivoX7()) {
            Path clipPath = new Path();
            RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
            clipPath.addRoundRect(rectF, cornerRadiusDefault >= 0 ? cornerRadiusDefault : 6, cornerRadiusDefault >= 0 ? cornerRadiusDefault : 6, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        super.onDraw(canvas);
        // Turns on anti-aliasing and bitmap filtering for every draw below, so stretched bitmaps
        // are smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Without kgMainDrawable only the clip and the base View drawing happen, so callers must
        // set it for any layer to show.
        if (kgMainDrawable == null) {
            return;
        }
        // The solid fill comes before the base image, so a base image drawn on top hides it where
        // they overlap.
        if (solidTheme) {
            paint.setColorFilter(null);
            paint.setColor(getCommonWeightColor());
            canvas.drawRect(solidRect, paint);
        }
        if (scaledBaseBitmap != null && !scaledBaseBitmap.isRecycled()) {
            canvas.drawBitmap(scaledBaseBitmap, null, fullRect, paint);
        } else if (baseBitmap != null && !baseBitmap.isRecycled()) {
            canvas.drawBitmap(baseBitmap, null, fullRect, paint);
        }
        // Clipping to fullRect confines the next drawColor, which fills the whole clip, to the
        // padded content area.
        canvas.clipRect(fullRect);
        canvas.drawColor(Color.argb(overColorAlpha, 0, 0, 0));
        if (barBitmap != null) {
            canvas.drawBitmap(barBitmap, null, barRect, paint);
        }
        // barPaint is shared by each wash, so its color is set right before each rectangle.
        barPaint.setColor(Color.argb(overColorAlpha, 0, 0, 0));
        canvas.drawRect(barRect.left, barRect.top, barRect.right, barRect.bottom, barPaint);
        barPaint.setColor(Color.parseColor("#3DFFFFFF"));
        canvas.drawRect(barRect.left, barRect.top, barRect.right, barRect.bottom, barPaint);
        if (blurredHeadBitmap != null) {
            canvas.drawBitmap(blurredHeadBitmap, null, headRect, paint);
        }
        // The special head gets its own overColorAlpha wash, since it lies above the full-area
        // overlay drawn earlier.
        if (specialHeadBitmap != null) {
            canvas.drawBitmap(specialHeadBitmap, null, specialHeadRect, paint);
            barPaint.setColor(Color.argb(overColorAlpha, 0, 0, 0));
            canvas.drawRect(specialHeadRect.left, specialHeadRect.top, specialHeadRect.right, specialHeadRect.bottom, barPaint);
        }
        if (specialBarDrawable != null) {
            // The paint's color filter carries over from one layer to the next, so each layer sets
            // or clears it before drawing.
            paint.setColorFilter(SkinManager.getInstance().getColorFilter(barColor));
            canvas.drawBitmap(((BitmapDrawable) specialBarDrawable).getBitmap(), null, specialBarRect, paint);
        }
        if (newSongDrawable != null) {
            paint.setColorFilter(SkinManager.getInstance().getColorFilter(barColor));
            canvas.drawBitmap(((BitmapDrawable) newSongDrawable).getBitmap(), null, newSongRect, paint);
        }
        paint.setColorFilter(null);
        canvas.drawBitmap(((BitmapDrawable) kgMainDrawable).getBitmap(), null, fullRect, paint);
        if (middleDrawable1 != null) {
            if (solidTheme) {
                // gcColor 0 means unset, so the tint falls back to commonWeightColor; outside
                // solid theme this layer is drawn untinted.
                int gcColor = this.gcColor;
                paint.setColorFilter(SkinManager.getInstance().getColorFilter(gcColor == 0 ? commonWeightColor : gcColor));
            } else {
                paint.setColorFilter(null);
            }
            canvas.drawBitmap(((BitmapDrawable) middleDrawable1).getBitmap(), null, fullRect, paint);
        }
        paint.setColorFilter(null);
        if (middleDrawable2 != null) {
            int gcColor = this.gcColor;
            paint.setColorFilter(SkinManager.getInstance().getColorFilter(gcColor == 0 ? commonWeightColor : gcColor));
            canvas.drawBitmap(((BitmapDrawable) middleDrawable2).getBitmap(), null, fullRect, paint);
        }
        if (topDrawable != null) {
            paint.setColorFilter(null);
            canvas.drawBitmap(((BitmapDrawable) topDrawable).getBitmap(), null, fullRect, paint);
        }
        // In solid theme the special bar is drawn again above the middle and top layers, so it
        // stays visible over them.
        if (specialBarDrawable != null && solidTheme) {
            paint.setColorFilter(SkinManager.getInstance().getColorFilter(barColor));
            canvas.drawBitmap(((BitmapDrawable) specialBarDrawable).getBitmap(), null, specialBarRect, paint);
            paint.setColorFilter(null);
        }
        // Both icons go into their own rectangles rather than fullRect, tinted with
        // commonWeightColor.
        if (mMineLocalIconDrawable != null) {
            paint.setColorFilter(SkinManager.getInstance().getColorFilter(commonWeightColor));
            canvas.drawBitmap(((BitmapDrawable) mMineLocalIconDrawable).getBitmap(), null, mineIconRect, paint);
        }
        if (mTingIconDrawable != null) {
            paint.setColorFilter(SkinManager.getInstance().getColorFilter(commonWeightColor));
            canvas.drawBitmap(((BitmapDrawable) mTingIconDrawable).getBitmap(), null, tingIconRect, paint);
        }
        paint.setColorFilter(null);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needHandleMeasure) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int) (height / 1.75f), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        fullRect.set(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
        topRect.set(paddingLeft, paddingTop, getWidth() - paddingRight, (int) (getHeight() * 0.1f));
        barRect.set(paddingLeft, getHeight() - (int) (getHeight() * 0.1350f) - paddingBottom, getWidth() - paddingRight, getHeight() - paddingBottom);
        int headHeight = (int) (getHeight() * 0.0710f);
        int barHeight = (int) (getHeight() * 0.1f);
        int offset = (int) (getWidth() * 0.027f);
        headRect.set(paddingLeft + offset, getHeight() - paddingBottom - barHeight - headHeight, getWidth() - paddingRight - offset, getHeight() - paddingBottom - barHeight);
        specialHeadRect.set(paddingLeft, paddingTop, getWidth() - paddingRight, (int) (getHeight() * (headCropRatio) - paddingBottom));
        middleRect1.set(paddingLeft, (int) (getHeight() * middleRatio1 + paddingTop), getWidth() - paddingRight, (int) (getHeight() * middleRatio1 + paddingTop) + (int) (getHeight() * middleHeightRatio1 - paddingBottom));
        middleRect2.set(paddingLeft, (int) (getHeight() * middleRatio2 + paddingTop), getWidth() - paddingRight, (int) (getHeight() * middleRatio2 + paddingTop) + (int) (getHeight() * middleHeightRatio2 - paddingBottom));
        specialBarRect.set(paddingLeft, (int) (getHeight() * specialBarRatio + paddingTop), getWidth() - paddingRight, (int) (getHeight() * specialBarRatio + paddingTop) + (int) (getHeight() * specialBarHeightRatio - paddingBottom));
        newSongRect.set(paddingLeft, (int) (getHeight() * newSongRatio + paddingTop), getWidth() - paddingRight, (int) (getHeight() * newSongRatio + paddingTop) + (int) (getHeight() * newSongHeightRatio - paddingBottom));
        solidRect.set(paddingLeft, paddingTop, getWidth(), (int) (getHeight() * solidHeightRatio) - paddingBottom);
        mineIconRect.set(paddingLeft, (int) (getHeight() * mineTopRatio), getWidth() - paddingRight, (int) (getHeight() * mineTopRatio + getHeight() * (iconHeightRatio)) - paddingBottom);
        tingIconRect.set(paddingLeft, (int) (getHeight() * tingTopRatio), getWidth() - paddingRight, (int) (getHeight() * tingTopRatio + getHeight() * (tingHeightRatio)) - paddingBottom);
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    /**
     * Keeps the original and a copy cropped by SkinHelper to 570x1013; onDraw stretches the copy
     * into fullRect.
     */
    public void setBaseBitmap(Bitmap baseBitmap) {
        this.baseBitmap = baseBitmap;
        this.scaledBaseBitmap = SkinHelper.cropBitmapToSize(baseBitmap, 570, 1013, false);
    }

    public void setCommonWeightColor(int commonWeightColor) {
        this.commonWeightColor = commonWeightColor;
    }

    public void setGcColor(int gcColor) {
        this.gcColor = gcColor;
    }

    public void setHeadTextColor(int headTextColor) {
        this.headTextColor = headTextColor;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKgMainDrawable(Drawable kgMainDrawable) {
        this.kgMainDrawable = kgMainDrawable;
    }

    public void setMiddleDrawable1(Drawable middleDrawable1) {
        this.middleDrawable1 = middleDrawable1;
    }

    public void setMiddleDrawable2(Drawable middleDrawable2) {
        this.middleDrawable2 = middleDrawable2;
    }

    /**
     * Passing false lets View measure normally from the specs instead of the 1:1.75 rule.
     */
    public void setNeedHandleMeasure(boolean makeSquareAble) {
        this.needHandleMeasure = makeSquareAble;
    }

    /**
     * onDraw reads this every frame, but the blurred head band keeps the value from when it was
     * last built; updateSpecialHead rebuilds it.
     */
    public void setOverColorAlpha(int overColorAlpha) {
        this.overColorAlpha = overColorAlpha;
    }

    public void setSolidTheme(boolean solidTheme) {
        this.solidTheme = solidTheme;
    }

    public void setTopDrawable(Drawable topDrawable) {
        this.topDrawable = topDrawable;
    }

    public void setmCornerRadius(int mCornerRadius) {
        this.cornerRadiusDefault = mCornerRadius;
    }

    public void setmCustomTipDrawable(Drawable customTipDrawable) {
        this.mCustomTipDrawable = customTipDrawable;
    }

    public void setmMineLocalIconDrawable(Drawable mineIconDrawable) {
        this.mMineLocalIconDrawable = mineIconDrawable;
    }

    public void setmNewSongDrawable(Drawable newSongDrawable) {
        this.newSongDrawable = newSongDrawable;
    }

    public void setmSpecialBarDrawable(Drawable specialBarDrawable) {
        this.specialBarDrawable = specialBarDrawable;
    }

    public void setmTingIconDrawable(Drawable tingIconDrawable) {
        this.mTingIconDrawable = tingIconDrawable;
    }


}

/*
 * Draws one icon bitmap centered in its bounds, tinted for the active skin, and dims it when
 * pressed, focused or selected. The constructor reads the icon, gradient start and end colors, and
 * a press-style flag from ktv_ImageView attributes, chooses a SRC_IN tint for online or custom
 * skins, and builds a background bitmap. onDraw sets the tint on the shared paint only while
 * drawBitmap draws the icon; drawBitmap draws small icons at native size and scales larger ones to
 * fit. invalidateLinearGradient rebuilds the background bitmap when colors, width or skin change,
 * using createIconBitmap to rasterize a drawable into a square of mWidth dp. updateSkin recomputes
 * the skin flags, filters and fill colors.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class GradualIconView extends View implements ISkinViewUpdate {

    /**
     * The whole view's alpha while pressed, focused or selected when the press style is off.
     */
    private static final float TRANSPARENCY = 0.3f;

    /**
     * Applied only when an oversized icon is scaled down, leaving it at 90% of the view size.
     */
    private static final float ICON_SCALE = 0.9f;

    /**
     * Static, so it is shared by every instance; it holds a drawable's bounds while
     * createIconBitmap temporarily replaces them.
     */
    private static final Rect sOldBounds = new Rect();

    /**
     * May be null; drawBitmap then draws nothing.
     */
    private Bitmap mIconBitmap;

    private Paint mBitmapPaint;

    private Bitmap mBgBitmap;

    /**
     * Created on first use by the scaling path of drawBitmap and reset before each use.
     */
    private Matrix mMatrix;

    private float pressedAlpha = TRANSPARENCY;

    private float normalAlpha = 1f;


    /**
     * Set by the constructor; the setters that resolve color resources return early when it is
     * null.
     */
    private Context context;

    private boolean isCustomSkin;

    /**
     * 背景颜色宽度,单位dp
     */
    private int mWidth = 44;

    /**
     * 填充色开始颜色
     */
    private int mFillStartColor;
    /**
     * 填充色结束颜色
     */
    private int mFillEndColor;

    /**
     * 是否实现：点击透明变化
     */
    private boolean mEnablePressStyle;
    /**
     * Reused for every rasterization in createIconBitmap; its target bitmap is detached after each
     * one.
     */
    private final Canvas sCanvas = new Canvas();

    /**
     * The tint for the current online or custom skin; it stays 0 for the default skin.
     */
    private int iconFilterColor = 0;

    public void setIconRest(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitmap, this, 230025563827228L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // Keeps the current fill colors and does not rebuild the background bitmap.
        mIconBitmap = bitmap;
        invalidate();
    }

    /**
     * @param bitmap
     * @param startColorRes 渐变
     * @param endColorRes
     */
    public void setIconRest(Bitmap bitmap, int startColorRes, int endColorRes) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(bitmap, startColorRes, endColorRes, this, 230029858794525L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // Resource ids are resolved against the context theme; unlike setIcon, this overload
        // leaves mBgBitmap as built from the earlier colors.
        mFillStartColor = context.getResources().getColor(startColorRes, context.getTheme());
        mFillEndColor = context.getResources().getColor(endColorRes, context.getTheme());
        mIconBitmap = bitmap;
        invalidate();
    }

    public GradualIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isCustomSkin = NightModeUtils.isCustomSkin();
        // Online means neither the default skin nor a custom skin; with the default skin neither
        // filter is created and onDraw draws the icon in its own colors.
        isOnlineSkin = !NightModeUtils.isDefaultSkin() && !isCustomSkin;
        if (isOnlineSkin) {
            iconFilterColor = SkinManager.getInstance().getColor(SkinColorKey.LOCAL_TEXT);
            porterDuffColorFilter = new PorterDuffColorFilter(iconFilterColor, PorterDuff.Mode.SRC_IN);
        } else if (isCustomSkin) {
            iconFilterColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            mCustomColorFilter = new PorterDuffColorFilter(iconFilterColor, PorterDuff.Mode.SRC_IN);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_ImageView);
        Drawable drawable = a.getDrawable(R.styleable.ktv_ImageView_ktv_iconDrawable);
        if (drawable != null) {
            // The cast requires the attribute drawable to be a BitmapDrawable.
            mIconBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // A default of 0 leaves the gradient off unless the light skin is active.
        mFillStartColor = a.getColor(R.styleable.ktv_ImageView_ktv_iconStartColor, 0);
        mFillEndColor = a.getColor(R.styleable.ktv_ImageView_ktv_iconEndColor, 0);
        // When the attribute is absent, only the icon paint fades on press, not the whole view.
        mEnablePressStyle = a.getBoolean(R.styleable.ktv_ImageView_ktv_iconEnablePressStyle, true);
        a.recycle();
        // The background bitmap is built from the attribute colors once they are read.
        invalidateLinearGradient();
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    private PorterDuffColorFilter porterDuffColorFilter;
    private PorterDuffColorFilter mCustomColorFilter;
    private boolean isOnlineSkin;
    private int mLightSkinStartColor = Color.parseColor("#00baff");
    private int mLightSkinEndColor = Color.parseColor("#0093ff");

    private Bitmap createBgBitmap(int color1, int color2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(color1, color2, this, 230047038664217L);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }

        // The result is an oval: a fixed diagonal two-color gradient for the light skin, no fill
        // (transparent) for the night and image skins, and a solid BOLD_LINE skin color otherwise.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        if (NightModeUtils.isLightSkin()) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            gradientDrawable.setColors(new int[]{mLightSkinStartColor, mLightSkinEndColor});
        } else if (NightModeUtils.isNightSkin() || NightModeUtils.isImageSkin()) {
            //透明
        } else {
            gradientDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        }
        // The oval is rasterized at the mWidth-dp square size.
        return createIconBitmap(gradientDrawable, context);
    }

    private void drawBitmap(Canvas canvas, Bitmap src, int desWidth, int desHeight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(canvas, src, desWidth, desHeight, this, 230051333631514L).isSupported) {
            return;
        }
        // An absent or empty bitmap draws nothing.
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return;
        }
        int srcW = src.getWidth();
        int srcH = src.getHeight();

        // An icon that fits is drawn centered at native size; for example, 40x40 in an 88x88 view
        // is drawn at (24, 24).
        if (srcW <= desWidth && srcH <= desHeight) {
            canvas.drawBitmap(src, (desWidth - srcW) / 2.0f, (desHeight - srcH) / 2.0f, mBitmapPaint);
        } else {
            if (mMatrix == null) {
                mMatrix = new Matrix();
            }
            mMatrix.reset();
            float desWidthFloat = desWidth;
            float desHeightFloat = desHeight;
            // The two pre-translations together move the source center to the origin. The scale
            // then sizes each axis independently, and the last translation moves the result to the
            // view center. For example, 200x100 in 100x100 scales by 0.45 and 0.9, giving a 90x90
            // image at (5, 5).
            mMatrix.preTranslate(-(srcW - desWidth) / 2.0f, -(srcH - desHeight) / 2.0f); //左上角
            mMatrix.preTranslate(-desWidth / 2.0f, -desHeight / 2.0f); //中心点
            mMatrix.postScale(desWidthFloat / srcW * ICON_SCALE, desHeightFloat / srcH * ICON_SCALE);
            mMatrix.postTranslate(desWidthFloat / 2, desHeightFloat / 2);
            canvas.drawBitmap(src, mMatrix, mBitmapPaint);
        }
    }

    private void invalidateLinearGradient() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230042743696920L).isSupported) {
            return;
        }
        // A rebuild needs both fill colors nonzero or the light skin; otherwise the previous
        // mBgBitmap is kept.
        if (((mFillStartColor != 0 && mFillEndColor != 0)) || (NightModeUtils.isLightSkin())) {
            mBgBitmap = createBgBitmap(mFillStartColor, mFillEndColor);
        }
    }

    public Bitmap createIconBitmap(Drawable icon, Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(icon, context, this, 230059923566108L);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }

        synchronized (sCanvas) { // we share the statics :-(
            // The square side is mWidth dp in pixels; for example, 44 dp at density 3 gives 132.
            final int mIconSize = pxFromDp(context);
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(mIconSize);
                painter.setIntrinsicHeight(mIconSize);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap without a density gets the display density, so its intrinsic size is in
                // display pixels.
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();

            int width = mIconSize, height = mIconSize;
            // Create an offscreen bitmap to draw into
            Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
            // Create a canvas for that offscreen bitmap
            Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);
            // Resize the icon drawable to the pixel size we've calculated
            if (sourceWidth > 0 && sourceHeight > 0) {
                // The drawable is fitted into the square by its aspect ratio: a 200x100 source in
                // 132 gives ratio 2, height 66, width 132, and top 33.
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }
            final int left = (mIconSize - width) / 2;
            final int top = (mIconSize - height) / 2;
            // The drawable's own bounds are saved and restored, so callers keep their layout after
            // rasterization.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);
            // Detaching the canvas leaves the shared canvas holding no reference to the returned
            // bitmap.
            canvas.setBitmap(null);
            return bitmap;
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230055628598811L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (!mEnablePressStyle) {
            // With the press style off, the whole view, including any background, drops to 0.3
            // alpha.
            this.setAlpha((isPressed() || isFocused() || isSelected()) ? pressedAlpha : normalAlpha);
        } else {
            if (isPressed() || isFocused() || isSelected()) {
                // With the press style on, only the icon paint fades; 76 of 255 is about 30%
                // opacity.
                mBitmapPaint.setAlpha(76);
            } else {
                mBitmapPaint.setAlpha(255);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (isOnlineSkin) {
            // The filter is applied only for this draw and cleared afterwards, so the paint
            // otherwise stays unfiltered.
            mBitmapPaint.setColorFilter(porterDuffColorFilter);
        } else if (isCustomSkin) {
            mBitmapPaint.setColorFilter(mCustomColorFilter);
        }

        drawBitmap(canvas, mIconBitmap, width, height);

        mBitmapPaint.setColorFilter(null);
    }


    public int pxFromDp(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 230064218533405L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // The string "window" is the window service key, used to read the default display's
        // metrics.
        WindowManager wm = (WindowManager) context.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        display.getMetrics(mDisplayMetrics);

        // The dp width is converted to pixels and rounded to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mWidth, mDisplayMetrics));
    }

    public void setBgBitmapWidth(int width) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(width, this, 230034153761822L).isSupported) {
            return;
        }
        // A new width rebuilds the background at the new size but does not redraw.
        mWidth = width;
        invalidateLinearGradient();
    }

    /**
     * 设置Icon
     *
     * @param iconBitmap
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     */
    public void setIcon(Bitmap iconBitmap, int startColor, int endColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(iconBitmap, startColor, endColor, this, 230021268859931L).isSupported) {
            return;
        }
        mIconBitmap = iconBitmap;
        mFillStartColor = startColor;
        mFillEndColor = endColor;
        invalidateLinearGradient();
        invalidate();
    }

    public void setStartEndColor(int startColorRes, int endColorRes) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(startColorRes, endColorRes, this, 230038448729119L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // A zero start resource clears only the start color; the end color is left as it was, so
        // no rebuild happens outside the light skin.
        if (startColorRes == 0) {
            mFillStartColor = 0;
        } else {
            mFillStartColor = context.getResources().getColor(startColorRes, context.getTheme());
            mFillEndColor = context.getResources().getColor(endColorRes, context.getTheme());
        }
        invalidateLinearGradient();
        invalidate();
    }

    @Override
    public void updateSkin() {
        isCustomSkin = NightModeUtils.isCustomSkin();
        isOnlineSkin = !NightModeUtils.isDefaultSkin() && !isCustomSkin;
        if (isOnlineSkin) {
            iconFilterColor = SkinManager.getInstance().getColor(SkinColorKey.LOCAL_TEXT);
            porterDuffColorFilter = new PorterDuffColorFilter(iconFilterColor, PorterDuff.Mode.SRC_IN);
        } else if (isCustomSkin) {
            iconFilterColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            mCustomColorFilter = new PorterDuffColorFilter(iconFilterColor, PorterDuff.Mode.SRC_IN);
        }
        // The night skin takes its colors from resources. Other skins set both colors to
        // BOLD_LINE, which rebuilds the background whenever that color is nonzero.
        if (NightModeUtils.isNightSkin()) {
            setStartEndColor(R.color.ktvcom_home_entrance_icon_start, R.color.ktvcom_home_entrance_icon_end);
        } else {
            mFillStartColor = mFillEndColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
            invalidateLinearGradient();
            invalidate();
        }
    }
}

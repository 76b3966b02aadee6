/*
 * Renders a cover image either as a rotating circle or, when round mode is off, as the normal
 * ImageView picture with optional colour overlays, plus an optional ad badge on the circle. Each
 * image setter turns its input into a Bitmap and calls setup, which rebuilds the shader, radii and
 * badge geometry from the current view size. onSizeChanged calls setup again so that geometry
 * follows layout. onDraw only reads these cached values, the flags stored by the public setters,
 * and player state read from PlayerCachePool. Most methods first ask SwordProxy whether it handles
 * the call and, if so, return its result instead of running their own body.
 */
package com.zaltatro.android.app.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.skin2.SkinColorUtil;
import app.synthesis.status.SynthesisStates;

/**
 * Only CENTER_CROP scaling is accepted; in round mode the centre-crop is done by the shader
 * matrix, not by the ImageView matrix.
 */
public class PlayerCircleImageView extends ImageView {
    /**
     * Replaced on each setup that has a bitmap and attached to bitmapPaint; its local matrix comes
     * from updateShaderMatrix.
     */
    private BitmapShader bitmapShader;
    private final RectF innerRect = new RectF();// 内边距矩形
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint coverPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private float outerRadius;// 外边框半径
    private float innerRadius;// 内边框半径
    private Bitmap bitmap;// 封面图
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean roundImage = true;
    /**
     * Set at the end of the constructor; setup calls made before that only mark pendingInit.
     */
    private boolean initialized;
    /**
     * Records a setup request made before construction finished, so the constructor can run it
     * once initialized is true; with no initializer, a value set during the superclass constructor
     * is kept.
     */
    private boolean pendingInit;
    /**
     * Degrees of rotation about the view centre in round mode, ignored while block is true.
     */
    private float rotateAngle;
    private boolean showFullCover = false;
    private boolean showTopBottomCover = false;
    private Shader topShader;
    private Shader bottomShader;
    private boolean block;
    private boolean adMode = false;
    /**
     * Ad badge geometry, all computed in setup from the view size; badgeRectF is the float copy
     * that onDraw draws.
     */
    private Rect badgeRect;
    private RectF badgeRectF;
    private int badgeCornerX;
    private int badgeCornerY;
    /**
     * Overlay colour for square mode; it starts at 0, which is fully transparent, until
     * setCoverColor changes it.
     */
    private int coverColor = 0;
    private float textOffsetX;
    private float textBaselineY;
    private int badgeLeft;
    private boolean animDrawable = false;
    private Paint fullCoverPaint = new Paint();
    /**
     * Vertical gradient from the cover colour at half alpha at the top to the full colour from 30%
     * of the height down, used for the full cover in the Album_SQUARE_BIG and IMMERSE layouts.
     */
    private LinearGradient coverGradient;
    /**
     * 广告的标签
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text drawn inside the badge; setup measures it to centre it horizontally.
     */
    private String adLabel = "广告";

    public PlayerCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Border width and colour come from the CircleImageView styleable attributes, defaulting to 0
     * px and black when absent.
     */
    public PlayerCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        super.setScaleType(SCALE_TYPE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_circle_width, 0);
            borderColor = a.getColor(R.styleable.CircleImageView_circle_color, Color.BLACK);
            a.recycle();
        }
        initialized = true;
        // coverColor is still 0 here, so this starting gradient is transparent until setCoverColor
        // builds a new one.
        coverGradient = new LinearGradient(0, 0, 0, getHeight(),
                new int[]{SkinColorUtil.replaceAlpha(coverColor, 0.5f), coverColor, coverColor},
                new float[]{0.0f, 0.3f, 1.0f}, Shader.TileMode.CLAMP);
        // Finishes any setup requested before initialized was set, such as by an image setter
        // reached during superclass construction.
        if (pendingInit) {
            setup();
            pendingInit = false;
        }
        initAccessibility();
    }

    /**
     * Produces the Bitmap the shader paints: a BitmapDrawable gives its own bitmap, a
     * ColorDrawable is rendered into 1x1 pixels, and anything else into its intrinsic size, with
     * 480 px for any dimension that is zero or unknown. Returns null for a null drawable or when
     * allocation runs out of memory.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        // When the proxy handles the call, its result is returned and the body below is skipped.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(drawable, this, 259441795275805L);
            if (proxy1Arg.isSupported)
                return (Bitmap) proxy1Arg.result;
        }
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // RGB_565 stores no alpha, so any transparency in the drawable is lost.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            } else {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (width <= 0) {
                    width = 480;
                }
                if (height <= 0) {
                    height = 480;
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas, otherwise the drawable paints at whatever bounds it
            // had before.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    /**
     * Builds the top/bottom overlay gradients from the current height. With height 1000 the top
     * one fades from coverColor to transparent over y 0 to 300, and the bottom one from
     * transparent to coverColor over y 500 to 1000.
     */
    private void setupCoverShaders() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 259411730504222L);
            if (proxy0Arg.isSupported)
                return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("alpha_opt", "height: " + getHeight());
        }
        topShader = new LinearGradient(0, 0, 0, getHeight() * 0.3f, new int[]{coverColor, 0}, new float[]{0.2f, 1.0f},
                Shader.TileMode.MIRROR);
        bottomShader = new LinearGradient(0, getHeight() * 0.5f, 0, getHeight(), new int[]{0, coverColor},
                new float[]{0.2f, 0.8f}, Shader.TileMode.MIRROR);
    }

    /**
     * Marks the view as not important for accessibility, so accessibility services skip it; the
     * setter needs API 16 or later.
     */
    @TargetApi(16)
    private void initAccessibility() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 259368780830748L);
            if (proxy0Arg.isSupported)
                return;
        }
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Centre-crops the bitmap into innerRect. Comparing bitmapWidth*innerHeight with
     * innerWidth*bitmapHeight compares aspect ratios without division: a relatively wider bitmap
     * is fitted to the height and shifted left, otherwise it is fitted to the width and shifted
     * up. Example: a 200x100 bitmap in a 100x100 rect gives 200*100 > 100*100, so scale = 1 and dx
     * = (100-200)/2 = -50.
     */
    private void updateShaderMatrix() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 259450385210399L);
            if (proxy0Arg.isSupported)
                return;
        }
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating, so -50 becomes (int)(-49.5) = -49;
        // borderWidth is added because innerRect starts at (borderWidth, borderWidth).
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        // Only called from setup, after bitmapShader has been created.
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    public boolean isRoundImage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 259420320439320L);
            if (proxy0Arg.isSupported)
                return (Boolean) proxy0Arg.result;
        }
        return roundImage;
    }

    /**
     * Recomputes what onDraw needs for round mode. It does nothing in square mode, defers through
     * pendingInit before construction finishes, and returns when there is no bitmap. Otherwise it
     * replaces the shader, refreshes the border paint, radii, badge layout and shader matrix, then
     * requests a redraw. It reads getWidth and getHeight, so before layout the sizes are 0 and the
     * later onSizeChanged call provides the real geometry.
     */
    public void setup() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 259446090243102L);
            if (proxy0Arg.isSupported)
                return;
        }

        if (!isRoundImage()) {
            return;
        }

        if (!initialized) {
            pendingInit = true;
            return;
        }

        if (bitmap == null) {
            return;
        }
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        // Example: a 100x80 view with border 4 gives outerRadius = min(76/2, 96/2) = 38.
        outerRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        // Inset by the border on every side; the same example gives a 92x72 rect from (4,4) to
        // (96,76), so innerRadius = 36.
        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

        innerRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);
        // The badge is 28dp wide and 15dp tall, its top sits 28dp above the view's bottom edge,
        // and badgeLeft centres it horizontally.
        int badgeWidth = SystemUtils.dipToPxWith(AppState.getContext(), 28.0f);
        int height = SystemUtils.dipToPxWith(AppState.getContext(), 15.0f);
        int top = getHeight() - DeviceInfoUtils.dpToPx(AppState.getContext(), 28.0f);
        badgeLeft = (getWidth() / 2) - (badgeWidth / 2);
        badgeCornerX = SystemUtils.dipToPxWith(AppState.getContext(), 2.0f);
        badgeCornerY = SystemUtils.dipToPxWith(AppState.getContext(), 2.0f);
        badgeRect = new Rect(badgeLeft, top, badgeLeft + badgeWidth, top + height);
        textPaint.setColor(0x33000000);
        textPaint.setTextSize(SystemUtils.dipToPxWith(AppState.getContext(), 12.0f));
        // Half of the badge width left over after the measured label width, which centres the
        // text.
        textOffsetX = (badgeWidth - textPaint.measureText(adLabel)) / 2;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Baseline = badge top plus the font's full top-to-bottom height minus its descent, so the
        // glyphs start near the top of the badge.
        textBaselineY = top + (fontMetrics.bottom - fontMetrics.top) - fontMetrics.descent;
        badgeRect = new Rect(badgeLeft, top, badgeLeft + badgeWidth, top + height);
        badgeRectF = new RectF(badgeRect);
        // Depends on bitmapWidth, bitmapHeight and innerRect, all set above.
        updateShaderMatrix();

        invalidate();
    }

    /**
     * Returns the bitmap last passed to or derived by an image setter, which can be null.
     */
    public Bitmap getmCachedBitmap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 259454680178200L);
            if (proxy0Arg.isSupported)
                return (Bitmap) proxy0Arg.result;
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 获取设置的图片
        Drawable drawable = getDrawable();
        // With no drawable nothing is drawn at all, not even the overlays or the badge.
        if (drawable == null) {
            return;
        }
        // 如果是正方形专辑封面
        if (!isRoundImage()) {
            super.onDraw(canvas);
            // Rebuilt on every square-mode draw so the overlay gradients follow the current height
            // and cover colour.
            setupCoverShaders();
            if (showFullCover) {
                canvas.save();
                // The gradient overlay applies only when the avatar style is active, the lyric
                // type is 2 and the avatar type is Album_SQUARE_BIG or IMMERSE; every other
                // combination fills the whole canvas with coverColor.
                if (PlayerCachePool.avatarStyle == SynthesisStates.STATUS_ACTIVE && PlayerCachePool.getCurrentAvatarType() == AvatarUtils.AvatarType.Album_SQUARE_BIG
                        && PlayerCachePool.getLyricType() == 2) {
                    fullCoverPaint.setShader(coverGradient);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), fullCoverPaint);
                } else if (PlayerCachePool.avatarStyle == SynthesisStates.STATUS_ACTIVE
                        && PlayerCachePool.getCurrentAvatarType() == AvatarUtils.AvatarType.IMMERSE
                        && PlayerCachePool.getLyricType() == 2 ) {
                    fullCoverPaint.setShader(coverGradient);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), fullCoverPaint);
                } else {
                    canvas.drawColor(coverColor);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayerCircleImageView",
                            "onDraw: coverColor=" + SkinColorUtil.toHexString(coverColor));
                }
                canvas.restore();
            } else if (showTopBottomCover) {
                // topShader is still null only when the proxy took over setupCoverShaders.
                if (topShader == null) {
                    return;
                }
                canvas.save();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("beta_test", "这段代码理应走不到，加上这个日志，看看精准覆盖能否过到 ");
                }
                coverPaint.setShader(topShader);
                // The top 30% and the bottom half get separate gradients; the band between 30% and
                // 50% of the height is not covered.
                canvas.drawRect(0, 0, getWidth(), getHeight() * 0.3f, coverPaint);
                coverPaint.setShader(bottomShader);
                canvas.drawRect(0, getHeight() * 0.5f, getWidth(), getHeight(), coverPaint);
                canvas.restore();
            }
            return;
        }

        // Rotates about the view centre, with block forcing 0. The canvas is not restored
        // afterwards, so the badge below turns with the circle.
        canvas.rotate(block ? 0 : rotateAngle, getWidth() / 2, getHeight() / 2);
        // 第一个参数:X坐标, 第二个参数:Y坐标,第三个参数:半径,第四个参数:画笔
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, bitmapPaint);// 内边的半径等于圆形半径，正好在在圆形边里面画一个圆

        if (adMode) {
            // textPaint is shared by the translucent badge background and the white label, so its
            // colour is set again before each use.
            textPaint.setColor(0x33000000);
            canvas.drawRoundRect(badgeRectF, badgeCornerX, badgeCornerY, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(adLabel, badgeLeft + textOffsetX, textBaselineY, textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Badge and circle geometry depend on the view size, so they are rebuilt on every size
        // change.
        setup();
    }
    public void setAdMode(boolean adMode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(adMode, this, 259458975145497L);
            if (proxy1Arg.isSupported)
                return;
        }
        // Only stored; the badge appears or disappears on the next draw.
        this.adMode = adMode;
    }

    public void setAnimDrawable(boolean animDrawable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(animDrawable, this, 259381665732639L);
            if (proxy1Arg.isSupported)
                return;
        }
        this.animDrawable = animDrawable;
    }

    public void setBlock(boolean block) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(block, this, 259373075798045L);
            if (proxy1Arg.isSupported)
                return;
        }
        // Only stored; it takes effect on the next draw.
        this.block = block;
    }

    /**
     * 设置边框的颜色
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(borderColor, this, 259424615406617L);
            if (proxy1Arg.isSupported)
                return;
        }

        // An equal colour is ignored to avoid a redundant redraw; a new colour only needs the
        // paint updated, not a full setup.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);

        invalidate();
    }

    /**
     * 设置边框的宽度
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(borderWidth, this, 259428910373914L);
            if (proxy1Arg.isSupported)
                return;
        }

        // A new width changes the radii, the inner rect and the shader offset, so it reruns setup.
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;

        setup();
    }

    public void setCoverColor( int color ) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(color, this, 259394550635034L);
            if (proxy1Arg.isSupported)
                return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayerCircleImageView_LOG", "coverColor: " + Integer.toHexString(color));
        }
        // Gradient and paint are rebuilt only for a new colour, and the gradient spans the height
        // at the moment of this call.
        if (this.coverColor != color) {
            this.coverColor = color;
            coverGradient = new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{SkinColorUtil.replaceAlpha(color, 0.5f), color, color},
                    new float[]{0.0f, 0.3f, 1.0f}, Shader.TileMode.CLAMP);
            coverPaint.setColor(color);
            invalidate();
        }
    }

    public void setCustomRotate(float angle) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(angle, this, 259385960700440L);
            if (proxy1Arg.isSupported)
                return;
        }
        // setRotateAngle only stores the angle, so invalidate is needed here to redraw.
        setRotateAngle(angle);
        invalidate();
    }

    /////////////////////// setImageBitmap /////////////////////
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(bm, this, 259433205341211L);
            if (proxy1Arg.isSupported)
                return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("beta_full", "setImageBitmap " + DebugLog.currentStackTrace());
            DebugLog.logDebugPair("PlayerCircleImageView_LOG", "setImageBitmap " + DebugLog.currentStackTrace());
        }
        // The bitmap is kept as given, without conversion, for setup to build the shader from.
        super.setImageBitmap(bm);
        bitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(drawable, this, 259437500308508L);
            if (proxy1Arg.isSupported)
                return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("beta_full", "setImageDrawable " + DebugLog.currentStackTrace());
            DebugLog.logDebugPair("PlayerCircleImageView_LOG", "setImageDrawable " + DebugLog.currentStackTrace());
        }
        if (animDrawable) {
            super.setImageDrawable(drawable);
        } else {
            super.setImageDrawable(drawable);
        }

        // If the conversion yields null, setup returns early and bitmapPaint keeps the old shader.
        bitmap = getBitmapFromDrawable(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("beta_full", "setImageResource ");
            DebugLog.logDebugPair("PlayerCircleImageView_LOG", "setImageResource ");
        }
        super.setImageResource(resId);
        // getDrawable is read after the superclass has loaded the resource.
        bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    public void setIsRoundImage(boolean round) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(round, this, 259416025471519L);
            if (proxy1Arg.isSupported)
                return;
        }
        // Only stores the flag; setup and onDraw read it later, so switching to round mode needs a
        // following setup, such as from an image or size change, to build the shader.
        roundImage = round;
    }

    public void setRotateAngle(float rotateAngle) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(rotateAngle, this, 259377370765342L);
            if (proxy1Arg.isSupported)
                return;
        }
        this.rotateAngle = rotateAngle;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("beta_avatar", "setRotateAngle: " + rotateAngle);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(scaleType, this, 259390255667737L);
            if (proxy1Arg.isSupported)
                return;
        }
        // Any scale type other than CENTER_CROP throws IllegalArgumentException.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
        super.setScaleType(scaleType);
    }

    public void setShowFullCover(boolean showFullCover) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(showFullCover, this, 259398845602331L);
            if (proxy1Arg.isSupported)
                return;
        }
        // Redraws only when the value actually changes.
        if (showFullCover != this.showFullCover) {
            this.showFullCover = showFullCover;
            invalidate();
        }
    }

    public void setShowTopBottomCover(boolean showTopBottomCover) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(showTopBottomCover, this, 259407435536925L);
            if (proxy1Arg.isSupported)
                return;
        }
        // Redraws only when the value actually changes.
        if (showTopBottomCover != this.showTopBottomCover) {
            this.showTopBottomCover = showTopBottomCover;
            invalidate();
        }
    }

    @Override
    public void setVisibility(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int visibility) {
        super.setVisibility(visibility);
        // Logs the view's tag, or " is null " when no tag is set.
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("PlayerCircleImageView_LOG", "setvisible " + visibility + " " + (this.getTag() == null ? " is null " : this.getTag().toString()));
    }
}

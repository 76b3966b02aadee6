/*
 * Paints a background behind its children, made of a horizontal color gradient combined with a
 * bitmap of the card shadow drawable. dispatchDraw builds a ComposeShader, or takes one from a
 * cache keyed by view width, and fills the view rectangle with it. Only then does it let super
 * draw the children on top. setGradient supplies the colors and empties the cache, so the next
 * draw rebuilds the shader; with no colors set, nothing extra is drawn.
 */
package com.zaltatro.ktv.android.oblerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvCenterShadowConstraintLayout extends KGUIConstraintLayout {

    private Paint shadowPaint;

    private Drawable shadowDrawable;

    /**
     * Shaders keyed by view width; entries live until setGradient clears them.
     */
    private final SparseArray<ComposeShader> shaderCache = new SparseArray<>(1);

    /**
     * Null or empty means no background is drawn.
     */
    private int[] gradientColors = null;

    public KtvCenterShadowConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KtvCenterShadowConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Renders the shadow drawable, stretched to exactly width by height, into a new ARGB_8888
     * bitmap; the drawable's bounds stay at that size afterwards.
     */
    private Bitmap createShadowBitmap(@IntRange int width, @IntRange int height) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Integer.valueOf(width), Integer.valueOf(height), this, 203160544526357L);
            if (proxy2Arg.isSupported) {
                return (Bitmap) proxy2Arg.result;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shadowDrawable.setBounds(0, 0, width, height);
        shadowDrawable.draw(canvas);
        return bitmap;
    }

    private void init(Context context) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(context, this, 203147659624466L).isSupported) {
                return;
            }
        }
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setAntiAlias(true);
        // The drawable is loaded once here, and createShadowBitmap reuses it for every new width.
        shadowDrawable = context.getResources().getDrawable(R.drawable.ktv_center_card_shadow);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(canvas, this, 203156249559060L).isSupported) {
                return;
            }
        }
        int width = getWidth();
        int height = getHeight();

        // Drawing happens only when colors are set and the width is positive.
        if (gradientColors != null && gradientColors.length > 0 && width > 0) {
            ComposeShader shader = shaderCache.get(width);
            if (shader == null) {
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, gradientColors, null, tileMode);
                BitmapShader bitmapShader = new BitmapShader(createShadowBitmap(width, height), tileMode, tileMode);
                // In ComposeShader the first shader is the destination, so DST_OVER puts the
                // shadow bitmap over the gradient, with the gradient showing wherever the bitmap
                // is transparent.
                shader = new ComposeShader(bitmapShader, linearGradient, PorterDuff.Mode.DST_OVER);
                shaderCache.put(width, shader);
            }
            shadowPaint.setShader(shader);
            // Filled before super.dispatchDraw so the children paint over this background.
            canvas.drawRect(new Rect(0, 0, width, height), shadowPaint);
        }
        super.dispatchDraw(canvas);
    }

    public void setGradient(@IntRange int[] colors) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(colors, this, 203151954591763L).isSupported) {
                return;
            }
        }
        // Clearing the cache forces the next draw to rebuild the shader with the new colors; no
        // redraw is requested here.
        this.gradientColors = colors;
        shaderCache.clear();
    }
}

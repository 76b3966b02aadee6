/*
 * A LinearLayout that, after drawing itself and its children, erases its right edge with a
 * horizontal alpha gradient so content fades out across the last fadeWidth pixels. The
 * constructors enable drawing and a software layer; the setters return this for chaining and only
 * store values, so callers invoke refresh to redraw. With the default fadeWidth of 0 the fade
 * rectangle is empty and nothing visible changes.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FadeOverKanLinearLayout extends LinearLayout {
    private Paint fadePaint = new Paint();
    private Rect fadeRect = new Rect();
    private int fadeWidth = 0;
    private boolean fadeEnabled = true;


    @NonNull
    private LinearGradient createFadeGradient(Rect rect, int fromColor, int toColor) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(rect, Integer.valueOf(fromColor), Integer.valueOf(toColor), this, 396635936120356L);
            if (swordProxyResult.isSupported) {
                return (LinearGradient) swordProxyResult.result;
            }
        }
        // The gradient spans exactly the rect's width, and drawRect stays inside that rect, so the
        // REPEAT tiling never shows.
        return new LinearGradient(rect.left, 0, rect.right, 0, new int[]{fromColor, toColor}, new float[]{0.f, 1.f}, Shader.TileMode.REPEAT);
    }


    public FadeOverKanLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadeOverKanLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396627346185762L).isSupported) {
            return;
        }
        // Without this a ViewGroup may skip its own draw pass, and the fade in draw would not run.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so the DST_IN drawing below alters only
        // this view's pixels, not what lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void refresh() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396648821022247L).isSupported) {
            return;
        }
        invalidate();
    }

    public FadeOverKanLinearLayout setFadeWidth(int fadeWidth) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(fadeWidth, this, 396644526054950L);
            if (swordProxyResult.isSupported) {
                return (FadeOverKanLinearLayout) swordProxyResult.result;
            }
        }
        this.fadeWidth = fadeWidth;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 396631641153059L).isSupported) {
            return;
        }
        super.draw(canvas);
        if (fadeEnabled) {
            // fade the right edge out to transparent
            fadeRect.set(getMeasuredWidth() - fadeWidth, 0, getMeasuredWidth(), getMeasuredHeight());
            // Example: width 300 and fadeWidth 40 give the strip 260..300, opaque at 260 and
            // transparent at 300.
            fadePaint.setShader(createFadeGradient(fadeRect, 0xFFFFFFFF, 0x00000000));
            // DST_IN keeps the already drawn content scaled by the gradient's alpha: fully kept at
            // the strip's left edge, fully cleared at its right edge.
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(fadeRect, fadePaint);
        }
    }

    public FadeOverKanLinearLayout setFadeEnabled(boolean fadeEnabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(fadeEnabled, this, 396640231087653L);
            if (swordProxyResult.isSupported) {
                return (FadeOverKanLinearLayout) swordProxyResult.result;
            }
        }
        this.fadeEnabled = fadeEnabled;
        return this;
    }
}

/*
 * Wraps its children and fades them out along the right edge. After the children draw, a strip
 * fadeWidth wide is painted with a horizontal gradient in DST_IN mode, which keeps the content's
 * pixels scaled by the gradient's alpha. The strip rectangle and shader are rebuilt only when the
 * measured size changes.
 */
package com.zaltatro.common.widget.gradual;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GradientLayout extends FrameLayout {

    private int fadeWidth;
    
    private Paint fadePaint = new Paint();
    private final RectF fadeRect = new RectF();

    public GradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeWidth = SystemUtils.dipToPx(24.0F);
        initLayout();
    }

    public GradientLayout(Context context, AttributeSet attrs, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadeWidth = SystemUtils.dipToPx(24.0F);
        initLayout();
    }

    private void initLayout() {
        // A FrameLayout normally skips its own draw pass, and the fade is applied in draw, so
        // drawing must be turned on.
        setWillNotDraw(false);
        // A software layer gives the view its own buffer, so DST_IN reduces only this view's
        // pixels rather than whatever lies behind the view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fadePaint.setAntiAlias(true);
        fadePaint.setColor(Color.WHITE);
        fadePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 558740886116915L).isSupported) {
            return;
        }
        super.draw(canvas);
        // fadeRect starts empty, so the first draw at a non-zero size builds the shader. A 0 x 0
        // view leaves the rect empty, and drawRect paints nothing. With width 300 and fadeWidth
        // 72, the strip runs from x 228 to 300.
        if (fadeRect.right != getMeasuredWidth() || fadeRect.bottom != getMeasuredHeight()) {
            // fade out the content along the right edge
            fadeRect.set(getMeasuredWidth() - fadeWidth, 0, getMeasuredWidth(), getMeasuredHeight());
            // The gradient starts transparent at the right edge and ends white at the strip's left
            // edge, so content keeps full alpha at x 228 and none at x 300.
            LinearGradient shader = new LinearGradient(fadeRect.right, 0, fadeRect.left, 0, new int[]{
                    Color.TRANSPARENT, Color.WHITE}, new float[]{0f, 1f}, Shader.TileMode.REPEAT);
            fadePaint.setShader(shader);
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        canvas.drawRect(fadeRect, fadePaint);
    }
}

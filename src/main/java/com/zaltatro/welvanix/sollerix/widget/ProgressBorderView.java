/*
 * Draws a rounded-rectangle border that grows clockwise as setProgress raises an integer step
 * count. The border starts at the top edge just right of the top-left corner. The top edge is
 * drawn with a paint whose gradient fades in toward the right, and the rest of the border uses a
 * solid stroke. onSizeChanged records the size and builds that gradient, and onDraw rebuilds both
 * paths from progress on every frame. Nothing is drawn at progress 0. initPaints and the two
 * setters first defer to SwordProxy and return early when it reports the call as supported.
 */
package com.zaltatro.welvanix.sollerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * API 21 is needed for the Path.addArc overload that takes four float bounds, which onDraw uses.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ProgressBorderView extends View {

    /**
     * Used for the progress stroke and as the end colour of the top-edge gradient.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#CC4eb2ff");

    private Paint progressPaint = new Paint();
    private Paint gradientPaint = new Paint();

    private RectF bounds = new RectF();

    private Path progressPath = new Path();
    private Path trackPath = new Path();

    private int viewWidth;
    private int viewHeight;

    /**
     * Read once by initPaints, so it stays fixed after construction; half of it insets the paths
     * so that the stroke stays inside the view.
     */
    private int strokeWidth = SystemUtils.dipToPx(4.0f);
    /**
     * setCornerRadius can change this value, and the new radius is used from the next onDraw.
     */
    private int cornerRadius = SystemUtils.dipToPx(12.0f);

    private int progress;

    /**
     * Steps per straight edge and per corner; the full loop takes 4 × (20 + 5) = 100 steps with
     * these values.
     */
    private int segmentLength = 20;
    private int cornerSteps = 5;

    public ProgressBorderView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * gradientPaint gets its shader later in onSizeChanged, because the gradient depends on the
     * view width.
     */
    private void initPaints() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115951232281620L).isSupported) {
            return;
        }
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setAntiAlias(true);


        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(DEFAULT_COLOR);
        progressPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (progress == 0) {
            return;
        }
        // Paths are inset by half the stroke width, so that a stroke centred on them is not
        // clipped at the view edge.
        int internal = strokeWidth / 2;
        //画轨道
        trackPath.rewind();
        trackPath.moveTo(cornerRadius, internal);
        //画轨迹 progress<= segmentLength & progress>0
        if (progress <= segmentLength) {
            Log.d("ProgressBorderView", "onDraw: progress:" + progress);
            // The top edge grows from cornerRadius toward viewWidth - cornerRadius in proportion
            // to progress. For example, with width 300, radius 12 and progress 10 of 20, it ends
            // at x = 12 + 276 × 0.5 = 150.
            trackPath.lineTo(cornerRadius + (viewWidth - cornerRadius - cornerRadius) * 1.0f * progress / segmentLength, internal);
        } else {
            trackPath.lineTo(viewWidth - cornerRadius, internal);
        }
        //画轨迹 progress > segmentLength
        progressPath.rewind();

        // Each later stage adds either a partial piece, scaled by how far progress has moved into
        // that stage, or the full piece once progress has passed it. Each addArc starts a new
        // contour, and the lineTo after it continues from the end of that arc.
        if (progress > segmentLength) {
            if(progress <= segmentLength + cornerSteps) {
                // The top-right corner arc starts at 270 degrees, which is the top, and sweeps
                // clockwise; with the defaults, progress 22 gives 90 × 2 / 5 = 36 degrees.
                progressPath.addArc(viewWidth - cornerRadius * 2 + internal, internal, viewWidth - internal, cornerRadius * 2 - internal, 270,
                        90.f * (progress-segmentLength)/cornerSteps);
            } else {
                progressPath.addArc(viewWidth - cornerRadius * 2 + internal, internal, viewWidth - internal, cornerRadius * 2 - internal, 270,
                        90);
            }
        }

        if (progress > segmentLength + cornerSteps) {
            if(progress <= segmentLength * 2 + cornerSteps) {
                // The right edge runs down from y = cornerRadius; progress 35 is 10 steps into it,
                // so with height 500 and radius 12 it ends at y = 12 + 476 × 0.5 = 250.
                progressPath.lineTo(viewWidth - internal, cornerRadius + (viewHeight - cornerRadius - cornerRadius) * 1.0f * (progress - (cornerSteps + segmentLength)) / segmentLength);
            } else {
                progressPath.lineTo(viewWidth - internal, viewHeight - cornerRadius);
            }
        }

        if (progress > segmentLength * 2 + cornerSteps) {
            if(progress < (segmentLength + cornerSteps) * 2) {
                progressPath.addArc(viewWidth - cornerRadius * 2 + internal, viewHeight - cornerRadius * 2 + internal, viewWidth - internal, viewHeight - internal, 0,
                        90.f * (progress - (segmentLength * 2 + cornerSteps)) / cornerSteps);
            } else {
                progressPath.addArc(viewWidth - cornerRadius * 2 + internal, viewHeight - cornerRadius * 2 + internal, viewWidth - internal, viewHeight - internal, 0,
                        90);
            }
        }

        if (progress > (segmentLength + cornerSteps) * 2) {
            if(progress < segmentLength * 3 + cornerSteps * 2) {
                // The bottom edge runs right to left, subtracting the covered share of the inner
                // width from viewWidth - cornerRadius.
                progressPath.lineTo(viewWidth - cornerRadius - (viewWidth - cornerRadius * 2) * ((progress - (cornerSteps + segmentLength)*2) * 1.0f / segmentLength), viewHeight - internal);
            } else {
                progressPath.lineTo(cornerRadius, viewHeight - internal);
            }
        }

        if (progress > segmentLength * 3 + cornerSteps * 2) {
            if(progress < (segmentLength + cornerSteps) * 3) {
                // The bottom-left corner arc starts at 90 degrees, at the bottom of its oval.
                progressPath.addArc(internal, viewHeight - cornerRadius * 2 + internal, cornerRadius * 2 - internal, viewHeight - internal, 90,
                        (progress - (segmentLength * 3.f + cornerSteps * 2.f)) / cornerSteps * 90.f);
            } else {
                progressPath.addArc(internal, viewHeight - cornerRadius * 2 + internal, cornerRadius * 2 - internal, viewHeight - internal, 90, 90);
            }
        }

        if (progress > (segmentLength + cornerSteps) * 3) {
            if(progress < segmentLength * 4 + cornerSteps * 3) {
                // The left edge runs upward from viewHeight - cornerRadius toward cornerRadius.
                progressPath.lineTo(internal, viewHeight - cornerRadius - (viewHeight - cornerRadius * 2) * ((progress - (cornerSteps + segmentLength)*3.f) * 1.0f / segmentLength));
            } else {
                progressPath.lineTo(internal, cornerRadius);
            }
        }

        // The top-left corner arc starts at 180 degrees and is drawn only for progress 96 to 100
        // with the defaults, ending where the top edge begins.
        if (progress > (segmentLength * 4 + cornerSteps * 3) && progress <= (segmentLength + cornerSteps) * 4) {
            progressPath.addArc(internal, internal, cornerRadius * 2 - internal, cornerRadius * 2 - internal, 180, (progress - (segmentLength * 4 + cornerSteps * 3)) * 1.0f / cornerSteps * 90.f);
        }
        canvas.drawPath(trackPath, gradientPaint);
        canvas.drawPath(progressPath, progressPaint);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        bounds.set(0, 0, w, h);

        int internal = strokeWidth / 2;
        // The gradient runs along the top stroke line, from transparent at x = 0 to the default
        // colour at the right, so the top edge fades in; it is rebuilt on every size change
        // because it depends on w.
        LinearGradient gradient = new LinearGradient(0, internal, w - internal, internal,
                Color.TRANSPARENT, DEFAULT_COLOR, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
    }

    public void setCornerRadius(int cornerRadius) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(cornerRadius, this, 115946937314323L).isSupported) {
            return;
        }
        this.cornerRadius = cornerRadius;
    }

    /**
     * Values are not clamped. invalidate makes onDraw redraw with the new value; with the
     * defaults, 0 draws nothing and 100 draws the full border.
     */
    public void setProgress(int progress) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 115955527248917L).isSupported) {
            return;
        }
        this.progress = progress;
        invalidate();
    }
}

/*
 * Shows an image with rounded corners by giving the view a rounded outline and clipping to it.
 * cornerType 0 rounds all four corners, 1 rounds only the top pair, and any other value rounds
 * only the bottom pair. The radius comes from the corner_radius attribute, or 10dp when that is
 * absent, and setRadius can change it later. Once onLayout has measured the view, getDrawRadius
 * caps the radius at half the shorter side. When a Drawer is present, draw wraps the normal
 * drawing between its beginClipLayer and drawMask, and onLayout and setCornerType rebuild its clip
 * path.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCornerImageView extends KGImageView {
    private int cornerType = 0;

    protected float radius = SystemUtils.dipToPx(10);
    /**
     * Half the shorter side, set in onLayout. It stays 0 before the first layout, and 0 means no
     * cap.
     */
    private float maxRadius;
    private Drawer drawer;

    public KGCornerImageView(Context context) {
        this(context, null);
    }

    public KGCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KGCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the three-argument constructor, so subclasses get it before their own constructor
     * code. It skips all setup when SwordProxy reports the call as supported.
     */
    public void init(final Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 556644942045235L).isSupported) {
            return;
        }
        float radiusPx = DeviceInfoUtils.dpToPx(context, 10);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.KGCornerImageView, 0, 0);
            radiusPx = arr.getDimension(R.styleable.KGCornerImageView_corner_radius, radiusPx);
            cornerType = arr.getInt(R.styleable.KGCornerImageView_corner_type, 0);
            arr.recycle();
        }
        radius = radiusPx;
        // Clipping to the outline is what trims the drawn image; the provider below only supplies
        // the shape.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void getOutline(View view, Outline outline) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy2Arg(view, outline, this, 543373492902961L).isSupported) {
                    return;
                }
                // Type 1 below extends the rect one radius past the bottom, so those corners fall
                // outside the view. The else branch moves the top up one radius so only the bottom
                // corners round. For a 200x100 view with radius 20, type 1 gives 0,0,200,120.
                if (cornerType == 0) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getDrawRadius());
                } else if (cornerType == 1) {
                    outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + getDrawRadius()), getDrawRadius());
                } else {
                    outline.setRoundRect(0, (int) (-getDrawRadius()), view.getWidth(), view.getHeight(), getDrawRadius());
                }

            }
        });
        if (DebugLog.getReportLogEnabled()) {
            Log.e("jdoe-round", "优化view:" + getClass().getSimpleName());
        }
    }



    /**
     * Example: a 100x41 view gives maxRadius 20, so radius 30 draws as 20 while radius 12 stays
     * 12.
     */
    private float getDrawRadius() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 556657826947126L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        float defaultRadius = radius;
        if(maxRadius > 0 && maxRadius < defaultRadius){
            return maxRadius;
        }
        return defaultRadius;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both sizes are ints, so the halving truncates: 41 becomes 20.
        maxRadius = Math.min(getWidth(),getHeight())/2;
        // 更新圆角裁剪路径
        if (drawer != null) {
            drawer.updateClipPath(changed, getWidth(), getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 556662121914423L).isSupported) {
            return;
        }
        if (drawer == null) {
            super.draw(canvas);
        } else {
            // beginClipLayer saves a layer that drawMask restores. The two calls must stay paired
            // around super.draw to keep the canvas save stack balanced.
            drawer.beginClipLayer(canvas);
            super.draw(canvas);
            drawer.drawMask(canvas);
        }
    }


    private class Drawer {
        protected Paint paint;
        private Xfermode xfermode;
        protected RectF bounds;

        private Path clipPath;
        KGCornerImageView owner;

        void drawMask(Canvas canvas) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 547732884773424L).isSupported) {
                return;
            }
            // Draws the path onto the saved layer with the stored transfer mode, then restore
            // composites the layer onto the canvas.
            paint.setXfermode(xfermode);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        }

        void updateClipPath(boolean changed, int width, int height) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(changed, width, height, this, 547724294838326L).isSupported) {
                return;
            }
            bounds.set(0, 0, width, height);

            clipPath.reset();
            float drawRadius = owner.getDrawRadius();
            if (owner.cornerType == 0) {
                clipPath.addRoundRect(bounds, drawRadius, drawRadius, Path.Direction.CCW);
            } else if (owner.cornerType == 1) {
                // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
                // this rounds the top corners and the next branch rounds the bottom ones. Other
                // types leave the path empty after the reset.
                float[] radii = new float[]{drawRadius, drawRadius, drawRadius, drawRadius, 0, 0, 0, 0};
                clipPath.addRoundRect(bounds, radii, Path.Direction.CCW);
            } else if (owner.cornerType == 2) {
                float[] radii = new float[]{0, 0, 0, 0, drawRadius, drawRadius, drawRadius, drawRadius};
                clipPath.addRoundRect(bounds, radii, Path.Direction.CCW);
            }
        }

        void beginClipLayer(Canvas canvas) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 547728589805623L).isSupported) {
                return;
            }
            paint.setXfermode(null);
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        }
    }

    public void setCornerType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 556649237012532L).isSupported) {
            return;
        }
        cornerType = type;
        if (drawer != null) {
            drawer.updateClipPath(false, getWidth(), getHeight());
        }
    }

    public void setRadius(float radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 556653531979829L).isSupported) {
            return;
        }
        // Equal values return before requestLayout, skipping a needless layout pass.
        if (this.radius == radius)
            return;

        this.radius = radius;
        // The new layout reruns onLayout, which recomputes maxRadius and the drawer's path.
        requestLayout();
    }
}

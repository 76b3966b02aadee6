/*
 * Helps a View draw, or clip to, a rounded rectangle whose corner radii and colours come from
 * layout attributes. The constructor reads the styled attributes and sets the view's background.
 * updateBounds must then be called with the view size, because the path starts empty and draw uses
 * that path either to clip the canvas or to paint through a lazily created Paint. applyAlpha sets
 * the view's alpha from its pressed state, and setEnabled switches drawing on or off.
 */
package ui.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.sveditimpl.R;

public class CornerLayoutHelper {
    private View view;
    private Context context;
    private String skinColorName = null;
    private Integer skinColorResId = null;
    private float radiusTopLeft = 0;
    private float radiusTopRight = 0;
    private float radiusBottomLeft = 0;
    private float radiusBottomRight = 0;
    private boolean fullStyle = false;
    /**
     * A value of 1 means pressing leaves the view's alpha unchanged.
     */
    private float pressedAlpha = 1f;
    private float normalAlpha = 1f;
    private boolean clipToRadius = false;
    private Path clipPath;
    private RectF bounds;
    private Paint paint;
    /**
     * Becomes true only when some radius attribute is present; otherwise draw does nothing until
     * setEnabled(true) is called.
     */
    private boolean enabled;
    private int solidColor;
    private int strokeColor;

    public CornerLayoutHelper(View owner, AttributeSet attrs) {
        this.view = owner;
        this.context = view.getContext();
        this.readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        this.clipPath = new Path();
        this.bounds = new RectF();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SyveNorCommonCornerLayout);
            // A single radius attribute sets all four corners and causes the per-corner attributes
            // to be ignored.
            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius)) {
                // getDimensionPixelSize rounds and getDimensionPixelOffset truncates, so 10.6px
                // gives 11 here but 10 for the per-corner values below.
                this.radiusTopLeft = ta.getDimensionPixelSize(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius, 0);
                this.radiusTopRight = ta.getDimensionPixelSize(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius, 0);
                this.radiusBottomLeft = ta.getDimensionPixelSize(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius, 0);
                this.radiusBottomRight = ta.getDimensionPixelSize(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius, 0);
                this.enabled = true;
            } else {
                if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_top_left)) {
                    this.radiusTopLeft = ta.getDimensionPixelOffset(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_top_left, 0);
                    this.enabled = true;
                }

                if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_top_right)) {
                    this.radiusTopRight = ta.getDimensionPixelOffset(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_top_right, 0);
                    this.enabled = true;
                }

                if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_bottom_left)) {
                    this.radiusBottomLeft = ta.getDimensionPixelOffset(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_bottom_left, 0);
                    this.enabled = true;
                }

                if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_bottom_right)) {
                    this.radiusBottomRight = ta.getDimensionPixelOffset(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_bottom_right, 0);
                    this.enabled = true;
                }
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_skin_color)) {
                skinColorResId = ta.getResourceId(R.styleable.SyveNorCommonCornerLayout_sv_common_skin_color, 0);
                // A resource id of 0 means no resource, so the entry name is looked up only for a
                // real id.
                if (skinColorResId != 0) {
                    skinColorName = context.getResources().getResourceEntryName(ta.getResourceId(R.styleable.SyveNorCommonCornerLayout_sv_common_skin_color, 0));
                }
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_style_full)) {
                fullStyle = ta.getBoolean(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_style_full, false);
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_alpha_in_pressed_state)) {
                pressedAlpha = ta.getFloat(R.styleable.SyveNorCommonCornerLayout_sv_common_alpha_in_pressed_state, 1f);
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_alpha_in_normal_state)) {
                normalAlpha = ta.getFloat(R.styleable.SyveNorCommonCornerLayout_sv_common_alpha_in_normal_state, 1f);
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_clip)) {
                clipToRadius = ta.getBoolean(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_radius_clip, false);
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_solid_color)) {
                solidColor = ta.getColor(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_solid_color, 0);
            }

            if (ta.hasValue(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_stroke_color)) {
                // White is used only when the attribute exists but yields no colour; without the
                // attribute the value stays 0.
                strokeColor = ta.getColor(R.styleable.SyveNorCommonCornerLayout_sv_common_corner_stroke_color, Color.WHITE);
            }
            // A solid colour of 0 leaves the view's background transparent.
            if (solidColor == 0) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view.setBackgroundColor(solidColor);
            }

            // The TypedArray must be recycled after use so the shared attribute buffer can be
            // reused.
            ta.recycle();
        }
    }

    private void ensurePaint() {
        if (this.paint == null) {
            this.paint = new Paint();
            paint.setAntiAlias(true);
            // The colour and style are applied only when the paint is first created.
            updatePaint();
        }
    }

    private void updatePaint() {
        if (this.paint == null) {
            return;
        }

        // The paint colour always comes from solidColor, so the result is transparent whenever
        // solidColor is 0.
        if (solidColor == 0 && strokeColor == 0) {
            this.paint.setColor(Color.TRANSPARENT);
        } else {
            this.paint.setColor(this.solidColor);
        }

        // Full style fills the rounded shape; otherwise only its outline is stroked with the
        // default stroke width.
        if (fullStyle) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

    }

    public void draw(Canvas canvas) {
        if (enabled) {
            ensurePaint();
            if (clipToRadius) {
                // The clip is not saved and restored here, so it limits every later drawing on
                // this canvas until the caller restores the canvas.
                canvas.clipPath(this.clipPath);
            } else {
                canvas.drawPath(this.clipPath, this.paint);
            }
        }
    }

    public void updateBounds(int w, int h) {
        // The bounds always start at the origin; for example w=200 and h=100 give the rect (0, 0,
        // 200, 100).
        this.bounds.set(0.0F, 0.0F, (float) w, (float) h);
        // Without the reset, each size change would add another rounded rect to the existing path.
        this.clipPath.reset();
        // radii in clockwise order: top-left, top-right, bottom-right, bottom-left
        float[] cornerRadii = new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
        this.clipPath.addRoundRect(this.bounds, cornerRadii, Path.Direction.CW);
    }

    public void applyAlpha() {
        // When the view is not pressed, alpha is reset to fully opaque 1, whatever normalAlpha
        // holds.
        if (this.view.isPressed()) {
            if (pressedAlpha != 1) {
                view.setAlpha(pressedAlpha);
            }
        } else {
            this.view.setAlpha(1f);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Invalidating makes the view redraw, so draw picks up the new flag.
        view.invalidate();
    }
}

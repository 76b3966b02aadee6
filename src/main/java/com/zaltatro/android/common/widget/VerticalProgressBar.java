/*
 * Draws a progress bar whose fill grows upward. The styled progress drawable is rebuilt so that
 * bitmap layers become rounded shader shapes, and the progress and secondary progress layers are
 * wrapped in bottom-gravity vertical ClipDrawables. Setting max, progress or secondary progress
 * clamps the value, then dispatchProgress turns it into a drawable level: directly on the thread
 * that constructed the view, or through a posted ProgressUpdater from any other thread. The view
 * keeps its own padding fields, which onMeasure, onSizeChanged, onDraw and invalidateDrawable
 * apply consistently; setters, getters, drawing and measuring synchronize on the view instance.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewParent;
import android.widget.RemoteViews;

import com.zaltatro.common.R;

@RemoteViews.RemoteView
public class VerticalProgressBar extends View {

    /**
     * Padding kept apart from View's own padding; paddingTop starts at 50 px and may be replaced
     * by the android:paddingTop attribute.
     */
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingTop = 50;
    protected int paddingBottom;
    /**
     * Bounds that onMeasure clamps the drawable's intrinsic size to; setProgressDrawable can raise
     * maxHeight.
     */
    int minWidth;
    int maxWidth;
    int minHeight;
    int maxHeight;
    private int max;
    private int progress;
    private int secondaryProgress;
    private Drawable progressDrawable;

    private Drawable currentDrawable;

    /**
     * Id of the thread that constructed the view; dispatchProgress applies updates directly only
     * on that thread and posts them from any other.
     */
    private long uiThreadId = Thread.currentThread().getId();

    /**
     * Set to the first bitmap convertDrawable meets and not replaced afterwards.
     */
    Bitmap bitmap;
    protected ViewParent parent;
    /**
     * When true, invalidateDrawable ignores every drawable invalidation.
     */
    private boolean invalidateSuppressed;
    /**
     * Added, together with the padding, to drawable bounds when computing the area to invalidate.
     */
    protected int offsetX;
    protected int offsetY;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();

        // Attributes come from the ProgressBar styleable, with defStyle supplying defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar, defStyle, 0);

        // Makes postInvalidate a no-op while the setters below run during construction.
        initializing = true;

        Drawable d = a.getDrawable(R.styleable.ProgressBar_android_progressDrawable);
        if (d != null) {
            setProgressDrawable(convertDrawable(d, false));
        }

        minWidth = a.getDimensionPixelSize(R.styleable.ProgressBar_android_minWidth, minWidth);
        maxWidth = a.getDimensionPixelSize(R.styleable.ProgressBar_android_maxWidth, maxWidth);
        minHeight = a.getDimensionPixelSize(R.styleable.ProgressBar_android_minHeight, minHeight);
        maxHeight = a.getDimensionPixelSize(R.styleable.ProgressBar_android_maxHeight, maxHeight);
        paddingTop = a.getDimensionPixelSize(R.styleable.ProgressBar_android_paddingTop, paddingTop);

        // Max is set before progress and secondary progress, so both are clamped against the
        // styled max rather than the default 100.
        setMax(a.getInt(R.styleable.ProgressBar_android_max, max));
        setProgress(a.getInt(R.styleable.ProgressBar_android_progress, progress));
        setSecondaryProgress(a.getInt(R.styleable.ProgressBar_android_secondaryProgress, secondaryProgress));

        initializing = false;

        a.recycle();
    }

    private boolean initializing;
    /**
     * Updater cached for reuse by off-thread dispatches; ProgressUpdater.run puts itself back here
     * after applying.
     */
    private VerticalProgressBar.ProgressUpdater pendingUpdate;

    static void setPendingUpdate(VerticalProgressBar progressBar, ProgressUpdater pendingUpdate) {
        progressBar.pendingUpdate = pendingUpdate;
    }

    /**
     * Forwards to applyProgress, whose first parameter is a layer id; ProgressUpdater passes its
     * progress field there because dispatchProgress stores the id in it.
     */
    static void applyProgressUpdate(VerticalProgressBar progressBar, int progress, int secondaryProgress,
                                             boolean fromUser) {
        progressBar.applyProgress(progress, secondaryProgress, fromUser);
    }

    /**
     * Converts the value to a level out of MAX_LEVEL, giving 0 when max is 0 or less; for example,
     * 30 of 120 yields scale 0.25 and level 2500. The level goes to the layer with this id when
     * the drawable is a LayerDrawable holding one, and otherwise to the whole drawable.
     */
    private synchronized void applyProgress(int id, int progress, boolean fromUser) {
        float scale = max > 0 ? (float) progress / (float) max : 0;
        final Drawable d = currentDrawable;
        if (d != null) {
            Drawable progressDrawable = null;
            if (d instanceof LayerDrawable) {
                progressDrawable = ((LayerDrawable) d).findDrawableByLayerId(id);
            }
            final int level = (int) (scale * MAX_LEVEL);
            (progressDrawable != null ? progressDrawable : d).setLevel(level);
        } else {
            // With no drawable there is no level to set, so the view is simply redrawn.
            invalidate();
        }

        // Only primary progress reaches the thumb hook.
        if (id == android.R.id.progress) {
            refreshThumbPosition(scale, fromUser);
        }
    }

    /**
     * Empty hook for subclasses, called with the progress-to-max scale when primary progress is
     * applied.
     */
    void refreshThumbPosition(float scale, boolean fromUser) {
    }

    /**
     * Defaults set before styled attributes are read; the attribute lookups fall back to these
     * values.
     */
    private void initDefaults() {
        max = 100;
        progress = 0;
        secondaryProgress = 0;
        minWidth = 24;
        maxWidth = 48;
        minHeight = 24;
        maxHeight = 48;
    }

    /**
     * Off the constructing thread, the cached updater is refilled and reposted when one is free; a
     * dispatch made while it is still queued finds the cache empty and posts a new instance.
     */
    private synchronized void dispatchProgress(int id, int progress, boolean fromUser) {
        if (uiThreadId == Thread.currentThread().getId()) {
            applyProgress(id, progress, fromUser);
        } else {
            ProgressUpdater updater;
            if (pendingUpdate != null) {
                updater = pendingUpdate;
                pendingUpdate = null;
                updater.update(id, progress, fromUser);
            } else {
                updater = new ProgressUpdater(id, progress, fromUser);
            }
            VerticalProgressBar.this.post(updater);
        }
    }

    /**
     * Recursively rebuilds the drawable. canScale is true only for layers whose id is progress or
     * secondaryProgress, so only those get clipped by level; drawable types not matched below are
     * returned unchanged.
     */
    private Drawable convertDrawable(Drawable drawable, boolean canScale) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = ((LayerDrawable) drawable);
            final int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];

            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                drawables[i] = convertDrawable(layerDrawable.getDrawable(i), (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            LayerDrawable newLayerDrawable = new LayerDrawable(drawables);
            for (int i = 0; i < numberOfLayers; i++) {
                // Layer ids are copied over so that findDrawableByLayerId in applyProgress still
                // finds the progress layers.
                newLayerDrawable.setId(i, layerDrawable.getId(i));
            }

            return newLayerDrawable;
        } else if (drawable instanceof StateListDrawable) {
            // A StateListDrawable is replaced by a new, empty one, so its states and images are
            // not carried over.
            return new StateListDrawable();
        } else if (drawable instanceof BitmapDrawable) {
            final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();

            if (this.bitmap == null) {
                this.bitmap = tileBitmap;
            }

            final ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // CLAMP repeats the bitmap's edge pixels wherever the shape is larger than the bitmap.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);

            // Bottom gravity with vertical clipping reveals the fill from the bottom up: level
            // 2500 shows the lower quarter of the bounds.
            return (canScale) ? new ClipDrawable(shapeDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL) : shapeDrawable;
        }

        return drawable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        Drawable d = progressDrawable;
        // Passes the view's drawable state only to a stateful progress drawable.
        if (d != null && d.isStateful()) {
            progressDrawable.setState(state);
        }
    }

    Shape getDrawableShape() {
        // The eight values are the x and y radii of the four outer corners, 5 px each; the null
        // inset and inner radii give a filled shape.
        final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        return new RoundRectShape(roundedCorners, null, null);
    }

    @ViewDebug.ExportedProperty
    public synchronized int getMax() {
        return max;
    }

    @ViewDebug.ExportedProperty
    public synchronized int getProgress() {
        return progress;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    @ViewDebug.ExportedProperty
    public synchronized int getSecondaryProgress() {
        return secondaryProgress;
    }

    /**
     * Clamps to 0..max (with max 100, a value of 140 becomes 100) and dispatches only when the
     * stored value changes, unless forceSet is true.
     */
    public synchronized void setProgressForced(int progress, boolean fromUser, boolean forceSet) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > max) {
            progress = max;
        }
        if (progress != this.progress || forceSet) {
            this.progress = progress;
            dispatchProgress(android.R.id.progress, progress, fromUser);
        }
    }

    synchronized void setProgressInternal(int progress, boolean fromUser) {
        setProgressForced(progress, fromUser, false);
    }

    Drawable getCurrentDrawable() {
        return currentDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (invalidateSuppressed) {
            return;
        }

        // The drawable's bounds are shifted by the padding and offsets because onDraw draws it
        // translated by the padding.
        if (verifyDrawable(drawable)) {
            final Rect dirty = drawable.getBounds();
            final int scrollX = offsetX + paddingLeft;
            final int scrollY = offsetY + paddingTop;

            invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX, dirty.bottom + scrollY);
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Besides what View itself accepts, only the progress drawable is recognised here.
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable d = currentDrawable;
        if (d != null) {
            // Draw the drawable inside the padding
            canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            d.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension is the drawable's intrinsic size clamped between the min and max fields,
        // plus padding. For example, intrinsic height 300 with bounds 24..48 and paddingTop 50
        // asks for 98 before resolveSize applies the spec. With no drawable, only the padding is
        // requested.
        Drawable d = currentDrawable;

        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
            dh = Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight()));
        }
        dw += paddingLeft + paddingRight;
        dh += paddingTop + paddingBottom;

        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState written by onSaveInstanceState; the setters re-clamp the restored
        // values against the current max.
        VerticalProgressBar.SavedState ss = (VerticalProgressBar.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        setProgress(ss.progress);
        setSecondaryProgress(ss.secondaryProgress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        VerticalProgressBar.SavedState ss = new VerticalProgressBar.SavedState(superState);

        ss.progress = progress;
        ss.secondaryProgress = secondaryProgress;

        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int right = w - paddingRight;
        int left = paddingLeft;
        int bottom = h - paddingBottom;
        int top = paddingTop;

        if (progressDrawable != null) {
            // Bounds start at (0,0) and fill the area inside the padding, since onDraw translates
            // the canvas by the padding.
            progressDrawable.setBounds(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public void postInvalidate() {
        // Skipped during construction so the setters called there don't queue redraws.
        if (!initializing) {
            super.postInvalidate();
        }
    }

    public synchronized void setMax(int max) {
        // Negative max becomes 0; on a change, a stored progress above the new max is lowered to
        // it and dispatched.
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();

            if (progress > max) {
                progress = max;
                dispatchProgress(android.R.id.progress, max, false);
            }
        }
    }

    public synchronized void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    @Override
    public void setVisibility(int v) {
        // Skips the call when the visibility is unchanged.
        if (getVisibility() != v) {
            super.setVisibility(v);
        }
    }

    /**
     * Sets the drawable used to draw the progress.
     * @param d The drawable to set as the progress bar
     * @see #getProgressDrawable()
     */
    public void setProgressDrawable(Drawable d) {
        if (d != null) {
            // The callback lets the drawable's invalidations reach invalidateDrawable.
            d.setCallback(this);
            final int drawableHeight = d.getMinimumHeight();
            // A drawable whose minimum height exceeds maxHeight raises the bound and requests
            // layout, so onMeasure can give it at least that height.
            if (maxHeight < drawableHeight) {
                maxHeight = drawableHeight;
                requestLayout();
            }
        }

        // Null is accepted and clears both references, leaving nothing to draw.
        progressDrawable = d;
        currentDrawable = d;
        postInvalidate();
    }

    public synchronized void setSecondaryProgress(int secondaryProgress) {
        // Clamped to 0..max and dispatched only on change, targeting the secondaryProgress layer.
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }
        if (secondaryProgress > max) {
            secondaryProgress = max;
        }
        if (secondaryProgress != this.secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
            dispatchProgress(android.R.id.secondaryProgress, this.secondaryProgress, false);
        }
    }

    /**
     * Top of the Drawable level range, which starts at 0.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * Runnable posted to the view so a progress change is applied from the view's message queue.
     */
    private class ProgressUpdater implements Runnable {

        /**
         * Filled by dispatchProgress with the layer id in progress and the value in
         * secondaryProgress.
         */
        private int progress;
        private int secondaryProgress;
        private boolean fromUser;

        ProgressUpdater(int progress, int secondaryProgress, boolean fromUser) {
            this.progress = progress;
            this.secondaryProgress = secondaryProgress;
            this.fromUser = fromUser;
        }

        public void update(int progress, int secondaryProgress, boolean fromUser) {
            this.progress = progress;
            this.secondaryProgress = secondaryProgress;
            this.fromUser = fromUser;
        }

        @Override
        public void run() {
            applyProgressUpdate(VerticalProgressBar.this, progress, secondaryProgress, fromUser);
            // Returns itself to the cache so the next off-thread dispatch can reuse it.
            VerticalProgressBar.setPendingUpdate(VerticalProgressBar.this, this);
        }
    }

    /**
     * Saves progress and secondaryProgress alongside View's state; the Parcel constructor reads
     * them in the same order writeToParcel writes them.
     */
    static class SavedState extends View.BaseSavedState {
        int progress;
        int secondaryProgress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            secondaryProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(secondaryProgress);
        }

        /**
         * Creator the Parcelable framework uses to rebuild saved states from a Parcel.
         */
        public static final Parcelable.Creator<VerticalProgressBar.SavedState> CREATOR = new Parcelable.Creator<VerticalProgressBar.SavedState>() {
            @Override
            public VerticalProgressBar.SavedState createFromParcel(Parcel in) {
                return new VerticalProgressBar.SavedState(in);
            }

            @Override
            public VerticalProgressBar.SavedState[] newArray(int size) {
                return new VerticalProgressBar.SavedState[size];
            }
        };
    }
}

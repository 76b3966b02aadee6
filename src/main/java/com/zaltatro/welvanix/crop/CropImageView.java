/*
 * Shows a bitmap under one or more HighlightView crop boxes and turns touches into either crop-box
 * editing or image panning and pinch zooming. With zoomEnabled off, onTouchEvent hit-tests the
 * boxes, drags the active one through moveBy and zooms toward it on release. With it on,
 * handleMultiTouch moves and scales the image while the first box stays put on screen, limiting
 * each step against that box's edges. The boxes follow the image through their displayMatrix,
 * which translateImage, onZoomChanged and onLayout keep in step. addCropHighlight needs a loaded
 * bitmap, and getFixHighlightViewCrop then reads the first box back in bitmap pixels.
 */
package com.zaltatro.welvanix.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.shortvideo.media.log.SVLog;

import util.DisplayUtils2;

import java.util.ArrayList;

@SuppressLint("Instantiatable")
public class CropImageView extends ImageViewTouchBase {

    /**
     * Unrotated matrix captured in addCropHighlight and handed to the new box's initialize call.
     */
    private Matrix mImageMatrix;

    /**
     * Crop boxes in insertion order; panning limits, zoom limits, centering and
     * getFixHighlightViewCrop all look only at index 0.
     */
    ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();

    /**
     * Hit-test code saved on ACTION_DOWN and passed unchanged to moveBy on every later move of the
     * active box.
     */
    public int handleMode;
    /**
     * Box being dragged between press and release; stays null when the press hit no box.
     */
    HighlightView activeView = null;
    /**
     * While true, touches pick a box instead of editing one; the release that finds a focused box
     * hides the others and clears this flag.
     */
    public boolean selectMode;
    /**
     * Position of the previous event, so each move shifts the box by the change since that event
     * rather than since the press.
     */
    float lastX;
    float lastY;

    public HighlightView focusedView;

    /**
     * When true, every touch goes to handleMultiTouch and the box-editing path is skipped.
     */
    public boolean zoomEnabled = false;

    private boolean drawInitialized = false;

    private float aspectRatio = 1.0F;
    /**
     * Ratio read by addCropHighlight; a zero in either part skips the ratio step and passes false
     * as initialize's last argument.
     */
    public int aspectX = 16;
    public int aspectY = 9;
    private boolean keepAspect = true;

    /**
     * Pan anchor: pointer position where the last applied pan step ended.
     */
    private float panStartX = 0.0F;
    private float panStartY = 0.0F;
    /**
     * Both pointer positions from the previous pinch step; their distance is the baseline for the
     * next zoom ratio.
     */
    private float pinchX0 = 0.0F;
    private float pinchY0 = 0.0F;
    private float pinchX1 = 0.0F;
    private float pinchY1 = 0.0F;
    /**
     * Idle means one pointer pans, drag is the first two-pointer event that records the baseline,
     * zoom covers later two-pointer events that scale.
     */
    private final int modeIdle = 1;
    private final int modeDrag = 2;
    private final int modeZoom = 3;
    private int touchState = modeIdle;
    
    
    /**
     * Applied after the aspect step, recomputing the height from the width; 1:1 instead makes the
     * crop the whole image.
     */
    private boolean useCustomRatio = true;
    private int customAspectX = 16;
    private int customAspectY = 9;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shrinks a pan offset so the image, mapped to view coordinates, keeps covering the first box;
     * with no box the offset passes through unchanged, and with no bitmap it becomes (0, 0).
     */
    private Point clampOffset(@IntRange(from = Integer.MIN_VALUE) int offsetX, @IntRange(from = Integer.MIN_VALUE) int offsetY) {
        HighlightView targetView = null;
        if (highlightViews != null && highlightViews.size() > 0) {
            targetView = highlightViews.get(0);
        }
        if (targetView != null) {
            Rect targetBound = targetView.rect;
            Bitmap bitmap = backgroundHandler.getBitmap();
            if (bitmap == null) {
                return new Point(0, 0);
            }
            Matrix imageMatrix = getImageViewMatrix();
            RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
            // Moving right is allowed only while the image's left edge is left of the box; e.g.
            // box left 100, image left 40, requested +100 gives 60.
            if (offsetX > 0) {
                int offset = targetBound.left - (int) imageRect.left;
                if (offset > 0) {
                    offsetX = Math.min(offset, offsetX);
                } else {
                    offsetX = 0;
                }
            } else if (offsetX < 0) {
                int offset = targetBound.right - (int) imageRect.right;
                if (offset < 0) {
                    offsetX = Math.max(offset, offsetX);
                } else {
                    offsetX = 0;
                }
            }
            // Same rule vertically: down is limited by the gap between the box top and the image
            // top, up by the gap between the bottoms.
            if (offsetY > 0) {
                int offset = targetBound.top - (int) imageRect.top;
                if (offset > 0) {
                    offsetY = Math.min(offsetY, offset);
                } else {
                    offsetY = 0;
                }
            } else if (offsetY < 0) {
                int offset = targetBound.bottom - (int) imageRect.bottom;
                if (offset < 0) {
                    offsetY = Math.max(offsetY, offset);
                } else {
                    offsetY = 0;
                }
            }
        }
        return new Point(offsetX, offsetY);
    }

    /**
     * Zooms so the box fills 80% of the view's tighter dimension, never below scale 1, then pans
     * it into view.
     */
    private void zoomToHighlight(HighlightView hv) {
        Rect r = hv.rect;

        float width = r.width();
        float height = r.height();

        float thisWidth = getWidth();
        float thisHeight = getHeight();

        // E.g. view 1000x800, box 400x400 at scale 1: z1 = 2.0, z2 = 1.6, so the target is 1.6.
        float z1 = thisWidth / width * 0.8F;
        float z2 = thisHeight / height * 0.8F;
        float targetZoom = Math.min(z1, z2);

        targetZoom *= getScale();
        targetZoom = Math.max(1F, targetZoom);

        // Changes under 10% of the target are skipped; in the example |1.6 − 1| / 1.6 = 0.375, so
        // it zooms, centred on the crop rect's centre mapped into view coordinates.
        if ((Math.abs(targetZoom - getScale()) / targetZoom) > .1) {
            float[] coordinates = { hv.cropRect.centerX(), hv.cropRect.centerY() };
            getImageMatrix().mapPoints(coordinates);

            zoomTo(targetZoom, coordinates[0], coordinates[1], 300F);
        }
        keepViewVisible(hv);
    }

    /**
     * Plain Euclidean distance; zoomBy uses it to find which bitmap corner lies nearest its
     * matching box corner.
     */
    private float distance(@FloatRange(from = Float.MIN_VALUE) float x1, @FloatRange(from = Float.MIN_VALUE) float y1, @FloatRange(from = Float.MIN_VALUE) float x2, @FloatRange(from = Float.MIN_VALUE) float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Pans the image so that the given highlight's rectangle stays within the
     * view's bounds.
     */
    private void keepViewVisible(HighlightView hv) {
        Rect r = hv.rect;

        // The box rect is compared with getLeft/getTop/getRight/getBottom, the view's position in
        // its parent.
        int panDeltaX1 = Math.max(0, getLeft() - r.left);
        int panDeltaX2 = Math.min(0, getRight() - r.right);

        int panDeltaY1 = Math.max(0, getTop() - r.top);
        int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

        // When the box overflows both sides, the left or top correction wins.
        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    /**
     * Pans so that the first {@link HighlightView} is centered in the view's
     * drawing rectangle. Called upon an {@link MotionEvent#ACTION_UP} event.
     */
    private void centerHighlight() {
        if (highlightViews.size() == 0) {
            return;
        }

        Rect drawRect = new Rect();
        getDrawingRect(drawRect);

        HighlightView highlightView = highlightViews.get(0);

        Rect highlightRect = highlightView != null ? highlightView.rect : null;

        if (highlightRect != null) {

            // Already centred: no pan is needed.
            if (drawRect.centerX() == highlightRect.centerX() && drawRect.centerY() == highlightRect.centerY()) {
                return;
            } else {
                int panDeltaX2 = drawRect.centerX() - highlightRect.centerX();
                int panDeltaY2 = drawRect.centerY() - highlightRect.centerY();
                panBy(panDeltaX2, panDeltaY2);
                return;
            }

        }
    }

    /**
     * Applies one pinch step of factor deltaZoom, refusing steps that would leave the first box
     * uncovered by the bitmap.
     */
    private void zoomBy(@FloatRange(from = Float.MIN_VALUE) float deltaZoom) {
        // 边界限制
        if (deltaZoom > 1.0f) {
            // Zoom-in is capped: at current scale 3.8, a factor of 1.1 gives 4.18, which is at
            // least 4, so the step is dropped.
            float currentScale = getMatrixScale(getUnrotatedMatrix(), 0);
            float maxScale = 4.0f;
            float scale = currentScale * deltaZoom;
            if (scale >= maxScale) {
                return;
            }
        }
        HighlightView targetView = null;
        if (highlightViews != null && highlightViews.size() > 0) {
            targetView = highlightViews.get(0);
        }
        if (targetView != null) {
            Rect targetBound = targetView.rect;
            Bitmap bitmap = null;
            if (backgroundHandler != null) {
                bitmap = backgroundHandler.getBitmap();
            }
            if (bitmap == null) {
                return;
            }
            Matrix imageMatrix = getImageViewMatrix();
            RectF bitmapBound = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(bitmapBound);

            // Zooming out stops once the on-screen bitmap width or height exactly equals the
            // box's.
            if (deltaZoom < 1f) {
                boolean isWidthMatches = bitmapBound.width() == targetBound.width();
                boolean isHeightMatches = bitmapBound.height() == targetBound.height();
                if (isWidthMatches || isHeightMatches) {
                    return;
                }
            }
            
            Matrix deltaMatrix = new Matrix();
            // Trial scale about the bitmap's centre, used only to test whether the box would stay
            // covered.
            deltaMatrix.postScale(deltaZoom, deltaZoom, bitmapBound.centerX(), bitmapBound.centerY());
            RectF nextBound = new RectF(bitmapBound);
            deltaMatrix.mapRect(nextBound);
            final RectF targetRectF = new RectF(targetBound.left, targetBound.top, targetBound.right, targetBound.bottom);
            final boolean isContains = nextBound.contains(targetRectF);
            // A zoom-in that fails the test and a factor of exactly 1 both reach the return below
            // without changing the matrix.
            if (!isContains || deltaZoom == 1f) {
                // 不能包含目标裁剪区,重算保证条件
                if (deltaZoom < 1f) {
                    float widthRatio = bitmapBound.width() / targetBound.width();
                    float heightRatio = bitmapBound.height() / targetBound.height();
                    boolean isWidthAlways = widthRatio <= 1f;
                    boolean isHeightAlways = heightRatio <= 1f;
                    // A bitmap already no bigger than the box in either dimension cannot shrink
                    // further.
                    if (isWidthAlways || isHeightAlways) {
                        return;
                    }
                    Point fixed = null;
                    // The box corner nearest its matching bitmap corner becomes the fixed point of
                    // the scale.
                    float distanceTL = distance(targetBound.left, targetBound.top, bitmapBound.left, bitmapBound.top);
                    float distanceBL = distance(targetBound.left, targetBound.bottom, bitmapBound.left, bitmapBound.bottom);
                    float distanceBR = distance(targetBound.right, targetBound.bottom, bitmapBound.right, bitmapBound.bottom);
                    float distanceTR = distance(targetBound.right, targetBound.top, bitmapBound.right, bitmapBound.top);
                    float min = Math.min(Math.min(Math.min(distanceTL, distanceBL), distanceBR), distanceTR);
                    if (min == distanceTL) {
                        fixed = new Point(targetBound.left, targetBound.top);
                    } else if (min == distanceBL) {
                        fixed = new Point(targetBound.left, targetBound.bottom);
                    } else if (min == distanceBR) {
                        fixed = new Point(targetBound.right, targetBound.bottom);
                    } else if (min == distanceTR) {
                        fixed = new Point(targetBound.right, targetBound.top);
                    }
                    if (fixed != null) {
                        // Example: box x 100..400, bitmap x 50..650, fixed x 100 gives maxOffsetX
                        // 550 and scaleX ≈ 0.545; box y 100..400, bitmap y 80..500 gives
                        // maxOffsetY 400 and scaleY 0.75; a requested 0.5 becomes 0.75.
                        float maxOffsetX = Math.max(Math.abs(bitmapBound.left - fixed.x), Math.abs(bitmapBound.right - fixed.x));
                        float maxOffsetY = Math.max(Math.abs(bitmapBound.top - fixed.y), Math.abs(bitmapBound.bottom - fixed.y));
                        float scaleX = targetBound.width() / maxOffsetX;
                        float scaleY = targetBound.height() / maxOffsetY;
                        float retainMaxScale = Math.max(deltaZoom, Math.max(scaleX, scaleY));
                        // 映射点
                        calreDexObserver.postScale(retainMaxScale, retainMaxScale, fixed.x, fixed.y);
                        setImageMatrix(getImageViewMatrix());
                    }
                }
                return;
            }
            // The covered case scales about the box's centre, then pushes the combined matrix to
            // the view.
            calreDexObserver.postScale(deltaZoom, deltaZoom, targetBound.centerX(), targetBound.centerY());
            setImageMatrix(getImageViewMatrix());
        }

    }

    /**
     * Clears focus on every box, then focuses the first one whose hit test returns anything other
     * than 1.
     */
    private void selectHighlightAt(MotionEvent event) {
        for (int i = 0; i < highlightViews.size(); ++i) {
            HighlightView hv = highlightViews.get(i);
            hv.setFocus(false);
            hv.updateLayout();
        }
        int i = 0;
        while (i < highlightViews.size()) {
            HighlightView hv = highlightViews.get(i);
            int edge = hv.hitTest(event.getX(), event.getY());
            if (edge != 1) {
                if (!hv.isFocused()) {
                    hv.setFocus(true);
                    hv.updateLayout();
                }
                break;
            }
            i++;
        }
        invalidate();
    }

    /**
     * Only stores the ratio; it takes effect at the next addCropHighlight.
     */
    public void setAspectRatio(@IntRange(from = 0L) int x, @IntRange(from = 0L) int y) {
        aspectX = x;
        aspectY = y;
    }
    
    /**
     * Also only stored; read by the custom-ratio step in addCropHighlight.
     */
    public void setCustomAspectRatio(@IntRange(from = 0L) int x, @IntRange(from = 0L) int y) {
        customAspectX = x;
        customAspectY = y;
    }

    /**
     * Converts the first box from view coordinates to bitmap pixels; null when there is no box or
     * no bitmap.
     */
    public Rect getFixHighlightViewCrop() {
        HighlightView targetView = null;
        if (highlightViews != null && highlightViews.size() > 0) {
            targetView = highlightViews.get(0);
        }
        if (targetView != null) {
            Rect targetBound = targetView.rect;
            Bitmap bitmap = null;
            if (backgroundHandler != null) {
                bitmap = backgroundHandler.getBitmap();
            }
            if (bitmap == null) {
                return null;
            }

            Matrix imageMatrix = getImageViewMatrix();
            RectF bitmapBound = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(bitmapBound);

            RectF targetF = new RectF(targetBound);
            // 修正 裁剪区到原点的相对位移
            targetF.offset(-bitmapBound.left, -bitmapBound.top);
            // One scale factor read from the matrix divides both axes; e.g. bitmap at (50, 20),
            // scale 2, box (150, 120, 450, 420) gives (50, 50, 200, 200).
            float scale = getMatrixScale(imageMatrix, 0);
            return new Rect((int) (targetF.left / scale), (int) (targetF.top / scale), (int) (targetF.right / scale), (int) (targetF.bottom / scale));
        }
        return null;
    }

    @Override
    protected void translateImage(@FloatRange(from = Float.MIN_VALUE) float dx, @FloatRange(from = Float.MIN_VALUE) float dy) {
        super.translateImage(dx, dy);
        for (int i = 0; i < highlightViews.size(); i++) {
            HighlightView hv = highlightViews.get(i);
            hv.displayMatrix.postTranslate(dx, dy);
            hv.updateLayout();
        }
    }

    @Override
    protected void onZoomChanged(@FloatRange(from = Float.MIN_VALUE) float scale, @FloatRange(from = Float.MIN_VALUE) float centerX, @FloatRange(from = Float.MIN_VALUE) float centerY) {
        // After a zoom each box copies the image matrix outright instead of applying a delta.
        super.onZoomChanged(scale, centerX, centerY);
        for (HighlightView hv : highlightViews) {
            hv.displayMatrix.set(getImageMatrix());
            hv.updateLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn after the image so they appear on top.
        super.onDraw(canvas);
        for (int i = 0; i < highlightViews.size(); i++) {
            highlightViews.get(i).draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE) int left, @IntRange(from = Integer.MIN_VALUE) int top, @IntRange(from = Integer.MIN_VALUE) int right, @IntRange(from = Integer.MIN_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With a bitmap present, layout resyncs every box to the current image matrix.
        Bitmap bitmap = backgroundHandler.getBitmap();
        if (bitmap != null) {
            for (HighlightView hv : highlightViews) {
                hv.displayMatrix.set(getImageMatrix());
                hv.updateLayout();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All events, including single-pointer pans, take the multi-touch path when zoom is on.
        if (zoomEnabled) {
            // 多点处理
            return handleMultiTouch(event);
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Select mode only refocuses; otherwise the first box whose hit test is not 1 becomes
            // active.
            if (selectMode) {
                selectHighlightAt(event);
            } else {
                for (int i = 0; i < highlightViews.size(); i++) {
                    HighlightView hv = highlightViews.get(i);
                    int edge = hv.hitTest(event.getX(), event.getY());
                    if (edge != 1) {
                        handleMode = edge;
                        activeView = hv;
                        lastX = event.getX();
                        lastY = event.getY();
                        // Hit code 32 maps to handle mode 2 and every other hit code to 3; release
                        // resets it to 1.
                        activeView.setHandleMode(edge == 32 ? 2 : 3);
                        break;
                    }
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            if (selectMode) {
                // The first focused box becomes focusedView, the rest are hidden, and the early
                // return skips the recentering below.
                for (int i = 0; i < highlightViews.size(); i++) { // hide all others
                    HighlightView hv = highlightViews.get(i);
                    if (hv.isFocused()) {
                        focusedView = hv;

                        for (int j = 0; j < highlightViews.size(); j++) {
                            if (j == i) continue;
                            highlightViews.get(j).setHidden(true);
                        }

                        zoomToHighlight(hv);
                        selectMode = false;
                        return true;
                    }
                }
            } else if (activeView != null) {
                // A finished drag zooms toward the edited box and leaves handle mode.
                zoomToHighlight(activeView);
                activeView.setHandleMode(1);
            }
            activeView = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (selectMode) {
                selectHighlightAt(event);
            } else if (activeView != null) {
                // Moves by the change since the previous event, then pans so the box stays inside
                // the view.
                activeView.moveBy(handleMode, event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                keepViewVisible(activeView);
            }
            break;
        }

        // After editing, a release always recentres the image, and a move does so only at scale
        // exactly 1.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            center(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (getScale() == 1F) {
                center(true, true);
            }
            break;
        }
        // Every event is consumed.
        return true;
    }

    public void addHighlight(HighlightView hv) {
        // Appended last, so it never replaces index 0, the box the pan and zoom limits read.
        highlightViews.add(hv);
        invalidate();
    }

    /**
     * Tracks pointer count to switch between panning and pinching; returns true for every event.
     */
    public boolean handleMultiTouch(MotionEvent event) {
        float x, y;
        float diffx, diffy;
        if (event.getPointerCount() > 1) {
            // Zooming starts on the second two-pointer event, after the first records the baseline
            // positions.
            if (touchState == modeIdle) {
                touchState = modeDrag;
                pinchX0 = event.getX(0);
                pinchY0 = event.getY(0);
                pinchX1 = event.getX(1);
                pinchY1 = event.getY(1);
            } else if (touchState == modeDrag) {
                touchState = modeZoom;
            }
        } else {
            // Dropping back to one pointer re-anchors the pan at the current position so the image
            // does not jump by the distance covered during the pinch.
            if ((touchState == modeDrag) || (touchState == modeZoom)) {
                pinchY0 = pinchX0 = pinchX1 = pinchY1 = 0;
                panStartX = event.getX();
                panStartY = event.getY();
            }
            touchState = modeIdle;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // Lets the parent intercept again; the box is then recentred in the view.
            getParent().requestDisallowInterceptTouchEvent(false);
            centerHighlight();
            break;
        case MotionEvent.ACTION_DOWN:
            panStartX = event.getX();
            panStartY = event.getY();
            // Keeps the parent from taking the gesture while the user pans or pinches.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState == modeZoom) {
                x = event.getX(0);
                y = event.getY(0);
                float x1 = event.getX(1);
                float y1 = event.getY(1);

                diffx = Math.abs(pinchX1 - pinchX0);
                diffy = Math.abs(pinchY1 - pinchY0);

                float diffx1 = Math.abs(x1 - x);
                float diffy1 = Math.abs(y1 - y);

                float dist = (float) Math.sqrt(diffx1 * diffx1 + diffy1 * diffy1);
                float dist0 = (float) Math.sqrt(diffx * diffx + diffy * diffy);
                // Ratio of new to old pointer distance, e.g. 200 to 220 gives 1.1; with a zero
                // baseline nothing happens and the baseline is kept.
                if (dist0 > 0.0f) {
                    zoomBy(dist / dist0);
                    pinchX0 = x;
                    pinchY0 = y;
                    pinchX1 = x1;
                    pinchY1 = y1;
                }
            } else if (touchState == modeIdle) {
                float offsetX = event.getX() - panStartX;
                float offsetY = event.getY() - panStartY;
                // Offsets are truncated to whole pixels before clamping.
                Point fixedOffset = clampOffset((int) offsetX, (int) offsetY);
                offsetX = fixedOffset.x;
                offsetY = fixedOffset.y;

                // The anchor moves only when a step is applied, so movement too small or clamped
                // to zero accumulates until it can be applied.
                if (offsetX != 0 || offsetY != 0) {
                    super.translateImage(offsetX, offsetY);
                    super.setImageMatrix(getImageViewMatrix());
                    panStartX = event.getX();
                    panStartY = event.getY();
                }
            }
            break;
        }
        return true;
    }

    /**
     * Builds the initial crop rect in bitmap pixels, centres it on the bitmap and adds it as a
     * focused box; nothing happens without a bitmap.
     */
    public void addCropHighlight() {
        final HighlightView hv = new HighlightView(this);
        Bitmap bitmap = backgroundHandler.getBitmap();
        if (bitmap == null) {
            return;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        Log.d("crop", "width:" + imageWidth + ", height:" + imageHeight);

        final Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
        Log.d("crop", "imageRect:" + imageRect);

        // Starts from a square 2 dp smaller than the bitmap's shorter side.
        int cropWidth = Math.min(imageWidth, imageHeight) - DisplayUtils2.dip(2.0F);
        int cropHeight = cropWidth;

        Log.d("crop", "cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);

        if (aspectX != 0 && aspectY != 0) {
            if (keepAspect) {
                if (aspectX > aspectY) {
                    if (cropWidth == imageWidth) {
                        cropHeight = cropWidth * aspectY / aspectX;
                    } else {
                        // E.g. a 1000x1000 bitmap at 16:9 gives resultWidth 1777, wider than the
                        // bitmap, so the crop becomes 1000x562; a 1920x1080 bitmap gives exactly
                        // 1920 and a 1920-wide crop.
                        int resultWidth = (int) ((imageHeight) / (aspectY * 1.0f / aspectX));

                        if (resultWidth > imageWidth) {
                            cropWidth = imageWidth;
                            cropHeight = (int) ((imageWidth * aspectY * 1.0f) / aspectX);
                        } else {
                            cropHeight = cropWidth;
                            cropWidth = resultWidth;
                        }
                    }

                    Log.d("crop", "1cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);
                } else {
                    cropWidth = cropWidth * aspectX / aspectY;
                    Log.d("crop", "2cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);
                }
            } else if (imageWidth * aspectY / aspectX > imageHeight) {
                cropWidth = imageHeight * aspectX / aspectY;
                cropHeight = imageHeight;

                Log.d("crop", "3cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);
            } else {
                cropHeight = imageWidth * aspectY / aspectX;
                cropWidth = imageWidth;

                SVLog.d("crop", "4cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);
            }
        }
        
        // 使用自定义比例
        if (useCustomRatio) {
            if (customAspectX > 0 && customAspectY > 0) {
                // Height is rebuilt from the width: 1000 wide at 16:9 gives (int) 562.5 = 562.
                cropHeight = (int) (cropWidth * 1.0f * customAspectY / customAspectX);
                SVLog.d("crop", "makeDefault 使用自定义比例。宽：" + customAspectX + "-高：" + customAspectY + "-计算后宽：" + cropWidth + "-高：" + cropHeight);
            }
        }
        
        SVLog.d("crop", "5cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);

        // A custom 1:1 ratio overrides everything above with the full bitmap, square or not.
        if (customAspectX == 1 && customAspectY == 1) {
            cropWidth = imageWidth;
            cropHeight = imageHeight;
        }
        
        // Centres the crop; for 1000x562 in a 1000x1000 bitmap that is (0, 219).
        int x = (imageWidth - cropWidth) / 2;
        int y = (imageHeight - cropHeight) / 2;

        final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        SVLog.d("crop", "cropRect:" + cropRect);

        hv.setDimmed(drawInitialized);
        mImageMatrix = getUnrotatedMatrix();
        SVLog.d("crop", "mImageMatrix:" + mImageMatrix);

        // The last argument tells the box whether its aspect is fixed, true only when both aspect
        // parts are non-zero.
        hv.initialize(mImageMatrix, imageRect, cropRect, false, (aspectX != 0 && aspectY != 0));
        addHighlight(hv);
        
        // Focuses index 0, which is the new box only if the list was empty before.
        focusedView = highlightViews.get(0);
        focusedView.setFocus(true);    //默认第一个高亮给焦点
       
        invalidate();
    }

    public void removeHighlight(HighlightView view) {
        // Removing index 0 makes the next box the one the pan and zoom limits use.
        highlightViews.remove(view);
        invalidate();
    }
}

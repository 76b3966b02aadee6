/*
 * Lets the user drag, scale and rotate a target view inside this layout and reports taps to
 * listeners. setView, setOperationView, setOperateFront and setFrameLayout wire in the target, the
 * scale/rotate handle, the front control and the bordered frame. setView must come before touches,
 * since onTouchEvent reads the target view and touch slop is only set there. onTouchEvent picks a
 * mode on each down (1 drag, 3 one-finger handle scale/rotate, 2 two-finger pinch/rotate, 0 idle)
 * and applies changes on each move. Hit tests map the touch through getViewRect and rotatePoint.
 * Listeners get down, up and click callbacks on each gesture.
 */
package com.zaltatro.android.share.ixneza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;

public class GestureOperationView extends FrameLayout {

    protected View view;
    protected View operationView;
    protected View operateFront;
    private KGUIFrameLayout frameLayout;

    /**
     * When false, moves still update the click flags but never change the target's translation,
     * scale or rotation.
     */
    private boolean canEdit = true;
    private boolean moved;
    private boolean operateClicked;
    private boolean viewClicked;
    private boolean blankClicked;

    private float touchSlop;
    private float startTranslationX;
    private float startTranslationY;
    private float startScale;
    private float startRotation;

    /**
     * Gesture state: 0 idle, 1 one-finger drag, 2 two-finger pinch/rotate, 3 one-finger
     * scale/rotate from the handle.
     */
    private int mode = 0;
    /**
     * Reference points saved at gesture start: in mode 1 only first is used, in mode 2 they are
     * the two fingers, in mode 3 first is the touch and second is the target's centre.
     */
    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;

    private float hitX;
    private float hitY;
    private float centerX;
    private float centerY;

    @Nullable private final RectF hitRectCache = null;
    @Nullable private final RectF pivotRect = null;

    public GestureOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the signed angle in degrees, kept within -180..180, from the vector start-to-pivot
     * to the vector end2-to-end. Example: first vector pointing along +x and second along +y gives
     * 90; a raw difference of 270 is folded to -90.
     */
    private float angleBetweenVectors(
            @FloatRange(from = -Float.MAX_VALUE) float pivotX,
            @FloatRange(from = -Float.MAX_VALUE) float pivotY,
            @FloatRange(from = -Float.MAX_VALUE) float startX,
            @FloatRange(from = -Float.MAX_VALUE) float startY,
            @FloatRange(from = -Float.MAX_VALUE) float endX,
            @FloatRange(from = -Float.MAX_VALUE) float endY,
            @FloatRange(from = -Float.MAX_VALUE) float endX2,
            @FloatRange(from = -Float.MAX_VALUE) float endY2) {
        float angle1 = (float) Math.atan2(pivotY - startY, pivotX - startX);
        float angle2 = (float) Math.atan2(endY - endY2, endX - endX2);

        float angle = ((float) Math.toDegrees(angle2 - angle1)) % 360;
        if (angle < -180.f) {
            angle += 360.0f;
        }
        if (angle > 180.f) {
            angle -= 360.0f;
        }
        return angle;
    }

    /**
     * Rotation of the line between the two current pointers relative to the line between the two
     * fingers saved at pointer-down.
     */
    private float currentAngle(MotionEvent event) {
        return angleBetweenVectors(firstX, firstY, secondX, secondY, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    private float distance(@FloatRange(from = -Float.MAX_VALUE) float x0,
                           @FloatRange(from = -Float.MAX_VALUE) float y0,
                           @FloatRange(from = -Float.MAX_VALUE) float x1,
                           @FloatRange(from = -Float.MAX_VALUE) float y1) {
        float distance = (x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0);
        return (float) Math.sqrt(distance);
    }

    /**
     * Ratio of the end pair's distance to the start pair's distance; a zero start distance yields
     * infinity, which the move handler's clamp turns into 3 when the end distance is non-zero.
     */
    private float scaleRatio(@FloatRange(from = -Float.MAX_VALUE) float pivotX,
                             @FloatRange(from = -Float.MAX_VALUE) float pivotY,
                             @FloatRange(from = -Float.MAX_VALUE) float startX,
                             @FloatRange(from = -Float.MAX_VALUE) float startY,
                             @FloatRange(from = -Float.MAX_VALUE) float endX,
                             @FloatRange(from = -Float.MAX_VALUE) float endY,
                             @FloatRange(from = -Float.MAX_VALUE) float endX2,
                             @FloatRange(from = -Float.MAX_VALUE) float endY2) {
        float startDistance = distance(pivotX, pivotY, startX, startY);
        float endDistance2 = distance(endX, endY, endX2, endY2);
        return endDistance2 / startDistance;
    }

    /**
     * Example: fingers 100 apart at pointer-down and 150 apart now give 1.5.
     */
    private float currentScale(MotionEvent event) {
        return scaleRatio(firstX, firstY, secondX, secondY, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Rotates target about pivot by -rotate degrees at the same distance. The reference vector
     * (1,0) makes angleBetweenVectors return the target's own polar angle around the pivot.
     * Example: pivot (0,0), target (10,0), rotate 90 gives (0,-10).
     */
    private float[] rotatePoint(@FloatRange(from = -Float.MAX_VALUE) float pivotX,
                                @FloatRange(from = -Float.MAX_VALUE) float pivotY,
                                @FloatRange(from = -Float.MAX_VALUE) float targetX,
                                @FloatRange(from = -Float.MAX_VALUE) float targetY,
                                @FloatRange(from = -Float.MAX_VALUE) float rotate) {
        float[] point0 = new float[2];
        point0[0] = targetX;
        point0[1] = targetY;
        float distance = distance(pivotX, pivotY, targetX, targetY);
        double angle = Math.toRadians(angleBetweenVectors(0, 0, 1, 0, 0, 0, targetX - pivotX, targetY - pivotY) - rotate);
        point0[0] = (float) (pivotX + (distance * Math.cos(angle)));
        point0[1] = (float) (pivotY + (distance * Math.sin(angle)));
        return point0;
    }

    /**
     * Bounds of a child in this layout's coordinates, sized by the main target view's scale even
     * when another child is passed. Left and top are pushed out by the padding, while right and
     * bottom end at offset plus scaled size: offset (100,50), width 200, height 100 and scale 1.5
     * give right 400 and bottom 200.
     */
    public RectF getViewRect(View view) {
        Pair<Integer, Integer> location = ViewUtils.getLocationOffset(view, this);
        int pad = SystemUtils.O(10);
        float left = location.first - pad;
        float top = location.second - pad;
        float right = left + view.getWidth() * this.view.getScaleX();
        float bottom = top + view.getHeight() * this.view.getScaleY() + pad;
        return new RectF(left, top, right + pad, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Undoes the target's rotation about the frame's top-left corner so the touch can be tested
     * against the unrotated rectangle.
     */
    public boolean isTouchOnView(MotionEvent ev) {
        if (view == null) return false;
        // 取旋转后的边框, 根据旋转后的边框的点击位置来判断是否点中
        RectF frame = getViewRect(view);
        float[] pointBeforRotate = rotatePoint(frame.left, frame.top, ev.getX(), ev.getY(), view.getRotation());
        float x = pointBeforRotate[0];
        float y = pointBeforRotate[1];
        if (hitRectCache != null) {
            hitRectCache.set(frame);
        }
        if (hitRectCache != null) {
            hitX = x;
            hitY = y;
        }
        return frame.contains(x, y);
    }

    public KGUIFrameLayout getFrameLayout() {
        return frameLayout;
    }

    public View getOperateFront() {
        return operateFront;
    }

    public View getOperationView() {
        return operationView;
    }

    public View getmView() {
        return view;
    }

    /**
     * The rotation comes from the main target view, so the target must be set before this is
     * called even if the front control exists.
     */
    public boolean isTouchOnOperateFront(MotionEvent ev) {
        if (operateFront == null) return false;
        // 取旋转后的边框, 根据旋转后的边框的点击位置来判断是否点中
        RectF frame = getViewRect(operateFront);
        float[] pointBeforRotate = rotatePoint(frame.left, frame.top, ev.getX(), ev.getY(), view.getRotation());
        float x = pointBeforRotate[0];
        float y = pointBeforRotate[1];
        if (hitRectCache != null) {
            hitRectCache.set(frame);
        }
        if (hitRectCache != null) {
            hitX = x;
            hitY = y;
        }
        return frame.contains(x, y);
    }

    /**
     * Same test as isTouchOnView, applied to the handle but rotated with the main target's
     * rotation.
     */
    public boolean isTouchOnOperationView(MotionEvent ev) {
        if (operationView == null) return false;
        // 取旋转后的边框, 根据旋转后的边框的点击位置来判断是否点中
        RectF frame = getViewRect(operationView);
        float[] pointBeforRotate = rotatePoint(frame.left, frame.top, ev.getX(), ev.getY(), view.getRotation());
        float x = pointBeforRotate[0];
        float y = pointBeforRotate[1];
        if (hitRectCache != null) {
            hitRectCache.set(frame);
        }
        if (hitRectCache != null) {
            hitX = x;
            hitY = y;
        }
        return frame.contains(x, y);
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isMoved() {
        return moved;
    }

    /**
     * Clears the moved/scaled and click flags but leaves the current mode untouched.
     */
    public void reset() {
        moved = false;
        scaled = false;
        operateClicked = false;
        viewClicked = false;
        blankClicked = false;
    }

    private boolean scaled;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false here, so this layout does not consume the gesture.
        if (!isEnabled()) return false;

        switch (event.getActionMasked()) {
            // Classifies the tap target first: inside the target marks a view click, anywhere else
            // a blank click, and the front control flag is set independently.
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnView(event)) {
                    viewClicked = true;
                    blankClicked = false;
                } else {
                    viewClicked = false;
                    blankClicked = true;
                }

                if (isTouchOnOperateFront(event)) {
                    operateClicked = true;
                } else {
                    operateClicked = false;
                }

                if (operateListener != null) {
                    operateListener.onOperateDown();
                }

                // Touching the handle starts mode 3 with the target's centre as pivot; the centre
                // is the frame's top-left plus half the scaled size, rotated by the current
                // rotation into screen space.
                if (isTouchOnOperationView(event)) {
                    startScale = this.view.getScaleX();
                    startRotation = this.view.getRotation();
                    firstX = event.getX();
                    firstY = event.getY();
                    startTranslationX = this.view.getTranslationX();
                    startTranslationY = this.view.getTranslationY();

                    RectF frame = getViewRect(this.view);
                    float pivotX = frame.left + this.view.getWidth() * startScale / 2;
                    float pivotY = frame.top + this.view.getHeight() * startScale / 2;
                    float[] point = rotatePoint(frame.left, frame.top, pivotX, pivotY, -this.view.getRotation());
                    secondX = point[0];
                    secondY = point[1];
                    mode = 3;
                    if (pivotRect != null) {
                        pivotRect.set(frame);
                        centerX = pivotX;
                        centerY = pivotY;
                        invalidate();
                    }
                } else {
                    // Any other touch starts a plain drag from the target's current translation.
                    firstX = event.getX();
                    firstY = event.getY();
                    startTranslationX = this.view.getTranslationX();
                    startTranslationY = this.view.getTranslationY();
                    mode = 1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during a handle gesture is ignored so mode 3 keeps its pivot and
                // start point.
                if (mode != 3) {
                    startScale = this.view.getScaleX();
                    startRotation = this.view.getRotation();
                    firstX = event.getX(0);
                    firstY = event.getY(0);
                    secondX = event.getX(1);
                    secondY = event.getY(1);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canEdit) {
                    if (mode == 3) {
                        // Scale is the distance from centre to finger now over the distance at
                        // down, times the start scale, clamped to 0.4..3. Example: 100px at down,
                        // 150px now and start scale 1 give 1.5; 400px would give 4, clamped to 3.
                        float currentScale = Math.max(0.4f, Math.min(3f, scaleRatio(secondX, secondY, firstX, firstY, secondX, secondY, event.getX(), event.getY()) * startScale));
                        this.view.setScaleX(currentScale);
                        this.view.setScaleY(currentScale);
                        // Rotation adds the angle the finger has swept around the centre since
                        // down to the starting rotation.
                        float ang = angleBetweenVectors(secondX, secondY, firstX, firstY, secondX, secondY, event.getX(), event.getY()) + startRotation;
                        this.view.setRotation(ang);

                        scaled = true;
                    } else if (mode == 1) {
                        // Drag offsets are measured from the down point and added to the
                        // translation saved then, so moves never accumulate error.
                        float offsetX = event.getX() - firstX;
                        float offsetY = event.getY() - firstY;
                        this.view.setTranslationX(startTranslationX + offsetX);
                        this.view.setTranslationY(startTranslationY + offsetY);
                        moved = true;
                    } else if (mode == 2) {
                        // Both fingers' distance ratio and turn angle are applied on top of the
                        // scale and rotation saved at pointer-down, with the same 0.4..3 clamp.
                        float currentScale = Math.max(0.4f, Math.min(3f, currentScale(event) * startScale));
                        this.view.setScaleX(currentScale);
                        this.view.setScaleY(currentScale);
                        float ang = currentAngle(event) + startRotation;
                        this.view.setRotation(ang);
                        scaled = true;
                    }
                }
                // Moving the first pointer by touch slop or more along either axis from its start
                // cancels every pending click, so a drag or pinch does not also fire a tap on up.
                if ((Math.abs(firstX - event.getX()) >= touchSlop || Math.abs(firstY - event.getY()) >= touchSlop)) {
                    // 在进行操作的时候不再响应点击
                    operateClicked = false;
                    viewClicked = false;
                    blankClicked = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // a cancelled gesture fires no clicks, only the up callback
                operateClicked = false;
                viewClicked = false;
                blankClicked = false;
                // fall through
            case MotionEvent.ACTION_UP:
                // On up each pending click fires at most once, and onOperateUp always fires, even
                // after a cancel.
                if (operateClicked) {
                    if (operateListener != null) {
                        operateListener.onOperateClick();
                    }
                    operateClicked = false;
                }
                // The view and blank click flags are set as opposites on down, so at most one of
                // these two callbacks runs.
                if (viewListener != null) {
                    if (viewClicked) {
                        viewListener.onViewClick();
                    } else if (blankClicked) {
                        viewListener.onBlankClick();
                    }
                }
                if (operateListener != null) {
                    operateListener.onOperateUp();
                }
                operateClicked = false;
                viewClicked = false;
                blankClicked = false;
                // Returning to idle means later moves change nothing until the next down.
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of the two tracked fingers ends the pinch; the remaining finger
                // then moves nothing until a new gesture starts.
                if ((event.getActionIndex() == 0 || event.getActionIndex() == 1) && (mode == 2)) {
                    mode = 0;
                }
                break;
            default:
                break;
        }
        // Every event is consumed while enabled so the following move and up events keep arriving
        // here.
        return true;
    }

    /**
     * Editing off removes the frame border and hides both handle views; editing on restores a
     * SystemUtils.O(1.5f) border.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        if (frameLayout != null) {
            frameLayout.setBorderWidth(canEdit ? SystemUtils.O(1.5f) : 0);
        }
        ViewUtils.setVisibleOrGone(operationView, canEdit);
        ViewUtils.setVisibleOrGone(operateFront, canEdit);
    }

    public void setFrameLayout(KGUIFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    private OnClickOperateListener operateListener;

    public void setOnClickOperateListener(OnClickOperateListener listener) {
        operateListener = listener;
    }

    private OnClickViewListener viewListener;

    public void setOnClickViewListener(OnClickViewListener listener) {
        viewListener = listener;
    }

    public void setOperateFront(View operateFront) {
        this.operateFront = operateFront;
    }

    public void setOperationView(View operationView) {
        this.operationView = operationView;
    }

    public void setView(View view) {
        this.view = view;
        // Touch slop is read here and stays zero until a target is set; with zero slop any
        // movement cancels pending clicks.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public interface OnClickOperateListener {

        void onOperateDown();

        void onOperateUp();

        void onOperateClick();
    }

    public interface OnClickViewListener {

        void onBlankClick();

        void onViewClick();
    }
}

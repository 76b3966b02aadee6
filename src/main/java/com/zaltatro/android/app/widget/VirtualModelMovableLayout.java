/*
 * Lets the user drag one attached VirtualModelView around inside this FrameLayout and slides it
 * back within the layout's bounds. On ACTION_DOWN, dispatchTouchEvent checks whether the touch
 * hits the model's rect. Moves then go to moveModel, which starts a drag only past the touch slop
 * and shifts the view's translation. On release, animateModelIntoBounds animates any overflow
 * away. The same animation runs before and after the model shows content, through the callback
 * installed by setModelView. touchedModel, dragging, lastX/lastY and translateAnimator carry the
 * gesture state from one event to the next.
 */
package com.zaltatro.android.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.virtualmodel.VirtualModelView;
import com.zaltatro.common.utils.DebugLog;

import android.animation.AnimatorListenerAdapter;

public class VirtualModelMovableLayout extends FrameLayout {

    public interface DisallowInterceptCallback {
        void onDisallowInterceptChanged(boolean isDisallow);
    }

    /**
     * While null, dispatchTouchEvent passes every event straight to FrameLayout.
     */
    private VirtualModelView modelView=null;
    private boolean touchedModel=false;
    private int touchSlop;
    private boolean dragging=false;
    /**
     * Last finger position in this layout's coordinates; set by a down that hits the model and
     * advanced on each drag move.
     */
    private float lastX=-1,lastY=-1;
    private ValueAnimator translateAnimator;
    private DisallowInterceptCallback disallowInterceptCallback;

    public VirtualModelMovableLayout(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public VirtualModelMovableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public VirtualModelMovableLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Before the view shows content, it is moved into bounds using its wide hit rect; after it
     * shows, the narrow one is used. Each time, the view's runnable runs once the move ends.
     * Passing null only clears the field and leaves the old view's callback in place.
     */
    public void setModelView(VirtualModelView modelView){
        this.modelView=modelView;
        if(modelView!=null) {
            modelView.setShowContentDelayCallback(new VirtualModelView.ShowContentDelayCallback() {
                @Override
                public void runBeforeShow(Runnable runnable) {
                    animateModelIntoBounds(1, runnable);
                }

                @Override
                public void runAfterShow(Runnable runnable) {
                    animateModelIntoBounds(2, runnable);
                }
            });
        }
    }

    /**
     * Moves the model by the translation that brings the chosen rect back inside this layout,
     * animating from its current translation, then runs runnable. showMode 1 uses the wide hit
     * rect, 2 the narrow one, and any other value the view's own rect. With no overflow, runnable
     * runs at once; with no model view, it never runs.
     */
    private void animateModelIntoBounds(int showMode, Runnable runnable){
        if(modelView==null){
            return;
        }
        Rect rect=new Rect();
        switch (showMode) {
            case 1:
                modelView.adjustHitRectWide(rect);
                break;
            case 2:
                modelView.adjustHitRectNarrow(rect);
                break;
            default:
                modelView.adjustHitRectForView(rect);
        }

        // offsets that move the model back inside this layout
        int position_dx=0,position_dy=0;
        // Example with width 1000: left -30 alone gives dx 30, and right 1050 alone gives dx -50.
        // When both overflow, -50 is kept because the right-edge check runs second; the same holds
        // for top and bottom.
        if(rect.left<0){
            position_dx=Math.abs(rect.left);
        }
        if(rect.right>getWidth()){
            position_dx=-Math.abs(rect.right-getWidth());
        }
        if(rect.top<0){
            position_dy=Math.abs(rect.top);
        }
        if(rect.bottom>getHeight()){
            position_dy=-Math.abs(rect.bottom-getHeight());
        }
        final int dx=position_dx;
        final int dy=position_dy;
        if(DebugLog.isDebug) {
            DebugLog.logDebugPair("log.test.trans", dx + ", " + dy);
        }
        if(dx!=0 || dy!=0){
            // ValueAnimator.cancel still calls onAnimationEnd, so the cancelled animation's
            // runnable runs too, at whatever position the model had reached.
            if(translateAnimator!=null && translateAnimator.isRunning()){
                translateAnimator.cancel();
            }
            translateAnimator=ValueAnimator.ofFloat(0f,1f);
            // Start translations are read after any cancel, so the new animation continues from
            // where the old one stopped; each frame sets start plus offset times the 0..1
            // fraction.
            final float startX=modelView.getTranslationX();
            final float startY=modelView.getTranslationY();
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(dx!=0) {
                        modelView.setTranslationX(startX + dx * (float) animation.getAnimatedValue());
                    }
                    if(dy!=0) {
                        modelView.setTranslationY(startY + dy * (float) animation.getAnimatedValue());
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("log.test.trans.anim", dx * (float) animation.getAnimatedValue() + ", " + dy * (float) animation.getAnimatedValue());
                    }
                }
            });
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(runnable!=null) {
                        runnable.run();
                    }
                }
            });
            translateAnimator.start();
        }else{
            if(runnable!=null) {
                runnable.run();
            }
        }
    }

    /**
     * A hit also records the down point as the drag origin in lastX/lastY.
     */
    private boolean isTouchOnModel(MotionEvent ev) {
        int x=(int)ev.getX();
        int y=(int)ev.getY();
        Rect rect=new Rect();
        modelView.adjustHitRectForView(rect);
        if(rect.contains(x,y)){
            lastX=x;
            lastY=y;
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns false while the finger is still within touchSlop of the origin, so the event reaches
     * the children. Example: with slop 8, a move 5 px away returns false. A move 12 px away starts
     * the drag and translates the model by the full 12 px at once, because lastX/lastY still hold
     * the down point.
     */
    private boolean moveModel(MotionEvent ev) {
        float nowX=ev.getX();
        float nowY=ev.getY();
        float dx=nowX-lastX;
        float dy=nowY-lastY;
        if(!dragging){
            if(Math.abs(dx)>touchSlop || Math.abs(dy)>touchSlop){
                if(!dragging){
                    //cancel the touch event of all children
                    int len = getChildCount();
                    for (int i = 0; i < len; i++) {
                        View view = getChildAt(i);
                        MotionEvent cancel=MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        view.dispatchTouchEvent(cancel);
                    }
                }
                dragging=true;
            }else{
                return false;
            }
        }

        modelView.setTranslationX(modelView.getTranslationX()+(nowX-lastX));
        modelView.setTranslationY(modelView.getTranslationY()+(nowY-lastY));

        lastX=nowX;
        lastY=nowY;
        return true;
    }

    /**
     * Stops or allows ancestors intercepting the gesture and reports the same flag to the
     * callback; when there is no parent, neither happens.
     */
    private void requestDisallowIntercept(boolean b) {
        ViewParent viewParent = getParent();
        if(viewParent==null){
            return;
        }
        viewParent.requestDisallowInterceptTouchEvent(b);
        if(disallowInterceptCallback!=null)disallowInterceptCallback.onDisallowInterceptChanged(b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(modelView==null){
            return super.dispatchTouchEvent(ev);
        }
        int action=ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // A down during a bounds animation is not tested against the model, so the model
                // cannot be grabbed mid-animation; the event still goes to the children.
                if(translateAnimator==null || !translateAnimator.isRunning()) {
                    touchedModel = isTouchOnModel(ev);
                    if (touchedModel) {
                        requestDisallowIntercept(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed only once a drag is under way; before the slop is passed they
                // fall through to the children.
                if(touchedModel || dragging) {
                    if (moveModel(ev)) {
                        return true;
                    }
                }else{
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Any release or cancel lets ancestors intercept again. A drag ends by animating
                // the model back into bounds and consuming the event; a tap on the model without a
                // drag goes on to the children.
                requestDisallowIntercept(false);
                if (touchedModel) {
                    touchedModel = false;
                    if(dragging) {
                        animateModelIntoBounds(0,null);
                        dragging = false;
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDisallowInterceptCallback(DisallowInterceptCallback disallowInterceptCallback) {
        this.disallowInterceptCallback = disallowInterceptCallback;
    }
}

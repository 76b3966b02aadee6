package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The page stack's view: one FragmentViewBase per page, index 0 the root page at the bottom, the
 * last child the page on top. It runs the enter and exit animations of its containers and reports
 * their ends to its ContainerStateListener (the FragmentStackDelegate), which moves the fragments.
 * Its scroll state is the state of the top container (0 idle).
 */
public class FragmentStackView extends FrameLayout {

    /** What the page stack hears from its view. */
    public interface ContainerStateListener {
        /** The top container's drag / animation state (0 idle, 1 dragging, 2 settling). */
        void onScrollStateChanged(int state);

        /** An exit animation ended: viewBase is shown again; the pages above it are to be popped. */
        void onContainerSelected(FragmentViewBase viewBase);

        /** An enter animation ended. */
        void onContainerEnterFinished(FragmentViewBase.EnterInfo info);

        /** The top page was swiped away to the left side: rightContainer is now on top. */
        void onSlideToLeftFinished(FragmentViewBase rightContainer, FragmentViewBase leftContainer);

        /** The screen state of the page in view changed (0 shown, 1 covered, 2 leaving). */
        void onContainerScreenStateChanged(FragmentViewBase view, int state);
    }

    /** Told each time the stack is measured (with its measured size). */
    public interface MeasureCallBack {
        void onMeasure(int width, int height);
    }

    private ContainerStateListener containerStateListener;
    private boolean touchEnabled = true;
    private int scrollState;

    public FragmentStackView(@NonNull Context context) {
        super(context);
    }

    public FragmentStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainerStateListener(ContainerStateListener listener) {
        this.containerStateListener = listener;
    }

    public ContainerStateListener getContainerStateListener() {
        return containerStateListener;
    }

    /** The container at index (0 the root), or null when there is none. */
    @Nullable
    public FragmentViewBase getContainerAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        View child = getChildAt(index);
        return child instanceof FragmentViewBase ? (FragmentViewBase) child : null;
    }

    @Nullable
    public FragmentViewBase getTop1stContainerView() {
        return getContainerAt(getChildCount() - 1);
    }

    @Nullable
    public FragmentViewBase getTop2ndContainerView() {
        return getContainerAt(getChildCount() - 2);
    }

    /** 0 when no container is dragged or animating. */
    public int getScrollState() {
        return scrollState;
    }

    /** Off: touches do not reach the pages (while a page is being replaced). */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static LayoutParams fullSize() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTops() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof FragmentViewBase) {
                ((FragmentViewBase) child).setTop(i == count - 1);
            }
        }
    }

    /** Puts container on top of the stack. */
    public void pushContainer(FragmentViewBase container) {
        if (container == null) {
            return;
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        FragmentViewBase under = getTop1stContainerView();
        addView(container, fullSize());
        if (under != null) {
            under.onChildAttached(container);
        }
        updateTops();
    }

    /** Puts container at index (0 the root). */
    public void insertContainer(FragmentViewBase container, int index) {
        if (container == null) {
            return;
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        addView(container, Math.max(0, Math.min(index, getChildCount())), fullSize());
        updateTops();
    }

    public void removeContainer(FragmentViewBase container) {
        if (container == null || container.getParent() != this) {
            return;
        }
        container.animate().cancel();
        removeView(container);
        updateTops();
    }

    /** Takes container out of the stack without ending it (a persistent page kept for later). */
    public void detachView(FragmentViewBase container) {
        if (container == null || container.getParent() != this) {
            return;
        }
        container.animate().cancel();
        container.resetPosition();
        removeViewInLayout(container);
        requestLayout();
        updateTops();
    }

    /** Runs the enter animation of container, pushed over last. */
    public void startEnterAnimation(FragmentViewBase container, FragmentViewBase last) {
        if (container == null) {
            return;
        }
        if (last != null) {
            notifyScreenState(last, 1);
        }
        container.onStateChange(1);
    }

    /** Shows container at once over last, as if its enter animation had ended. */
    public void completeEnter(FragmentViewBase container, FragmentViewBase last) {
        if (container == null) {
            return;
        }
        container.resetPosition();
        if (last != null && !container.isBackgroundKept()) {
            last.hideAnimation();
        }
        onEnterFinished(container);
    }

    /** Runs the exit animation of leave; target, under it, is selected when it ends. */
    public void startExitAnimation(FragmentViewBase leave, FragmentViewBase target) {
        if (target != null) {
            target.runShowAnimation();
        }
        if (leave == null) {
            if (target != null) {
                selectContainer(target);
            }
            return;
        }
        leave.setState(FragmentViewBase.STATE_SETTLING, true);
        leave.dismiss(target);
    }

    /** target is on top again: the listener pops what is above it, or the stack does. */
    void selectContainer(FragmentViewBase target) {
        if (containerStateListener != null) {
            containerStateListener.onContainerSelected(target);
        } else {
            int index = indexOfChild(target);
            for (int i = getChildCount() - 1; i > index && index >= 0; i--) {
                removeViewAt(i);
            }
            updateTops();
        }
        target.resetVisibleState();
        notifyScreenState(target, 0);
    }

    void onEnterFinished(FragmentViewBase container) {
        FragmentViewBase.EnterInfo info = container.getEnterInfo();
        container.setEnterInfo(null);
        if (containerStateListener != null && info != null) {
            containerStateListener.onContainerEnterFinished(info);
        }
        FragmentViewBase under = null;
        int index = indexOfChild(container);
        if (index > 0) {
            under = getContainerAt(index - 1);
        }
        if (under != null && !container.isBackgroundKept()) {
            under.hideAnimation();
        }
    }

    void onExitFinished(FragmentViewBase leave, FragmentViewBase target) {
        if (target != null) {
            selectContainer(target);
        } else if (leave != null) {
            removeContainer(leave);
        }
    }

    /** A container's state changed: the top container's state is the stack's scroll state. */
    void onContainerStateChanged(FragmentViewBase container, int state) {
        if (container != getTop1stContainerView() && state != 0) {
            return;
        }
        if (scrollState != state) {
            scrollState = state;
            if (containerStateListener != null) {
                containerStateListener.onScrollStateChanged(state);
            }
        }
    }

    private void notifyScreenState(FragmentViewBase view, int state) {
        if (containerStateListener != null) {
            containerStateListener.onContainerScreenStateChanged(view, state);
        }
    }

    /** The top page was swiped off: the page under it is shown; the delegate moves the fragments. */
    public void onSlideFinished(FragmentViewBase right, FragmentViewBase left) {
        if (containerStateListener != null) {
            containerStateListener.onSlideToLeftFinished(right, left);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (MeasureCallBack callBack : new ArrayList<>(MeasureCallbackRegistry.getInstance().measureCallbacks)) {
            callBack.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}

package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.base.AbsFrameworkFragment;

import java.lang.ref.WeakReference;

/**
 * The frame AdaptiveFragmentHelper wraps a fragment's root view in on wide screens: the root can
 * then be narrowed (by gravity and margins) inside it, with the frame's background around it. It
 * remembers, weakly, the fragment whose root it holds.
 */
public class KGAdaptiveLayout extends FrameLayout {

    private WeakReference<AbsFrameworkFragment> fragmentRef;

    public KGAdaptiveLayout(Context context) {
        super(context);
    }

    public KGAdaptiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(AbsFrameworkFragment fragment) {
        this.fragmentRef = fragment == null ? null : new WeakReference<>(fragment);
    }

    /** The fragment whose root this frame holds, or null once it is gone. */
    public AbsFrameworkFragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }
}

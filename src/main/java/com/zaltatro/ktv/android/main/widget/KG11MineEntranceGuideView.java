/*
 * A one-time guide overlay. On construction it gives itself full-width layout params with a top
 * margin based on the navigation bar height, inflates its layout, and sets up two ways to remove
 * itself from its parent. The view detaches itself when its Lottie animation ends, or when the
 * entrance child is tapped; a tap also records a click event and opens the zone home page from the
 * current top fragment. dismiss lets callers remove it early, and leaving the window cancels the
 * animation.
 */
package com.zaltatro.ktv.android.main.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ktv.home.ZoneHomeNavigator;
import analytics.EventReporter;
import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;

public class KG11MineEntranceGuideView extends FrameLayout {
    private LottieAnimationView lottieView;

    public KG11MineEntranceGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KG11MineEntranceGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 211003153389599L).isSupported) {
                return;
            }
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is SystemUtils.getNavBarHeight() minus 4.5 dp in pixels; for example, a 100
        // px bar with 4.5 dp converting to 13 px gives 87 px.
        layoutParams.topMargin = SystemUtils.getNavBarHeight() - SystemUtils.dipToPx(4.5f);
        // Because the params are set on the view itself, a later addView(this) without params uses
        // them.
        setLayoutParams(layoutParams);
        // Inflates with this FrameLayout as the root, so the layout's children become children of
        // this view; both IDs looked up next must exist in that layout.
        View.inflate(getContext(), R.layout.ktv_kg11_mine_entrance_guide_view, this);
        lottieView = findViewById(R.id.ktv_lottie_view);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(animation, this, 210917254042651L).isSupported) {
                        return;
                    }
                }
                // The adapter's super method is empty; the real work is detaching the guide once
                // the animation finishes.
                super.onAnimationEnd(animation);
                removeFromParent();
            }
        });
        findViewById(R.id.ktv_mine_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When throttled or offline, the tap is ignored and the guide stays on screen.
                if (CommonUtil.isThrottled()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                // The guide is removed before the event is reported and the navigation runs; with
                // no current fragment, the tap still removes the guide and records the event.
                removeFromParent();
                EventReporter.onEvent(getContext(), "ktv_ksing_top_myinfo_click");
                AbsFrameworkFragment curFragment = TopFragmentProvider.getCurrentFragment();
                if (curFragment != null) {
                    ZoneHomeNavigator.navigateToHome(curFragment);
                }
            }
        });
    }

    private void removeFromParent() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 211007448357400L).isSupported) {
                return;
            }
        }
        // Only a ViewGroup parent can remove the view; with no parent, for example on a second
        // call after a tap, nothing happens.
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this);
        }
    }

    public void dismiss() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 210998858422302L).isSupported) {
                return;
            }
        }
        // Public entry point to the same removal path used by the tap and by the animation end.
        removeFromParent();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // lottieView is null only if initView returned early through the proxy.
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }
}

/*
 * Shows and hides a playing bar view through two XML animations, keeping its visibility and the
 * touch layout's touchability in step. The animation listeners apply the final visibility at end
 * only while animationEnabled is true. setLyricVisible clears that flag and any running animation
 * before applying its state at once, so a late end callback cannot undo it. restoreVisibility and
 * isVisible both treat INVISIBLE as the shown state while ScreenLayoutHelper.isLayoutEnabled() is
 * true.
 */
package app.playingbar.visibility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.context2.AppState;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TouchableRelativeLayout;
import com.zaltatro.common.base.ViewPager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AnimatedVisibilityController extends BaseVisibilityController {

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * showing and hiding are true from an animation's start until its end callback or a clear
     * resets them.
     */
    private boolean showing;
    private boolean hiding;
    /**
     * Gate read by both end callbacks; reset to true at every animation start and set false by
     * setLyricVisible.
     */
    private boolean animationEnabled = true;

    public AnimatedVisibilityController(View view, TouchableRelativeLayout layout) {
        super(view, layout);
        initAnimations();
    }

    private void clearViewAnimation(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 65408057925132L)
                .isSupported) {
            return;
        }
        // With a null view nothing is cleared, and the showing and hiding flags keep their values.
        if (view == null) {
            return;
        }
        view.clearAnimation();
        this.showing = false;
        this.hiding = false;
    }

    private void initAnimations() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65373698186252L)
                .isSupported) {
            return;
        }
        showAnimation = AnimationUtils.loadAnimation(AppState.getContext(), R.anim.comm_playing_bar_show);
        showAnimation.setInterpolator(ViewPager.sInterpolator);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationEnabled = true;
                if (view != null) {
                    restoreVisibility();
                    // Touch is turned off for the duration of either animation and is turned back
                    // on only when a show animation ends.
                    touchLayout.setTouchable(false);
                }
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the final state when setLyricVisible has already applied one after
                // clearing this animation.
                if (!animationEnabled) {
                    return;
                }
                if (view != null) {
                    restoreVisibility();
                    touchLayout.setTouchable(true);
                }
                showing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(animation, this, 65369403218955L);
                }
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(AppState.getContext(), R.anim.comm_playing_bar_hide);
        hideAnimation.setInterpolator(ViewPager.sInterpolator);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationEnabled = true;
                if (view != null) {
                    // The view is made visible at hide start so the hide animation can be seen
                    // before onAnimationEnd makes it INVISIBLE.
                    restoreVisibility();
                    touchLayout.setTouchable(false);
                }
                hiding = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!animationEnabled) {
                    return;
                }
                if (view != null) {
                    makeInvisible();
                    touchLayout.setTouchable(false);
                }
                hiding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(animation, this, 65425237794824L);
                }
            }
        });
    }

    private void makeInvisible() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65420942827023L)
                .isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    private void restoreVisibility() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65416647859726L)
                .isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // Under the enabled screen layout, the view stays INVISIBLE even when restored; otherwise
        // it becomes VISIBLE.
        if (ScreenLayoutHelper.isLayoutEnabled()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isVisible() {
        SwordProxyResult result;
        if (SwordSwitches.switches1 != null && (result = SwordProxy.proxy0Arg(this, 65390878055944L))
                .isSupported) {
            return (boolean) result.result;
        }
        // VISIBLE always counts, INVISIBLE counts only while the screen layout is enabled
        // (matching what restoreVisibility sets there), and GONE never counts.
        return view.getVisibility() == View.VISIBLE
                || ScreenLayoutHelper.isLayoutEnabled() && view.getVisibility() == View.INVISIBLE;
    }

    @Override
    public void setBarVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65395173023241L)
                .isSupported) {
            return;
        }
        // Touchability is set to the opposite of the flag: a visible value of true makes the touch
        // layout not touchable.
        touchLayout.setTouchable(!visible);
    }

    @Override
    public void setCoverVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65399467990538L)
                .isSupported) {
            return;
        }
        // Calls the base setLyricVisible directly, so unlike this class's override it leaves any
        // running animation and animationEnabled untouched.
        super.setLyricVisible(visible);
        if (visible) {
            restoreVisibility();
            touchLayout.setTouchable(true);
        } else {
            makeInvisible();
            touchLayout.setTouchable(false);
        }
    }

    @Override
    public void setLyricVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65386583088143L)
                .isSupported) {
            return;
        }
        super.setLyricVisible(visible);
        // animationEnabled is cleared before clearViewAnimation so that an end callback from the
        // cleared animation returns early instead of overwriting the state set below.
        this.animationEnabled = false;
        clearViewAnimation(view);
        if (visible) {
            restoreVisibility();
            touchLayout.setTouchable(true);
        } else {
            makeInvisible();
            touchLayout.setTouchable(false);
        }
        // Reset again here because clearViewAnimation leaves them unchanged when view is null.
        this.showing = false;
        this.hiding = false;
    }

    public void cancelAnimation() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65412352892429L)
                .isSupported) {
            return;
        }
        // animationEnabled is left as it is, so if an end callback follows the clear, it still
        // applies its final visibility.
        clearViewAnimation(view);
    }
}

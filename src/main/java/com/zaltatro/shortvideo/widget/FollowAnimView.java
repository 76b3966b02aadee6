/*
 * Stacks two full-size labels in a frame and animates a switch from a red back label to a white
 * front label, then can fade the whole view out. The front label rests shifted left by 34 dp
 * converted through SystemUtils. start() makes the view visible and slides that label to 0 over
 * 500 ms, then fires the end listener and recolours the front text. fadeAway() runs a 500 ms alpha
 * fade that ends in GONE, cancel() hides the view at once, and reset() puts the front label back
 * at its resting offset. Each public method first defers to SwordProxy when
 * SwordSwitches.switches4 is set and the proxy reports support.
 */
package com.zaltatro.shortvideo.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FollowAnimView extends FrameLayout {

    /**
     * Added after mTvBack, so it is drawn on top; the slide moves only this label.
     */
    private TextView mTvFront;
    private TextView mTvBack;
    private Animator transXAnimator;
    private Animation alphaAnimation;
    /**
     * Makes onLayout apply the resting offset only once. Without it, every later layout pass would
     * snap the label back to its offset, undoing a finished or running slide.
     */
    private boolean mIsPositionSet;
    /**
     * Optional; while it is null, the end of the slide notifies no one.
     */
    private FollowAnimationEndListener followAnimationEndListener;

    public FollowAnimView(@NonNull Context context) {
        super(context);
        init();
    }

    public FollowAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowAnimView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310457416042019L).isSupported) {
            return;
        }
        // Both labels share these params and fill the frame, so they overlap exactly. Only
        // translationX tells them apart on screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        mTvBack = new TextView(getContext());
        mTvBack.setText("关注");
        mTvBack.setGravity(Gravity.CENTER);
        mTvBack.setTextColor(getContext().getResources().getColor(R.color.fx_white));
        mTvBack.setBackgroundResource(R.drawable.comm_red_solid_btn_radius_15);
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(getContext(), 10));
        addView(mTvBack, params);

        mTvFront = new TextView(getContext());
        mTvFront.setText("已关注");
        mTvFront.setGravity(Gravity.CENTER);
        mTvFront.setBackgroundResource(R.drawable.comm_white_solid_btn_radius_15);
        mTvFront.setTextColor(Color.parseColor("#808080"));
        mTvFront.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPxWith(getContext(), 10));
        addView(mTvFront, params);

        // Goes from opaque to transparent over 500 ms. A view Animation does not change the view's
        // real alpha and the view shows fully again once it ends, so the end callback hides it
        // with GONE.
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxy.proxy1Arg(animation, this, 310319977086499L);
                }
            }
        });

        // Has explicit start and end values, so each start() jumps the front label to the left
        // offset and slides it to 0, covering the back label, whatever its current translation is.
        transXAnimator = ObjectAnimator.ofFloat(mTvFront, "translationX",
                -SystemUtils.dipToPxWith(getContext(), 34), 0);
        transXAnimator.setDuration(500);
        transXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy1Arg(animation, this, 310487480813602L).isSupported) {
                    return;
                }
                // Restores grey at each start, so a repeated run does not begin in the end colour
                // left by the previous one.
                mTvFront.setTextColor(Color.parseColor("#808080"));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy1Arg(animation, this, 310491775780899L).isSupported) {
                    return;
                }
                // The listener runs before the recolour, so at that moment the front text is still
                // grey.
                if (followAnimationEndListener != null) {
                    followAnimationEndListener.onFollowAnimationEnd();
                }
                mTvFront.setTextColor(getContext().getResources().getColor(R.color.fx_c_ff3366));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxy.proxy1Arg(animation, this, 310496070748196L);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxy.proxy1Arg(animation, this, 310500365715493L);
                }
            }
        });
    }

    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310466005976613L).isSupported) {
            return;
        }
        // The animator never changes visibility. After fadeAway or cancel has left the view GONE,
        // the slide would otherwise play unseen.
        setVisibility(VISIBLE);

        transXAnimator.start();
    }

    public void fadeAway() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310470300943910L).isSupported) {
            return;
        }
        // Uses the view-animation system, so the fade covers the whole frame, both labels
        // included.
        startAnimation(alphaAnimation);
    }

    public void cancel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310474595911207L).isSupported) {
            return;
        }
        // Hides at once, with no fade and no listener call.
        setVisibility(GONE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getTranslationX is 0 before the first layout, so the resting offset is applied here
        // once; later passes leave the translation alone.
        if (!mIsPositionSet) {
            mTvFront.setTranslationX(-SystemUtils.dipToPxWith(getContext(), 34));
            mIsPositionSet = true;
        }
    }

    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310461711009316L).isSupported) {
            return;
        }
        // Moves only the front label back to its resting offset; visibility and text colour stay
        // as they are.
        mTvFront.setTranslationX(-SystemUtils.dipToPxWith(getContext(), 34));
    }

    public interface FollowAnimationEndListener {
         void onFollowAnimationEnd();
    }

    public FollowAnimationEndListener getFollowAnimationEndListener() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310478890879008L);
            if (result.isSupported) {
                return (FollowAnimationEndListener) result.result;
            }
        }
        return followAnimationEndListener;
    }

    public void setFollowAnimationEndListener(FollowAnimationEndListener followAnimationEndListener) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(followAnimationEndListener, this, 310483185846305L).isSupported) {
            return;
        }
        this.followAnimationEndListener = followAnimationEndListener;
    }
}

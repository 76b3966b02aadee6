/*
 * Pill-shaped invite bar that starts hidden with its inner views transparent; once shown, it
 * either launches an invite or collapses to a small round invite button. Tapping the expanded bar
 * fades its content out and then invites; tapping it when shrunk invites at once. The close button
 * shrinks it and records the close in CloudLostPrefs. An invite asks the OnAnimationCallback for a
 * result object and posts it on EventBus inside a ValueHolder; a user who is not logged in goes
 * through CommonLoginHandler and the login page first. Static helpers let other classes in the
 * package read and drive the bar's private state.
 */
package com.zaltatro.android.welberex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.anim.easing.EaseInOutQuadInterpolator;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.utils.CommonLoginHandler;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.pressedLayout.KGPressedAlphaRelativeLayout;
import com.zaltatro.common.widget.pressedLayout.KGPressedTransFrameLayout;
import com.zaltatro.framework.mymusic.CloudLostPrefs;

import app.context2.AppState;

import de.greenrobot.event.EventBus;

import app.chat.ValueHolder;

import resids.ColorRes2;

import app.user.CommonEnvManager;

public class WelbeRexInviteBar extends KGPressedAlphaRelativeLayout {
    private View contentView;
    /**
     * Expanded size in pixels, 222 by 39 dp; shrink animates both toward 29 dp.
     */
    private int initialWidth = SystemUtils.dipToPx(222);
    private int initialHeight = SystemUtils.dipToPx(39);
    private AnimatorSet animatorSet;
    /**
     * Layout params captured at the start of shrink and shared by both size animators, so each
     * frame carries the latest width and height together.
     */
    private ViewGroup.LayoutParams savedLayoutParams;
    private TextView tipsTV;
    private KGPressedTransFrameLayout closeFL;
    private ImageView closeIcon;
    private ShareWelbeRexInviteButton inviteBtn;
    private ShareWelbeRexUserAvatarImageView userIcon;
    /**
     * Set when shrink starts, not when it ends. It blocks a second shrink and switches the bar's
     * tap from fade-out to direct invite.
     */
    private boolean isShrunk;
    /**
     * When true, closing only fades the content out instead of shrinking.
     */
    private boolean isTop;
    private OnAnimationCallback callback;
    private int panelH;
    /**
     * Last value from onCreateResult. It persists between invites and is posted as is when no
     * callback is set, so a post may carry an old value or null.
     */
    private Object result;

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setOnAnimationCallback(OnAnimationCallback callback) {
        this.callback = callback;
    }

    public WelbeRexInviteBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelbeRexInviteBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int screenHeight = SystemUtils.getScreenSize(AppState.getContext())[1];
        // A fraction of the screen height taken from a resource; for example a 2000 px tall screen
        // and a fraction of 0.25 give 500 px.
        panelH = (int) (screenHeight * PlayerUtils.getFractionValue(getResources(), R.fraction.ktv_float_sing_icon_panel_h));
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.kg_follow_listen_invite_bar, this);

        setupBackground();

        setOnClickListener((View v) -> {
            if (isShrunk) {
                performInvite();
            } else {
                fadeOut(true);
            }
        });

        closeIcon = contentView.findViewById(R.id.close_iv);
        closeFL = contentView.findViewById(R.id.close_fly);
        closeFL.setOnClickListener(v -> {
            shrink();
            CloudLostPrefs.getInstance().setWelbeRexInventBarClosed();
        });

        inviteBtn = contentView.findViewById(R.id.invite_iv);
        inviteBtn.setInviteIconSize(SystemUtils.dipToPx(12));

        userIcon = contentView.findViewById(R.id.user_avatar_iv);
        tipsTV = contentView.findViewById(R.id.text);

        // Inner views start transparent and the bar itself hidden, so it stays invisible until
        // something else shows it.
        setViewsAlpha(0f, userIcon, inviteBtn, tipsTV, closeIcon);
        PlayerUtils.hideViews(this);
    }

    /**
     * onCreateResult receives the bar and returns the object to post. The start and end hooks
     * bracket only the shrink animation.
     */
    public interface OnAnimationCallback {
        void onAnimationStart2();

        Object onCreateResult(View v);

        void onAnimationEnd2();
    }

    /**
     * Fades the whole content view over 400 ms and hides it at the end. With true, an invite
     * follows the fade; with false, as shrink passes when isTop, the content is only hidden.
     */
    private void fadeOut(boolean isClickContentView) {
        final ObjectAnimator contentViewAlpha = ObjectAnimator.ofFloat(
                contentView, "alpha", 1f, 0f);
        contentViewAlpha.setDuration(400);
        contentViewAlpha.setInterpolator(new EaseInOutQuadInterpolator());
        contentViewAlpha.start();
        // The listener is added after start yet still receives the end, since the animation
        // finishes on a later frame.
        contentViewAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PlayerUtils.hideViews(contentView);

                if (isClickContentView) {
                    performInvite();
                }
            }
        });
    }

    /**
     * Package-level accessors that expose private fields and methods to other classes in this
     * package; each takes the bar explicitly.
     */
    static boolean isShrunk(WelbeRexInviteBar bar){
        return bar.isShrunk;
    }

    static ShareWelbeRexInviteButton getInviteButton(WelbeRexInviteBar bar){
        return bar.inviteBtn;
    }

    static OnAnimationCallback getAnimationCallback(WelbeRexInviteBar bar){
        return bar.callback;
    }

    static View getContentView(WelbeRexInviteBar bar){
        return bar.contentView;
    }

    static ViewGroup.LayoutParams getSavedLayoutParams(WelbeRexInviteBar bar){
        return bar.savedLayoutParams;
    }

    static Object getResult(WelbeRexInviteBar bar){
        return bar.result;
    }

    static void setResult(WelbeRexInviteBar bar,Object object){
        bar.result = object;
    }

    static void performInvite(WelbeRexInviteBar bar){
        bar.performInvite();
    }

    static void fadeOutBar(WelbeRexInviteBar bar,boolean is){
        bar.fadeOut(is);
    }

    static void shrinkBar(WelbeRexInviteBar bar){
        bar.shrink();
    }


    /**
     * When logged in, asks the callback for a result and posts it right away. Otherwise registers
     * a login callback that posts the same way on success. The handler is reset on success,
     * failure or cancel, so later results are ignored.
     */
    private void performInvite(){
        if (CommonEnvManager.isLoggedIn()){
            OnAnimationCallback onAnimationCallback = callback;
            if (onAnimationCallback != null){
                result = callback.onCreateResult(this);
            }
            EventBus.getDefault().post(new ValueHolder(result));
        }else{
            CommonLoginHandler.getInstance().startLogin(new CommonLoginHandler.LoginCallback() {
                @Override
                public void onLoginSuccess(AbsBaseActivity absBaseActivity) {
                    CommonLoginHandler.getInstance().reset();
                    if (callback != null){
                        result = callback.onCreateResult(WelbeRexInviteBar.this);
                    }
                    EventBus.getDefault().post(new ValueHolder(result));
                }

                @Override
                public void onLoginFailed(AbsBaseActivity absBaseActivity) {
                    CommonLoginHandler.getInstance().reset();
                }

                @Override
                public void onLoginCanceled(AbsBaseActivity absBaseActivity) {
                    CommonLoginHandler.getInstance().reset();
                }
            });

            // The login page opens only when a current fragment exists; otherwise the callback
            // stays registered until a result is dispatched or something resets it.
            if (TopFragmentProvider.getCurrentFragment() != null) {
                KGSystemUtil.startLoginFragment(TopFragmentProvider.getCurrentFragment().getActivity(), false,"其他");
            }
        }
    }

    /**
     * On a top bar, fades out without inviting. Already shrunk, it returns at once. Otherwise it
     * saves the params, marks the bar shrunk and runs six animations together.
     */
    private void shrink(){
        if (isTop){
            //先淡出
            fadeOut(false);
            return ;
        }

        if (isShrunk) return;
        if (callback != null){
            callback.onAnimationStart2();
        }
        savedLayoutParams = getLayoutParams();

        isShrunk = true;

        //缩放邀请条
        ValueAnimator widthAnimator = ValueAnimator.ofInt(initialWidth, SystemUtils.dipToPx(29));
        widthAnimator.setDuration(400);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                savedLayoutParams.width = animatedValue;
                contentView.setLayoutParams(savedLayoutParams);
            }
        });
        ValueAnimator heightAnimator = ValueAnimator.ofInt(initialHeight, SystemUtils.dipToPx(29));
        heightAnimator.setDuration(400);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                savedLayoutParams.height = animatedValue;
                contentView.setLayoutParams(savedLayoutParams);
            }
        });

        //组件淡出
        ObjectAnimator tipsTVAlpha = ObjectAnimator.ofFloat(
                tipsTV, "alpha", 1f, 0f);
        // The size animators run for 400 ms from the start, while the fades and the button move
        // wait 100 ms and last 300 ms, so all six end together at 400 ms.
        tipsTVAlpha.setStartDelay(100);
        tipsTVAlpha.setDuration(300);
        ObjectAnimator closeIconAlpha = ObjectAnimator.ofFloat(
                closeIcon, "alpha", 0.5f, 0f);
        closeIconAlpha.setStartDelay(100);
        closeIconAlpha.setDuration(300);
        ObjectAnimator userIconAlpha = ObjectAnimator.ofFloat(
                userIcon, "alpha", 1f, 0f);
        userIconAlpha.setStartDelay(100);
        userIconAlpha.setDuration(300);

        //邀请按钮移动到中间
        RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) inviteBtn.getLayoutParams();
        // The button's left margin slides from 34 dp to 2.5 dp, both converted to pixels by
        // dipToPx.
        ValueAnimator inviteBtnMove = ValueAnimator.ofFloat(SystemUtils.dipToPx(34), SystemUtils.dipToPx(2.5f));
        inviteBtnMove.setStartDelay(100);
        inviteBtnMove.setDuration(300);
        inviteBtnMove.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the button is centered in its parent, with its left margin left at
                // 2.5 dp.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                inviteBtn.setLayoutParams(params);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // On start the RIGHT_OF anchor is cleared (0 removes the rule) and the margin set
                // to the animation's start value, so the button moves by its margin alone.
                params.leftMargin = (SystemUtils.dipToPx(34));
                params.addRule(RelativeLayout.RIGHT_OF,0);
                inviteBtn.setLayoutParams(params);
            }
        });
        inviteBtnMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                params.leftMargin = (int) animatedValue;
                inviteBtn.setLayoutParams(params);
            }
        });


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnimator,heightAnimator,tipsTVAlpha,closeIconAlpha,userIconAlpha,inviteBtnMove);
        // The set's interpolator replaces each child's, so all six animations ease in and out.
        animatorSet.setInterpolator(new EaseInOutQuadInterpolator());
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd2 runs only after the whole set finishes. It is not called on the
                // isTop fade path or when the bar was already shrunk.
                if (callback != null){
                    callback.onAnimationEnd2();
                }
            }
        });

    }

    /**
     * Null or empty varargs do nothing; each listed view must be non-null.
     */
    public void setViewsAlpha(float alpha,View... views) {
        if (views != null && views.length > 0){
            for (View view:views) {
                view.setAlpha(alpha);
            }
        }
    }

    public void setupBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(getResources().getColor(ColorRes2.colorRes07));
        // A radius of 19.5 dp is half the 39 dp starting height, which gives fully rounded ends.
        bg.setCornerRadius(SystemUtils.dipToPx(19.5f));

        contentView.setBackgroundDrawable(bg);
    }
}

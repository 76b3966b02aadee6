/*
 * A like button: a horizontal layout holding one ImageView whose icon and tint switch between a
 * praised state and a not-praised state. setPraise records the state and an optional tint. The
 * not-praised state uses that tint, or a skin color when the tint is zero; the praised state uses
 * a skin gradient color filter. setOnClickListener stores the caller's listener and makes the view
 * handle its own clicks, so onClick forwards each click and then may show the praised icon with a
 * scale animation. Once the animation ends, the icon reverts unless mIsPraise has become true.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.android.common.utils.AnimationUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.fragmentref.SubscriptionUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 【动态】点赞View
 */

public class DynamicPraiseView extends LinearLayout implements View.OnClickListener, ISkinViewUpdate {

    /**
     * The state the icon settles on after any animation; only setPraise changes it, never onClick.
     */
    private boolean mIsPraise = false;

    /**
     * The caller's listener; it is reached only through onClick, because setOnClickListener
     * registers this view as the real listener.
     */
    private OnClickListener listener;

    public DynamicPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicPraiseView(Context context) {
        super(context);
        init(context);
    }

    private Context mContext;
    private ImageView imageView;

    /**
     * Passed to getSkinColor for both states; setEnableSkin compares it with a primitive by
     * unboxing.
     */
    protected Boolean enableSkin = true;
    /**
     * Zero means no explicit tint, so setNoPraise falls back to the skin color.
     */
    private int normalColor;

    private void init(Context context) {
        // When the proxy switch is set and the proxy reports the call as supported, the method
        // returns without running its body; the same guard opens most methods here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 230369161216028L).isSupported) {
            return;
        }

        this.mContext = context;

        imageView = new ImageView(mContext);
        // Runs before addView so the image has an icon and tint from the start; it also resets
        // normalColor to 0.
        setPraise(false);

        addView(imageView);
    }

    public void setPraise(boolean isPraise) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isPraise, this, 230377751150622L).isSupported) {
            return;
        }
        // Passes a tint of 0, so a tint set earlier through the two-argument form is dropped:
        // setPraise(false, red) followed by updateSkin gives the skin color, not red.
        setPraise(isPraise, 0);
    }

    public void setPraise(boolean isPraise, int normalColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(isPraise, normalColor, this, 230382046117919L).isSupported) {
            return;
        }
        this.normalColor = normalColor;
        mIsPraise = isPraise;
        if (mIsPraise) {
            setPraised();
        } else {
            setNoPraise();
        }
    }

    private void setNoPraise() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230390636053017L).isSupported) {
            return;
        }
        imageView.setImageResource(R.drawable.ktv_dynamic_btn_no_praise_icon_hm);
        int color = normalColor;
        // Because zero means unset, a fully transparent tint can't be requested.
        if (color == 0)
            color = SubscriptionUtils.getSkinColor(SkinColorKey.BASIC_ALPHA_WIDGET, enableSkin);
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the single tint.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        imageView.setColorFilter(filter);
    }

    private void setPraised() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230386341085720L).isSupported) {
            return;
        }
        imageView.setImageResource(R.drawable.ktv_dynamic_btn_praised_icon_hm);
        ColorFilter filter = SkinManager.createColorFilter(SubscriptionUtils.getSkinColor(SkinColorKey.GRADIENT_COLOR, enableSkin));
        imageView.setColorFilter(filter);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
            // The listener runs first: if it calls setPraise(true) synchronously, mIsPraise is
            // already true and no animation plays. Otherwise the praised icon is shown without
            // changing mIsPraise, and onAnimationEnd reverts it.
            if (GlobalUser.isLogin() && NetworkUtils.isNetworkAvailable(mContext) && !mIsPraise) {
                setPraised();
                showPraiseAnim();
            }

        }
    }


    public void setEnableSkin(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 230373456183325L).isSupported) {
            return;
        }
        // Restyling happens only on a real change.
        if (enable != enableSkin) {
            enableSkin = enable;
            updateSkin();
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(l, this, 230394931020314L).isSupported) {
            return;
        }
        this.listener = l;
        // The caller's listener is kept aside so that onClick can run after it.
        super.setOnClickListener(this);
    }

    /**
     * 执行放大缩小动画
     */
    public void showPraiseAnim() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230399225987611L).isSupported) {
            return;
        }
        clearAnimation();
        // 动画放大做的事情
        Animation scaleAnimation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.ktv_dynamic_praise_animation);
        // The scaled size is not kept once the animation ends.
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 226168683138074L).isSupported) {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reverts the temporary praised icon unless setPraise(true) was called while the
                // animation ran.
                if (!mIsPraise) {
                    setNoPraise();
                }
            }
        });
        // Both the loaded animation and AnimationUtil's bounce run on the image, not on the
        // layout.
        imageView.startAnimation(scaleAnimation);

        // 点赞放大缩小动画
        AnimationUtil.playBounceAnimation(imageView);
    }

    @Override
    public void updateSkin() {
        // Re-applying the current state picks up new skin colors, with the tint reset to 0.
        setPraise(mIsPraise);
    }
}

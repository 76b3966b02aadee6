/*
 * Shows a frame-by-frame loading animation for chat image messages. The constructor installs an
 * AnimationDrawable from resources. The animation then starts when the view is attached or becomes
 * visible, and stops when it is detached or hidden. Start and stop act only while the current
 * drawable is still an AnimationDrawable, so replacing the image with another drawable turns them
 * into no-ops. Each method first offers the call to SwordProxy, and when that reports it as
 * supported the local body is skipped.
 */
package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 聊天图片消息的loading动画
 */
public class ChatImgMsgLoadingView extends KGChatRoundImageView {

    public ChatImgMsgLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLoadingAnimation();
    }

    public ChatImgMsgLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadLoadingAnimation();
    }

    private void loadLoadingAnimation() {
        // If the proxy takes this call, no animation drawable is installed here, and later start
        // and stop calls do nothing unless some other AnimationDrawable has been set.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 235767935187485L).isSupported) {
            return;
        }
        // The cast throws ClassCastException if the resource is not an AnimationDrawable; the null
        // check below covers only a null result.
        AnimationDrawable animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.kg_chat_img_loading_anim);
        if (animationDrawable != null) {
            setImageDrawable(animationDrawable);
        }
    }

    public void startLoadingAnimation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 235772230154782L).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        // Start and stop look at the drawable shown now, not the one loaded in the constructor.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopLoadingAnimation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 235776525122079L).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoadingAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoadingAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 235780820089880L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both stop the animation, and VISIBLE restarts it; the value is the
        // visibility of changedView, which may be an ancestor rather than this view.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopLoadingAnimation();
        } else {
            startLoadingAnimation();
        }
    }

}

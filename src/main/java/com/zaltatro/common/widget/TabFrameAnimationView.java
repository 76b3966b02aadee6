/*
 * Shows a tab icon that plays a tinted frame animation while selected and a static drawable,
 * filtered with the skin's primary text color, while not selected. setFrameAnimation tints each
 * animation frame, appends it to the frames list this class does not declare, links the list into
 * a ring, and then either starts or shows the static icon depending on selection. updateSkin runs
 * that setup again with the stored drawables.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class TabFrameAnimationView extends FrameAnimationView implements ISkinViewUpdate {

    private Drawable normalDrawable;
    private AnimationDrawable frameAnimation;

    public TabFrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabFrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing unless both drawables are present and the animation has frames.
     */
    public void setFrameAnimation(AnimationDrawable animationDrawable, Drawable normal) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(animationDrawable,normal,this,548097956998709L).isSupported)  { return; }
        if (normal == null || (animationDrawable == null || animationDrawable.getNumberOfFrames() <= 0) ) {
            return;
        }
        normalDrawable = normal;
        frameAnimation = animationDrawable;
        int frameCount = frameAnimation.getNumberOfFrames();
        for (int i = 0; i < frameCount; i++) {
            FrameDesc fd = new FrameDesc(tintDrawable(frameAnimation.getFrame(i)), frameAnimation.getDuration(i), i);
            frames.add(fd);
        }
        // Links over the whole list, with the last entry pointing back to the first; for example,
        // three frames link 0 to 1, 1 to 2 and 2 to 0.
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).setNext(frames.get(i == frames.size() - 1 ? 0 : i + 1));
        }

        if (isSelected()) {
            start();
        } else {
            // An unselected tab shows the static icon in the current skin's primary text color.
            normalDrawable.setColorFilter(SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)));
            setImageDrawable(normalDrawable);
        }
    }

    /**
     * 将帧的着色写死为 #00BAFF
     */
    private Drawable tintDrawable(Drawable src) {
        if(SwordSwitches.switches6 != null)  {
            SwordProxyResult result =SwordProxy.proxy1Arg(src,this,548102251966006L);
            if(result.isSupported) {return (Drawable) result.result;}
        }
        int tintColor = Color.parseColor("#00BAFF");
        Color.parseColor("#0093FF");
        // SRC_IN keeps each frame's alpha shape and replaces its colors with the tint; the same
        // drawable instance is changed and returned.
        src.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        return src;
    }

    @Override
    public void updateSkin() {
        // Before any successful setFrameAnimation both stored drawables are null, so this call
        // returns early.
        setFrameAnimation(frameAnimation, normalDrawable);
    }

    @Override
    public void setSelected(boolean selected) {
        if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(selected,this,548106546933303L).isSupported)  { return; }
        super.setSelected(selected);
        // Selecting starts the animation; deselecting stops it if it is running and swaps back to
        // the static icon in the current skin color.
        if (selected) {
            start();
        } else {
            if (isRunning()) {
                stop();
            }
            normalDrawable.setColorFilter(SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)));
            setImageDrawable(normalDrawable);
        }
    }
}

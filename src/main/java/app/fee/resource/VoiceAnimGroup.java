/*
 * Keeps a list of voice animations so they can be started or cancelled together, in the order they
 * were added.
 */
package app.fee.resource;

import com.zaltatro.framework.valrenix.oblevel.voiceplayer.KGVoiceAnim;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画组管理器。统一启动和取消组内的多个动画。
 */
public class VoiceAnimGroup {
    /**
     * Duplicates are kept, so an animation added twice is started and cancelled twice.
     */
    private final List<KGVoiceAnim> animations = new ArrayList<>();

    public void addAnimation(KGVoiceAnim animation) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(animation, this, 382720241873956L).isSupported) {
            return;
        }
        animations.add(animation);
    }

    public void startAnimations() {
        // Unlike the other two methods, this one goes straight to the loop without a proxy check.
        for (KGVoiceAnim animation : animations) {
            animation.startAnimation();
        }
    }

    public void stopAnimations() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382724536841253L).isSupported) {
            return;
        }
        for (KGVoiceAnim animation : animations) {
            animation.cancelAnimation();
        }
    }
}

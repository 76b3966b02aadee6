/*
 * Listens for the end of the shrink animation, makes the cover clickable again and posts a
 * FinalFrameRunnable so the final frame is reapplied on a later UI pass.
 */
package app.video.guide;

import android.animation.Animator;
import android.view.ViewGroup;

import com.zaltatro.shortvideo.widget.SVRoundRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener extends AnimatorListenerAdapter {
    final CoverGuideAnimator guide;
    final ViewGroup.LayoutParams params;

    ShowAnimatorListener(CoverGuideAnimator guide, ViewGroup.LayoutParams params) {
        this.guide = guide;
        this.params = params;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(animation, this, 116535347842580L).isSupported) {
            return;
        }

        super.onAnimationEnd(animation);
        SVRoundRelativeLayout layout = CoverGuideAnimator.getCoverLayout(guide);
        // The cover may be null if the root view lacked it, in which case nothing is posted.
        if (layout != null) {
            layout.setClickable(true);
            layout.post(new FinalFrameRunnable(this));
        }
    }
}

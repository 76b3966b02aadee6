/*
 * Animation listener base whose empty repeat callback leaves subclasses to implement only start
 * and end.
 */
package player.hevc;

import android.view.animation.Animation;

/**
 * 忽略repeat的动画监听器
 */
public abstract class RepeatIgnoringAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * Contract for playing an animation on a given view and releasing it on destroy.
 */
package com.zaltatro.ktv.delegate;

import android.view.View;

public interface AbsUpgradeAnimationHelper {

    void playAnimation(View touchCover);

    void onDestroy();
}

package com.zaltatro.common.widget.loading;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The loading views' shared settings (the TimeSpec levels for timeout, colour change, load info and
 * wait) and the stopping of a loading image's animation when its view goes away.
 */
public class LoadingManager {
    /** How long a load may wait before it is given up. */
    public static final int waitTimeSpec = TimeSpec.LONG;
    /** When the load-info text appears under a loading view. */
    public static final int LOAD_INFO_SPEC = TimeSpec.NORMAL;

    private static final LoadingManager INSTANCE = new LoadingManager();

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /** The level after which a loading view reports a timeout. */
    public int getTimeSpec() {
        return TimeSpec.LONG;
    }

    /** The level after which a loading view shows its delay state. */
    public int getTimeSpecLevel() {
        return TimeSpec.LONG;
    }

    /** The level after which the loading indicator changes colour. */
    public int getChangeColorSpec() {
        return TimeSpec.SHORT;
    }

    /** Stops the animation of the loading image with the given id inside parent. */
    public void stopLoadingAnimation(View parent, int imageId) {
        if (parent == null) {
            return;
        }
        View v = parent.findViewById(imageId);
        if (v == null) {
            return;
        }
        v.clearAnimation();
        if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d instanceof Animatable) {
                ((Animatable) d).stop();
            }
        }
    }
}

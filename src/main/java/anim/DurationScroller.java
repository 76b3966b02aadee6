/*
 * Scroller that runs its scrolls for one configured duration, 1500 by default, whatever duration a
 * caller passes. Each method first asks SwordProxy whether the call is supported and, if so,
 * returns without doing its own work.
 */
package anim;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DurationScroller extends Scroller {

    /**
     * Read at each startScroll call, so setDuration affects only scrolls started after it.
     */
    private int duration = 1500;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(duration, this, 439572723282473L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(startX, startY, dx, dy, this, 439568428315176L).isSupported) {
            return;
        }
        // Passes the configured duration in place of the Scroller default that the four-argument
        // form would otherwise use.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(startX, startY, dx, dy, duration, this, 439564133347375L).isSupported) {
            return;
        }
        // the passed duration is ignored in favour of the configured one
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}

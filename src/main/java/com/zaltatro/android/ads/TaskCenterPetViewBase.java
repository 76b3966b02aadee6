/*
 * RelativeLayout base for a task-center view that carries one class-wide on/off flag, read through
 * a static getter.
 */
package com.zaltatro.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TaskCenterPetViewBase extends RelativeLayout {
    /**
     * Static, so one value is shared by every instance and subclass; it starts false and, being
     * protected, can be changed from this package or from subclasses.
     */
    protected static boolean petEnabled = false;

    public static boolean isPetEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordproxyresult = SwordProxy.proxy0Arg(null, 283089885559839L);
            if (swordproxyresult.isSupported)
                return (Boolean) swordproxyresult.result;
        }

        return petEnabled;
    }

    public TaskCenterPetViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskCenterPetViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Scroll view whose fling does nothing, so a drag stops moving as soon as the finger lifts instead
 * of coasting.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnflingScrollView extends ObservableScrollView {
    public UnflingScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnflingScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Flinging is disabled.
     */
    @Override
    public void fling(int velocityY) {
        // Apart from the hook the body is empty: the velocity is discarded and super.fling is not
        // called, so no momentum scroll starts.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(velocityY, this, 99647537719304L).isSupported)
        {
            return;
        }
    }

    @Override
    public boolean performClick() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result =SwordProxy.proxy0Arg(this, 99651832686601L);
            if (result.isSupported)
            {
                return (boolean)result.result;
            }
        }
        // Reports the click as handled without calling super.performClick, so no registered click
        // listener is run through this path.
        return true;
    }
}

/*
 * An abstract holder for a View, with a visibility callback that subclasses must implement.
 */
package view;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ViewHolder {
    private View view;

    public View getView() {
        // When the switch table is present, SwordProxy may answer first; otherwise the stored view
        // is returned.
        if(SwordSwitches.switches7 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this,639696724349500L);
            if (result.isSupported) return (View) result.result;
        }
        return this.view;
    }

    public abstract void onVisibilityChanged(boolean visible);
}

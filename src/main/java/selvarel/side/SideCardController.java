/*
 * Tracks a mode and a visible flag and tells the foreground data collector, through command 2,
 * whether the side card is shown. setMode and setVisible store the new value and, only on a real
 * change, call dispatchUpdate, which works out what to send. Modes 0 and 2 allow the card and
 * every other mode hides it.
 */
package selvarel.side;

import android.util.Log;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 侧边卡片可见状态控制器
 */
public class SideCardController {
    /**
     * Starts at 1, which isVisibleMode treats as hidden, so a visibility change sends nothing
     * until the mode changes.
     */
    private int mode = 1;
    private boolean visible = true;

    private boolean isVisibleMode(int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 423595444703273L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return mode == 0 || mode == 2;
    }


    private void updateSideCardVisible(boolean visible) {
        boolean intercepted;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(visible), this, 423612624572461L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        // Sends command 2 with the flag to the foreground collector.
        DataCollector.getForegroundCollector().onCommand(2, visible);
        if (DebugLog.debugEnabled) {
            Log.i("selvarel-side", "sideCard visible = " + visible);
        }
    }

    private void dispatchUpdate(int type) {
        boolean intercepted;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(type), this, 423608329605164L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        // Type 0 is a visibility change and is sent only while the mode allows the card; in mode 1
        // it stays silent.
        if (type == 0) {
            if (isVisibleMode(this.mode)) {
                updateSideCardVisible(this.visible);
            }
        } else if (type == 1 && this.visible) {
            updateSideCardVisible(isVisibleMode(this.mode));
        }
    }

    public void setMode(int oldMode, int newMode) {
        boolean intercepted;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(oldMode), Integer.valueOf(newMode), this, 423604034637867L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        // The mode is stored even when unchanged; the oldMode argument, not the stored field,
        // decides whether to dispatch.
        this.mode = newMode;
        if (newMode != oldMode) {
            dispatchUpdate(1);
        }
    }

    public void setVisible(boolean visible) {
        boolean intercepted;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(visible), this, 423599739670570L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        // Repeated calls with the same value send nothing.
        if (this.visible != visible) {
            this.visible = visible;
            dispatchUpdate(0);
        }
    }
}

/*
 * Base class for receivers of headset commands: subclasses implement the five callbacks that
 * BroadcastDispatcher invokes, and can read the Context captured at construction through
 * getContext.
 */
package app.keyevent;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BroadcastHandler {

    private Context context;

    public BroadcastHandler(Context context) {
        this.context = context;
    }

    /**
     * “播放”广播接收
     */
    public abstract void onHeadsetPlay(Intent intent);

    /**
     * “暂停”广播接收
     */
    public abstract void onHeadsetPause(Intent intent);

    /**
     * “下一首”广播接收
     */
    public abstract void onHeadsetNext(Intent intent);

    /**
     * “上一首”广播接收
     */
    public abstract void onHeadsetPrevious(Intent intent);

    /**
     * “停止”广播接收
     */
    public abstract void onHeadsetStop(Intent intent);

    /**
     * Returns the constructor's Context unless switches4 is set and the proxy supplies a value; no
     * check is made, so a null passed to the constructor comes back as null.
     */
    public Context getContext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396180669580322L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return context;
    }
}

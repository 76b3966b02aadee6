/*
 * Ties the media activity to ForegroundHelper's foreground and background notifications through
 * one shared callback. registerForegroundCallback adds that callback and then initialises
 * ActivityResultHelper; unregisterForegroundCallback removes the same instance. On foreground, the
 * callback runs DialogScheduler.onAppForeground and then BottomTabView.postForeground. When
 * SDK_INT is above 28, both registration and the foreground work are posted to the activity's
 * decor view instead of running at once.
 */
package app.player;

import android.os.Build;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.playingbar.BottomTabView;
import com.zaltatro.android.app.clipboardcmd.DialogScheduler;
import com.zaltatro.android.common.utils.ActivityResultHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ForegroundNotifyDelegate extends BasePlayerController {

    /**
     * One instance is kept in a field so register and remove pass ForegroundHelper the same
     * object.
     */
    private ForegroundHelper.ForegroundNotifyCallback foregroundCallback = new ForegroundHelper.ForegroundNotifyCallback() {
        @Override
        public void onBackground() {
            // Apart from this early-return check, the background notification does nothing.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81870667815949L).isSupported) {
                return;
            }
        }

        @Override
        public void onForeground() {
            if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81866372848652L).isSupported) {
                return;
            }
            // View.post queues the runnable on the main thread, so the work runs after the current
            // notification returns rather than inside it.
            if(Build.VERSION.SDK_INT > 28)
                getActivity().getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogScheduler.onAppForeground(getActivity());
                        BottomTabView.postForeground();
                    }
                });
            else{
                DialogScheduler.onAppForeground(getActivity());
                BottomTabView.postForeground();
            }
        }
    };

    public ForegroundNotifyDelegate(@NonNull MediaActivity mediaActivity) {
        super(mediaActivity);
    }

    public void registerForegroundCallback() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81612969774601L).isSupported) {
            return;
        }
        // With a null window no callback is registered, but ActivityResultHelper.init below still
        // runs.
        if (getActivity().getWindow() != null) {
            if(Build.VERSION.SDK_INT > 28)
                getActivity().getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ForegroundHelper.getInstance().registerCallback(foregroundCallback);
                    }
                });
            else{
                ForegroundHelper.getInstance().registerCallback(foregroundCallback);
            }
        }
        ActivityResultHelper.init();
    }

    /** The main screen is going away: the app's returns no longer reach it. */
    public void unregisterForegroundCallback() {
        ForegroundHelper.getInstance().removeForegroundCallback(foregroundCallback);
    }
}

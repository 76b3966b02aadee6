package voicedialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Voice dialog shown while the screen is off and the keyguard is up: the voice dialog with a
 * window that shows over the lock screen and turns the screen on; it tells the presenter the
 * screen is off.
 */
public class KeyguardVoiceDialog extends VoiceHelperDialog {

    public KeyguardVoiceDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    @Override
    protected boolean isScreenOffDialog() {
        return true;
    }
}

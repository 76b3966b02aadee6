package emojiutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Sizing of the emoji panel (EmojiBoundWrapper.showEmojiPanel).
 */
public class EmojiPanelUtil {

    /**
     * True when the panel takes its fixed height (266 dp) rather than the height the caller measured
     * from the soft keyboard: in landscape, or when the activity runs in multi-window mode, where that
     * keyboard height does not fit the window.
     */
    public static boolean shouldUseFixedHeight(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity
                && ((Activity) context).isInMultiWindowMode();
    }
}

package statusbar;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.exit.ActivityHolder;

/**
 * Re-applies the status bar of the activity on top after an overlay window (one that set
 * FLAG_TRANSLUCENT_STATUS) went away: asks its decor view to lay out its insets again.
 */
public class StatusBarHelper {

    public static void refresh() {
        Activity top = ActivityHolder.getInstance().getTopActivity();
        if (top == null || top.getWindow() == null) {
            return;
        }
        View decor = top.getWindow().getDecorView();
        decor.requestApplyInsets();
        decor.requestLayout();
    }
}

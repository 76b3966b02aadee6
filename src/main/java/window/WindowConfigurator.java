package window;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * What every activity's window is set to before the activity creates its content: hardware
 * accelerated, drawing the system bars' backgrounds itself (the pages colour the status bar), and
 * laid out into a display cutout on the short edges.
 */
public final class WindowConfigurator {
    private WindowConfigurator() {
    }

    public static void configure(Window window) {
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }
}

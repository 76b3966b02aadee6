// Stand-in for the partner auth SDK's window helper (util.WindowUtils; the SDK is not served by any registry).
// getStatusBarHeight: the system's status bar height (its "status_bar_height" dimension), 0 where the system has none.
package util;

import android.content.Context;
import android.view.View;

public class WindowUtils {
    public static int getStatusBarHeight(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

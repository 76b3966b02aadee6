/*
 * Builds a static table from fifty icon keys to long ids offset by baseValue once, while the class
 * initializes.
 */
package app.apm2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class HomeIconCache {
    /**
     * Static fields initialize top to bottom, so baseValue is already 1000 when createIcons runs
     * for icons; placed below icons, it would still be 0 then and ids would start at 1.
     */
    public static int baseValue = 1000;
    public static HashMap<String,Long> icons = createIcons();
    public static boolean loaded;
    public static volatile boolean enabled = true;


    // Maps "home_icon_1".."home_icon_50" to baseValue + 1 .. baseValue + 50.
    public static HashMap<String,Long> createIcons() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 406930972882465L);
            if (result.isSupported) {
                return (HashMap<String, Long>) result.result;
            }
        }
        // During class initialization icons is still null, so the table is built; later calls
        // return the existing non-empty map instead of rebuilding it.
        if (icons != null && icons.size() > 0) {
            return icons;
        }
        icons = new HashMap<>(50);
        for (int i = 0; i < 50; i++) {
            // i = 0 yields key home_icon_1 with id 1001.
            icons.put("home_icon_" + (i + 1), (long) (baseValue + i + 1));
        }
        return icons;
    }
}

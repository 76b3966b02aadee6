/*
 * Supplies the current skin colors as a JSON string to ISkinColorUtilsDelegate callers by
 * forwarding to ThemeJsonBuilder.buildThemeJson.
 */
package app.device;

import com.zaltatro.common.datacollect.view.web.ISkinColorUtilsDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinColorDelegate implements ISkinColorUtilsDelegate {
    @Override // com.zaltatro.common.datacollect.view.web.ISkinColorUtilsDelegate
    public String getSkinColorJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy0Arg(this, 79297982367246L);
            if (s.isSupported) {
                return (String) s.result;
            }
        }
        // Builds a new string on every call; the result may be "" when building fails.
        return ThemeJsonBuilder.buildThemeJson();
    }
}

/*
 * Runs the default navigation but catches every Exception, including runtime ones, so none reaches
 * the caller even though handle declares ClassNotFoundException.
 */
package navigation.handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.plugin.PluginUtil;
import router.RouteBuilder;

/**
 * 使用try...catch包裹
 */
public class SafeNavigationHandler extends DefaultNavigationHandler {
    @Override
    public void handle(RouteBuilder builder) throws ClassNotFoundException {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(builder, this, 424209625035816L).isSupported) {
            return;
        }
        try {
            super.handle(builder);
        } catch (Exception e) {
            // The plugin cache is cleared before the stack trace is printed, for any kind of
            // failure.
            PluginUtil.clearCache();
            e.printStackTrace();
        }
    }
}

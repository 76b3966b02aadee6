/*
 * Checks the ringtone plugin through DexLoadManager, then runs the default navigation. A route
 * class that cannot be found is passed to notifyLoadFailure instead of being thrown.
 */
package navigation.handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import plugin2.DexLoadManager;
import plugin2.PluginInfo;
import router.RouteBuilder;

public class RingtoneNavigationHandler extends DefaultNavigationHandler {

    @Override
    public void handle(RouteBuilder builder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(builder, this, 424213920003113L).isSupported) {
            return;
        }
        DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.RINGTONE);
        try {
            super.handle(builder);
        } catch (ClassNotFoundException e) {
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
        }
    }
}

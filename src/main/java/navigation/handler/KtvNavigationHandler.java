/*
 * Holds navigation back until KtvModule.observeManagerOnMain delivers the KTV manager, then runs
 * the default handling. Errors from that stream go to DexLoadErrorAction, and a route class that
 * cannot be found shows a load-failure toast instead of throwing.
 */
package navigation.handler;

import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import plugin2.StorageUtils;
import router.RouteBuilder;

public class KtvNavigationHandler extends DefaultNavigationHandler {

    /**
     * Runs inside the subscription once the manager has arrived, turning ClassNotFoundException
     * into StorageUtils.showLoadFailToast.
     */
    private void navigateWithManager(RouteBuilder builder, IKtvTargetManager manager) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(builder, manager, this, 424222509937707L).isSupported) {
            return;
        }
        try {
            super.handle(builder);
        } catch (ClassNotFoundException ex) {
            StorageUtils.showLoadFailToast();
        }
    }

    @Override
    public void handle(RouteBuilder builder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(builder, this, 424218214970410L).isSupported) {
            return;
        }

        // A null builder or route is ignored without any message, and nothing is subscribed.
        if (builder != null && builder.route != null) {
            final KtvNavigationHandler self  = this;
            KtvModule.observeManagerOnMain("KGNavigationHandler#navigation")
                    .subscribe(manager -> self.navigateWithManager(builder, manager), new DexLoadErrorAction());
        }
    }
}

/*
 * Looks up services by their class: the lookup goes to the Sword proxy under switches6 first, and
 * otherwise to a single FAServiceManagerImpl. That delegate is created when the class loads and is
 * shared by every caller.
 */
package app.service2;

import com.zaltatro.fanxing.allinone.base.facore.service.framework.IFAService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import serviceregistry.FAServiceManagerImpl;

/**
 * Routes service lookups through Sword when available, otherwise delegates to {@link FAServiceManagerImpl}.
 */
public class FAServiceLocator {
    private static final FAServiceManagerImpl delegate = new FAServiceManagerImpl();

    public static <T extends IFAService> T getService(Class<T> clz) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(clz, null, 600526623562292L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return delegate.getService(clz);
    }
}

/*
 * Passes a JS handler on to the HookHandler found in ServiceRegistry; when no HookHandler is
 * registered, the handler is silently dropped.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.IJsHandler;
import pelmelix.common.gourd.vine.IJsHandlerProxy;

@SdkMark(code = 58)
public final class JsHandlerBridge implements IJsHandlerProxy {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void setJsHandler(IJsHandler iJsHandler) {
        HookHandler hookHandler = ServiceRegistry.getService(HookHandler.class);
        if (hookHandler != null) {
            hookHandler.setHandler(iJsHandler);
        }
    }
}

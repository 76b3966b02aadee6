/*
 * Behaves exactly like its config-URL parent, except that it always reports SSA as enabled.
 */
package app.ktv.request;

import com.zaltatro.common.network.protocol.ISSARequest;

public class KtvSsaRequest extends KtvConfigUrlRequest implements ISSARequest {

    public KtvSsaRequest() {
    }

    public KtvSsaRequest(boolean isGet) {
        super(isGet);
    }

    @Override
    public boolean isSsaEnabled() {
        return true;
    }
}

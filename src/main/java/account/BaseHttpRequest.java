package account;

import app.context2.AppState;

import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;

/**
 * Base of the account protocols' requests: a config-keyed request (url from its ConfigKey, query from mParams)
 * with a body table (params) that subclasses fill and turn into the POST entity, and the client values the
 * account server's key and encrypted blocks are built from, taken when the request is created.
 */
public abstract class BaseHttpRequest extends ConfigKeyPackage {
    protected HashMap<String, Object> params = new HashMap<>();
    protected long appId = SystemUtils.getAppId();
    protected String appKey = SystemUtils.getAppKey();
    protected int clientVersion = SystemUtils.getVersionCode(AppState.getContext());
    protected long clientTimeMs = System.currentTimeMillis();
    protected long clientTime = clientTimeMs / 1000L;

    /**
     * Whether the query keys go out sorted; the table's own order by default.
     */
    public boolean needOrderedParams() {
        return false;
    }
}

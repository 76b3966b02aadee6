package account;

import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;

import java.util.HashMap;

/**
 * Base of the account/relation requests that send params as their JSON body (BlackListManager):
 * params starts with the common params and "clienttime", and clientTime (seconds) is fixed at
 * construction, so the encrypted part and the plain params carry the same time. The url comes
 * from the subclass's config key.
 */
public abstract class BaseRequest2 extends ConfigKeyPackage {

    protected final long clientTime = System.currentTimeMillis() / 1000;

    protected final HashMap<String, Object> params = new HashMap<>();

    protected BaseRequest2() {
        params.putAll(ParamGenerator.newInstance().addCommonParams().build());
        params.put("clienttime", clientTime);
    }
}

package request;

import app.util8.SignUtil2;

import com.zaltatro.common.network.protocol.RequestBase;

import java.util.Hashtable;
import java.util.Map;

/**
 * A request whose parameters start as an empty table (subclasses fill mParams in their
 * constructor), with the "k=v&k2=v2" text of a parameter table for signed bodies.
 */
public abstract class BaseRequest2 extends RequestBase {

    protected BaseRequest2() {
        mParams = new Hashtable<>();
    }

    /** The table as key=value pairs joined by "&" (SignUtil2.buildQuery: empty values left out). */
    protected String buildParamString(Map<String, Object> params) {
        return SignUtil2.buildQuery(params);
    }
}

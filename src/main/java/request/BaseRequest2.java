package request;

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

    /**
     * Joins the table as key=value pairs separated by "&", in the table's order; a null value
     * adds just "key=". A null or empty table gives "".
     */
    protected String buildParamString(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(entry.getKey()).append('=').append(value == null ? "" : value.toString());
        }
        return sb.toString();
    }
}

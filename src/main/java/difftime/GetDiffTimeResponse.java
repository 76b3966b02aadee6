package difftime;

import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.json.JSONObject;

/**
 * Answer of GetDiffTimeRequest: successful when the server's JSON says status 1. Nothing received
 * (or a body that is not such JSON) is a failure.
 */
public class GetDiffTimeResponse implements ResponsePackage<Object> {

    private boolean success;

    @Override
    public ResponseType getResponseType() {
        return ResponseType.RAW;
    }

    @Override
    public void setContext(byte[] context) {
        success = false;
        if (context == null) {
            return;
        }
        try {
            success = new JSONObject(new String(context, "UTF-8")).optInt("status") == 1;
        } catch (Exception e) {
            success = false;
        }
    }

    @Override
    public void getResponseData(Object data) {
    }

    public boolean isSuccess() {
        return success;
    }
}

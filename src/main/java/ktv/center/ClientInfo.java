package ktv.center;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the KTV center reports about the client showing it: the plan (colour mode of the center)
 * sent with the room list requests, and the client type / state values of the center's statistics.
 */
public class ClientInfo {
    public static final int CLIENT_TYPE_NORMAL = 0;
    public static final int CLIENT_TYPE_FUN = 1;

    private static final ClientInfo instance = new ClientInfo();

    public static ClientInfo getInstance() {
        return instance;
    }

    private ClientInfo() {
    }

    public String getPlan() {
        return KtvUiMode.current().getValue();
    }

    public int getClientType() {
        return KtvUiMode.current() == KtvUiMode.MODE_FUN ? CLIENT_TYPE_FUN : CLIENT_TYPE_NORMAL;
    }

    /** 1 while a page has a mode other than the default in force, else 0. */
    public int getState() {
        return KtvUiMode.current() == KtvUiMode.MODE_NORMAL ? 0 : 1;
    }

    public int getStatValue() {
        return getClientType();
    }

    public JSONObject getReportParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("plan", getPlan());
            param.put("client_type", getClientType());
            param.put("state", getState());
        } catch (JSONException ignored) {
        }
        return param;
    }
}

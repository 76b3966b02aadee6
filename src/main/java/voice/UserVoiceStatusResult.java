package voice;

import com.google.gson.JsonObject;

/**
 * Reply of the user voice status query (GetUserVoiceStatusProtocol, qmx_user_song service), in
 * the service's envelope: status 1 = done, otherwise errcode/errmsg; data holds the status
 * fields as sent (nothing in the app reads them yet).
 */
public class UserVoiceStatusResult {
    private int status;
    private int errcode;
    private String errmsg;
    private JsonObject data;

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public JsonObject getData() {
        return data;
    }
}

package account;

import android.text.TextUtils;

/**
 * The answer of the third-party bind check (CheckWelviTiaProtocolV3): status and error code of the
 * call, and, when the third-party account is already bound to a user, that user's summary from the
 * "data" object. When "data" is a plain value it stays in data as text.
 */
public class AbTestConfig {
    public int status;
    public int errorCode;
    public String data;
    /** Listening time of the bound user, in minutes. */
    public long duration;
    public int mType;
    public String nickname;
    public int pGrade;
    public String pic;
    public int songCount;
    public int songlistCount;
    public String userId;
    public int vipType;
    public int yType;
    public int vipStatus;
    public int userType;

    /** Bound when the call succeeded and the data object named the user it is bound to. */
    public boolean isBound() {
        return status == 1 && !TextUtils.isEmpty(userId);
    }
}

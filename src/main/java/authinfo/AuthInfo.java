package authinfo;

import android.text.TextUtils;

/**
 * A user's QQ friend authorization as the server reports it: the QQ openId and its state
 * (3 authorized, 9 already handled on this device).
 */
public class AuthInfo implements Cloneable {

    private String openId;

    private int state;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** An info without an openId was never filled by the server. */
    public boolean isValid() {
        return !TextUtils.isEmpty(openId);
    }

    public boolean hasPermission() {
        return state == 3;
    }

    @Override
    public AuthInfo clone() throws CloneNotSupportedException {
        return (AuthInfo) super.clone();
    }
}

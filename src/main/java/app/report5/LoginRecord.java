/*
 * Holds login-related values for reporting and offers two static probes that encode state in the
 * foreground process as "1" or an empty string. getCount prefers a numeric text form when one is
 * present and stores the parsed number.
 */
package app.report5;

import android.text.TextUtils;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import app.context2.AppState;

public class LoginRecord {
    /**
     * Stays -1 until set or parsed. getCount returns it when countText is null or empty.
     */
    private int count = -1;
    private boolean vip;
    private String deviceId = "";
    private int status;
    private String userId = "";
    /**
     * Only getCount reads this text. When it is non-empty, its parsed value replaces count on each
     * call.
     */
    private String countText;
    private boolean loggedIn;
    private String nickname = "";

    public static String getMediaActivityState() {
        String state = "";
        // Outside the foreground process both probes return the empty string and log nothing.
        if(AppState.isForeProcess()) {
            if(KGSystemUtil.isMediaActivityAlive()) {
                state = "1";
            }

            if(DebugLog.getReportLogEnabled()) {
                // Logging queries isMediaActivityAlive a second time, and only when report logging
                // is enabled.
                DebugLog.debug("LoginRecord: getMediaActivityState ,isMediaActivityAlive =  " + KGSystemUtil.isMediaActivityAlive() + " ,state =  " + state);
            }
        }
        return state;
    }

    public static String getPlayServiceState() {
        String state = "";
        if(AppState.isForeProcess()) {
            if(ServiceBridge.isConnected()) {
                state = "1";
            }

            if(DebugLog.getReportLogEnabled()) {
                DebugLog.debug("LoginRecord: getPlayServiceState ,isRemoteValidate =  " + ServiceBridge.isConnected() + " ,state =  " + state);
            }
        }
        return state;
    }

    public int getCount() {
        if(!TextUtils.isEmpty(this.countText)) {
            try {
                // For example, countText "12" stores and returns 12. For "abc" the parse throws,
                // so 0 is returned and count keeps its old value.
                this.count = Integer.valueOf(this.countText).intValue();
            } catch(Exception e) {
                return 0;
            }
        }

        return this.count;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isVip() {
        return this.vip;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Holds the outcome of a user-information request: a version, a count, status and error codes,
 * lists of CardData, a JSON string, NetApmData and a singer total, with toString summarising them.
 * Every accessor first checks SwordSwitches.switches5. When it is non-null and SwordProxy reports
 * the call as supported, the proxy's result is returned, or the setter returns, and the normal
 * body is skipped. Callers fill the object through the setters and addUserInfo, then read the
 * lists back through the getters.
 */
package com.zaltatro.common.userCenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import netapm.NetApmData;

public class BatchValidator {
    private int version;
    public String json;
    /**
     * Created lazily by getUserInfos, setUserInfos and addUserInfo, so the getter never hands back
     * null unless the proxy supplies the result.
     */
    private ArrayList<CardData> userInfos;
    /**
     * Stays null until setUserSaveInfos runs, and getUserSaveInfos returns it as is, so callers
     * must allow for null.
     */
    private ArrayList<CardData> userSaveInfos;
    private ArrayList<FollowedSingerInfo> singerInfos;
    /**
     * Written only through setCount; setUserInfos keeps it equal to the size of the list it was
     * given, while addUserInfo leaves it unchanged.
     */
    private int count = 0;
    private int statusCode;
    private int errorCode = 0;
    private NetApmData netApmData = null;
    private boolean usingCache = false;
    private boolean havePage = false;
    private int singerTotal = 0;

    public void setErrorCode(int errorCode) {
        // The proxy is consulted only while switches5 is non-null, and a supported result means
        // the assignment below never happens.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode, this, 485211046449707L).isSupported) {
            return;
        }
        this.errorCode = errorCode;
    }

    public int getVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485198161547816L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.version;
    }

    public void setVersion(int ver) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ver, this, 485202456515113L).isSupported) {
            return;
        }
        this.version = ver;
    }

    public ArrayList<CardData> getUserInfos() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485236816253993L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // The list is created here and the same list is returned each time, so anything a caller
        // adds to it stays in this object.
        if (this.userInfos == null) {
            this.userInfos = new ArrayList<>();
        }
        return this.userInfos;
    }

    public void setUserInfos(List<CardData> userInfos) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userInfos, this, 485241111221290L).isSupported) {
            return;
        }
        // A null argument is ignored, leaving both the list and count as they were. Otherwise the
        // elements are copied into the existing list, so a reference taken earlier from
        // getUserInfos sees the new contents; passing three cards sets count to 3.
        if (userInfos != null) {
            if (this.userInfos == null) {
                this.userInfos = new ArrayList<>();
            }
            this.userInfos.clear();
            this.userInfos.addAll(userInfos);
            setCount(userInfos.size());
        }
    }

    public void addUserInfo(CardData userInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userInfo, this, 485245406188587L).isSupported) {
            return;
        }
        if (this.userInfos == null) {
            this.userInfos = new ArrayList<>();
        }
        // Appending does not touch count, so after setUserInfos with two cards and one addUserInfo
        // the list holds three while count stays 2.
        this.userInfos.add(userInfo);
    }

    public ArrayList<CardData> getUserSaveInfos() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485249701155884L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return this.userSaveInfos;
    }

    public void setUserSaveInfos(List<CardData> userInfos) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userInfos, this, 485253996123181L).isSupported) {
            return;
        }
        // The argument has no null check: addAll throws NullPointerException for null after the
        // clear has already emptied the list.
        if (this.userSaveInfos == null) {
            this.userSaveInfos = new ArrayList<>();
        }
        this.userSaveInfos.clear();
        this.userSaveInfos.addAll(userInfos);
    }

    public int getStatusCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485185276645421L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(statusCode, this, 485189571612718L).isSupported) {
            return;
        }
        this.statusCode = statusCode;
    }

    public void setSingerTotal(int singerTotal) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(singerTotal, this, 485172391743530L).isSupported) {
            return;
        }
        this.singerTotal = singerTotal;
    }

    public void setNetApmData(NetApmData mNetApmData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mNetApmData, this, 485262586057775L).isSupported) {
            return;
        }
        this.netApmData = mNetApmData;
    }

    public void setCount(int count) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(count, this, 485193866580015L).isSupported) {
            return;
        }
        this.count = count;
    }

    @Override // java.lang.Object
    public String toString() {
        // Each list is reported by its size, with -1 marking a list that was never created, so an
        // empty list (0) can be told apart from an absent one.
        return "UserInfoResult{ver=" + this.version + ", count=" + this.count + ", statusCode=" + this.statusCode + ", errorCode=" + this.errorCode + ", userInfos=" + (this.userInfos != null ? this.userInfos.size() : -1) + ", userSaveInfos=" + (this.userSaveInfos != null ? this.userSaveInfos.size() : -1) + ", singerInfos=" + (this.singerInfos != null ? this.singerInfos.size() : -1) + ", json='" + this.json + "', mNetApmData=" + this.netApmData + ", user_singer_total=" + this.singerTotal + ", isUsingCache=" + this.usingCache + ", isHavePage=" + this.havePage + '}';
    }
}

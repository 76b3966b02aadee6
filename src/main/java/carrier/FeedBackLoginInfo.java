/*
 * Holds one account's login profile (names, contact details, photo, key, VIP flags, service, label
 * and status) as a plain getter/setter bean. Almost every accessor first checks
 * SwordSwitches.switches1. When it is non-null and the SwordProxy call, made with that accessor's
 * own long id, reports isSupported, a getter returns the proxy's result instead of the field and a
 * setter leaves the field unchanged. Otherwise the field is read or written directly. The status
 * pair never consults the proxy, and toString reads the fields themselves, so it shows stored
 * values even when the getters would be answered by the proxy.
 */
package carrier;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeedBackLoginInfo {
    private String dataVip;
    /**
     * key, mail, nickName, phone, photo and userName start as the four-letter text "null" rather
     * than a null reference, so a fresh object returns and prints that text until a setter runs.
     * dataVip, userLabel, venusId and wechat start as real nulls.
     */
    private String key = "null";
    /**
     * accountId, service, vip and status are primitives and start at 0.
     */
    private long accountId;
    private String mail = "null";
    private String nickName = "null";
    private String phone = "null";
    private String photo = "null";
    private int service;
    private String userLabel;
    private String userName = "null";
    private String venusId;
    private int vip;
    private String wechat;
    /**
     * status has no proxy guard in getStatus or setStatus, so it is stored and returned directly
     * whatever switches1 holds.
     */
    private int status;

    public void setVenusId(String str) {
        // The field is assigned when switches1 is null or when the proxy reports isSupported
        // false; a supported proxy call swallows the write, so the old value stays.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77326592349195L).isSupported) {
            this.venusId = str;
        }
    }

    public void setWechat(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77421081631241L).isSupported) {
            this.wechat = str;
        }
    }

    public String getDataVip() {
        if (SwordSwitches.switches1 != null) {
            // The proxy is consulted only when switches1 is non-null; with it null the method goes
            // straight to the field.
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77399606794252L);
            if (proxyOneArg.isSupported) {
                // A supported result is cast to the getter's return type, so it must be a String
                // here or the cast throws ClassCastException.
                return (String) proxyOneArg.result;
            }
        }
        return this.dataVip;
    }

    public int getVip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77330887316492L);
            if (proxyOneArg.isSupported) {
                // The proxy result is unboxed from an Integer; a null or non-Integer result throws
                // here rather than falling back to the field.
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.vip;
    }

    public String getKey() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77373836989966L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.key;
    }

    public long getAccountId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77356657120778L);
            if (proxyOneArg.isSupported) {
                // The same unboxing applies here, from a Long, for the account id.
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.accountId;
    }

    public String getMail() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77382426925064L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.mail;
    }

    public String getNickName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77339477251086L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.nickName;
    }

    public String getPhone() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77391016859658L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.phone;
    }

    public String getPhoto() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77365247055372L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.photo;
    }

    public int getService() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77408196728846L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.service;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUserLabel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77429671565835L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.userLabel;
    }

    public String getUserName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77348067186184L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.userName;
    }

    public String getVenusId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77322297381898L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.venusId;
    }

    public String getWechat() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77416786663944L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.wechat;
    }

    public void setDataVip(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77403901761549L).isSupported) {
            this.dataVip = str;
        }
    }

    public void setVip(int i) {
        // The int is boxed with Integer.valueOf before it goes to the proxy; the write happens
        // only if the proxy does not claim the call.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 77335182283789L).isSupported) {
            this.vip = i;
        }
    }

    public void setKey(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77378131957263L).isSupported) {
            this.key = str;
        }
    }

    public void setAccountId(long j) {
        // Long.valueOf boxes the id the same way before the proxy check.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Long.valueOf(j), this, 77360952088075L).isSupported) {
            this.accountId = j;
        }
    }

    public void setMail(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77386721892361L).isSupported) {
            this.mail = str;
        }
    }

    public void setNickName(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77343772218383L).isSupported) {
            this.nickName = str;
        }
    }

    public void setPhone(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77395311826955L).isSupported) {
            this.phone = str;
        }
    }

    public void setPhoto(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77369542022669L).isSupported) {
            this.photo = str;
        }
    }

    public void setService(int i) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 77412491696143L).isSupported) {
            this.service = i;
        }
    }

    /**
     * Unlike every other setter here, no proxy check runs, so the value is always stored.
     */
    public void setStatus(int i) {
        this.status = i;
    }

    public void setUserLabel(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77425376598538L).isSupported) {
            this.userLabel = str;
        }
    }

    public void setUserName(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 77352362153481L).isSupported) {
            this.userName = str;
        }
    }

    @Override
    public String toString() {
        // Labels do not all match field names: vip appears as isVIP and accountId as accountID.
        // String values such as nickName are wrapped in single quotes while venusId is not, so a
        // fresh object prints nickName='null' for the default text but venusId=null for a real
        // null.
        return "FeedBackLoginInfo{status=" + this.status + ", isVIP=" + this.vip + ", nickName='" + this.nickName + '\'' + ", userName='" + this.userName + '\'' + ", accountID=" + this.accountId + ", venusId=" + this.venusId + ", photo='" + this.photo + '\'' + ", key='" + this.key + '\'' + ", mail='" + this.mail + '\'' + ", phone='" + this.phone + '\'' + ", dataVip='" + this.dataVip + '\'' + ", service=" + this.service + ", wechat='" + this.wechat + '\'' + ", userLabel='" + this.userLabel + '\'' + '}';
    }
}

/*
 * Holds an access token, an account name and an expiry time. Each accessor checks
 * SwordSwitches.switches5 first. When that is set and the SwordProxy call reports isSupported,
 * getters return the proxy's result and setters return without writing the field.
 */
package app.proxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyCredential {
    private String token;
    private String account;
    private long expireTime;

    public String getToken() {
        if (SwordSwitches.switches5 != null){
            // The result is cast to String, so a handled call has to supply a String or null.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490841748658730L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return token;
    }

    public String getAccount() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490833158724136L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return account;
    }

    public void setToken(String token) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(token, this, 490846043626027L).isSupported){
            return;
        }
        this.token = token;
    }

    public void setAccount(String account) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(account, this, 490837453691433L).isSupported){
            return;
        }
        this.account = account;
    }

    public void setExpireTime(long expireTime) {
        // The long argument goes to the proxy, and when the proxy handles it, expireTime keeps its
        // earlier value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expireTime, this, 490854633560621L).isSupported){
            return;
        }
        this.expireTime = expireTime;
    }
}

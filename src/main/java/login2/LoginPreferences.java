/*
 * Preference store named "LoginPreference", built on CachedSharedPreferences. AutoLoginPresenter
 * writes login_type through it: 1 after an online success and 0 after an offline restore.
 */
package login2;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginPreferences extends CachedSharedPreferences {

    private final static LoginPreferences instance = null;

    private LoginPreferences(String name) {
        super(name);
    }

    public static LoginPreferences getLoginPreferences(){

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 103298258439186L);

            if (result.isSupported) {
                return (LoginPreferences)result.result;
            }
        }

        if (instance != null){
            return instance;
        }

        // Unless SwordProxy supplies a result, the store is returned from inside a lock on the
        // class, under the name "LoginPreference".
        synchronized (LoginPreferences.class) {
            if (instance != null){
                return instance;
            }
            return new LoginPreferences("LoginPreference");
        }

    }
}

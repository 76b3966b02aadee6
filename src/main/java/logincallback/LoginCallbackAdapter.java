package logincallback;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.LoginCallback;

import loadinfo.LoadInfo2;

/**
 * LoginCallback with short names: onLoginError -> onError, onLoginFail -> onFail, onLoginSuccess ->
 * onSuccess (without the load info). Each is a no-op until overridden.
 */
public class LoginCallbackAdapter extends LoginCallback {

    public void onError(LoadInfo2 loadInfo) {
    }

    public void onFail(UserData userData, LoadInfo2 loadInfo) {
    }

    public void onSuccess(UserData userData, int loginType) {
    }

    @Override
    public void onLoginError(LoadInfo2 loadInfo) {
        onError(loadInfo);
    }

    @Override
    public void onLoginFail(UserData loginResult, LoadInfo2 loadInfo) {
        onFail(loginResult, loadInfo);
    }

    @Override
    public void onLoginSuccess(UserData userData, int loginType, LoadInfo2 loadInfo) {
        onSuccess(userData, loginType);
    }
}

package loginhandler;

import android.app.Activity;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;

/**
 * Result handler of a token (history account) login. A success is handed on to the page's own
 * login handler (the delegate), which runs the page's success steps; failures stay with the
 * caller's overrides, which fall back to the normal login of that account.
 */
public class TokenLoginResultHandler extends UserLoginResultHandler {

    private UserLoginResultHandler delegate;

    public TokenLoginResultHandler withDelegate(UserLoginResultHandler delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void handleLoginSuccess(UserData data, int resultId) {
        super.handleLoginSuccess(data, resultId);
        if (delegate != null) {
            delegate.handleLoginSuccess(data, resultId);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return delegate != null ? delegate.getCurrentActivity() : super.getCurrentActivity();
    }
}

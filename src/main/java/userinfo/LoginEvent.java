package userinfo;

import app.userinfo.LoginEvent2;

/**
 * An EventBus event from the one-tap login page (QuickLoginFragment) to its host: 1 = no quick
 * login here (no number, no network, error), switch to another login page; 2 = the user chose to
 * switch the login way. The host takes it as LoginEvent2 (KgUserLoginAndRegActivity.onEvent: 1 the
 * normal login page, 2 the normal login page without the guide page).
 */
public class LoginEvent extends LoginEvent2 {

    public LoginEvent(int type) {
        super(type);
    }
}

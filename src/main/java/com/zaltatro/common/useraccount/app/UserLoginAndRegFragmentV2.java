package com.zaltatro.common.useraccount.app;

/**
 * The second version of the login-and-register page, between UserLoginAndRegFragment and
 * UserLoginAndRegFragmentV3. RegBaseFragment asks it whether the history guide or the login
 * history list is showing; the page keeps those two states.
 */
public class UserLoginAndRegFragmentV2 extends CommonBaseAccountFragment {

    private boolean showingHistoryGuide;
    private boolean loginHistoryShown;

    public boolean isShowingHistoryGuide() {
        return showingHistoryGuide;
    }

    public void setShowingHistoryGuide(boolean showingHistoryGuide) {
        this.showingHistoryGuide = showingHistoryGuide;
    }

    public boolean isLoginHistoryShown() {
        return loginHistoryShown;
    }

    public void setLoginHistoryShown(boolean loginHistoryShown) {
        this.loginHistoryShown = loginHistoryShown;
    }
}

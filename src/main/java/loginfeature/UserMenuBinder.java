package loginfeature;

import android.view.View;

/**
 * Binds the user menu of the login pages (RegBaseFragment inflates it from its stub on the first
 * showUserMenu). Reading: the page's callback runs once the bound menu is shown, that is after
 * the menu view's next layout pass.
 */
public class UserMenuBinder {
    public static final UserMenuBinder instance = new UserMenuBinder();

    private UserMenuBinder() {
    }

    public void bind(View menuView, Runnable onShow) {
        if (menuView == null || onShow == null) {
            return;
        }
        menuView.post(onShow);
    }
}

package usercenter;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

/**
 * Opens the user's own center (personal page) from a page that has no fragment at hand.
 */
public class UserCenterLauncher {

    /**
     * Opens the user center on the given tab from the page on top of the activity; nothing when
     * no page is shown.
     */
    public static void launch(AbsFrameworkActivity activity, int jumpTab) {
        AbsFrameworkFragment top = TopFragmentProvider.getCurrentFragment();
        if (activity == null || top == null) {
            return;
        }
        NavigationUtils.openUserCenter(top, jumpTab, null);
    }
}

package com.zaltatro.common.userinfo;

import com.zaltatro.common.useraccount.app.BaseMobileVerdifyFragment;

/**
 * Page of ModifyOrSetBindPhoneActivity: the mobile verification step of binding or changing the
 * account's phone. RegBaseFragment leaves out its tip timer on this page.
 */
public class UserInfoBindMobileVerdifyFragment extends BaseMobileVerdifyFragment {

    @Override
    public void initSubclassViews() {
        // no views of its own beyond the verification page
    }
}

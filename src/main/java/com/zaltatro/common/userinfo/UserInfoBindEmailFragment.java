package com.zaltatro.common.userinfo;

import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;

/**
 * Page of ModifyOrSetBindEmailActivity: binds or changes the account's email. RegBaseFragment
 * leaves out its tip timer on this page.
 */
public class UserInfoBindEmailFragment extends CommonBaseAccountFragment {
}

package com.zaltatro.common.useraccount.app;

/**
 * Page of LoginSecondVerifyActivity: the second verification a login may need. It gets the
 * activity's launch extras as its arguments.
 */
public class LoginSecondVerifyFragment extends CommonBaseAccountFragment {
}

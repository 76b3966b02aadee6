package com.zaltatro.common.useraccount.app;

/**
 * Page of RegByUserNameActivity: registration with a user name. RegBaseFragment leaves out its
 * tip timer on this page.
 */
public class RegByUserNameFragment extends CommonBaseAccountFragment {
}

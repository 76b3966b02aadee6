package com.zaltatro.common.useraccount.app.register;

import com.zaltatro.common.useraccount.app.RegByMobileVerdifyFragment;

/**
 * Page of RegisterActivity: registration starts with the mobile-number verification step.
 */
public class RegisterFragment extends RegByMobileVerdifyFragment {
}

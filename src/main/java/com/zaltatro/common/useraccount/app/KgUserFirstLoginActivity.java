/*
 * Activity shell for the first-login screen that hosts a FirstLoginMainFragment and hands it the
 * launching intent's extras as its arguments. It also declares string constants FROM_FIRST,
 * CURRENT_MOBILEPHONE, HAS_HISTORY_LOGIN_RECORD, CURRENT_TAB, FIRST_ACCOUNT, FROM_BIND_VIEW and
 * SHORT_MESSAGE_TAB.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 134792568)
public class KgUserFirstLoginActivity extends KgUserLoginAndRegActivity {
    public static final int SHORT_MESSAGE_TAB = 1;
    public static final String FROM_FIRST = "from_first";
    public static final String CURRENT_MOBILEPHONE = "current_mobilephone";
    public static final String HAS_HISTORY_LOGIN_RECORD = "has_history_login_record";
    public static final String CURRENT_TAB = "current_tab";
    public static final String FIRST_ACCOUNT = "first_account";
    public static final String FROM_BIND_VIEW = "from_bind_view";

    /**
     * When SwordSwitches.switches1 is set and the proxy reports support, the proxy result is
     * returned instead of building the fragment.
     */
    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 33084133573646L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        FirstLoginMainFragment fragment = null;
        // Stored in the inherited intentExtras before the fragment is built. If the intent carries
        // no extras, this is null and the fragment gets null arguments.
        this.intentExtras = this.getIntent().getExtras();

        try {
            // Reflective construction needs an accessible no-argument constructor. If it fails,
            // the exception is reported and initFragment returns null.
            fragment = (FirstLoginMainFragment)FirstLoginMainFragment.class.newInstance();
            fragment.setArguments(this.intentExtras);
        } catch (InstantiationException e) {
            DebugLog.reportException(e);
        } catch (IllegalAccessException e) {
            DebugLog.reportException(e);
        }

        return fragment;
    }

    @Override
    public void onDestroy() {
        // When the proxy reports support it replaces the whole call, and super.onDestroy is
        // skipped.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33088428540943L).isSupported) {
            return;
        }
        super.onDestroy();
    }
}

/*
 * Abstract activity base that supports an object only when it is a String URL accepted by
 * FragmentTransparentViewBasePage.isBlinkUrl. Null and any other type give false, and a supported
 * Sword proxy call replaces the result.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.base.uiframe.FragmentTransparentViewBasePage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KGBaseWebActivity extends DelegateAllowHalfScreenActivity {

    @Override
    public boolean isSupported(Object object) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(object, this, 68066642720783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (object instanceof String) {
            String url = (String) object;
            return FragmentTransparentViewBasePage.isBlinkUrl(url);
        }
        return false;
    }

}

/*
 * Holds the single success int of a visit-contact-dialog report; the public field and its getter
 * and setter read and write the same value.
 */
package com.zaltatro.android.userCenter.invite;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VisitContactDialogProtocol$ReportVisitContactDialogData implements INotObfuscateEntity {

    public int success;

    public int getSuccess() {
        // When the proxy accepts the call, its result replaces the field value.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 279692566378520L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return success;
    }

    public void setSuccess(int success) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(success, this, 279696861345817L).isSupported) {
            return;
        }
        this.success = success;
    }

}

package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.useraccount.app.RegBaseFragment;

/**
 * isCmccChecked reports a check state; showCopyrightConfirm answers through the given callback.
 */
public interface ICopyrightCmccListener {
    boolean isCmccChecked();

    void showCopyrightConfirm(RegBaseFragment.OnCopyrightConfirmCallback callback);

}

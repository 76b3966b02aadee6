/*
 * Base for message-center child fragments. It holds load, refresh, pause and selection flags and a
 * long-click dialog that each subclass must supply. The star-VIP status hook does nothing unless a
 * subclass overrides it.
 */
package com.zaltatro.android.msgcenter.tab;

import com.zaltatro.android.download.dialog.MessageLongClickDialog;
import com.zaltatro.android.msgcenter.listener.MsgConterCallback;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.userCenter.protocol.GetUserStarVipStatusProtocol;

public abstract class AbstractMsgCenterChildFragment extends BaseMsgCenterFragment implements MsgConterCallback {
    protected boolean isFirstLoad;
    public boolean isSelected = false;
    protected boolean isRefreshing;
    protected boolean isPaused;

    public abstract MessageLongClickDialog getLongClickDialog();

    /**
     * The default body is empty, so a subclass that does not override this ignores any status
     * passed in.
     */
    public void handleStarVipStatus(GetUserStarVipStatusProtocol.StarVipStatusResult status) {
    }
}

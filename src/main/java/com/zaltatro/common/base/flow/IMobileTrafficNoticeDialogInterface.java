package com.zaltatro.common.base.flow;

/**
 * Told the user's answer to the mobile traffic notice: permitted is whether the notice stays on
 * (false when the user dismisses it from the traffic dialog).
 */
public interface IMobileTrafficNoticeDialogInterface {
    void onResult(boolean permitted);
}

package com.zaltatro.ktv.android.common.global;

/**
 * Told when the ktv vip info has been fetched, and whether it changed.
 */
public interface OnGetKtvVipInfoCallback {

    void onGetKtvVipInfo(boolean changed);
}

/*
 * Callback for loading the message list: an empty result, completion, or the loaded list.
 */
package com.zaltatro.android.msgcenter.listener;

import java.util.ArrayList;

import app.msgcenter4.MsgCenterEntity;

public interface MsgConterCallback {
    void showEmptyView();

    void onLoadFinished();

    void onMsgListLoaded(ArrayList<MsgCenterEntity> msgList);
}

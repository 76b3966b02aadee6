/*
 * Static accessors that the window bridge in MainChatDelegate$1 calls, with a null delegate, to
 * reach the chat view and message model.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import app.msgchat.ChatMessageViewHolder;

import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;

public class MainChatDelegate {
    static MainChatView getChatView(MainChatDelegate delegate) {
        throw null;
    }

    static ChatMessageViewHolder getMsgModel(MainChatDelegate delegate) {
        throw null;
    }
}

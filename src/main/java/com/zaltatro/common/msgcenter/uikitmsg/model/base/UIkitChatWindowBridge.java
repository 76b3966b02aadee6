/*
 * Declares what a chat plugin may ask of the chat window it works in: adding a view outside the
 * top or bottom of the message list at a given position, the ChatMessageViewHolder model, and the
 * hosting DelegateFragment.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model.base;

import android.view.View;

import app.msgchat.ChatMessageViewHolder;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;

public interface UIkitChatWindowBridge extends INoProguard {
        void addToListOutTop(View view, MainChatView.ListPosition position);
        void addToListOutBottom(View view, MainChatView.ListPosition position);
        ChatMessageViewHolder getMsgModel();
        DelegateFragment getFragment();
    }

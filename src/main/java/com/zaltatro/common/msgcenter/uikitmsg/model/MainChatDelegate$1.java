/*
 * Implements the chat window bridge by passing calls on to the chat view and message model that
 * MainChatDelegate's static accessors return. Each method first consults SwordProxy when switches6
 * is set, and if the proxy reports isSupported, its result (or nothing, for the void methods)
 * replaces the method's own body. The two add methods hand the view over through post, so the
 * insertion runs later from the view's message queue rather than inside the caller.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.view.View;

import app.msgchat.ChatMessageViewHolder;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class MainChatDelegate$1 implements UIkitChatWindowBridge {
    /**
     * Outer delegate reference; the accessors used below are static and are called with null
     * instead.
     */
    MainChatDelegate this$0;

    MainChatDelegate$1(MainChatDelegate delegate) {
    }

    @Override
    public DelegateFragment getFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524011780043829L);
            if (result.isSupported) {
                return (DelegateFragment) result.result;
            }
        }
        // Returns null when no chat view is available, otherwise whatever fragment that view
        // reports.
        return MainChatDelegate.getChatView(null) != null ? MainChatDelegate.getChatView(null).getFragment() : null;
    }

    @Override
    public void addToListOutBottom(View view, MainChatView.ListPosition position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, position, this, 524020369978423L).isSupported) {
            return;
        }
        // A null view or a missing chat view makes the call a no-op; position is read only by the
        // proxy hook, and the chat view receives null as the second argument.
        if (MainChatDelegate.getChatView(null) != null && view != null) {
            MainChatDelegate.getChatView(null).post(new Runnable() {
                @Override
                public void run() {
                    MainChatDelegate.getChatView(null).addBottomView(view, null);
                }
            });
        }
    }

    @Override
    public void addToListOutTop(View view, MainChatView.ListPosition position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, position, this, 524016075011126L).isSupported) {
            return;
        }
        if (MainChatDelegate.getChatView(null) != null && view != null) {
            MainChatDelegate.getChatView(null).post(new Runnable() {
                @Override
                public void run() {
                    MainChatDelegate.getChatView(null).addTopView(view, null);
                }
            });
        }
    }

    @Override
    public ChatMessageViewHolder getMsgModel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524024664946224L);
            if (result.isSupported) {
                return (ChatMessageViewHolder) result.result;
            }
        }
        return MainChatDelegate.getMsgModel(null);
    }
}

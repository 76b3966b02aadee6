package app.msgchat;

import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import chat.view.BaseChatViewHolder;

/**
 * Both methods return null unless the proxy supplies a view holder, so callers must handle null.
 */
public abstract class ChatWindowFactory {
//子模块装载功能窗口
    public BaseChatViewHolder createInputPlugin(int type, UIkitChatWindowBridge windowBridge) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, windowBridge, this, 523693952459315L);
            if (result.isSupported) {
                return (BaseChatViewHolder) result.result;
            }
        }
        return null;
    }

    /**
     * Same contract as createInputPlugin, for the send plugin.
     */
    public BaseChatViewHolder createSendPlugin( int type, UIkitChatWindowBridge windowBridge) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, windowBridge, this, 523698247426612L);
            if (result.isSupported) {
                return (BaseChatViewHolder) result.result;
            }
        }
        return null;
    }


    /**
     * Same contract as createInputPlugin, for a text message row: null lets the caller use its
     * default holder.
     */
    public BaseChatViewHolder createTextViewHolder(int type, UIkitChatWindowBridge windowBridge) {
        return null;
    }

    /**
     * Same contract as createTextViewHolder, for a voice message row: null lets the caller use
     * its default holder.
     */
    public BaseChatViewHolder createVoiceViewHolder(int type, UIkitChatWindowBridge windowBridge) {
        return null;
    }
}

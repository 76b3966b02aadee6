/*
 * Keeps the chat window bridge that subclasses hand to the view holders they build.
 */
package chat.view;

import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;

public abstract class BaseChatItem {

    protected UIkitChatWindowBridge bridge;

    public BaseChatItem(UIkitChatWindowBridge bridge) {
        this.bridge = bridge;
    }
}

/*
 * Base class for chat message plugins. Each plugin keeps the window bridge it was built with. It
 * maps a message entity to an int holder type, then builds the view holder for that type, and it
 * parses the entity's data before display. destroy and updateView have default bodies that
 * subclasses may override.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import chat.view.BaseChatViewHolder;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BasePlugin implements INoProguard {
    protected UIkitChatWindowBridge bridge;
    public BasePlugin(UIkitChatWindowBridge bridge) {
        this.bridge = bridge;
    }
    public void destroy() {
        // Beyond offering the call to SwordProxy when switches6 is non-null, the default body has
        // no effect; updateView below works the same way.
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 524153513966646L).isSupported;
        }
    }
    /**
     * type is a code produced by getHolderType, so a subclass must make both methods agree on the
     * codes.
     */
    public abstract BaseChatViewHolder getHolder(int type);
    public abstract int getHolderType(UikitMsgUIEntity itemEntity);
    public abstract void initChatUIData(UikitMsgUIEntity itemEntity, boolean updateUi);
    public void updateView(UikitMsgUIEntity itemEntity) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(itemEntity, this, 524149218999349L).isSupported;
        }
    }
}

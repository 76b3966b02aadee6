/*
 * Base row holder that stores the chat bridge and forwards clicks and long clicks on the whole
 * item view to overridable hooks.
 */
package chat.view;

import android.view.View;

import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseChatViewHolder<D> extends KGRecyclerView.ViewHolder<D> {

    protected UIkitChatWindowBridge bridge;

    @Override
    public void refresh(D d, int xPosition) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(d, xPosition, this, 523204326180401L).isSupported) {
            return;
        }
    }

    public BaseChatViewHolder(View itemView, UIkitChatWindowBridge bridge) {
        super(itemView);
        this.bridge = bridge;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseChatViewHolder.this.onItemClick(v);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BaseChatViewHolder.this.onItemLongClick(v);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Empty hook by default; subclasses override it to react to a row click.
     */
    public void onItemClick(View v) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult1Arg = SwordProxy.proxy1Arg(v, this, 523195736245303L);
            if (swordProxyResult1Arg.isSupported) {
                return;
            }
        }
    }

    public void onItemLongClick(View v) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult1Arg = SwordProxy.proxy1Arg(v, this, 523200031213104L);
            if (swordProxyResult1Arg.isSupported) {
            }
        }
    }
}

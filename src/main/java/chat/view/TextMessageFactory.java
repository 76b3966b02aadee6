/*
 * Creates view holders for text messages. createViewHolder first lets the model's window factory
 * supply one for viewType and falls back to the built-in holder. The built-in holder puts a text
 * view, colored by side, in the content container. On bind it shows content built by the model, or
 * else the alert text turned into an emoticon span.
 */
package chat.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.msgchat.ChatMessageViewHolder;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationTextPlugin;
import com.zaltatro.common.msgcenter.utils.EmoticonData;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextMessageFactory extends BaseChatItem {
    /**
     * Passed to the holder as its side, so 2 gives the right-hand layout.
     */
    private int viewType;

    public TextMessageFactory(int viewType, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.viewType = viewType;
    }

    public BaseChatViewHolder createViewHolder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult0Arg = SwordProxy.proxy0Arg(this, 523255865788469L);
            if (swordProxyResult0Arg.isSupported) {
                return (BaseChatViewHolder) swordProxyResult0Arg.result;
            }
        }
        ChatMessageViewHolder chatViewModel = bridge.getMsgModel();
        // A missing model, missing window factory or null result from it all lead to the built-in
        // holder.
        if (chatViewModel != null && chatViewModel.getWindowFactory() != null) {
            BaseChatViewHolder viewHolder = chatViewModel.getWindowFactory().createTextViewHolder(viewType, bridge);
            if (viewHolder != null) {
                return viewHolder;
            }
        }
        return new TextMessageHolder(viewType, bridge);
    }

    private static class TextMessageHolder extends BaseChatMessageHolder {

        /**
         * Assigned in createContentView during the super constructor; it has no initializer, so
         * that value is kept.
         */
        TextView textView;

        TextMessageHolder(int side, UIkitChatWindowBridge bridge) {
            super(side, bridge);
        }

        @Override
        public View createContentView(int side, LinearLayout.LayoutParams params) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult2Arg = SwordProxy.proxy2Arg(side, params, this, 523242980886578L);
                if (swordProxyResult2Arg.isSupported) {
                    return (View) swordProxyResult2Arg.result;
                }
            }
            View contentView = getInflater().inflate(R.layout.kg_uikit_chat_msg_text_item, null);
            textView = contentView.findViewById(R.id.kg_chat_text);
            ChatMessageViewHolder holderModel = bridge.getMsgModel();
            // Right side uses color type 2 and defaults to white when it is 0; left uses type 0
            // and defaults to black.
            if (side == 2) {
                int textColor = holderModel.getColor(2);
                textView.setTextColor(textColor == 0 ? Color.WHITE : textColor);
            } else {
                int textColor = holderModel.getColor(0);
                textView.setTextColor(textColor == 0 ? Color.BLACK : textColor);
            }
            return contentView;
        }

        @Override
        public void bindData(UikitMsgUIEntity entity) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 523247275853875L).isSupported) {
                return;
            }
            super.bindData(entity);
            // May be null; then an empty built content leaves the text unchanged.
            ConversationTextPlugin.ConversationTextData uiData = entity.getUiData(ConversationTextPlugin.ConversationTextData.class);

            try {
                CharSequence contentSpan = bridge.getMsgModel().buildContent(entity, bridge, textView);
                // Model-built content wins; only empty content falls back to the alert text with
                // emoticons.
                if (!TextUtils.isEmpty(contentSpan)) {
                    textView.setText(contentSpan);
                } else {
                    SpannableString span = new SpannableString("");
                    if (uiData != null) {
                        span = EmoticonData.buildEmoticonSpan(context, textView, uiData.getAlert());
                        textView.setText(span);
                    }
                }
            } catch(Exception e) {
                // Any failure while building is reported, and the plain alert text is shown
                // instead.
                DebugLog.reportException(e);
                textView.setText(uiData.getAlert());
            }
            // Forces a redraw after the text or span changes.
            textView.invalidate();
        }
    }
}

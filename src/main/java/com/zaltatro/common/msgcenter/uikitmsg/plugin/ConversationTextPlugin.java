/*
 * Renders chat messages for plugin type 801. getHolderType picks 101 or 102 for an entity, and
 * getHolder turns that code into a view holder from the left or right TextMessageFactory.
 * initChatUIData parses the entity's JSON message into a ConversationTextData and stores it back
 * on the entity. Every method here first offers its call to SwordProxy when switches6 is non-null.
 * If the proxy reports the call as supported, the method returns the proxy's result and skips its
 * own body.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import chat.view.BaseChatViewHolder;
import chat.view.TextMessageFactory;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginAnnotation;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

@PluginAnnotation(type = 801)
public class ConversationTextPlugin extends BasePlugin {

    /**
     * Both factories are built once per plugin and reused for every holder. Factory 1 serves code
     * 101 and factory 2 serves code 102.
     */
    private TextMessageFactory mTextLeftCard;
    private TextMessageFactory mTextRightCard;

    public ConversationTextPlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        mTextLeftCard = new TextMessageFactory(1, bridge);
        mTextRightCard = new TextMessageFactory(2, bridge);
    }

    /**
     * optInt and optString turn a missing key into 0 or "". For malformed JSON the exception is
     * only printed, and a ConversationTextData with default fields is still returned: nickname and
     * alert null, msgtype 0.
     */
    private ConversationTextData parseInfo(String message) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(message, this, 524089089456183L);
            if (result.isSupported) {
                return (ConversationTextData) result.result;
            }
        }
        ConversationTextData cardData = new ConversationTextData();
        try {
            JSONObject dataObject = new JSONObject(message);
            cardData.msgtype = dataObject.optInt("msgtype");
            cardData.nickname = dataObject.optString("nickname");
            cardData.alert = dataObject.optString("alert");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardData;
    }
    @Override
    public BaseChatViewHolder getHolder(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 524080499521589L);
            if (result.isSupported) {
                return (BaseChatViewHolder) result.result;
            }
        }
        // Only 102 selects the right card. 101 and any other code fall back to the left card.
        if (type == 102) {
            return mTextRightCard.createViewHolder();
        }
        return mTextLeftCard.createViewHolder();
    }
    @Override
    public int getHolderType(UikitMsgUIEntity itemEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(itemEntity, this, 524093384423984L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // The model's spacing value overrides ownership: 1 forces 101 and 2 forces 102. For
        // example, spacing 0 with owner 1 gives 102, and spacing 0 with owner 0 gives 101.
        int beiZhu = bridge.getMsgModel().getSpacing();
        if (beiZhu == 1) {
            return 101;
        } else if (beiZhu == 2) {
            return 102;
        }
        return itemEntity.getEntity().getOwner() == 1 ? 102 : 101;
    }

    @Override
    public void initChatUIData(UikitMsgUIEntity itemEntity, boolean updateUi) {
        // When the proxy handles the call, the entity is left without parsed data.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(itemEntity, updateUi, this, 524084794488886L).isSupported) {
            return;
        }
        //解析数据
        itemEntity.setParseUiData(parseInfo(itemEntity.getEntity().getMessage()));
        itemEntity.setListData(true);

    }
    /**
     * Plain holder for the parsed fields. parseInfo writes the private fields directly, so the
     * proxy checks in the setters are not applied during parsing.
     */
    public static class ConversationTextData implements INoProguard {
        private String nickname;
        private int msgtype;
        private String alert;

        public String getNickname() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524183578738229L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return nickname;
        }

        public void setNickname(String nickname) {
            // The field is assigned unless the proxy is present and reports the call as supported;
            // the other setters follow the same rule.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(nickname, this, 524187873705526L).isSupported) {
                this.nickname = nickname;
            }
        }

        public int getMsgtype() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524174988803635L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return msgtype;
        }

        public void setMsgtype(int msgtype) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msgtype, this, 524179283770932L).isSupported) {
                this.msgtype = msgtype;
            }
        }

        public String getAlert() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524192168672823L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return alert;
        }

        public void setAlert(String alert) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(alert, this, 524196463640624L).isSupported) {
                this.alert = alert;
            }
        }

    }
}

/*
 * Renders chat messages for plugin type 803, following the same flow as the text plugin but with
 * voice factories and holder codes 201 and 202. getHolderType chooses the code from the model's
 * spacing value or the entity's owner. getHolder maps the code to a left or right
 * VoiceMessageFactory holder. initChatUIData parses the message JSON into a ConversationVoiceData
 * kept on the entity. Each method first offers its call to SwordProxy when switches6 is non-null.
 * If the proxy reports it as supported, the method returns the proxy's result instead of running
 * its own body.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin;

import chat.view.BaseChatViewHolder;
import chat.view.VoiceMessageFactory;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginAnnotation;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

@PluginAnnotation(type = 803)
public class ConversationVoicePlugin extends BasePlugin {
    /**
     * The left factory is built with 1 and serves code 201. The right factory is built with 2 and
     * serves code 202. Both are reused for every holder this plugin creates.
     */
    private VoiceMessageFactory mVoiceLeftCard;
    private VoiceMessageFactory mVoiceRightCard;

    public ConversationVoicePlugin(UIkitChatWindowBridge bridge) {
        super(bridge);
        mVoiceLeftCard = new VoiceMessageFactory(1, bridge);
        mVoiceRightCard = new VoiceMessageFactory(2, bridge);
    }

    /**
     * msgtype, nickname and alert are read with opt calls, so missing keys give 0 or "". The url,
     * duration and local_voice_path keys are read only when present, so a missing one leaves url
     * or localPath null and duation 0. If the JSON fails to parse, the exception is printed and
     * the object is returned with all fields at their defaults.
     */
    private ConversationVoiceData parseInfo(String jsonData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonData, this, 524170693836338L);
            if (result.isSupported) {
                return (ConversationVoiceData) result.result;
            }
        }
        ConversationVoiceData dynamicCardData = new ConversationVoiceData();
        try {
            JSONObject dataObject = new JSONObject(jsonData);
            dynamicCardData.msgtype = dataObject.optInt("msgtype");
            dynamicCardData.nickname = dataObject.optString("nickname");
            dynamicCardData.alert = dataObject.optString("alert");
            if (dataObject.has("url")) {
                dynamicCardData.url = dataObject.optString("url");
            }
            if (dataObject.has("duration")) {
                // The JSON key "duration" is stored in the field spelled duation, which its getter
                // and setter also use.
                dynamicCardData.duation = dataObject.optInt("duration");
            }
            if (dataObject.has("local_voice_path")) {
                dynamicCardData.localPath = dataObject.optString("local_voice_path");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dynamicCardData;
    }

    @Override
    public BaseChatViewHolder getHolder(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 524157808933943L);
            if (result.isSupported) {
                return (BaseChatViewHolder) result.result;
            }
        }
        // Only 202 yields the right card. 201 and every other code yield the left card.
        if (type == 202) {
            return mVoiceRightCard.createViewHolder();
        }
        return mVoiceLeftCard.createViewHolder();
    }
    @Override
    public int getHolderType(UikitMsgUIEntity itemEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(itemEntity, this, 524166398869041L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Spacing 1 forces 201 and spacing 2 forces 202, whatever the owner. Any other spacing
        // uses the owner: owner 1 gives 202 and anything else gives 201. For example, spacing 2
        // with owner 0 still gives 202.
        int beiZhu = bridge.getMsgModel().getSpacing();
        if (beiZhu == 1) {
            return 201;
        } else if (beiZhu == 2) {
            return 202;
        }
        return itemEntity.getEntity().getOwner() == 1 ? 202 : 201;
    }
    @Override
    public void initChatUIData(UikitMsgUIEntity itemEntity, boolean updateUi) {
        // If the proxy takes the call, no parsed data is set and the list flag is not touched.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(itemEntity, updateUi, this, 524162103901744L).isSupported) {
            return;
        }
        //解析数据
        itemEntity.setParseUiData(parseInfo(itemEntity.getEntity().getMessage()));
        itemEntity.setListData(true);

    }
    /**
     * Holder for a voice message's fields. parseInfo fills the private fields directly rather than
     * through the setters below.
     */
    public static class ConversationVoiceData implements INoProguard {
        private String nickname;
        private int msgtype;
        private String alert;
        private String url;
        private int duation;
        private String localPath;

        public String getNickname() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524106269325875L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return nickname;
        }

        public void setNickname(String nickname) {
            // Each setter here assigns only when switches6 is null or the proxy does not report
            // the call as supported.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(nickname, this, 524110564293172L).isSupported) {
                this.nickname = nickname;
            }
        }

        public int getMsgtype() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524097679391281L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return msgtype;
        }

        public void setMsgtype(int msgtype) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msgtype, this, 524101974358578L).isSupported) {
                this.msgtype = msgtype;
            }
        }

        public String getAlert() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524114859260469L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return alert;
        }

        public void setAlert(String alert) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(alert, this, 524119154227766L).isSupported) {
                this.alert = alert;
            }
        }

        public String getUrl() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524123449195063L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return url;
        }

        public void setUrl(String url) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(url, this, 524127744162864L).isSupported) {
                this.url = url;
            }
        }

        public int getDuation() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524132039130161L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return duation;
        }

        public void setDuation(int duation) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(duation, this, 524136334097458L).isSupported) {
                this.duation = duation;
            }
        }

        public String getLocalPath() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524140629064755L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return localPath;
        }

        public void setLocalPath(String localPath) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(localPath, this, 524144924032052L).isSupported) {
                this.localPath = localPath;
            }
        }

    }
}

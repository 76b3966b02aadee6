/*
 * Wraps a MsgEntity for chat display, normalising its message type and fake message id while
 * copying it. The MsgEntity constructor does the conversion, and both changeMsgEntitys overloads
 * run it over an array or list in source order. Send status lives in the inherited sendState
 * field. chatCardInfo is a public field no constructor fills, read back by getChatCardInfo.
 */
package com.zaltatro.android.app.msgchat.bean;

import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import msgtype.MsgTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgEntityForUI extends MsgEntityBaseForUI {

    /**
     * Stays null until assigned from outside; neither constructor sets it.
     */
    public PriribexChatCardInfoEntity chatCardInfo;

    public ChatMsgEntityForUI() {
        super();
    }

    public ChatMsgEntityForUI(MsgEntity msgEntity) {
        super(msgEntity);
        // A zero type left by the base constructor is replaced with one derived from the message
        // text.
        if (msgtype == 0) {
            msgtype = StrangerListUtils.getMsgType(msgEntity.message);
        }
        // Runs after the zero fallback, so a 202 derived there is also promoted to 263 when
        // MsgTypeUtils flags the message as extended.
        if (msgtype == 202 && MsgTypeUtils.isExtendedMsg(msgEntity.message)) {
            msgtype = 263;
        }
        // When the source is already a UI entity, its fake id and show-time flag are carried over.
        if (msgEntity instanceof MsgEntityBaseForUI) {
            MsgEntityBaseForUI msgEntityBaseForUIEntity = (MsgEntityBaseForUI) msgEntity;
            setFakeMsgId(msgEntityBaseForUIEntity.getFakeMsgId());
            setShowTime(msgEntityBaseForUIEntity.isShowTime());
        }
        // Only messages from the current user whose fake id is still -1 get one parsed from the
        // message; a fake id copied above takes precedence.
        if (uid == CommonEnvManager.getUserId() && getFakeMsgId() == -1L) {
            setFakeMsgId(StrangerListUtils.getFakeId(msgEntity.message));
        }
        setFromWebSocket(msgEntity.isFromWebSocket());
    }

    public static List<ChatMsgEntityForUI> changeMsgEntitys(MsgEntity[] msgEntities) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy1Arg(msgEntities, null, 232641198949405L);
            if (proxyTmp.isSupported) {
                return (List) proxyTmp.result;
            }
        }
        // Null or empty input yields a new empty list, never null, so callers can add to it.
        if (msgEntities == null || msgEntities.length <= 0) {
            return new ArrayList(1);
        }
        // One entity per source element, in the same order; a null element throws
        // NullPointerException once the constructor reaches isFromWebSocket().
        List<ChatMsgEntityForUI> mMsgEntityForUIsList = new ArrayList(msgEntities.length);
        for (MsgEntity chatmsgEntity : msgEntities) {
            mMsgEntityForUIsList.add(new ChatMsgEntityForUI(chatmsgEntity));
        }
        return mMsgEntityForUIsList;
    }

    public static List<ChatMsgEntityForUI> changeMsgEntitys(List<MsgEntity> msgEntities) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy1Arg(msgEntities, null, 232645493916702L);
            if (proxyTmp.isSupported) {
                return (List) proxyTmp.result;
            }
        }
        // Same empty-input rule as the array overload.
        if (msgEntities == null || msgEntities.size() <= 0) {
            return new ArrayList(1);
        }

        List<ChatMsgEntityForUI> mMsgEntityForUIsList = new ArrayList(msgEntities.size());
        for (MsgEntity chatmsgEntity : msgEntities) {
            mMsgEntityForUIsList.add(new ChatMsgEntityForUI(chatmsgEntity));
        }
        return mMsgEntityForUIsList;
    }

    public PriribexChatCardInfoEntity getChatCardInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy0Arg(this, 232628314047514L);
            if (proxyTmp.isSupported) {
                return (PriribexChatCardInfoEntity) proxyTmp.result;
            }
        }
        return chatCardInfo;
    }

    @Override
    public int getSendStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy0Arg(this, 232632609014811L);
            if (proxyTmp.isSupported) {
                return ((Integer) proxyTmp.result).intValue();
            }
        }
        // Reads sendState directly; setSendStatus writes the same field.
        return this.sendState;
    }

    @Override
    public boolean isMySend() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyTmp = SwordProxy.proxy0Arg(this, 232649788883999L);
            if (proxyTmp.isSupported) {
                return ((Boolean) proxyTmp.result).booleanValue();
            }
        }
        return super.isMySend();
    }

    @Override
    public void setSendStatus(int status) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(status), this, 232636903982108L).isSupported) {
                return;
            }
        }
        this.sendState = status;
    }

}

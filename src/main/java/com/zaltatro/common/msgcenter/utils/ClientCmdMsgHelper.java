/*
 * Recognises message entities whose tag is exactly "client_cmd". When handling one, it republishes
 * the entity's message and msgid as a global broadcast with action "client.command.msg.received".
 * The boolean result tells the caller whether the entity was consumed this way.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Intent;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import app.broadcast.BroadcastUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ClientCmdMsgHelper {
    public static boolean handleClientCmdMsg(MsgEntity entity){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,null,520919403544629L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        boolean isNeedBroadcast = false;
        // Entity, tag and message must all be non-null; an entity with the tag but a null message
        // is not broadcast and returns false, yet isClientCmdMsg still reports it as a client
        // command.
        if (entity != null && entity.tag != null && entity.message != null && entity.tag.equals("client_cmd")){
            Intent intent = new Intent();
            intent.putExtra("msg",entity.message);
            intent.putExtra("msg_id",entity.msgid);
            intent.setAction("client.command.msg.received");
            BroadcastUtils.sendGlobalBroadcast(intent);
            isNeedBroadcast = true;
        }
        return isNeedBroadcast;
    }

    public static boolean isClientCmdMsg(MsgEntity entity){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,null,520923698511926L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        boolean isClientCmd = false;
        if (entity != null && entity.tag != null && entity.tag.equals("client_cmd")){
            isClientCmd = true;
        }
        return isClientCmd;
    }
}

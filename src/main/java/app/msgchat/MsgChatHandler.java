/*
 * Handles incoming messages for the tags a subclass lists. onNewMsgs passes each entity to
 * onNewMessage for a result code and to persistMessage, then saves the whole batch with those
 * codes through UikitMsgManager. requestUserInfo builds a user entity from a relation query, and
 * setCurrentScene stores the scene before calling the refreshScene hook. Each method first lets a
 * runtime proxy take the call when the switch table is set.
 */
package app.msgchat;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.protocol.RelationProtocol;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgManager;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.msgcenter4.RelationshipEntity;

public abstract class MsgChatHandler {
    //数据处理的phandler

    protected UikitMsgBackgroudProcess.CurrentScene currentScene;

    public abstract ArrayList<String> getTagList();

    public int onNewMessage(String tag, MsgEntity entity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, entity, this, 523741197100086L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Default code 2 for every message; onNewMsgs stores it in the slot matching the entity's
        // index.
        return 2;
    }

    public abstract boolean isBackground();

    public void persistMessage(String tag, MsgEntity entity) throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, entity, this, 523745492067383L).isSupported) {
            return;
        }
        //存储对应的具体类型
    }

    //new msg handle
    public int onNewMsgs(String tag, MsgEntity[] entities, boolean isBackGround, int tagType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(tag, entities, isBackGround, tagType, this, 523736902132789L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null or empty array saves nothing, yet the method still returns 1.
        if (entities != null && entities.length > 0) {
            // Only the first entity is logged.
            DebugLog.logInfo("msgc onNewMsgs tag " + entities[0].tag + " " + entities[0].message);
            int[] retCodes = new int[entities.length];
            for (int index = 0; index < entities.length; index++) {
                MsgEntity entity = entities[index];
                int resultCode = onNewMessage(tag,entity);
                retCodes[index] = resultCode;
                // A persist failure is caught per entity, printed only in debug mode and always
                // reported, so the loop continues and the batch is still saved. An exception from
                // onNewMessage is not caught and skips the save.
                try {
                    persistMessage(tag,entity);
                } catch (Exception ex) {
                    if (DebugLog.isDebugMode()) {
                        ex.printStackTrace();
                    }
                    DebugLog.reportException(ex);
                }
            }
            // With three entities and default codes, retCodes is [2, 2, 2]; the background flag
            // comes from the subclass's isBackground().
            UikitMsgManager.saveMessages(tag,entities,retCodes,isBackground());
        }
        return 1;
    }

    public void refreshScene() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 523762671937075L).isSupported) {
            return;
        }
    }

    public UserEntity requestUserInfo(String tag, long id, int type){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(tag, id, type, this, 523754082002481L);
            if (result.isSupported) {
                return (UserEntity) result.result;
            }
        }
        // The long id is narrowed to int, keeping its low 32 bits: 4294967297 becomes 1. The
        // query's result is used directly on the calling thread.
        RelationshipEntity relationshipEntity = new RelationProtocol().queryRelation((int)id,type);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("msgc", "reqUserInfo tag checkUserInfo() " + relationshipEntity);
        }
        // An unsuccessful query yields null, so callers must handle a missing user.
        if (relationshipEntity.isSuccess()) {
            UserEntity value = new UserEntity(relationshipEntity.userId, relationshipEntity.nickname, relationshipEntity.headUrl, 0);
            return value;
        }
        return null;
    }

    public void setCurrentScene(UikitMsgBackgroudProcess.CurrentScene currentScene) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentScene, this, 523749787035184L).isSupported) {
            return;
        }
        // Assigned before refreshScene so that a subclass hook sees the new scene.
        this.currentScene = currentScene;
        refreshScene();
    }
}

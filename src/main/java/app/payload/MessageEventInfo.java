/*
 * Builds typed event payloads and turns them into JSON. Each static factory creates an instance
 * through the private constructor with a fixed numeric type code, and fills only the fields that
 * type uses; ofType accepts any code. dispatchMessage classifies an incoming MsgEntity with
 * CylevelSourceChecker and posts the matching ofType event on the default EventBus. toJson writes
 * status and type plus only the non-empty fields, so which keys appear depends on what the factory
 * set.
 */
package app.payload;

import android.text.TextUtils;

import app.msgcenter4.CylevelSourceChecker;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEventInfo {
    public int type;
    public String nickName;
    public String ugcId; //作品id
    public String mvId;
    public String photo;
    public String evleLioId; //歌曲id
    /**
     * Defaults to an empty string, so toJson leaves value out unless a factory or caller fills it.
     */
    public String value="";
    /**
     * -1 means unset: toJson writes new_playlist_count only for 0 or more, and no factory in this
     * class assigns it.
     */
    public int newPlaylistCount = -1;

    /**
     * Private, so instances come only from the factories, and each factory fixes type.
     */
    private MessageEventInfo(int type){
        this.type = type;
    }

    /**
     * Type 10; toJson emits both ids, under the keys ugcid and mixsongid.
     */
    public static MessageEventInfo ofUgc(String ugcId, String evleLioId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(10);
        messageEventInfo.evleLioId = evleLioId;
        messageEventInfo.ugcId = ugcId;
        return messageEventInfo;
    }

    /**
     * A null message is ignored. The checks run in order and only the first match posts, carrying
     * msg.message as value. For example, a message that passes isPayment101 posts type 3 even if a
     * later check would also pass. When nothing matches, nothing is posted.
     */
    public static void dispatchMessage(MsgEntity msg) {
        if(msg == null){
            return;
        }

        if (CylevelSourceChecker.isPayment101(msg.tag, msg.msgtype)) {
            EventBus.getDefault().post(MessageEventInfo.ofType(3, msg.message));
        } else if (CylevelSourceChecker.isSong125(msg.tag, msg.msgtype)) {
            EventBus.getDefault().post(MessageEventInfo.ofType(11, msg.message));
        } else if (CylevelSourceChecker.isVideo127(msg.tag, msg.msgtype)) {
            EventBus.getDefault().post(MessageEventInfo.ofType(16, msg.message));
        } else if (CylevelSourceChecker.isSong126(msg.tag, msg.msgtype)) {
            EventBus.getDefault().post(MessageEventInfo.ofType(13, msg.message));
        } else if (CylevelSourceChecker.isSong106(msg.tag, msg.msgtype)) {
            EventBus.getDefault().post(MessageEventInfo.ofType(12, msg.message));
        } else if (CylevelSourceChecker.isAikSong102(msg.tag, msg.msgtype)) {
            EventBus.getDefault().post(MessageEventInfo.ofType(19, msg.message));
        }
    }

    /**
     * The playlist id goes into evleLioId, so toJson emits it under the mixsongid key.
     */
    public static MessageEventInfo ofPlaylistId(long mixId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(14);
        // String concatenation writes the long in decimal, so 42 becomes "42"; the id is therefore
        // never empty and is always serialised.
        messageEventInfo.evleLioId = mixId + "";
        return messageEventInfo;
    }

    public static MessageEventInfo ofNickName(String nickname){
        MessageEventInfo messageEventInfo = new MessageEventInfo(1);
        messageEventInfo.nickName=nickname;
        return messageEventInfo;
    }

    public static MessageEventInfo ofPhoto(String photo){
        MessageEventInfo messageEventInfo = new MessageEventInfo(2);
        messageEventInfo.photo=photo;
        return messageEventInfo;
    }

    public static MessageEventInfo ofMvId(String mvId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(26);
        messageEventInfo.mvId=mvId;
        return messageEventInfo;
    }

    /**
     * A null or empty value is dropped from toJson output, which then holds only status and type.
     */
    public static MessageEventInfo ofType(int type, String value) {
        MessageEventInfo messageEventInfo = new MessageEventInfo(type);
        messageEventInfo.value = value;
        return messageEventInfo;
    }

    //收藏
    public static MessageEventInfo ofCollect(String evleLioId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(20);
        messageEventInfo.evleLioId=evleLioId;
        // The JSON string is built before the log call, so toJson runs every time this factory is
        // used.
        DebugLog.logInfoWithStack("testinfo", "fromCollect "+messageEventInfo.toJson());
        return messageEventInfo;
    }

    //取消收藏
    public static MessageEventInfo ofUnCollect(String evleLioId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(21);
        messageEventInfo.evleLioId=evleLioId;
        DebugLog.logInfoWithStack("testinfo", "fromUnCollect "+messageEventInfo.toJson());
        return messageEventInfo;
    }

    public static MessageEventInfo ofToggle(boolean toggle){
        // No other field is set, so toJson yields only status "1" and type 23 or 25.
        MessageEventInfo messageEventInfo = new MessageEventInfo(toggle? 23:25);
        return messageEventInfo;
    }

    //分享
    public static MessageEventInfo ofShare(String evleLioId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(24);
        // The song id is stored in value, not evleLioId, so it serialises under the value key.
        messageEventInfo.value=evleLioId;
        DebugLog.logInfoWithStack("testinfo", "fromShare "+messageEventInfo.toJson());
        return messageEventInfo;
    }

    //评论
    public static MessageEventInfo ofComment(String evleLioId,String cid){
        // Type 22; only the song id is kept, serialised under mixsongid.
        MessageEventInfo messageEventInfo = new MessageEventInfo(22);
        messageEventInfo.evleLioId=evleLioId;
        DebugLog.logInfoWithStack("testinfo", "fromComment "+messageEventInfo.toJson());
        return messageEventInfo;
    }

    public static MessageEventInfo ofEvleLioId(long evleLioId){
        MessageEventInfo messageEventInfo = new MessageEventInfo(15);
        messageEventInfo.evleLioId= evleLioId +"";
        return messageEventInfo;
    }

    public static MessageEventInfo ofCount(int count){
        MessageEventInfo messageEventInfo = new MessageEventInfo(27);
        // Negative counts clamp to zero: -3 gives "0" and 5 gives "5". "0" is non-empty, so it
        // still serialises.
        messageEventInfo.value= String.valueOf(Math.max(0, count));
        return messageEventInfo;
    }

    public String toJson(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status","1");
            jsonObject.put("type", type);

            if(!TextUtils.isEmpty(nickName)) {
                jsonObject.put("nickName", nickName);
            }

            if(!TextUtils.isEmpty(photo)) {
                jsonObject.put("photo", photo);
            }
            if(!TextUtils.isEmpty(value)) {
                jsonObject.put("value", value);
            }

            // The song id field is written under the mixsongid key rather than under its own name.
            if(!TextUtils.isEmpty(evleLioId)) {
                jsonObject.put("mixsongid",evleLioId);
            }

            if(!TextUtils.isEmpty(ugcId)) {
                jsonObject.put("ugcid",ugcId);
            }

            if(!TextUtils.isEmpty(mvId)) {
                jsonObject.put("mvid",mvId);
            }

            if (newPlaylistCount >= 0) {
                jsonObject.put("new_playlist_count", newPlaylistCount);
            }

            return jsonObject.toString();
        }catch (JSONException e){
            // On a JSONException the partial object is discarded and a fixed status "0" string is
            // returned.
            return "{\"status\" :\"0\"}";
        }
    }
}

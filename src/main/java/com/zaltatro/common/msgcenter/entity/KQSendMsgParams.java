/*
 * Carries the parameters for sending one message and turns them into a JSON request body or an
 * Android Parcel. Callers start with create() or the three-argument constructor, chain the fluent
 * setters, which change this same instance, and then call toJsonObject() for the outgoing body.
 * writeToParcel and the Parcel constructor move all 21 fields in one fixed order, so an instance
 * can pass between components. Every method except the constructors and toString first asks
 * SwordProxy for a result when SwordSwitches.switches6 is non-null, and returns that result
 * instead of running its own body whenever the proxy reports isSupported.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;

/**
 * Setters change fields in place with no locking, so an instance filled on one thread and read on
 * another needs outside synchronization.
 */
public class KQSendMsgParams implements PtcBaseEntity, Parcelable {
    /**
     * Stays -1 unless msgId() is called; it travels through the Parcel but is never written by
     * toJsonObject().
     */
    private long msgId = -1;
    /**
     * Set by fromKugouId(); like msgId it is parcelled but not part of the JSON body.
     */
    private long myUid = 0;     // 发送方酷狗id
    /**
     * Holds a user id for one-to-one chats, or a group id when mChatType is 1; toJsonObject()
     * picks the JSON key from that.
     */
    private long toKugouId = 0; // 对方id
    // 消息类型
    private int msgType = 0;
    /**
     * Only the value 1 is treated specially, sending toKugouId under groupId and kugouId; create()
     * always sets 0.
     */
    private int mChatType;

    // 文本消息内容
    private String msgContent = "";
    /**
     * 业务层发送消息时附带的请求标识
     */
    private String requestId = "";

    /**
     * Always written to the JSON body, so 0 is sent when roomId() was never called.
     */
    private int roomId = 0;

    // 本地媒体(图片或者语音) 文件路径   uri
    private String localFilePath = "";
    // 本地媒体文件的缩略图路径   uri
    private String localThumbnailFilePath = "";

    // 上传云存储之后返回的文件名
    private String cloudFileName = "";
    // 时长
    private int duration = 0;

    // 缩略图的地址
    private String thumbnail = "";
    // 图片宽高
    private int height = 0;
    private int width = 0;
    // 缩略图组
    private String imgThumbNails = "";

    // 发送类型
    private int sendType;
    // 礼物特殊字段
    private String giftGlobalId = "";
    private String giftUrl = "";
    /**
     * Unlike most numeric fields, 0 or a negative value keeps connectId out of the JSON body.
     */
    private long connectId;
    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; both callbacks consult the
     * proxy first.
     */
    public static final Creator<KQSendMsgParams> CREATOR = new Creator<KQSendMsgParams>() {
        @Override
        public KQSendMsgParams createFromParcel(Parcel source) {if (SwordSwitches.switches6 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(source, this, 517552149134389L); if (localSwordProxyResult.isSupported) return (KQSendMsgParams)localSwordProxyResult.result;    }
            // Reads the fields back in the order writeToParcel wrote them.
            return new KQSendMsgParams(source);
        }

        @Override
        public KQSendMsgParams[] newArray(@IntRange(from=0L) int size) {if (SwordSwitches.switches6 != null) { SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 517556444101686L); if (localSwordProxyResult.isSupported) return (KQSendMsgParams[])localSwordProxyResult.result;  }
            // Returns an array of nulls of the requested length, as Parcelable.Creator expects.
            return new KQSendMsgParams[size];
        }
    };

    /**
     * @param msgType 消息的类型
     */
    public static KQSendMsgParams create(@IntRange(from = 0) long toKugouId,
                                         @IntRange(from = 0) int msgType) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(toKugouId), Integer.valueOf(msgType), null, 517298746060338L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        // Chat type 0 takes the non-group branch of toJsonObject(); e.g. create(1001, 2) yields
        // toKugouId 1001, msgType 2 and mChatType 0.
        return new KQSendMsgParams(toKugouId, 0, msgType);
    }

    /**
     * Sets only the three identifying fields; every other field keeps its initializer value, e.g.
     * msgId -1 and empty strings.
     */
    public KQSendMsgParams(@IntRange(from = 0) long toKugouId, @IntRange(from = 0) int chatType,
                           @IntRange(from = 0) int msgType) {
        this.toKugouId = toKugouId;
        this.mChatType = chatType;
        this.msgType = msgType;
    }

    /**
     * Reads 21 values in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the rebuilt object.
     * A string written as null comes back as null, not as the empty default.
     */
    public KQSendMsgParams(Parcel in) {
        msgId = in.readLong();
        myUid = in.readLong();
        toKugouId = in.readLong();
        msgType = in.readInt();
        mChatType = in.readInt();
        msgContent = in.readString();
        requestId = in.readString();

        roomId = in.readInt();

        localFilePath = in.readString();
        localThumbnailFilePath = in.readString();
        cloudFileName = in.readString();
        duration = in.readInt();

        thumbnail = in.readString();
        height = in.readInt();
        width = in.readInt();
        imgThumbNails = in.readString();

        sendType = in.readInt();
        giftGlobalId = in.readString();
        giftUrl = in.readString();
        connectId = in.readLong();
        // message is last on both sides, matching its declaration at the end of the class.
        message = in.readString();
    }

    /**
     * Each fluent setter overwrites one field (two for localMediaInfo) and returns this, so calls
     * chain in any order; calling one twice keeps the last value.
     */
    public KQSendMsgParams fromKugouId(@IntRange(from = 0) long fromKugouId) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(fromKugouId), this, 517307335994932L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.myUid = fromKugouId;
        return this;
    }

    public KQSendMsgParams roomId(@IntRange(from = 0) int roomId) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(roomId), this, 517320220896823L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.roomId = roomId;
        return this;
    }

    /**
     * 适配业务多参数的字段
     */
    public KQSendMsgParams message(@NonNull String message) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(message, this, 517367465538098L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        // message is parcelled and shown by toString() but never put into the JSON body.
        this.message = message;
        return this;
    }

    public KQSendMsgParams msgId(@IntRange(from = 0) long msgId) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(msgId), this, 517303041027635L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.msgId = msgId;
        return this;
    }

    public KQSendMsgParams msgTextContent(@NonNull String content) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(content, this, 517315925929526L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.msgContent = content;
        return this;
    }

    /**
     * The request id is sent unchanged in the JSON body; the empty default is sent as an empty
     * string.
     */
    public KQSendMsgParams requestId(@NonNull String requestId) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(requestId, this, 517311630962229L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.requestId = requestId;
        return this;
    }

    /**
     * duration reaches the JSON body only if cloudFileName is also non-empty; a local path by
     * itself is never sent.
     */
    public KQSendMsgParams localMediaInfo(@NonNull String filePath, @IntRange(from = 0) int duration) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy2Arg(filePath, Integer.valueOf(duration), this, 517324515864624L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.localFilePath = filePath;
        this.duration = duration;
        return this;
    }

    /**
     * 本地缩略图路径
     */
    public KQSendMsgParams localThumbnailFilePath(@NonNull String filePath) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(filePath, this, 517333105799218L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.localThumbnailFilePath = filePath;
        return this;
    }

    /**
     * A non-empty name here is what adds both fileName and duration to the JSON body.
     */
    public KQSendMsgParams cloudFileName(@NonNull String cloudFileName) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(cloudFileName, this, 517328810831921L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.cloudFileName = cloudFileName;
        return this;
    }

    public KQSendMsgParams thumbnail(String thumbnail) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(thumbnail, this, 517354580635703L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.thumbnail = thumbnail;
        return this;
    }

    /**
     * height and width are always sent, so 0 is sent for messages that never set them.
     */
    public KQSendMsgParams height(@IntRange(from = 0) int height) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(height), this, 517358875603504L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.height = height;
        return this;
    }

    public KQSendMsgParams width(@IntRange(from = 0) int width) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(width), this, 517363170570801L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.width = width;
        return this;
    }

    /**
     * Always written to the JSON body; when never set it is sent as 0.
     */
    public KQSendMsgParams sendType(@IntRange(from = 0) int sendType) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(sendType), this, 517337400766515L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.sendType = sendType;
        return this;
    }


    /**
     * giftGlobalId and giftUrl are sent on every message, as empty strings when unset.
     */
    public KQSendMsgParams giftGlobalId(@NonNull String giftGlobalId) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(giftGlobalId, this, 517341695733812L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.giftGlobalId = giftGlobalId;
        return this;
    }

    public KQSendMsgParams giftUrl(@NonNull String giftUrl) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(giftUrl, this, 517345990701109L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.giftUrl = giftUrl;
        return this;
    }

    public KQSendMsgParams connectId(@IntRange(from = 0) long connectId) {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(connectId), this, 517350285668406L); if (result.isSupported) return (KQSendMsgParams)result.result;  }
        this.connectId = connectId;
        return this;
    }

    /**
     * 多图的缩略图组
     */
    public void setImgThumbNails(String commImgThumbNails) {if (SwordSwitches.switches6 != null) { if (SwordProxy.proxy1Arg(commImgThumbNails, this, 517371760505395L).isSupported) return;  }
        // Returns void, unlike the chained setters, so it cannot sit inside a builder chain.
        this.imgThumbNails = commImgThumbNails;
    }

    /**
     * Each getter returns the proxied value when supported, unboxing it for primitive return
     * types, and otherwise the field.
     */
    public long getMsgId() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517466249787441L); if (result.isSupported) return ((Long) result.result).longValue();  }
        return msgId;
    }

    public long getMyUid() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517393235342384L); if (result.isSupported) return ((Long) result.result).longValue();  }
        return myUid;
    }

    public long getToKugouId() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517397530309681L); if (result.isSupported) return ((Long) result.result).longValue();  }
        return toKugouId;
    }

    public int getMsgType() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517401825276978L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return msgType;
    }

    public int getChatType() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517406120244275L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return mChatType;
    }

    public String getMsgContent() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517410415211572L); if (result.isSupported) return (String) result.result;  }
        return msgContent;
    }

    public String getRequestId() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517414710178869L); if (result.isSupported) return (String) result.result;  }
        return requestId;
    }

    public void setRequestId(String requestId) {if (SwordSwitches.switches6 != null) { if (SwordProxy.proxy1Arg(requestId, this, 517419005146166L).isSupported) return;  }
        this.requestId = requestId;
    }

    public String getLocalFilePath() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517423300113463L); if (result.isSupported) return (String) result.result;  }
        return localFilePath;
    }

    public String getLocalThumbnailFilePath() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517427595081264L); if (result.isSupported) return (String) result.result;  }
        return localThumbnailFilePath;
    }

    public String getCloudFileName() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517431890048561L); if (result.isSupported) return (String) result.result;  }
        return cloudFileName;
    }

    public int getDuration() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517436185015858L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return duration;
    }

    public String getMessage() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517461954820144L); if (result.isSupported) return (String) result.result;  }
        return message;
    }

    public int getRoomId() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517440479983155L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return roomId;
    }

    public String getThumbnail() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517444774950452L); if (result.isSupported) return (String) result.result;  }
        return thumbnail;
    }

    public int getHeight() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517449069917749L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return height;
    }

    public int getWidth() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517453364885046L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return width;
    }

    public int getSendType() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517380350439989L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        return sendType;
    }

    public String getGiftGlobalId() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517384645407286L); if (result.isSupported) return (String) result.result;  }
        return giftGlobalId;
    }

    public String getGiftUrl() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517388940374583L); if (result.isSupported) return (String) result.result;  }
        return giftUrl;
    }

    @Nullable
    public JSONObject toJsonObject() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517376055472692L); if (result.isSupported) return (JSONObject) result.result;  }
        // Builds a new object on every call, so setter calls made later do not change a body
        // already returned.
        JSONObject jsonObject = new JSONObject();

        try {
            // 群聊
            if (mChatType == 1) {
                // For a group chat the same id goes under two keys; e.g. mChatType 1 with
                // toKugouId 42 yields groupId 42 and kugouId 42, and no toKugouId key.
                jsonObject.put("groupId", toKugouId);
                jsonObject.put("kugouId", toKugouId);
            } else {
                // Any chat type other than 1, including the 0 from create(), uses the toKugouId
                // key.
                jsonObject.put("toKugouId", toKugouId);
            }

            jsonObject.put("msgType", msgType);
            jsonObject.put("requestId", requestId);
            jsonObject.put("roomId", roomId);
            jsonObject.put("msgContent", msgContent);

            // mid is computed from the application context at serialization time rather than
            // stored, so it is not part of the Parcel.
            jsonObject.put("mid", SystemUtils.getAppIdentifier(AppState.getApplication()));

            // TextUtils.isEmpty is true for null as well as an empty string, so an unset name
            // omits both fileName and duration; e.g. cloudFileName "a" with duration 15 adds
            // fileName "a" and duration 15.
            if (!TextUtils.isEmpty(cloudFileName)) {
                jsonObject.put("fileName", cloudFileName);
                jsonObject.put("duration", duration);
            }

            jsonObject.put("sendType", sendType);
            // e.g. connectId 0, the default, adds no key, while 7 adds connectId 7.
            if (connectId > 0) {
                jsonObject.put("connectId", connectId);
            }

            // These string fields are always put; an empty string is sent as is, whereas a null
            // value drops the key.
            jsonObject.put("giftGlobalId", giftGlobalId);
            jsonObject.put("giftUrl", giftUrl);
            jsonObject.put("thumbnail", thumbnail);
            jsonObject.put("height", height);
            jsonObject.put("width", width);
            jsonObject.put("imgThumbNails", imgThumbNails);

        } catch (JSONException e) {
            // Any JSONException discards the partly built object, so callers get either a complete
            // body or null, as @Nullable marks.
            jsonObject = null;
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {if (SwordSwitches.switches6 != null) { SwordProxyResult result = SwordProxy.proxy0Arg(this, 517457659852343L); if (result.isSupported) return ((Integer) result.result).intValue();  }
        // 0 states that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {if (SwordSwitches.switches6 != null) { if (SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 517470544754738L).isSupported) return;  }
        // Write order must stay in step with the Parcel constructor; flags are not used.
        dest.writeLong(this.msgId);
        dest.writeLong(this.myUid);
        dest.writeLong(this.toKugouId);
        dest.writeInt(this.msgType);
        dest.writeInt(this.mChatType);
        dest.writeString(this.msgContent);
        dest.writeString(this.requestId);
        dest.writeInt(this.roomId);
        dest.writeString(this.localFilePath);
        dest.writeString(this.localThumbnailFilePath);
        dest.writeString(this.cloudFileName);
        dest.writeInt(this.duration);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.imgThumbNails);
        dest.writeInt(this.sendType);
        dest.writeString(this.giftGlobalId);
        dest.writeString(this.giftUrl);
        dest.writeLong(this.connectId);
        dest.writeString(this.message);
    }

    @Override
    public String toString() {
        // Lists every field, including msgId, myUid, the local paths and message that
        // toJsonObject() leaves out; unlike the other methods it has no proxy check.
        return "KQSendMsgParams{" +
                "msgId=" + msgId +
                ", myUid=" + myUid +
                ", toKugouId=" + toKugouId +
                ", msgType=" + msgType +
                ", mChatType=" + mChatType +
                ", msgContent='" + msgContent + '\'' +
                ", requestId='" + requestId + '\'' +
                ", roomId=" + roomId +
                ", localFilePath='" + localFilePath + '\'' +
                ", localThumbnailFilePath='" + localThumbnailFilePath + '\'' +
                ", cloudFileName='" + cloudFileName + '\'' +
                ", duration=" + duration +
                ", thumbnail='" + thumbnail + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", imgThumbNails='" + imgThumbNails + '\'' +
                ", sendType=" + sendType +
                ", giftGlobalId='" + giftGlobalId + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", connectId=" + connectId +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Declared last but used like the other fields; it starts empty and is set through message()
     * or the Parcel.
     */
    private String message = "";
}

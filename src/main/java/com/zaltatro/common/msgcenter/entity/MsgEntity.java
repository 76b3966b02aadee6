/*
 * Holds one message-center message and decides where it may be shown. buildFromJson turns a server
 * JSON record into an entity and returns null for records from another platform, for disabled md
 * categories and for illegal tags. It then computes the showType bit mask, which canShowMsgCenter,
 * canShowNotify and canShowMsgCenterRead test later. buildFromEntryForH5Json goes the other way,
 * wrapping the stored message JSON with extra fields for a web page. Entities cross components as
 * Parcelables, so writeToParcel and CREATOR must handle the same fields in the same order. Most
 * methods first ask SwordProxy when SwordSwitches.switches6 is set, and return its result when
 * isSupported is true.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.BaseEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.GlobalVariableAccess;

import datasource.MediaSource;

import org.json.JSONException;
import org.json.JSONObject;

import app.msgcenter4.MsgRules;

/**
 * compareTo orders entities by ascending msgid, so sorting a list of these puts the lowest msgid
 * first.
 */
public class MsgEntity extends MediaSource implements Parcelable, BaseEvent, Comparable<MsgEntity> {
    /**
     * The other party's uid from the record's uid key; determineShowType receives it as
     * sendingWith, and buildChatKey pairs it with myuid for fan chat tags.
     */
    public long uid;
    public String tag;
    public long msgid;
    public String message;
    public int source;
    public int msgtype;
    /**
     * buildFromJson sets this to 0 for TYPE_YUNYIN records and to the caller's uid for every other
     * type.
     */
    public long myuid;
    public boolean isLast;
    /**
     * Written only by fromUnreadPair and by unparceling; read by toUnreadPair, toString and
     * writeToParcel.
     */
    private int unreadCount;
    public int type = TYPE_NORMAL; // 消息类型
    /**
     * Takes the SEND_STATE_* values below and starts at SEND_STATE_NULL.
     */
    public int sendState = SEND_STATE_NULL;
    public boolean isDelete = false;
    public boolean isMsgDone = false;
    /**
     * Each set bit is one SHOW_TYPE_MASK_* value and hides the message in that place, so 0 shows
     * it everywhere and 7 hides it everywhere.
     */
    public int showType = 0; // 掩码，决定消息中心、通知栏谁不显示
    public String location;
    /**
     * 1代表游客
     */
    public int mark;
    public long groupIdLong;
    public int norep;
    public int jumptype;
    /**
     * 消息列表最新一条消息的msgid
     */
    public long lastmsgid;
    public int mode;
    public int groupId;
    /**
     * Also -1 when a parsed message has no pushtype key, because buildFromJson passes the same
     * default.
     */
    public int pushtype = -1;

    public boolean oldMsg = false;

    public int arep;
    public long addtime;
    public String delTag = "";

    public boolean delayNotify = false;
    public boolean delayAndNotify = false;

    @Override
    public String getKey() {
        // When SwordSwitches.switches6 is set, SwordProxy may answer the call; a supported result
        // is returned in place of the method's own body. The same guard opens most methods below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517251501419063L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return key;
    }

    public String getMessage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517281566190646L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return message;
    }

    public static final String KEY_LOC_PATH = "locPath";
    public static final String KEY_SER_PATH = "url";
    public static final String KEY_IS_ORIGINAL = "isOriginal";
    public static final String KEY_ORIGINAL_SZIE = "originalSize";
    private int sdk_exceeded;
    private int star_status;

    /**
     * Returns the groupid parsed from the message JSON when it is positive. On 0, which is the
     * parse default, or on a negative value, it falls back to the id that MsgFilter derives from
     * the tag.
     */
    public int getGroupIdAnyWay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517285861157943L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.groupId > 0) {
            return groupId;
        }
        return MsgFilter.getPriribexNormalTagGroupId(tag);
    }

    /**
     * The masks are distinct powers of two, so they combine with OR; all three together give 7.
     */
    public static final int SHOW_TYPE_MASK_NO_MSG_CENTER = 0x01; // 不显示消息中心,消息夹
    public static final int SHOW_TYPE_MASK_NO_NOTIFY = 0x02; // 不显示通知栏
    public static final int SHOW_TYPE_MASK_NO_MSG_CENTER_READ = 0x04; // 不显示在消息中心的子页面中

    public static final int SEND_STATE_NULL = 0;
    public static final int SEND_STATE_PRE = 1; // 即将发送
    public static final int SEND_STATE_DONE = 2; // 发送完成
    public static final int SEND_STATE_FAIL = 3; // 发送失败

    /**
     * TYPE_ALREADY_READ, 7, is also written directly into showType by determineShowType, where it
     * equals all three mask bits at once.
     */
    public static final int TYPE_NORMAL = 0;// 一般消息
    public static final int TYPE_YUNYIN = 1;// 运营消息
    public static final int TYPE_OPERATE = 2;// 私有运营消息
    public static final int TYPE_YUNYIN_USR_SPEC = 3;// 运营消息
    public static final int TYPE_SHOW_ONLY = 4;
    public static final int TYPE_FX_FOLLOW = 5;
    /**
     * 我自己已经读过
     */
    public static final int TYPE_MYSELF_READ = 6;
    public static final int TYPE_ALREADY_READ = 7;
    /**
     * 合并的KTV的联系人列表消息
     */
    public static final int TYPE_KTV_CONTACTS_MERGED = 8;

    /**
     * 系统消息：离线消息
     */
    public static final int MSG_TYPE_SYSTEM_OFFLINE = -1;
    /**
     * 系统消息：用户登录、登出消息
     */
    public static final int MSG_TYPE_SYSTEM_LOG_INOUT = -2;

    public static final int MSG_TYPE_SYSTEM_UNREAD_BREAK_CON = -3;
    /**
     * 系统消息：开播推送
     */
    public static final int MSG_TYPE_KAIBO_PUSH = -4;
    /**
     * 系统消息：关注开播的房间人数
     */
    public static final int MSG_TYPE_KAN_FOLLOW_ANCHORS_ONLINE_NUM = -5;
    /**
     * 主播pc在线通告
     */
    public static final int MSG_TYPE_ARTIST_PC_ONLINE_NOTICE = 302;
    /**
     * 主播Mobile在线通告
     */
    public static final int MSG_TYPE_ARTIST_MOBILE_ONLINE_NOTICE = 306;

    public boolean isVisitorMsg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517191371876401L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.mark == 1;
    }

    @Override
    public int compareTo(MsgEntity other) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(other, this, 517247206451766L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Sign of the msgid difference. For example, msgid 5 against 9 gives -1, and equal ids
        // give 0, so two entities with the same msgid compare as equal whatever their other fields
        // hold.
        return Long.signum(msgid - other.msgid);
    }

    @Override
    public String toString() {
        // For logging. It prints a subset of fields, including the full message text; location,
        // groupId, pushtype and lastmsgid are left out.
        return "MsgEntity{" +
                "uid=" + uid +
                ", tag='" + tag + '\'' +
                ", msgid=" + msgid +
                ", message='" + message + '\'' +
                ", msgtype=" + msgtype +
                ", myuid=" + myuid +
                ", isLast=" + isLast +
                ", type=" + type +
                ", sendState=" + sendState +
                ", isDelete=" + isDelete +
                ", unreadCount=" + unreadCount +
                ", isMsgDone=" + isMsgDone +
                ", showType=" + showType +
                ", mark=" + mark +
                ", addtime=" + addtime +
                ", sdk_exceeded=" + sdk_exceeded +
                '}';
    }

    /**
     * buildFromJson compares the record's md against MD_KAN, MD_GAME and MD_KTV only. Any other md
     * value, including MD_LISTEN, passes the md filter.
     */
    private static final String MD_LISTEN = "listen";
    private static final String MD_KAN = "watch";
    private static final String MD_GAME = "play";
    private static final String MD_KTV = "sing";

    /**
     * Builds a local placeholder entity rather than parsing one, and returns null for a null or
     * empty tag.
     */
    public static MsgEntity buildEmptyMsg(String tag, long myuid, long addtime, int msgtype, long uid, String message) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(tag, myuid, addtime, msgtype, uid, message, null,
                    517225731615281L);
            if (result.isSupported) {
                return (MsgEntity) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        MsgEntity entity = new MsgEntity();
        entity.addtime = addtime;
        entity.tag = tag;
        // msgid 0 sorts this placeholder before any entity with a positive msgid under compareTo.
        entity.msgid = 0L;
        entity.message = message;
        entity.msgtype = msgtype;
        entity.myuid = myuid;
        entity.uid = uid;
        // Only the notify bit is set, so canShowNotify is false while canShowMsgCenter and
        // canShowMsgCenterRead stay true.
        entity.showType = SHOW_TYPE_MASK_NO_NOTIFY;
        return entity;
    }

    /**
     * Returns null when the record is filtered out. Throws JSONException when the record has no
     * "message" object, so callers must handle both outcomes.
     */
    public static MsgEntity buildFromJson(JSONObject json, long myuid, boolean isLast) throws JSONException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(json, myuid, isLast, null, 517217141680183L);
            if (result.isSupported) {
                return (MsgEntity) result.result;
            }
        }
        // A missing or empty platform passes; only an explicit value other than "android", such as
        // "ios", drops the record.
        String platform = json.optString("platform");
        if (!TextUtils.isEmpty(platform) && !platform.equals("android")) {
            return null;
        }

        String md = json.optString("md");

        if (!TextUtils.isEmpty(md)) {
            // 看的
            if (MD_KAN.equals(md)) {
                return null;
            } else if (MD_GAME.equals(md)) {
                // 游戏开关打开？
                if (!GlobalVariableAccess.getInstance().getBoolean(40001, false)) {
                    return null;
                }
            } else if (MD_KTV.equals(md)) {
                // KTV开关打开？
                if (!GlobalVariableAccess.getInstance().getBoolean(30001, false)) {
                    return null;
                }
            }
        }

        MsgEntity entity = new MsgEntity();
        entity.isLast = isLast;

        entity.mark = json.optInt("mark", 0);

        // addtime is read with optInt, although the field and the parcel format hold a long.
        entity.addtime = json.optInt("addtime");
        entity.tag = json.optString("tag");
        entity.uid = json.optLong("uid");
        entity.type = json.optInt("type");

        // If msgid is not numeric, the exception skips the lastmsgid parse as well, leaving both
        // at 0. A bad lastmsgid alone keeps the msgid that was already parsed.
        try {
            entity.msgid = Long.valueOf(json.optString("msgid", "0"));
            entity.lastmsgid = Long.valueOf(json.optString("lastmsgid", "0"));
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
        }
        entity.arep = json.optInt("arep", 0);

        // getJSONObject throws when "message" is missing or is not an object, so the whole call
        // fails here instead of returning null.
        JSONObject msgJson = json.getJSONObject("message");
        // The message is kept as serialized text; determineShowType and buildFromEntryForH5Json
        // parse it back into JSON.
        entity.message = msgJson.toString();
        entity.msgtype = msgJson.optInt("msgtype");
        entity.jumptype = msgJson.optInt("jumptype");
        entity.mode = msgJson.optInt("mode");
        entity.groupId = msgJson.optInt("groupid", 0);
        entity.pushtype = msgJson.optInt("pushtype", -1);
        entity.sdk_exceeded = msgJson.optInt("sdk_exceeded");
        entity.star_status = msgJson.optInt("star_status");
        
        // Only TYPE_YUNYIN gets myuid 0; TYPE_YUNYIN_USR_SPEC keeps the caller's uid even though
        // isTypeYunyinKind groups the two types together.
        if (entity.type != TYPE_YUNYIN) {
            entity.myuid = myuid;
        } else {
            entity.myuid = 0;
        }
        // The rewrite happens before the legality check and before determineShowType, so both see
        // the per-user chat key and not the placeholder tag.
        if ("___CHAT:FANS___".equals(entity.tag)) {
            entity.tag = MsgRules.buildChatKey(myuid, entity.uid);
        }

        //这里判断消息标签的合法性，非法的直接忽略掉
        if (!MsgFilter.isMsgTagLeagal(entity.tag)) {
            return null;
        }
        
        // This runs last because it needs the final tag, msgtype, type and serialized message.
        entity.showType = determineShowType(entity.tag, entity.msgtype, entity.type, entity.message, myuid, entity.uid);

        return entity;
    }

    /**
     * Returns the parsed message JSON plus an "outOtherKeysForH5" entry that carries the entity's
     * list fields.
     */
    public static JSONObject buildFromEntryForH5Json(MsgEntity msgEntry) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msgEntry, null, 517221436647984L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        try {
            JSONObject messageObject = new JSONObject(msgEntry.message);
            //需要传的其余字段
            JSONObject jsonExtra = new JSONObject();
            jsonExtra.put("mark", msgEntry.mark);
            jsonExtra.put("addtime", msgEntry.addtime);
            jsonExtra.put("tag", msgEntry.tag);
            jsonExtra.put("uid", msgEntry.uid);
            jsonExtra.put("type", msgEntry.type);
            jsonExtra.put("msgid", msgEntry.msgid);
            jsonExtra.put("lastmsgid", msgEntry.lastmsgid);
            jsonExtra.put("arep", msgEntry.arep);
            // The extras are stored as a JSON string, not a nested object, so the page must parse
            // that value a second time.
            messageObject.put("outOtherKeysForH5", jsonExtra.toString());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("receiveMsgCallBack", "buildFromJson, messageObject = " + messageObject);
            }
            return messageObject;
        } catch (Exception e) {
            DebugLog.logError("receiveMsgCallBack, can not change to json error = " + msgEntry + ", e = " + e);
            // 发生error时返回一个空的jsonobj
            return new JSONObject();
        }
    }

    /**
     * 按标签、消息类型与用户计算 showType 掩码
     *
     * @param tag         消息标签
     * @param type        msgtype
     * @param other       消息的 type
     * @param message     消息内容 json
     * @param userID      当前用户 uid
     * @param sendingWith 消息的 uid
     * @return showType
     */
    private static int determineShowType(String tag, int type, int other, String message, long userID, long sendingWith) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(tag, type, other, message, userID, sendingWith, null,
                    517212846712886L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int showType = 0;

        // TYPE_OPERATE sets mask 3 (no message center, no notification) and skips every MsgFilter
        // check. The read-page bit stays clear unless the userid rule below replaces the result.
        if (other == TYPE_OPERATE) {
            showType = SHOW_TYPE_MASK_NO_MSG_CENTER | SHOW_TYPE_MASK_NO_NOTIFY;
        } else {
            // A null tag leaves showType at 0 before the userid check.
            if (tag != null) {
                String tagKey = tag;

                //取出tag的key，例如chatacc:105:106
                if (tag.contains(":")) {
                    // Only the first segment plus a colon is kept: "chatacc:105:106" becomes
                    // "chatacc:". A tag without a colon is passed whole.
                    String[] tagArray = tag.split(":");
                    tagKey = tagArray[0] + ":";
                }
                //1////////////////////////////////////////////////////////////////////配置中决定的，即谁配置谁不显示
                if (!MsgFilter.canMsgCenterShow(tagKey, type, other, userID, sendingWith)) {
                    showType |= SHOW_TYPE_MASK_NO_MSG_CENTER;
                }
                if (!MsgFilter.canMsgCenterReadShow(tagKey, type, other, userID, sendingWith)) {
                    showType |= SHOW_TYPE_MASK_NO_MSG_CENTER_READ;
                }
                // Unlike the two checks above, the notify check does not take the tag key, only
                // the types and the two uids.
                if (!MsgFilter.canNotifyShow(type, other, userID, sendingWith)) {
                    showType |= SHOW_TYPE_MASK_NO_NOTIFY;
                }
                //2////////////////////////////////////////////////////////////////////其他
                //如果是粉丝聊的消息不通知
                if (MsgFilter.isFxChatMsg(tagKey)) {
                    showType |= SHOW_TYPE_MASK_NO_NOTIFY;
                }
            }
        }
        //消息里的userid不是当前用户时标记为已读
        if (type == 106 || type == 152) {
            try {
                JSONObject messageJson = new JSONObject(message);
                long kgid = messageJson.getLong("userid");
                if (kgid != userID) {
                    showType = TYPE_ALREADY_READ;
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        return showType;
    }

    /**
     * True only for tags that begin with "mchat:"; null or empty tags give false.
     */
    public static boolean isOfficalMsg(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 517242911484469L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith("mchat:");
    }

    /**
     * Builds tags of the form "gfm:" plus the id, so 12 gives "gfm:12".
     */
    public static String makeGfmTag(int id) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 517238616517172L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "gfm:" + id;
    }

    public MsgEntity() {
    }

    public boolean isFromWebSocket() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517290156125744L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isFromWebSocket;
    }

    public void setFromWebSocket(boolean fromWebSocket) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fromWebSocket, this, 517294451093041L).isSupported) {
            return;
        }
        isFromWebSocket = fromWebSocket;
    }

    /**
     * sdk_exceeded is a bit set parsed from the message JSON; this getter and the four below each
     * test one bit (0x01, 0x02, 0x04, 0x08, 0x10). A negative value makes all five false. For
     * example, 5 makes isOPExceeded and isHWExceeded true.
     */
    public boolean isOPExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517255796386864L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdk_exceeded >= 0 && (sdk_exceeded & 0x01) > 0;
    }

    public boolean isVVExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517260091354161L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdk_exceeded >= 0 && (sdk_exceeded & 0x02) > 0;
    }

    public boolean isHWExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517264386321458L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdk_exceeded >= 0 && (sdk_exceeded & 0x04) > 0;
    }

    public boolean isMIExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517268681288755L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdk_exceeded >= 0 && (sdk_exceeded & 0x08) > 0;
    }

    public boolean isHonorExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517272976256052L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdk_exceeded >= 0 && (sdk_exceeded & 0x10) > 0;
    }

    //星标消息 1-星标
    public boolean isStarMsg() {
        // Only star_status 1 counts; the default 0 and any other value give false.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517277271223349L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.star_status == 1;
    }

    /**
     * Both flags are carried through parcels, but buildFromJson does not set them; they keep these
     * defaults unless code elsewhere assigns them.
     */
    public boolean isPushMsg = false;
    public boolean isFromWebSocket = false;

    /**
     * true 代表显示 / false 代表不显示
     */
    public boolean canShowMsgCenter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517199961810995L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Tests bit 0x01, so a showType of 3 hides the message from the center, while a showType
        // of 2 leaves it visible.
        return (showType & SHOW_TYPE_MASK_NO_MSG_CENTER) == 0;
    }

    /**
     * Tests bit 0x02, so a showType of 1 still allows a notification, while 3 or 7 blocks it.
     */
    public boolean canShowNotify() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517204256778292L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (showType & SHOW_TYPE_MASK_NO_NOTIFY) == 0;
    }

    /**
     * Tests bit 0x04, which only the MsgFilter read check or the userid rule in determineShowType
     * sets.
     */
    public boolean canShowMsgCenterRead() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517208551745589L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (showType & SHOW_TYPE_MASK_NO_MSG_CENTER_READ) == 0;
    }

    /**
     * True for TYPE_YUNYIN and TYPE_YUNYIN_USR_SPEC.
     */
    public boolean isTypeYunyinKind() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517182781941303L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return type == TYPE_YUNYIN || type == TYPE_YUNYIN_USR_SPEC;
    }

    /**
     * 设置未读计数并返回同一个实体
     */
    public static MsgEntity fromUnreadPair(MsgEntity entity, int unread) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(entity, unread, null, 517187076909104L);
            if (result.isSupported) {
                return (MsgEntity) result.result;
            }
        }
        // No copy is made: the passed entity itself is mutated, so every holder of that reference
        // sees the new count.
        MsgEntity newEntity = entity;
        newEntity.unreadCount = unread;
        return newEntity;
    }

    @SuppressWarnings("unchecked")
    public Pair<MsgEntity, Integer> toUnreadPair() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517195666843698L);
            if (result.isSupported) {
                return (Pair<MsgEntity, Integer>) result.result;
            }
        }
        // Pairs this same instance with its current unreadCount, which is the reverse of
        // fromUnreadPair.
        return new Pair<>(this, unreadCount);
    }


    /****************************************以下是parcel需要的东西***********************************************/
    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517230026582578L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 517234321549875L).isSupported) {
            return;
        }
        // The write order is a contract with createFromParcel and must change together with it.
        // Fields that are not written here, such as location, groupIdLong, norep, jumptype,
        // lastmsgid, delayNotify and delayAndNotify, come back with their initial values after a
        // round trip.
        dest.writeLong(uid);
        dest.writeString(tag);
        dest.writeLong(msgid);
        dest.writeString(message);
        dest.writeInt(source);
        dest.writeInt(msgtype);
        dest.writeLong(addtime);
        dest.writeLong(myuid);
        // Booleans are written as 1 or 0 ints because the reader decodes them from ints.
        dest.writeInt(isLast ? 1 : 0);
        dest.writeInt(unreadCount);
        dest.writeInt(type);
        dest.writeInt(sendState);
        dest.writeInt(isDelete ? 1 : 0);
        dest.writeInt(isMsgDone ? 1 : 0);
        dest.writeInt(showType);
        dest.writeInt(mark);
        dest.writeInt(mode);
        dest.writeInt(groupId);
        dest.writeInt(pushtype);
        dest.writeInt(oldMsg ? 1 : 0);
        dest.writeInt(arep);
        // writeString accepts null, so a delTag set to null survives the round trip as null.
        dest.writeString(delTag);
        dest.writeInt(sdk_exceeded);
        dest.writeInt(star_status);
        dest.writeInt(isPushMsg ? 1 : 0);
        dest.writeInt(isFromWebSocket ? 1 : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later field.
     */
    public static final Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
        @Override
        public MsgEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 518883589016115L);
                if (result.isSupported) {
                    return (MsgEntity) result.result;
                }
            }
            MsgEntity entity = new MsgEntity();
            entity.uid = in.readLong();
            entity.tag = in.readString();
            entity.msgid = in.readLong();
            entity.message = in.readString();
            entity.source = in.readInt();
            entity.msgtype = in.readInt();
            entity.addtime = in.readLong();
            entity.myuid = in.readLong();
            // isLast checks for 1 while the other booleans check for non-zero; with the 1/0 values
            // writeToParcel produces, the two rules agree.
            entity.isLast = (in.readInt() == 1);
            entity.unreadCount = in.readInt();
            entity.type = in.readInt();
            entity.sendState = in.readInt();
            entity.isDelete = (in.readInt() == 0 ? false : true);
            entity.isMsgDone = (in.readInt() == 0 ? false : true);
            entity.showType = in.readInt();
            entity.mark = in.readInt();
            entity.mode = in.readInt();
            entity.groupId = in.readInt();
            entity.pushtype = in.readInt();
            entity.oldMsg = (in.readInt() == 0 ? false : true);
            entity.arep = in.readInt();
            entity.delTag = in.readString();
            entity.sdk_exceeded = in.readInt();
            entity.star_status = in.readInt();
            entity.isPushMsg = (in.readInt() == 0 ? false : true);
            entity.isFromWebSocket = (in.readInt() == 0 ? false : true);
            return entity;
        }

        @Override
        public MsgEntity[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 518887883983412L);
                if (result.isSupported) {
                    return (MsgEntity[]) result.result;
                }
            }
            // The array holds only nulls; the Parcel machinery fills it.
            return new MsgEntity[size];
        }
    };

}

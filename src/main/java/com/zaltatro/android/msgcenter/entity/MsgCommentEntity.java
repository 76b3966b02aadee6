/*
 * Wraps a generic MsgEntity as a comment message. The constructor copies the shared base fields,
 * and other code fills the public comment fields afterwards. The id helpers remove an optional
 * "r_" prefix from comment ids. The liked flag is kept inside the raw message JSON, not in a
 * field. errorType is a bit mask, and some of its bits mark the message invalid.
 */
package com.zaltatro.android.msgcenter.entity;

import android.text.TextUtils;

import app.msgcenter4.MsgBase;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCommentEntity extends MsgEntity {

    private int commentType;// 评论类型
    public String content;
    public String titleForNotify;
    public String comment_id; //评论ID,可能带r_前缀
    public String tid;
    public int replyButtonShow = 1;// 是否显示回复按钮
    public int contentTheme = 0;

    public String getallcomment_params;
    public String getonecomment_params;
    public String replyParams;

    public String mixId;
    public String mvhash;
    public String sourceAudio;
    public String albumPic;

    public String user_pic;
    public String user_name;
    public String origin_content;
    public String like_title;

    public String url;
    public String method;
    public String objectPic;

    public MsgBase ktvComment;

    public long user_id;
    public String object_id;
    public String object_name;
    public String objectHash;

    public String miniAppPath;// 消息跳转小程序路径
    public String opt_type;
    public String bztype;
    public String code;
    public int jumpType;
    public boolean isLikeReply;
    public int errorType;
    public String time;
    public int autoPlay;
    public int privilege;
    public String commentNotice;
    public String optExtType;
    public String alert;
    public String title;

    public static final int COMMENT_TYPE_UNKNOW = 0;
    public static final int COMMENT_TYPE_MUSIC_COMMENT = 1;
    public static final int COMMENT_TYPE_MUSIC_STAR = 2;
    public static final int COMMENT_TYPE_MUSIC_COLLECT = 1;
    public static final int COMMENT_TYPE_MUSIC_PLAY = 2;
    public static final int COMMENT_TYPE_DYNAMIC = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgCommentType {
    }

    /**
     * Returns this so the call can be chained straight after construction.
     */
    public MsgCommentEntity setCommentType(@MsgCommentType int type) {
        this.commentType = type;
        return this;
    }

    public int getCommentType() {
        return commentType;
    }

    /**
     * When tid and comment_id are equal, including both null, tid is returned as it is, prefix
     * included. Otherwise the prefix-stripped comment id is used: tid "9" with comment_id "r_123"
     * gives "123".
     */
    public String getKeyId() {
        return TextUtils.equals(tid, comment_id) ? tid : getCommentIdNum();
    }

    /**
     * Strips a leading "r_", so "r_123" becomes "123". The values "123", an empty string and null
     * are returned unchanged.
     */
    public String getCommentIdNum() {
        if (!TextUtils.isEmpty(comment_id) && comment_id.startsWith("r_")) {
            return comment_id.substring(2);
        }
        return comment_id;
    }
    public static final String COMMENT_MSG_LIKED_KEY = "is_cmt_msg_liked";

    /**
     * Parses the message again on each call. A missing key, any value other than 1, or a message
     * that cannot be parsed all give false.
     */
    public boolean isLiked() {
        boolean result = false;
        try {
            JSONObject outside = new JSONObject(message);
            int liked = outside.optInt(COMMENT_MSG_LIKED_KEY, 0);
            if (liked == 1) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rewrites the whole message string with the flag set to 1 or 0 and keeps its other keys. If
     * message is not valid JSON, the exception is printed and message stays as it was.
     */
    public void setLiked(boolean liked) {
        try {
            JSONObject outside = new JSONObject(message);
            outside.put(COMMENT_MSG_LIKED_KEY, liked ? 1 : 0);
            message = outside.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final int ERROR_BZTYPE = 1;
    public static final int ERROR_OPTTYPE = 2;
    public static final int ERROR_KTV_MSGTYPE = 4;
    public static final int ERROR_NEW_MSGTYPE = 8;
    public static final int ERROR_CODE = 16;
    public static final int ERROR_USERID = 32;

    /**
     * Copies ten base fields by reference. Every comment-specific field keeps its default, so
     * replyButtonShow starts at 1 and the rest start at 0, false or null.
     */
    public MsgCommentEntity(MsgEntity msgEntity) {
        this.msgid = msgEntity.msgid;
        this.uid = msgEntity.uid;
        this.tag = msgEntity.tag;
        this.message = msgEntity.message;
        this.msgtype = msgEntity.msgtype;
        this.addtime = msgEntity.addtime;
        this.myuid = msgEntity.myuid;
        this.isLast = msgEntity.isLast;
        this.type = msgEntity.type;
        this.isMsgDone = msgEntity.isMsgDone;
    }

    /**
     * Only the 1, 2 and 4 bits are tested. errorType 6 returns true, while 56, made of the 8, 16
     * and 32 flags, returns false.
     */
    public boolean isInvalidMsg() {
        if ((this.errorType & ERROR_BZTYPE) > 0) {
            return true;
        }
        if ((this.errorType & ERROR_OPTTYPE) > 0) {
            return true;
        }
        if ((this.errorType & ERROR_KTV_MSGTYPE) > 0) {
            return true;
        }

        return false;
    }

    public boolean isLastRead = false;
}

/*
 * Holds one comment or reply as parsed from the server, with field names matching the response
 * keys. It also builds a local copy of a comment the current user has just sent. Getters mostly
 * return raw fields. A few substitute defaults: empty strings for user id and name, and a lazily
 * created Like. Reply status comes from tid unless a caller overrides it with
 * setIsCurrentAComment.
 */
package com.zaltatro.modulecmt.impl.sdk.model;

import android.text.TextUtils;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.setting.CommonSettingPrefs;

import app.comment.bean.JumpInfo;
import app.comment.bean.UserIdentity;
import app.user.CommonEnvManager;

public class Cmt implements INoProguard {

    /**
     * Values expected in user_sex. fromSendCmt stores -1 when the preference is missing, which
     * matches neither constant.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 0;

    private String id;
    /**
     * isUnfold treats only the value 1 as unfolded; every other value, including 0, reads as
     * folded.
     */
    private int unfold;
    private String special_id;
    private String special_child_id;
    private String special_child_name;
    private String content;
    private String user_id;
    private String user_pic;
    private int user_sex;
    private int reply_num;
    private String user_name;
    private JumpInfo minfo;
    private String puser_id;
    private String addtime;
    private String updatetime;
    private String location;
    /**
     * For a reply, tid is the id of the top comment of its thread; an empty tid or "0" marks a
     * top-level comment.
     */
    private String tid;
    private String pid;
    private String cover;
    private String pcontent;
    private String puser;
    private Like like;

    private UserIdentity vinfo9;

    /**
     * When non-null, this overrides the tid-based test in isReply; null means fall back to tid.
     */
    private Boolean mIsComment = null;

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    /**
     * Creates an empty Like on first access, so callers never get null and later changes stay on
     * this instance.
     */
    public Like getLike() {
        if (like == null) {
            like = new Like();
        }
        return like;
    }

    public String getLocation() {
        return location;
    }

    public JumpInfo getMInfo() {
        return minfo;
    }

    public String getPcontent() {
        return pcontent;
    }

    public String getPid() {
        return pid;
    }

    public String getPuser() {
        return puser;
    }

    public String getPuserId() {
        return puser_id;
    }

    public int getReplyNum() {
        return reply_num;
    }

    public String getSpecialChildId() {
        return special_child_id;
    }

    public String getSpecialChildName() {
        return special_child_name;
    }

    public String getSpecialId() {
        return special_id;
    }

    public String getTid() {
        return tid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    /**
     * Returns an empty string instead of null, which fromSendCmt relies on when copying puser_id.
     */
    public String getUserId() {
        return user_id == null ? "" : user_id;
    }

    public String getUserName() {
        return user_name == null ? "" : user_name;
    }

    public String getUserPic() {
        return user_pic;
    }

    public int getUserSex() {
        return user_sex;
    }

    public UserIdentity getvInfo9() {
        return vinfo9;
    }

    public boolean isReply() {
        if (mIsComment != null) {
            return !mIsComment;
        }
        // For example, tid "" or "0" gives false, while tid "123" gives true.
        return !(TextUtils.isEmpty(tid) || TextUtils.equals(tid, "0"));
    }

    public boolean isUnfold() {
        return unfold == 1;
    }

    /**
     * Creates the identity object on demand, so calling this on a fresh Cmt works.
     */
    public void setIden(int iden) {
        if (vinfo9 == null) {
            vinfo9 = new UserIdentity();
        }
        vinfo9.setUserIden(iden);
    }

    public void setIsCurrentAComment(Boolean isComment) {
        mIsComment = isComment;
    }

    public void setReplyNum(int i) {
        reply_num = i;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Builds the comment just posted from the server's add result plus local data, without a
     * reload. With a null sourceCmt, tid and pid stay null, so the result counts as top-level.
     */
    public static Cmt fromSendCmt(ReplyCmtResult cmtResult, Cmt sourceCmt, String content, String special_child_name) {
        Cmt cmt = new Cmt();
        cmt.id = cmtResult.getAddid();
        cmt.like = new Like();
        cmt.addtime = cmtResult.getAddtime();
        cmt.updatetime = cmtResult.getUpdatetime();
        cmt.location = cmtResult.getLocation();
        cmt.content = content;
        cmt.special_child_id = cmtResult.getSpecialChildId();
        cmt.special_child_name = special_child_name;

        //这里区别对待
        if (sourceCmt != null) {
            // Keeps every reply in one thread. Replying to top comment "55" gives tid "55".
            // Replying to reply "77" whose tid is "55" also gives tid "55", while pid is "77" in
            // that case.
            if (sourceCmt.isReply()) {
                cmt.tid = sourceCmt.getTid();
            } else {
                cmt.tid = sourceCmt.getId();
            }

            cmt.pid = sourceCmt.getId();
            cmt.pcontent = sourceCmt.getContent();
            cmt.puser = sourceCmt.getUserName();
            cmt.puser_id = sourceCmt.getUserId();
        }

        // Author fields come from the current session. An unset sex preference yields -1.
        cmt.user_id = CommonEnvManager.getUserId() + "";
        cmt.user_name = CommonEnvManager.getUserRealName9();
        cmt.user_pic = CommonEnvManager.getUserHeadUrl();
        cmt.user_sex = CommonSettingPrefs.getInstance().getInt("user_sex", -1);
        cmt.setIden(CommonEnvManager.getVipLevel());
        return cmt;
    }
}

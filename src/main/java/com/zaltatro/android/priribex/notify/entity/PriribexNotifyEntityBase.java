package com.zaltatro.android.priribex.notify.entity;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.List;

/**
 * A group (priribex) notice of the message center: the message it was built from (its fields are
 * copied, and its text is parsed by the subclass), the lines shown with their coloured spans, and
 * the buttons offered. The group's and the other user's name and image are filled in later from
 * the group/user info.
 */
public abstract class PriribexNotifyEntityBase extends MsgEntity {

    private String groupName;
    private String groupImg;
    private String friendName;
    private String friendImg;

    public PriribexNotifyEntityBase(MsgEntity entity) {
        this.uid = entity.uid;
        this.tag = entity.tag;
        this.msgid = entity.msgid;
        this.message = entity.message;
        this.msgtype = entity.msgtype;
        this.source = entity.source;
        this.addtime = entity.addtime;
        this.myuid = entity.myuid;
        this.isLast = entity.isLast;
        this.type = entity.type;
        this.sendState = entity.sendState;
        this.isDelete = entity.isDelete;
        this.isMsgDone = entity.isMsgDone;
        this.mark = entity.mark;
        this.mode = entity.mode;
        this.groupId = entity.groupId;
        parse(entity.message);
    }

    /** Reads the notice's own fields from the message text (runs in the constructor). */
    protected abstract void parse(String message);

    /** The user the notice is about (0 when none). */
    public abstract long getUserId();

    public abstract int getGroupId();

    /** Whether the notice pairs with a later one of the same matter (see isRelatedEntity). */
    public abstract boolean isPairEntity();

    /** The lines shown. */
    public abstract String[] getTexts();

    public abstract String getImageUrl();

    /** The buttons offered (null or empty when none). */
    public abstract Operation[] getOperations();

    /** The text of the notice in the notification bar: its lines joined. */
    public String getAlert() {
        String[] texts = getTexts();
        if (texts == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String text : texts) {
            if (text != null) {
                builder.append(text);
            }
        }
        return builder.toString();
    }

    /** Whether the notice is shown; only the kinds that say so are. */
    public boolean canShow() {
        return false;
    }

    /** Whether the notice is also shown among the group's own notices. */
    public boolean canShowInPriribexNotify() {
        return false;
    }

    /** Whether a later notice may change this one (see updateWithEntity). */
    public boolean canUpdate() {
        return false;
    }

    /** Applies a later notice to this one; true when this one changed. */
    public boolean updateWithEntity(PriribexNotifyEntityBase entity) {
        return false;
    }

    /** Whether another notice is of the same matter as this one: a notice of the same kind. */
    public boolean isRelatedEntity(PriribexNotifyEntityBase entity) {
        return entity != null && entity.getClass() == getClass();
    }

    /** Whether the other user's info must be fetched to show the notice. */
    public boolean needUpdateFriendEntity() {
        return false;
    }

    /** Whether the first content line is hidden. */
    public boolean hideContentline1() {
        return false;
    }

    /** What a tap on the notice's image does (null: nothing). */
    public View.OnClickListener getImgClickListener(AbsFrameworkFragment fragment) {
        return null;
    }

    public List<int[]> getBlueSpanRange() {
        return null;
    }

    public List<int[]> getRedSpanRange() {
        return null;
    }

    public List<int[]> getOrangeSpanRange() {
        return null;
    }

    public List<Pair<int[], ClickableSpan>> getClickableSpanRanges() {
        return null;
    }

    /** The group's name ("" until the group info is filled in). */
    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    /** The other user's name ("" until the user info is filled in). */
    public String getFriendName() {
        return friendName == null ? "" : friendName;
    }

    public String getFriendImg() {
        return friendImg;
    }

    public void setGroupInfo(String groupName, String groupImg) {
        if (!TextUtils.isEmpty(groupName)) {
            this.groupName = groupName;
        }
        if (!TextUtils.isEmpty(groupImg)) {
            this.groupImg = groupImg;
        }
    }

    public void setFriendInfo(String friendName, String friendImg) {
        if (!TextUtils.isEmpty(friendName)) {
            this.friendName = friendName;
        }
        if (!TextUtils.isEmpty(friendImg)) {
            this.friendImg = friendImg;
        }
    }

    /** A button of the notice: its label and whether it can be tapped. */
    public abstract static class Operation {
        private final String text;
        private final boolean clickable;

        public Operation(String text, boolean clickable) {
            this.text = text;
            this.clickable = clickable;
        }

        public String getText() {
            return text;
        }

        public boolean isClickable() {
            return clickable;
        }
    }
}

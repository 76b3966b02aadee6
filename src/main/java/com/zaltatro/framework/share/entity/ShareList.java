/*
 * Describes one share item with display text, links, counts, times, state flags, a trace, extra
 * key/value data and a binder carrier; mode names the playlist kind. Most fields have plain
 * getters and setters, while isFavorite and isFavoriteVisible derive a result from status, mode
 * and visible. As a Parcelable, writeToParcel writes a fixed sequence and CREATOR reads it back
 * into a new instance, mostly through setters, so the two must stay in step. The extras map and
 * binder are written and read inside try blocks that ignore any Throwable.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.zaltatro.android.welberex.entity.others.ShareEntryExtra;
import com.zaltatro.common.share.SharingAPMGetter;
import com.zaltatro.framework.service.ipc.peripheral.BinderCarrier;

import java.util.HashMap;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ShareList implements Parcelable, SharingAPMGetter {

    private String shareName;
    private String shareSubtitle;
    private String shareHint;
    private String shareAuthor;

    @DrawableRes
    private int iconRes;
    // Starts at Integer.MIN_VALUE rather than 0, so a share type of 0 set by a caller stays
    // distinct from one never set.
    private int shareType = Integer.MIN_VALUE;

    private String shareLink;
    private String shareUrl;
    private String shareLabel;
    private String shareIcon;
    private String shareDesc;
    private String shareThumb;
    private String shareTitle;
    private String shareSummary;

    private int shareScope;
    private String shareTip = null;
    private long shareTime;
    private long createTime;
    private int shareRange;

    private int shareChannel;
    private int listCount;
    private long playCount;
    private long shareDuration;
    private String coverUrl;
    private String content;
    private int status;

    private String shareDetail;
    private String singerName;
    private String sourceName;
    private String shareNote;

    public String getShareThumb() {
        return shareThumb;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getShareNote() {
        return shareNote;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getShareHint() {
        return shareHint;
    }

    public int getShareRange() {
        return shareRange;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getShareDetail() {
        return shareDetail;
    }

    public String getShareLink() {
        return shareLink;
    }

    public long getShareDuration() {
        return shareDuration;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setShareDuration(long shareDuration) {
        this.shareDuration = shareDuration;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    private int shareState;
    private boolean selected;
    private String mode;// 歌单类型，如"我喜欢"

    private ExtendTrace trace;//分享base公参

    private int sortIndex;

    private boolean visible;//是否显示

    // Travels through the parcel as a nested Parcelable inside the guarded block with extras.
    private BinderCarrier binder;

    // Extra key/value strings, written with writeMap and read back with readHashMap; may be null.
    private HashMap<String, String> extras;

    private ShareEntryExtra entryExtra;

    public boolean isVisible() {
        return visible;
    }

    public boolean isFavorite() {
        // True only when status is 0 and mode is exactly the favorites label; calling equals on
        // the literal keeps a null mode from throwing. For example, status 1 with that mode gives
        // false.
        return status == 0 && "我喜欢".equals(mode);
    }

    /**
     * 是否是可见的我喜欢歌单
     *
     * @return false-不可见或不是我喜欢歌单
     */
    public boolean isFavoriteVisible() {
        return isFavorite() && isVisible();
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareSubtitle(String shareSubtitle) {
        this.shareSubtitle = shareSubtitle;
    }

    public void setTrace(ExtendTrace trace) {
        this.trace = trace;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareLabel(String shareLabel) {
        this.shareLabel = shareLabel;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    // Public analytics fields returned by the SharingAPMGetter methods; written as strings, so
    // null passes through the parcel.
    public String apmPara = null;
    public String apmTab = null;

    @Override
    public String getApmPara() {
        return apmPara;
    }

    @Override
    public String getApmTab() {
        return apmTab;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public ShareList() {
    }

    public String getShareAuthor() {
        return shareAuthor;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareName() {
        return shareName;
    }

    public String getShareTip() {
        return shareTip;
    }

    public String getShareSubtitle() {
        return shareSubtitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public ExtendTrace getTrace() {
        return trace;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setEntryExtra(ShareEntryExtra entryExtra) {
        this.entryExtra = entryExtra;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareNote(String shareNote) {
        this.shareNote = shareNote;
    }

    public String getShareLabel() {
        return shareLabel;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public int getIconRes() {
        return iconRes;
    }

    // The write sequence is the wire format; CREATOR.createFromParcel must read every value at the
    // same position and with the same type (int, long or string).
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);

        dest.writeString(shareName);
        dest.writeString(shareSubtitle);
        dest.writeString(shareLabel);
        dest.writeString(shareIcon);

        // From here the types mix: status is an int, shareDuration a long and shareRange an int.
        // They must be read back with readInt, readLong and readInt in that order.
        dest.writeInt(status);
        dest.writeLong(shareDuration);
        dest.writeInt(shareRange);

        dest.writeString(singerName);
        dest.writeString(sourceName);

        dest.writeString(coverUrl);
        dest.writeString(shareTitle);

        dest.writeLong(playCount);
        dest.writeInt(listCount);
        dest.writeString(content);


        dest.writeString(shareLink);

        dest.writeString(apmPara);
        dest.writeString(apmTab);
        dest.writeString(shareUrl);
        // Booleans travel as ints: selected is written as 1 for true and 0 for false, and the
        // reader treats only 1 as true.
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(shareNote);

        dest.writeString(shareThumb);

        dest.writeLong(shareTime);
        dest.writeString(shareSummary);

        // trace and entryExtra are nested Parcelables and may be null.
        dest.writeParcelable(trace, flags);
        dest.writeString(mode);

        dest.writeInt(sortIndex);

        dest.writeParcelable(entryExtra, flags);
        // Errors from writing the map or the binder are ignored, and the remaining fields are
        // still written afterwards; the reader wraps its matching reads in the same kind of block.
        try {
            dest.writeMap(extras);
            dest.writeParcelable(binder, flags);
        } catch (Throwable e) {

        }

        dest.writeInt(shareState);
        dest.writeString(shareDetail);
        // Uses the same 1/0 encoding as selected, and is read back as true only for 1.
        dest.writeInt(visible ? 1 : 0);
    }

    public static final Creator<ShareList> CREATOR = new Creator<ShareList>() {
        @Override
        public ShareList createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, so any field not read here keeps its
            // constructor default.
            ShareList obj = new ShareList();
            obj.setShareType(in.readInt());

            obj.setShareName(in.readString());
            obj.setShareSubtitle(in.readString());
            obj.setShareLabel(in.readString());
            obj.setShareIcon(in.readString());

            obj.setStatus(in.readInt());
            obj.setShareDuration(in.readLong());
            obj.setShareRange(in.readInt());

            obj.setSingerName(in.readString());
            obj.setSourceName(in.readString());

            obj.setCoverUrl(in.readString());
            obj.setShareTitle(in.readString());

            obj.setPlayCount(in.readLong());
            obj.setListCount(in.readInt());
            obj.setContent(in.readString());

            obj.setShareLink(in.readString());

            obj.apmPara = in.readString();
            obj.apmTab = in.readString();
            obj.setShareUrl(in.readString());
            int intSelected = in.readInt();
            obj.setSelected(intSelected == 1);
            obj.setShareNote(in.readString());
            // shareThumb and shareSummary have only getters, so the reader assigns the fields
            // directly.
            obj.shareThumb = in.readString();
            obj.setShareTime(in.readLong());
            obj.shareSummary = in.readString();


            // Loads the nested trace with ExtendTrace's class loader; a null written trace comes
            // back as null.
            obj.setTrace((ExtendTrace) in.readParcelable(ExtendTrace.class.getClassLoader()));
            obj.setMode(in.readString());

            obj.setSortIndex(in.readInt());
            ShareEntryExtra entryExtra = in.readParcelable(ShareEntryExtra.class.getClassLoader());
            obj.setEntryExtra(entryExtra);

            try {
                // Matches the guarded writeMap and writeParcelable pair. If a read throws, the
                // remaining fields in the block stay unset and reading continues with shareState.
                obj.extras = in.readHashMap(HashMap.class.getClassLoader());
                obj.binder = in.readParcelable(BinderCarrier.class.getClassLoader());
            } catch (Throwable ignored) {

            }

            obj.shareState = in.readInt();
            obj.shareDetail = in.readString();
            obj.visible = in.readInt() == 1;
            return obj;
        }

        @Override
        public ShareList[] newArray(int size) {
            return new ShareList[size];
        }
    };

    public void setShareRange(int shareRange) {
        this.shareRange = shareRange;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    // Returns this, so the icon can be set while building the object in one expression.
    public ShareList setIconRes(@DrawableRes int resId) {
        this.iconRes = resId;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    private String globalCollectionId;
    private long listId;
    private String absSvar3;

    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    public long getListId() {
        return listId;
    }

    public String getAbsSvar3() {
        return absSvar3;
    }
}

/*
 * Holds a ranking list for sharing: title and subtitle, cover, share and detail links, name, type,
 * code, category, period, popularity and song count, plus analytics fields and an optional trace.
 * Display code reads these through getters, some under other names: getCoverUrl returns cover and
 * getVolume returns period. The apmPara and apmTab fields satisfy SharingAPMGetter. As a
 * Parcelable, writeToParcel writes the strings in a fixed order and then entryExtra and trace as
 * nested Parcelables. CREATOR builds a fresh instance by reading the same sequence back through
 * the setters.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.welberex.entity.others.ShareEntryExtra;
import com.zaltatro.common.share.SharingAPMGetter;

public class RankList implements Parcelable, SharingAPMGetter {
    private String title;            //标题
    private String subtitle;        //副标题
    private String cover;            //封面
    private String shareUrl;        //分享url
    private String rankName;        //榜单名字
    private String updateTime;        //更新时间
    private String rankType;        //榜单type
    private String rankCode;        //榜单code
    private String category;        //榜单分类
    private String period;            //期数
    /**
     * Kept as a string, as received; nothing here parses it as a number.
     */
    private String rankCount;        // 榜单的人气
    private String banner;            //banner
    private String icon;            //icon
    private String remark;            //文案
    private String detailUrl;        //排行榜详情链接地址
    private String musicCount;        //歌曲数
    /**
     * Share trace values; written last in the parcel, and may be null.
     */
    private ExtendTrace trace;
    private String tag;

    public String getBanner() {
        return banner;
    }

    public String getRankCount() {
        return rankCount;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 处理所有有业务需求的额外数据
     */
    public ShareEntryExtra entryExtra;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRankCode() {
        return rankCode;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    /** The period (issue) of the list, as the rank share link carries it. */
    public String getVolume() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Public fields read through getApmPara and getApmTab; they stay null until a caller assigns
     * them, and writeString carries null through the parcel unchanged.
     */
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

    public String getRankName() {
        return rankName;
    }

    public ShareEntryExtra getEntryExtra() {
        return entryExtra;
    }

    public String getCategory() {
        return category;
    }

    public String getRankType() {
        return rankType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }


    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }

    public void setRankCount(String rankCount) {
        this.rankCount = rankCount;
    }

    public void setTrace(ExtendTrace trace) {
        this.trace = trace;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRankCode(String rankCode) {
        this.rankCode = rankCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoverUrl() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    /**
     * The field order here is the wire format: icon comes before rankCount, and category before
     * period. Any new field must be added at the same position in CREATOR.createFromParcel, or
     * every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(cover);
        dest.writeString(shareUrl);
        dest.writeString(rankName);
        dest.writeString(updateTime);
        dest.writeString(rankType);
        dest.writeString(rankCode);
        dest.writeString(icon);
        dest.writeString(rankCount);
        dest.writeString(category);
        dest.writeString(period);
        dest.writeString(detailUrl);
        dest.writeString(musicCount);
        dest.writeString(remark);
        dest.writeString(apmPara);
        dest.writeString(apmTab);
        dest.writeParcelable(entryExtra, flags);
        dest.writeParcelable(trace, flags);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setEntryExtra(ShareEntryExtra entryExtra) {
        this.entryExtra = entryExtra;
    }

    public static final Creator<RankList> CREATOR = new Creator<RankList>() {
        @Override
        public RankList createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and the setters rather than a Parcel
            // constructor. Each read must match the write at the same position.
            RankList rankList = new RankList();
            rankList.setTitle(source.readString());
            rankList.setSubtitle(source.readString());
            rankList.setCover(source.readString());
            rankList.setShareUrl(source.readString());
            rankList.setRankName(source.readString());
            rankList.setUpdateTime(source.readString());
            rankList.setRankType(source.readString());
            rankList.setRankCode(source.readString());
            rankList.setIcon(source.readString());
            rankList.setRankCount(source.readString());
            rankList.setCategory(source.readString());
            rankList.setPeriod(source.readString());
            rankList.setDetailUrl(source.readString());
            rankList.setMusicCount(source.readString());
            rankList.setRemark(source.readString());
            // apmPara and apmTab have no setters, so the reader assigns the public fields
            // directly.
            rankList.apmPara = source.readString();
            rankList.apmTab = source.readString();
            // Each nested Parcelable is loaded with its own class's loader; a null written by
            // writeParcelable comes back as null.
            ShareEntryExtra entryExtra = source.readParcelable(ShareEntryExtra.class.getClassLoader());
            rankList.entryExtra = entryExtra;
            ExtendTrace trace = source.readParcelable(ExtendTrace.class.getClassLoader());
            rankList.trace = trace;
            return rankList;
        }

        @Override
        public RankList[] newArray(int size) {
            return new RankList[size];
        }
    };
}

/*
 * Describes one song ranking tab (its type, name, icon URL, optional nested sub-tabs and a tag id)
 * and moves them through parcels. The TYPE_ and SUBTYPE_ constants name numeric tab kinds, but the
 * class itself never checks billbType against them, so any int is stored as given.
 */
package com.zaltatro.dto.sing.song.songs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SongMainTab implements Parcelable {

    /**
     * 推荐
     **/
    public static final int TYPE_RECOMMEND = 1;
    /**
     * 新歌热歌
     **/
    public static final int TYPE_NEW_HOT = 2;
    /**
     * 飙升排行榜
     **/
    public static final int TYPE_RISE_UP = 3;
    /**
     * TOP500
     **/
    public static final int TYPE_TOP500 = 4;
    /**
     * 飙升
     **/
    public static final int TYPE_SOAR = 5;
    /**
     * 华语新星
     **/
    public static final int TYPE_HUAYUNEW = 6;
    /**
     * 影视榜
     **/
    public static final int TYPE_KUGOUFILMTV = 7;
    /**
     * 粤语新歌
     **/
    public static final int TYPE_YUEYU = 8;
    /**
     * 欧美热歌榜
     **/
    public static final int TYPE_EUROPEAmMERICA = 9;

    /**
     * 参赛好声音榜单（VIP专属）
     */
    public static final int TYPE_VIP_SONG_RANK = 11;

    /**
     * 新歌Tab -> 最新 TAB ID
     */
    public static final int SUBTYPE_NEW = 61;
    /**
     * 新歌Tab -> 最热 TAB ID
     */
    public static final int SUBTYPE_HOT = 62;

    private int billbType;
    private String billbName;
    private String iconUrl;
    private List<SongMainSubTab> subBillbList;
    /**
     * Starts at -1 and has no setter, so only the parcel constructor can change it; a tab built
     * with the public constructor keeps -1, and that -1 is written out and read back unchanged.
     */
    private int tagId = -1;

    public String getBillbName() {
        return billbName;
    }

    public int getBillbType() {
        return billbType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<SongMainSubTab> getSubBillbList() {
        return subBillbList;
    }

    public int getTagId() {
        return tagId;
    }

    public void setBillbName(String billbName) {
        this.billbName = billbName;
    }

    public void setBillbType(int billbType) {
        this.billbType = billbType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubBillbList(List<SongMainSubTab> subBillbList) {
        this.subBillbList = subBillbList;
    }

    public SongMainTab() {
    }

    /**
     * Reads in writeToParcel's order: type, name, icon URL, sub-tab list, tag id. The sub-tab list
     * goes through SongMainSubTab.CREATOR, so each nested entry is rebuilt by its own parcel
     * constructor.
     */
    protected SongMainTab(Parcel in) {
        billbType = in.readInt();
        billbName = in.readString();
        iconUrl = in.readString();
        subBillbList = in.createTypedArrayList(SongMainSubTab.CREATOR);
        tagId = in.readInt();
    }

    public static final Creator<SongMainTab> CREATOR = new Creator<SongMainTab>() {
        @Override
        public SongMainTab createFromParcel(Parcel in) {
            return new SongMainTab(in);
        }

        @Override
        public SongMainTab[] newArray(int size) {
            return new SongMainTab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(billbType);
        dest.writeString(billbName);
        dest.writeString(iconUrl);
        // writeTypedList records a null list differently from an empty one, so a null subBillbList
        // comes back as null, not as an empty list.
        dest.writeTypedList(subBillbList);
        dest.writeInt(tagId);
    }
}

/*
 * Describes one child entry of a grouped listing, with name, icon, counts, tags and link fields,
 * and passes it between components as a Parcelable. Identity rests on groupId alone: equals and
 * hashCode ignore all other fields, so two beans with the same groupId collapse into one entry in
 * a HashSet. writeToParcel and CREATOR list the twenty-two fields in the same order.
 */
package com.zaltatro.android.priribex.findtab;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PriribexChildBean implements Parcelable {
    public static final Creator<PriribexChildBean> CREATOR = new Creator<PriribexChildBean>() {
        public PriribexChildBean createFromParcel(Parcel in) {
            PriribexChildBean childBean = new PriribexChildBean();
            childBean.groupId = in.readInt();
            childBean.name = in.readString();
            childBean.icon = in.readString();
            childBean.sort = in.readInt();
            childBean.count = in.readInt();
            childBean.type = in.readInt();
            childBean.status = in.readInt();
            childBean.memberCount = in.readInt();
            childBean.songCount = in.readInt();
            childBean.playCount = in.readInt();
            childBean.buyState = in.readInt();
            childBean.level = in.readInt();
            // readStringList fills the existing tags list created by the field initializer, so
            // tags must be non-null before this call.
            in.readStringList(childBean.tags);
            childBean.coverUrl = in.readString();
            childBean.rank = in.readInt();
            childBean.url = in.readString();
            childBean.sortOrder = in.readInt();
            childBean.hot = in.readInt();
            childBean.subtitle = in.readString();
            childBean.extraInfo = in.readString();
            childBean.hotFlag = in.readInt();
            childBean.jumpUrl = in.readString();
            return childBean;
        }

        public PriribexChildBean[] newArray(int size) {
            return new PriribexChildBean[size];
        }
    };
    public String icon;
    public int count;
    public String coverUrl;
    public int groupId;
    /**
     * Private and nullable; only the parcel code touches it in this class.
     */
    private @Nullable String extraInfo;
    public int hot;
    public int hotFlag;
    public String jumpUrl;
    public int level;
    public int memberCount;
    private String name;
    public int playCount;
    public int rank;
    public int sort;
    public int songCount;
    public int status;
    private @Nullable String subtitle;
    public int sortOrder;
    public int type;
    public String url;
    public List<String> tags = new ArrayList<>();
    public int buyState = 0;

    public int describeContents() {
        return 0;
    }


    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // For example, beans with groupId 7 and different names are equal.
        return this.groupId == ((PriribexChildBean) o).groupId;
    }

    public int hashCode() {
        // Returns groupId directly, consistent with equals; a groupId of 7 hashes to 7.
        return this.groupId;
    }

    public String toString() {
        // Prints only groupId and name, each prefixed by a newline so that a logged list shows one
        // bean per line.
        return "\nMiniChildBean{groupId=" + this.groupId + ", name='" + this.name + '\'' + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.sort);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.songCount);
        dest.writeInt(this.playCount);
        dest.writeInt(this.buyState);
        dest.writeInt(this.level);
        // Tags sit between level and coverUrl; moving this write requires moving readStringList
        // too.
        dest.writeStringList(this.tags);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.rank);
        dest.writeString(this.url);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.hot);
        dest.writeString(this.subtitle);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.hotFlag);
        dest.writeString(this.jumpUrl);
    }
}

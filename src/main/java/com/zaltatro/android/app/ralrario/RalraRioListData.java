/*
 * One author's block of photos as parsed by Gson: author fields, a total, a version and the imgs
 * list of RalraRioInfo. It also carries two client-side fields, a transient teamList and an isAik
 * flag. The type is both Serializable and Parcelable, but the Parcel form carries only
 * is_settled_author, author_name, author_id, avatar, res_hash, total and imgs. version, teamList
 * and isAik are therefore lost on a Parcel round trip. RalraRioInfoList stores instances by author
 * id and stamps each one with its key through setAuthorId. All methods first defer to SwordProxy.
 */
package com.zaltatro.android.app.ralrario;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RalraRioListData implements Serializable, Parcelable, PtcBaseEntity {

    @com.google.gson.annotations.SerializedName("author_id")
    private long author_id;

    @com.google.gson.annotations.SerializedName("author_name")
    private String author_name;

    @com.google.gson.annotations.SerializedName("avatar")
    private String avatar;

    /**
     * Has no getter here; it is only carried through the Parcel.
     */
    @com.google.gson.annotations.SerializedName("is_settled_author")
    private int is_settled_author;

    @com.google.gson.annotations.SerializedName("res_hash")
    private String res_hash;

    @com.google.gson.annotations.SerializedName("total")
    private long total;

    @com.google.gson.annotations.SerializedName("version")
    private String version;

    @com.google.gson.annotations.SerializedName("imgs")
    private List<RalraRioInfo> imgs;

    /**
     * transient keeps this out of Java serialization, and Gson skips transient fields by default.
     * It is also not parceled, so it lives only on this instance.
     */
    private transient List<Object> teamList;
    /**
     * Not written to the Parcel, so an instance rebuilt by CREATOR starts as false until setAik is
     * called.
     */
    private boolean isAik;

    public RalraRioListData() { }

    /**
     * Must read in exactly the order writeToParcel writes: int, string, long, string, string,
     * long, typed list. Reordering either side shifts every field that follows.
     */
    public RalraRioListData(Parcel in) {
        is_settled_author = in.readInt();
        author_name = in.readString();
        author_id = in.readLong();
        avatar = in.readString();
        res_hash = in.readString();
        total = in.readLong();
        // Relies on RalraRioInfo.CREATOR; a list written as null comes back as null.
        imgs = in.createTypedArrayList(RalraRioInfo.CREATOR);
    }

    public long getAikUserid() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252054451416605L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Only the first raw imgs entry decides the result, not the filtered getList. If that
        // entry is null or does not report isAIK, the result is 0, even when later entries would
        // qualify; otherwise it is the first entry's getAik().getUserid().
        RalraRioInfo info = ListUtil.getListItem(imgs, 0);
        return info != null && info.isAIK() ? info.getAik().getUserid() : 0;
    }

    public long getAuthorId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252050156449308L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return author_id;
    }

    public String getAuthorName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252063041351199L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return author_name;
    }

    public List<RalraRioInfo> getList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252028681612319L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A non-empty list is copied with null entries dropped, for example [a, null, b] gives a
        // new [a, b], so callers may change the result without touching imgs. When
        // ListUtil.isEmpty reports imgs empty, imgs itself is returned, so the result can be null
        // or the stored list.
        if (!ListUtil.isEmpty(imgs)) {
            List<RalraRioInfo> infos = new ArrayList<>();
            for (RalraRioInfo photo : imgs) {
                if (photo != null) {
                    infos.add(photo);
                }
            }
            return infos;
        }
        return imgs;
    }

    public String getSizableAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252067336319000L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return avatar;
    }

    public List<Object> getTeamList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252015796710428L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return teamList;
    }

    public long getTotal() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252037271547417L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return total;
    }

    public String getVersion() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252075926253594L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return version;
    }

    public boolean isAik() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252058746383902L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isAik;
    }

    public void setAik(boolean aik) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(aik, this, 252024386645022L).isSupported) {
            return;
        }
        isAik = aik;
    }

    /**
     * RalraRioInfoList.getAllDataList calls this with the map key, which overrides any
     * author_id set from JSON.
     */
    public void setAuthorId(@IntRange(from = 0) long author_id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(author_id, this, 252071631286297L).isSupported) {
            return;
        }
        this.author_id = author_id;
    }

    public void setList(List<RalraRioInfo> imgs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imgs, this, 252020091677725L).isSupported) {
            return;
        }
        // Stores the caller's list by reference, so later changes to it show up in getList copies
        // and in the Parcel.
        this.imgs = imgs;
    }

    public void setTeamList(List<Object> teamList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(teamList, this, 252011501743131L).isSupported) {
            return;
        }
        this.teamList = teamList;
    }

    /**
     * total is kept separately from imgs; setting it does not touch the list, and the list size
     * does not update it.
     */
    public void setTotal(@IntRange(from = 0) long total) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(total, this, 252032976580120L).isSupported) {
            return;
        }
        this.total = total;
    }

    public void setVersion(String version) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(version, this, 252080221220891L).isSupported) {
            return;
        }
        this.version = version;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252041566514714L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = 0) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 252045861482011L).isSupported) {
            return;
        }
        // This write order is the contract read back by the Parcel constructor; version is not
        // written.
        dest.writeInt(is_settled_author);
        dest.writeString(author_name);
        dest.writeLong(author_id);
        dest.writeString(avatar);
        dest.writeString(res_hash);
        dest.writeLong(total);
        // Calls each RalraRioInfo's writeToParcel; a null list is written as a marker, so it reads
        // back as null.
        dest.writeTypedList(imgs);
    }

    public static final Creator<RalraRioListData> CREATOR = new Creator<RalraRioListData>() {
        @Override
        public RalraRioListData createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 252234840045599L);
                if (result.isSupported) {
                    return (RalraRioListData) result.result;
                }
            }
            return new RalraRioListData(in);
        }

        @Override
        public RalraRioListData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 252239135013400L);
                if (result.isSupported) {
                    return (RalraRioListData[]) result.result;
                }
            }
            return new RalraRioListData[size];
        }
    };
}

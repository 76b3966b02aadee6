/*
 * Models one video result from a ringtone video search. Gson fills the annotated fields from JSON
 * keys, and the object can travel through Java serialization or an Android Parcel. The Parcel
 * constructor and writeToParcel handle the same ten fields in the same order, so any change must
 * be made to both. getMvHash picks the first non-empty of four hash fields and caches it in
 * mvHash, and newMV builds an MV from that hash, the numeric id and the title. Every method except
 * the two constructors first asks SwordProxy when SwordSwitches.switches5 is non-null and uses its
 * result if isSupported.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.mv.IAutoPlay;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.entity.VideoPreview;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SearchRingtoneVideoEntity implements PtcBaseEntity, Serializable, Parcelable, IAutoPlay {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 6234423960353618859L;

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<SearchRingtoneVideoEntity> CREATOR = new Creator<SearchRingtoneVideoEntity>() {
        @Override
        public SearchRingtoneVideoEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 413605350623787L);
                if (result.isSupported) {
                    return (SearchRingtoneVideoEntity) result.result;
                }
            }
            return new SearchRingtoneVideoEntity(source);
        }

        @Override
        public SearchRingtoneVideoEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 413609645591084L);
                if (result.isSupported) {
                    return (SearchRingtoneVideoEntity[]) result.result;
                }
            }
            return new SearchRingtoneVideoEntity[size];
        }
    };

    /**
     * Gson maps the JSON key video_id to id and erect_hdpic to cover, while hdpic keeps its own
     * key name.
     */
    @SerializedName("video_id")
    private String id;
    @SerializedName("erect_hdpic")
    private String cover;
    @SerializedName("hdpic")
    private String hdpic;
    @SerializedName("video_name")
    private String title;
    @SerializedName("likes")
    private long likes;

    /**
     * No SerializedName here, so Gson matches preview and the four hash fields by their field
     * names.
     */
    private VideoPreview preview;

    /* mv hash */
    private String mvHash;
    /**
     * Fallback sources for getMvHash, tried in this order after mvHash.
     */
    private String mkv_hash;
    private String h265_hash;
    private String h264_hash;

    public SearchRingtoneVideoEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. preview is read with
     * VideoPreview's class loader so the nested Parcelable can be created.
     */
    public SearchRingtoneVideoEntity(Parcel parcel) {
        this.id = parcel.readString();
        this.preview = parcel.readParcelable(VideoPreview.class.getClassLoader());
        this.cover = parcel.readString();
        this.hdpic = parcel.readString();
        this.title = parcel.readString();
        this.likes = parcel.readLong();
        this.mvHash = parcel.readString();
        this.mkv_hash = parcel.readString();
        this.h265_hash = parcel.readString();
        this.h264_hash = parcel.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414666207561770L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        // flags are passed on unchanged to the nested preview Parcelable.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 414670502529067L).isSupported) {
            return;
        }
        dest.writeString(this.id);
        // 写入顺序与 Parcel 构造函数的读取顺序一致
        dest.writeParcelable(this.preview, flags);
        dest.writeString(this.cover);
        dest.writeString(this.hdpic);
        dest.writeString(this.title);
        dest.writeLong(this.likes);
        // mvHash is written as it stands, so a value cached by an earlier getMvHash call travels
        // with the parceled copy.
        dest.writeString(this.mvHash);
        dest.writeString(this.mkv_hash);
        dest.writeString(this.h265_hash);
        dest.writeString(this.h264_hash);
    }

    public String getId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414674797496364L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return id;
    }

    public void setId(String id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 414679092463661L).isSupported) {
            return;
        }
        this.id = id;
    }

    /**
     * Returns mvHash if it is set, else the first non-empty of mkv_hash, h265_hash and h264_hash,
     * and stores that choice in mvHash. Example: if mvHash and mkv_hash are empty and h265_hash is
     * "a1", the result is "a1", and later calls return it from the first branch even if h265_hash
     * changes. Returns null when all four are empty.
     */
    public String getMvHash() {// 本地判断 mvHash
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414730632072233L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(mvHash)) {
            return mvHash;
        } else if (!TextUtils.isEmpty(mkv_hash)) {
            return (mvHash = mkv_hash);
        } else if (!TextUtils.isEmpty(h265_hash)) {
            return (mvHash = h265_hash);
        } else if (!TextUtils.isEmpty(h264_hash)) {
            return (mvHash = h264_hash);
        }

        return null;
    }

    public void setMvHash(String mvHash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mvHash, this, 414734927039530L).isSupported) {
            return;
        }
        this.mvHash = mvHash;
    }

    public VideoPreview getPreview() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414683387430958L);
            if (result.isSupported) {
                return (VideoPreview) result.result;
            }
        }
        return preview;
    }

    public void setPreview(VideoPreview preview) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preview, this, 414687682398255L).isSupported) {
            return;
        }
        this.preview = preview;
    }

    public String getCover() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414704862267947L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (this.cover);
    }

    public void setCover(String cover) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cover, this, 414709157235244L).isSupported) {
            return;
        }
        this.cover = cover;
    }

    public String getHdpic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414713452202541L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (this.hdpic);
    }

    public void setHdpic(String hdpic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hdpic, this, 414717747169838L).isSupported) {
            return;
        }
        this.hdpic = hdpic;
    }

    public String getTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414696272333353L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(title, this, 414700567300650L).isSupported) {
            return;
        }
        this.title = title;
    }

    public long getLikes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414722042137135L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return likes;
    }

    public void setLikes(@IntRange(from = Long.MIN_VALUE) long likes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(likes, this, 414726337104936L).isSupported) {
            return;
        }
        this.likes = likes;
    }

    public String getPlayableLink() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414691977366056L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null when no preview is set; otherwise whatever VideoPreview.getBestPlayLink returns.
        return (this.preview != null ? this.preview.getBestPlayLink() : null);
    }

    /**
     * Returns null when getMvHash finds no hash, so callers must check the result. listfrom goes
     * straight to the MV constructor.
     */
    public MV newMV(String listfrom) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listfrom, this, 414739222006827L);
            if (result.isSupported) {
                return (MV) result.result;
            }
        }
        if (TextUtils.isEmpty(this.getMvHash())) {
            return null;
        }
        MV mMusicVideo = new MV(listfrom);
        long mvId = 0L;
        // A null or non-numeric id makes Long.valueOf throw NumberFormatException, which is caught
        // here, so the MV keeps id 0 instead.
        try {
            mvId = Long.valueOf(this.getId());
        } catch (NumberFormatException e) {
        }
        mMusicVideo.setMvId(mvId);
        // On the unproxied path the check above already cached the chosen hash in mvHash, so this
        // second call returns the same value.
        mMusicVideo.setHash(this.getMvHash());
        mMusicVideo.setSubTitleText(this.getTitle());
        return mMusicVideo;
    }

}

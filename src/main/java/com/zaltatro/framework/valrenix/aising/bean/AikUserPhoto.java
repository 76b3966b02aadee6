/*
 * Holds one user image entry, filled by Gson and passed between components as a Parcelable. It
 * carries an id, an image type, image and thumbnail URLs, owner and uploader ids, a review status,
 * file details and times. Most string getters turn a null field into an empty string. Parceling
 * works only because writeToParcel and the Parcel constructor handle the same fields in the same
 * order. Most accessors first check SwordProxy and return its result when it reports the call as
 * supported.
 */
package com.zaltatro.framework.valrenix.aising.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AikUserPhoto implements INotObfuscateEntity, Parcelable, PtcBaseEntity {
    public AikUserPhoto() {
    }
    /**
     * Gson accepts either id or aik_img_id as the key; if both are present, the one read last
     * wins.
     */
    @SerializedName(value = "id", alternate = {"aik_img_id"})
    private int id;
    /**
     * 4:爱豆大头像 5:爱豆小头像
     */
    @SerializedName(value = "imgType", alternate = {"type"})
    private int imgType;
    /**
     * Read from imgUrl or file. getImgUrl returns an empty string when this field is null.
     */
    @SerializedName(value = "imgUrl", alternate = {"file"})
    private String imgUrl;
    /**
     * Only the key thumb_file fills this field, and getThumbUrl maps null to an empty string.
     */
    @SerializedName("thumb_file")
    private String thumbUrl;
    /**
     * Read from ugc_id or out_id. Like the other string getters, getUgcId returns an empty string
     * in place of null.
     */
    @SerializedName(value = "ugc_id", alternate = {"out_id"})
    private String ugcId;
    /**
     * Filled from upload_userid, separately from userid. Both are 0 when the key is missing.
     */
    @SerializedName("upload_userid")
    private long upload_userid;

    /**
     * 状态
     * 1:审核中 2:审核通过 （已发布）
     */
    @SerializedName("status")
    private int status;
    /**
     * fileHash, fileName, addTime and publishTime are plain strings taken straight from their JSON
     * keys. Their getters return an empty string when the field is null.
     */
    @SerializedName("file_hash")
    private String fileHash;
    @SerializedName("filename")
    private String fileName;
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("publish_time")
    private String publishTime;
    /**
     * Has no accessor here, but it is still written to and read from the parcel in its slot.
     */
    @SerializedName("is_publish")
    private int is_publish;

    @SerializedName("nickname")
    private String nickname;

    public static final int STATUS_REVIEW = 1;
    /**
     * 已审核 & 已发布
     */
    public static final int STATUS_REVIEWED_OK = 2;
    /**
     * Comes from the userid key, which is separate from upload_userid.
     */
    @SerializedName("userid")
    private long userid;


    public static final int IMG_TYPE_BIG_AVATAR = 4;
    public static final int IMG_TYPE_SMALL_AVATAR = 5;

    /**
     * Returns the stored value unless the proxy takes over. It is 0 when the key was missing or
     * setUserid was never called.
     */
    public long getUserid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374482494477350L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userid;
    }

    public void setUserid(@IntRange(from = 0) long userid) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userid, this, 374555508922407L).isSupported) {
            return;
        }
        this.userid = userid;
    }

    public String getThumbUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374508264281636L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only the returned value changes: null becomes an empty string so callers can skip a null
        // check, but the field itself stays null.
        return thumbUrl == null ? "" : thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(thumbUrl, this, 374546918987813L).isSupported) {
            return;
        }
        this.thumbUrl = thumbUrl;
    }

    public long getUploadUserid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374486789444647L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return upload_userid;
    }

    public void setUploadUserid(@IntRange(from = 0) long upload_userid) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(upload_userid, this, 374564098857505L).isSupported) {
            return;
        }
        this.upload_userid = upload_userid;
    }

    public String getUgcId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374512559248933L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (ugcId == null) {
            return "";
        }
        return ugcId;
    }

    public void setUgcId(String ugcId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ugcId, this, 374542624020516L).isSupported) {
            return;
        }
        this.ugcId = ugcId;
    }

    public String getNickname() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374499674347042L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike the other string getters, this returns null when the JSON had no nickname.
        return nickname;
    }

    public void setNickname(String nickname) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(nickname, this, 374503969314339L).isSupported) {
            return;
        }
        this.nickname = nickname;
    }

    /**
     * Has no SerializedName, so Gson without a naming policy matches it only by its own field
     * name. It is set through setUploadId and carried in the parcel.
     */
    private long t_UploadId;

    public String getPublishTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374521149183527L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (publishTime == null) {
            return "";
        }
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(publishTime, this, 374559803890208L).isSupported) {
            return;
        }
        this.publishTime = publishTime;
    }

    /**
     * getId, setId and getStatus skip the proxy check and read or write the field directly.
     */
    public int getId() {
        return id;
    }

    public void setId(@IntRange(from = 0) int id) {
        this.id = id;
    }

    public long getUploadId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374478199510053L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return t_UploadId;
    }

    public void setUploadId(@IntRange(from = 0) long uploadId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(uploadId, this, 374473904542756L).isSupported) {
            return;
        }
        t_UploadId = uploadId;
    }

    /**
     * Compare the result with STATUS_REVIEW or STATUS_REVIEWED_OK. There is no setter, so the
     * value comes only from JSON or a parcel.
     */
    public int getStatus() {
        return status;
    }

    public String getFileHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374525444151328L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (fileHash == null) {
            return "";
        }
        return fileHash;
    }

    public String getFileName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374529739118625L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (fileName == null) {
            return "";
        }
        return fileName;
    }

    public String getAddTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374516854216230L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (addTime == null) {
            return "";
        }
        return addTime;
    }

    public int getImgType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374491084412448L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return imgType;
    }

    public String getImgUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374495379379745L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (imgUrl == null) {
            return "";
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(imgUrl, this, 374551213955110L).isSupported) {
            return;
        }
        this.imgUrl = imgUrl;
    }

    /**
     * String fields are printed raw, so a null field shows as null rather than the empty string
     * its getter returns.
     */
    @Override
    public String toString() {
        return "AikUserPhoto{" +
                "id=" + id +
                ", imgType=" + imgType +
                ", imgUrl='" + imgUrl + '\'' +
                ", ugcId='" + ugcId + '\'' +
                ", status=" + status +
                ", fileHash='" + fileHash + '\'' +
                ", fileName='" + fileName + '\'' +
                ", addTime='" + addTime + '\'' +
                ", publishTime='" + publishTime + '\'' +
                '}';
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel. createFromParcel hands the Parcel
     * to the Parcel constructor, and newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Creator<AikUserPhoto> CREATOR = new Creator<AikUserPhoto>() {
        @Override
        public AikUserPhoto createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 374576983759396L);
                if (result.isSupported) {
                    return (AikUserPhoto) result.result;
                }
            }
            return new AikUserPhoto(in);
        }

        @Override
        public AikUserPhoto[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 374581278726693L);
                if (result.isSupported) {
                    return (AikUserPhoto[]) result.result;
                }
            }
            return new AikUserPhoto[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them. If one read is out of place,
     * every later field gets another field's bytes, so any added field must take the same position
     * in both methods.
     */
    public AikUserPhoto(Parcel in) {
        id = in.readInt();
        imgType = in.readInt();
        imgUrl = in.readString();
        thumbUrl = in.readString();
        ugcId = in.readString();
        upload_userid = in.readLong();
        status = in.readInt();
        fileHash = in.readString();
        fileName = in.readString();
        addTime = in.readString();
        publishTime = in.readString();
        is_publish = in.readInt();
        userid = in.readLong();
        t_UploadId = in.readLong();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 374534034085922L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = 0) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 374538329053219L).isSupported) {
            return;
        }
        // Strings may be null here. Parcel writes null as null and readString gives it back as
        // null, so a rebuilt object keeps null fields rather than empty strings.
        dest.writeInt(id);
        dest.writeInt(imgType);
        dest.writeString(imgUrl);
        dest.writeString(thumbUrl);
        dest.writeString(ugcId);
        dest.writeLong(upload_userid);
        dest.writeInt(status);
        dest.writeString(fileHash);
        dest.writeString(fileName);
        dest.writeString(addTime);
        dest.writeString(publishTime);
        dest.writeInt(is_publish);
        dest.writeLong(userid);
        dest.writeLong(t_UploadId);
    }
}

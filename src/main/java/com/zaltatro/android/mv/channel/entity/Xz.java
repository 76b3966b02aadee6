package com.zaltatro.android.mv.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The picture ("xz") media of a ringtone video entry: its image urls, the first being the cover
 * (SvRingtoneVideoEntity type 1). Gson key and parcel layout follow the entry's AIImg sibling.
 */
public class Xz implements INotObfuscateEntity, Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    @SerializedName("img_list")
    private List<String> imgList;

    public Xz() {
    }

    protected Xz(Parcel in) {
        imgList = in.createStringArrayList();
    }

    public static final Creator<Xz> CREATOR = new Creator<Xz>() {
        @Override
        public Xz createFromParcel(Parcel in) {
            return new Xz(in);
        }

        @Override
        public Xz[] newArray(int size) {
            return new Xz[size];
        }
    };

    public List<String> getImgList() {
        return imgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imgList);
    }
}

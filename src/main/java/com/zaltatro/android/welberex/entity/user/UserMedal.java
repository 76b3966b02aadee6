/*
 * Holds display data for one user medal (name, show type, roll word, several picture paths, an h5
 * url and two classify ints). Gson fills it from JSON and it travels through a Parcel inside
 * Member's medal array. @SerializedName tells Gson which snake_case JSON key maps to each field,
 * while name, which has no annotation, maps to the key "name". The Parcel constructor reads the
 * eleven fields in the same order writeToParcel writes them.
 */
package com.zaltatro.android.welberex.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.annotation.DontCheck;

public class UserMedal implements Parcelable {
    public String name;
    @SerializedName("show_type")
    public int showType;
    @SerializedName("roll_word")
    public String rollWord;
    @SerializedName("def_small_pic")
    public String defSmallPic;
    @SerializedName("def_big_pic")
    public String defBigPic;
    @SerializedName("def_small_pic_new")
    public String defSmallPicNew;
    @SerializedName("def_big_pic_new")
    public String defBigPicNew;
    @SerializedName("def_exp_pic_new")
    public String defExpPicNew;
    @SerializedName("h5_url")
    public String h5Url;
    @SerializedName("is_show_ds2nd_classify_name")
    public int isShowDs2ndClassifyName;
    @SerializedName("ds2nd_classify_name")
    public int ds2ndClassifyName;

    public UserMedal() {
    }

    /**
     * The read order (string, int, seven strings, int, int) must match writeToParcel exactly,
     * since Member rebuilds each array element through this constructor.
     */
    public UserMedal(Parcel in) {
        name = in.readString();
        showType = in.readInt();
        rollWord = in.readString();
        defSmallPic = in.readString();
        defBigPic = in.readString();
        defSmallPicNew = in.readString();
        defBigPicNew = in.readString();
        defExpPicNew = in.readString();
        h5Url = in.readString();
        isShowDs2ndClassifyName = in.readInt();
        ds2ndClassifyName = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @DontCheck int flags) {
        dest.writeString(name);
        dest.writeInt(showType);
        dest.writeString(rollWord);
        dest.writeString(defSmallPic);
        dest.writeString(defBigPic);
        dest.writeString(defSmallPicNew);
        dest.writeString(defBigPicNew);
        dest.writeString(defExpPicNew);
        dest.writeString(h5Url);
        dest.writeInt(isShowDs2ndClassifyName);
        dest.writeInt(ds2ndClassifyName);
    }

    /**
     * Member's readParcelableArray finds this CREATOR through UserMedal's class name and class
     * loader to rebuild each medal.
     */
    public static final Creator<UserMedal> CREATOR = new Creator<UserMedal>() {
        @Override
        public UserMedal createFromParcel(Parcel in) {
            return new UserMedal(in);
        }

        @Override
        public UserMedal[] newArray(@DontCheck int size) {
            return new UserMedal[size];
        }
    };
}

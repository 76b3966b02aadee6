/*
 * Plain data holder for an author's avatar, id and nickname that can travel through an Android
 * Parcel, with the three strings written and read back in one fixed order.
 */
package com.zaltatro.android.share.ccvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class AuthorInfo implements PtcBaseEntity, Parcelable {
    //头像
    public String headImageIcon;
    //酷狗id
    public String kugouId;
    //昵称
    public String nickName;


    public AuthorInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImageIcon);
        dest.writeString(kugouId);
        dest.writeString(nickName);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing the order in only one
     * of the two places swaps the values after unparceling.
     */
    protected AuthorInfo(Parcel in) {
        headImageIcon = in.readString();
        kugouId = in.readString();
        nickName = in.readString();
    }

    public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
        @Override
        public AuthorInfo createFromParcel(Parcel in) {
            return new AuthorInfo(in);
        }

        @Override
        public AuthorInfo[] newArray(int size) {
            return new AuthorInfo[size];
        }
    };
}

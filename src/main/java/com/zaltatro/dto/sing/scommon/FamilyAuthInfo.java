/*
 * Carries a family authorization's content text, link and family info, and can be passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor are a
 * matched pair: both use the order url, familyInfo, content, which differs from the field
 * declaration order.
 */
package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyAuthInfo
        implements Parcelable {

    private String content;
    
    private String url;
    private String familyInfo;
    /**
     * Android rebuilds instances through this static CREATOR field, which hands the Parcel to the
     * private constructor.
     */
    public final static Creator<FamilyAuthInfo> CREATOR = new Creator<FamilyAuthInfo>() {
        @Override
        public FamilyAuthInfo createFromParcel(Parcel in) {
            return new FamilyAuthInfo(in);
        }


        @Override
        public FamilyAuthInfo[] newArray(int size) {
            return new FamilyAuthInfo[size];
        }
    };


    private FamilyAuthInfo(Parcel in) {
        this.url = in.readString();
        this.familyInfo = in.readString();
        this.content = in.readString();
    }

    public FamilyAuthInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getFamilyInfo() {
        return familyInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFamilyInfo(String familyInfo) {
        this.familyInfo = familyInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the constructor, or strings land in the
        // wrong fields.
        dest.writeString(url);
        dest.writeString(familyInfo);
        dest.writeString(content);
    }
}

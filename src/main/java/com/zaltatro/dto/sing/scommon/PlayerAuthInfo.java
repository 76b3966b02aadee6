/*
 * Holds one honor authentication entry of a player, made of a type, a role, a link and display
 * text, and moves between components as a Parcelable. It also acts as a Comparator over its own
 * type, so any instance, even an empty one from the public constructor, can sort a list of entries
 * by role.
 */
package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;

import java.util.Comparator;

public class PlayerAuthInfo
        implements Parcelable, Comparator<PlayerAuthInfo>, INoProguard {
    public static final int OFFICIAL_ROLE = 998;
    
    private int type;
    
    private int role;
    private String url;
    
    private String content;


    /**
     * Orders by role descending: with a at role 3 and b at role 7, compare(a, b) gives 7 - 3 = 4,
     * so a sorts after b. A null on either side counts as equal.
     */
    @Override
    public int compare(PlayerAuthInfo p1, PlayerAuthInfo p2) {
        if (p1 == null || p2 == null) {
            return 0;
        }
        return p2.getRole() - p1.getRole();
    }


    public final static Creator<PlayerAuthInfo> CREATOR = new Creator<PlayerAuthInfo>() {
        @Override
        public PlayerAuthInfo createFromParcel(Parcel in) {
            return new PlayerAuthInfo(in);
        }


        @Override
        public PlayerAuthInfo[] newArray(int size) {
            return new PlayerAuthInfo[size];
        }
    };


    private PlayerAuthInfo(Parcel in) {
        this.type = in.readInt();
        this.role = in.readInt();
        this.url = in.readString();
        this.content = in.readString();
    }

    public PlayerAuthInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public int getRole() {
        return role;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor's read order: type, role, url, content.
        dest.writeInt(type);
        dest.writeInt(role);
        dest.writeString(url);
        dest.writeString(content);
    }
}

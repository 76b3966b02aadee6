/*
 * Holds one player's rich-level entry (type, level, name and icon URL string) and passes it
 * between Android components as a Parcelable. The private Parcel constructor must read fields in
 * the same order that writeToParcel writes them: levelType, level, icon, levelName.
 */
package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerRichLevelInfo implements Parcelable {

    /** 发送方 */
    public static final int SEND_RICH = 1;

    /** 接收方 */
    public static final int RECEIVE_RICH = 2;

    /**
     * createFromParcel rebuilds an instance through the private Parcel constructor. newArray only
     * allocates the array, so each slot starts null.
     */
    public static final Creator<PlayerRichLevelInfo> CREATOR = new Creator<PlayerRichLevelInfo>() {
        @Override
        public PlayerRichLevelInfo createFromParcel(Parcel source) {
            return new PlayerRichLevelInfo(source);
        }

        @Override
        public PlayerRichLevelInfo[] newArray(int size) {
            return new PlayerRichLevelInfo[size];
        }
    };

    private int levelType;

    private int level;

    private String levelName;

    private String icon;

    public PlayerRichLevelInfo() {
    }

    /**
     * icon is read before levelName, which is not the order the fields are declared in. Swapping
     * these two reads would silently exchange the two strings.
     */
    private PlayerRichLevelInfo(Parcel in) {
        levelType = in.readInt();
        level = in.readInt();
        icon = in.readString();
        levelName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is levelType, level, icon, levelName, and it must stay in step with the
        // Parcel constructor.
        dest.writeInt(levelType);
        dest.writeInt(level);
        dest.writeString(icon);
        dest.writeString(levelName);
    }

}

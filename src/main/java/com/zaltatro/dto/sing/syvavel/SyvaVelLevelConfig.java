/*
 * Holds one level's display settings: three image strings, two color strings, an honor text, a
 * float level, a second image string, a small icon with an integer switch and a star count.
 * writeToParcel and the protected constructor share one fixed field order, so an instance
 * round-trips through an Android Parcel. SyvaVelLevelConfigList rebuilds whole lists of these
 * entries through the CREATOR.
 */
package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

public class SyvaVelLevelConfig implements Parcelable {

    private String androidImg1;
    private String androidImg2;
    private String androidImg3;
    private String typeColor1;
    private String typeColor2;
    private String honorContent;
    private float  level;
    private String iosImg2;
    private String smallIcon;
    private int    useSmallIcon;
    private int    starNum;

    public SyvaVelLevelConfig() {
    }

    /**
     * Order must mirror writeToParcel exactly. starNum and useSmallIcon are read before smallIcon
     * even though the declarations list them the other way round, because that is the order they
     * were written. Strings written as null come back as null.
     */
    protected SyvaVelLevelConfig(Parcel in) {
        androidImg1 = in.readString();
        androidImg2 = in.readString();
        androidImg3 = in.readString();
        typeColor1 = in.readString();
        typeColor2 = in.readString();
        honorContent = in.readString();
        level = in.readFloat();
        iosImg2 = in.readString();
        starNum = in.readInt();
        useSmallIcon = in.readInt();
        smallIcon = in.readString();
    }

    /**
     * Found by name during unmarshalling. SyvaVelLevelConfigList also passes it to
     * createTypedArrayList to rebuild its list.
     */
    public static final Creator<SyvaVelLevelConfig> CREATOR = new Creator<SyvaVelLevelConfig>() {
        @Override
        public SyvaVelLevelConfig createFromParcel(Parcel in) {
            return new SyvaVelLevelConfig(in);
        }

        @Override
        public SyvaVelLevelConfig[] newArray(int size) {
            return new SyvaVelLevelConfig[size];
        }
    };

    /**
     * Returns the same CREATOR instance that unmarshalling uses.
     */
    public static Creator<SyvaVelLevelConfig> getCREATOR() {
        return CREATOR;
    }

    /**
     * 0 means nothing in the flattened form is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public String getAndroidImg1() {
        return androidImg1;
    }

    public String getAndroidImg2() {
        return androidImg2;
    }

    public String getAndroidImg3() {
        return androidImg3;
    }

    public String getHonorContent() {
        return honorContent;
    }

    public String getIosImg2() {
        return iosImg2;
    }

    public float getLevel() {
        return level;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getTypeColor1() {
        return typeColor1;
    }

    public String getTypeColor2() {
        return typeColor2;
    }

    public int getUseSmallIcon() {
        return useSmallIcon;
    }

    public void setAndroidImg1(String androidImg1) {
        this.androidImg1 = androidImg1;
    }

    public void setAndroidImg2(String androidImg2) {
        this.androidImg2 = androidImg2;
    }

    public void setAndroidImg3(String androidImg3) {
        this.androidImg3 = androidImg3;
    }

    public void setHonorContent(String honorContent) {
        this.honorContent = honorContent;
    }

    public void setIosImg2(String iosImg2) {
        this.iosImg2 = iosImg2;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setTypeColor1(String typeColor1) {
        this.typeColor1 = typeColor1;
    }

    public void setTypeColor2(String typeColor2) {
        this.typeColor2 = typeColor2;
    }

    public void setUseSmallIcon(int useSmallIcon) {
        this.useSmallIcon = useSmallIcon;
    }

    /**
     * SyvaVelLevelConfigList writes these entries one after another inside writeTypedList. A write
     * here with no read at the same position in the constructor would misalign every following
     * entry and every field after the list.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(androidImg1);
        dest.writeString(androidImg2);
        dest.writeString(androidImg3);
        dest.writeString(typeColor1);
        dest.writeString(typeColor2);
        dest.writeString(honorContent);
        dest.writeFloat(level);
        dest.writeString(iosImg2);
        dest.writeInt(starNum);
        dest.writeInt(useSmallIcon);
        dest.writeString(smallIcon);
    }
}

/*
 * Holds one widget skin's settings as public fields and lets Android pass it between components as
 * a Parcelable. WidgetSkinConfig fills the fields one by one from the skin JSON, and the flags are
 * kept as plain ints. writeToParcel and the Parcel constructor, which is reached through CREATOR,
 * must handle the same ten fields in the same order: ids and flags as ints, text as strings.
 * Adding a field means changing both of them. Each overridable method first lets SwordProxy handle
 * the call when SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.android.appwidget.skin;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 桌面小部件皮肤实体
 */
public class WidgetSkinEntity implements INoProguard, Parcelable {
    /**
     * 皮肤ID
     */
    public int id;
    /**
     * 皮肤名
     */
    public String name;
    /**
     * 是否启用
     */
    public int enable;
    /**
     * 背景图是否透明
     */
    public int isTransBG;
    /**
     * 是否不显示专辑图片
     */
    public int noCover;
    /**
     * 是否需要光圈
     */
    public int hasRing;
    /**
     * 光圈颜色
     */
    public String ringColor;
    /**
     * 4*1背景图片的地址
     */
    public String img41Url;
    /**
     * 4*2背景图片的地址
     */
    public String img42Url;
    /**
     * 4*4背景图片的地址
     */
    public String img44Url;

    /**
     * String fields are wrapped in quotes and null ones print as null, so the output can be used
     * for logging.
     */
    @Override
    public String toString() {
        return "WidgetSkinEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", enable=" + enable +
                ", isTransBG=" + isTransBG +
                ", noCover=" + noCover +
                ", hasRing=" + hasRing +
                ", ringColor='" + ringColor + '\'' +
                ", img41Url='" + img41Url + '\'' +
                ", img42Url='" + img42Url + '\'' +
                ", img44Url='" + img44Url + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 281380488550937L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the proxy reports support, the method returns without writing any field.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 281376193583640L).isSupported) {
            return;
        }
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.enable);
        dest.writeInt(this.isTransBG);
        dest.writeInt(this.noCover);
        dest.writeInt(this.hasRing);
        dest.writeString(this.ringColor);
        dest.writeString(this.img41Url);
        dest.writeString(this.img42Url);
        dest.writeString(this.img44Url);
    }

    /**
     * Used by WidgetSkinConfig, which sets every field itself after construction.
     */
    public WidgetSkinEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, then the four int flags, then
     * ring colour and the three image URLs. Any mismatch shifts every later field.
     */
    public WidgetSkinEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.enable = in.readInt();
        this.isTransBG = in.readInt();
        this.noCover = in.readInt();
        this.hasRing = in.readInt();
        this.ringColor = in.readString();
        this.img41Url = in.readString();
        this.img42Url = in.readString();
        this.img44Url = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single entities and typed arrays from a
     * Parcel.
     */
    public static final Creator<WidgetSkinEntity> CREATOR = new Creator<WidgetSkinEntity>() {
        @Override
        public WidgetSkinEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 281341833844760L);
                if (swordProxyResult.isSupported) {
                    return (WidgetSkinEntity) swordProxyResult.result;
                }
            }
            return new WidgetSkinEntity(source);
        }

        @Override
        public WidgetSkinEntity[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, this, 281346128812057L);
                if (swordProxyResult.isSupported) {
                    return (WidgetSkinEntity[]) swordProxyResult.result;
                }
            }
            // The new array's slots start as null.
            return new WidgetSkinEntity[size];
        }
    };
}

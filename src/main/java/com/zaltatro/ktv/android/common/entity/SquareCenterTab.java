/*
 * Represents a tab with an int type and a String name that can travel in a Parcel. writeToParcel
 * writes the type and then the name, and CREATOR's createFromParcel goes through the Parcel
 * constructor, which reads them back in that order. Every method except the two constructors first
 * lets SwordProxy answer when switches3 is set. getTagName turns a null name into an empty string,
 * while the parcel itself carries the null through unchanged.
 */
package com.zaltatro.ktv.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 广场中心页面模块tab实体类
 */
public class SquareCenterTab implements Parcelable {
    private int tagType;
    private String tagName;

    public SquareCenterTab() {}

    public SquareCenterTab(Parcel in) {
        // Reads in the same order as writeToParcel: the int first, then the string.
        tagType = in.readInt();
        tagName = in.readString();
    }

    public int getTagType() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216659625402908L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tagType;
    }

    public void setTagType(@IntRange(from = 0) int tagType) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tagType, this, 216663920370205L).isSupported) {
            return;
        }
        this.tagType = tagType;
    }

    public String getTagName() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216668215337502L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A tab rebuilt from a parcel whose name was null still returns "" here, so callers never
        // see null from the local path.
        return tagName == null? "" : tagName;
    }

    public void setTagName(String tagName) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tagName, this, 216672510304799L).isSupported) {
            return;
        }
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216676805272600L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {

        // flags is passed only to SwordProxy, and both fields below are written the same way
        // whatever its value.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 216681100239897L).isSupported) {
            return;
        }
        dest.writeInt(this.tagType);
        // Parcel.writeString accepts null, and readString in the constructor returns it as null.
        dest.writeString(this.tagName);
    }

    public static final Creator<SquareCenterTab> CREATOR = new Creator<SquareCenterTab>() {

        @Override
        public SquareCenterTab createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 216651035468314L);
                if (result.isSupported) {
                    return (SquareCenterTab) result.result;
                }
            }
            // Builds the tab through the Parcel constructor, so the read order lives in one place.
            return new SquareCenterTab(source);
        }

        @Override
        public SquareCenterTab[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 216655330435611L);
                if (result.isSupported) {
                    return (SquareCenterTab[]) result.result;
                }
            }
            // The array's elements are all null until filled.
            return new SquareCenterTab[size];
        }
    };
}

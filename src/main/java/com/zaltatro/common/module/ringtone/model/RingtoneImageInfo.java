/*
 * Describes one image as six private strings: big, HD, head and small URLs, plus an id and a name.
 * The class is both Serializable and Parcelable. Getters and setters read and write the fields,
 * while writeToParcel and CREATOR move them across a Parcel in the fixed order bigUrl, hdUrl,
 * headUrl, id, name, smallUrl. Every method, CREATOR's included, first hands its call to
 * SwordProxy when SwordSwitches.switches5 is non-null. A result reporting isSupported is then used
 * in place of the method's own body.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class RingtoneImageInfo implements Serializable, Parcelable {
    private String bigUrl;
    private String hdUrl;
    private String headUrl;
    private String id;
    private String name;
    private String smallUrl;

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412514428914221L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Like each getter below, this returns the backing field unless the proxy supplies a value.
     * The field stays null until a setter runs or createFromParcel fills it.
     */
    public String getBigUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412523018848815L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.bigUrl;
    }

    public String getHdUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412531608783913L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.hdUrl;
    }

    public String getHeadUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412540198718507L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.headUrl;
    }

    public String getId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412548788653101L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.id;
    }

    public String getName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412557378587695L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.name;
    }

    public String getSmallUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 412565968522793L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.smallUrl;
    }

    /**
     * Like each setter below, this stores the argument as given, null included. When the proxy
     * reports isSupported, the field is left unchanged.
     */
    public void setBigUrl(String bigUrl) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(bigUrl, this, 412527313816616L).isSupported) {
            this.bigUrl = bigUrl;
        }
    }

    public void setHdUrl(String hdUrl) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(hdUrl, this, 412535903751210L).isSupported) {
            this.hdUrl = hdUrl;
        }
    }

    public void setHeadUrl(String headUrl) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(headUrl, this, 412544493685804L).isSupported) {
            this.headUrl = headUrl;
        }
    }

    public void setId(String id) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(id, this, 412553083620398L).isSupported) {
            this.id = id;
        }
    }

    public void setName(String name) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(name, this, 412561673555496L).isSupported) {
            this.name = name;
        }
    }

    public void setSmallUrl(String smallUrl) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(smallUrl, this, 412570263490090L).isSupported) {
            this.smallUrl = smallUrl;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags value goes only to the proxy. The order of these six writes must match the
        // reads in createFromParcel exactly. Swapping two lines on one side only silently
        // exchanges the two fields' values, for example hdUrl and headUrl.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 412518723881518L).isSupported) {
            dest.writeString(this.bigUrl);
            dest.writeString(this.hdUrl);
            dest.writeString(this.headUrl);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.smallUrl);
        }
    }

    /**
     * Builds an instance with the implicit no-arg constructor and then assigns the private fields
     * directly. This works because the anonymous class is nested inside RingtoneImageInfo. Because
     * the setters are bypassed, their proxy checks do not run while a Parcel is being read.
     */
    public static final Parcelable.Creator<RingtoneImageInfo> CREATOR = new Parcelable.Creator<RingtoneImageInfo>() {
        @Override
        public RingtoneImageInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 413506566374444L);
                if (swordProxyResult.isSupported) {
                    return (RingtoneImageInfo) swordProxyResult.result;
                }
            }
            RingtoneImageInfo imageInfo = new RingtoneImageInfo();
            // Reads follow writeToParcel's order. A string written as null comes back as null.
            imageInfo.bigUrl = source.readString();
            imageInfo.hdUrl = source.readString();
            imageInfo.headUrl = source.readString();
            imageInfo.id = source.readString();
            imageInfo.name = source.readString();
            imageInfo.smallUrl = source.readString();
            return imageInfo;
        }

        @Override
        public RingtoneImageInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, this, 413510861341741L);
                if (swordProxyResult.isSupported) {
                    return (RingtoneImageInfo[]) swordProxyResult.result;
                }
            }
            // Every slot starts as null; the caller fills the array one element at a time.
            return new RingtoneImageInfo[size];
        }
    };
}

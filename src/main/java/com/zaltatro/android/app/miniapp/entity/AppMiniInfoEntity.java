/*
 * Holds one mini program's id, name, icon, four source strings, a suspended flag and a pause start
 * time, and moves them across Android Parcel boundaries through writeToParcel, the Parcel
 * constructor and CREATOR. Each getter, setter, toJson, describeContents, writeToParcel and
 * CREATOR method first checks SwordSwitches.switches1. When that is non-null and SwordProxy
 * reports the call as supported, the proxied result is returned or the write is skipped; only
 * otherwise does the plain field logic run. A new instance starts with empty source strings, a
 * false suspended flag and a pause time of -1.
 */
package com.zaltatro.android.app.miniapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 小程序信息
 */

public class AppMiniInfoEntity implements INoProguard,Parcelable {
    /**
     * The four source strings start as empty strings, so an instance built with the no-argument
     * constructor returns "" rather than null until set. The Parcel constructor replaces them with
     * whatever was written, which can be null.
     */
    private String origin = "";
    private String from = "";
    private String miniRef="";
    private String refer="";

    private String id;
    private String name;
    private String icon;
    private boolean isSuspend = false;//是否为被挂起的小程序
    /**
     * Starts at -1 and travels through the Parcel as a raw long; nothing in this class interprets
     * or checks the value.
     */
    private long startPauseTime = -1;//暂停开始的时间

    /**
     * getFo and setFo read and write the field origin, and toString prints it under the label fo.
     */
    public String getFo() {
        if (SwordSwitches.switches1 != null) {
            // A claimed call casts the proxy result to String and returns it in place of the
            // field; a result of any other type would throw ClassCastException here.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82802675733006L);
            if (result.isSupported) {return (String) result.result;}
        }
        return origin;
    }

    public String getFrom() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82811265668104L);
            if (result.isSupported) {return (String) result.result;}
        }
        return from;
    }

    public String getIcon() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82794085798412L);
            if (result.isSupported) {return (String) result.result;}
        }
        return icon;
    }

    public String getId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82776905929224L);
            if (result.isSupported) {return (String) result.result;}
        }
        return id;
    }

    public String getMiniRef() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82819855602698L);
            if (result.isSupported) {return (String) result.result;}
        }
        return miniRef;
    }

    public String getName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82785495863818L);
            if (result.isSupported) {return (String) result.result;}
        }
        return name;
    }

    public String getRefer() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82832740504589L);
            if (result.isSupported) {return (String) result.result;}
        }
        return refer;
    }

    public long getStartPauseTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82849920374281L);
            // The proxied Long is unboxed, so a null proxy result would throw
            // NullPointerException.
            if (result.isSupported) {return ((Long) result.result).longValue();}
        }
        return startPauseTime;
    }

    public boolean isSuspend() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82841330439183L);
            if (result.isSupported) {return ((Boolean) result.result).booleanValue();}
        }
        return isSuspend;
    }

    public void setFo(String origin) {
        // When the proxy claims the call, the assignment is skipped and the field keeps its
        // previous value.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(origin, this, 82806970700303L).isSupported) {
            return;
        }
        this.origin = origin;
    }

    public void setFrom(String from) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(from, this, 82815560635401L).isSupported) {
            return;
        }
        this.from = from;
    }

    public void setIcon(String icon) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(icon, this, 82798380765709L).isSupported) {
            return;
        }
        this.icon = icon;
    }

    public void setId(String id) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 82781200896521L).isSupported) {
            return;
        }
        this.id = id;
    }

    public void setMiniRef(String miniRef) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(miniRef, this, 82824150569995L).isSupported) {
            return;
        }
        this.miniRef = miniRef;
    }

    public void setName(String name) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(name, this, 82789790831115L).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setRefer(String refer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(refer, this, 82837035471886L).isSupported) {
            return;
        }
        this.refer = refer;
    }

    public void setStartPauseTime(@IntRange(from = Long.MIN_VALUE,to = Long.MAX_VALUE)long startPauseTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(startPauseTime, this, 82854215341578L).isSupported) {
            return;
        }
        this.startPauseTime = startPauseTime;
    }

    public void setSuspend(boolean suspend) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(suspend, this, 82845625406984L).isSupported) {
            return;
        }
        isSuspend = suspend;
    }

    public String toJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82828445537292L);
            if (result.isSupported) {return (String) result.result;}
        }
        return "";
    }

    /**
     * Keeps every field at its declared default. Declaring the Parcel constructor removes the
     * implicit no-argument one, so this constructor has to be written out.
     */
    public AppMiniInfoEntity() {}

    @Override
    public String toString() {
        // Builds the text from the fields directly, without the proxy check, and leaves out
        // startPauseTime.
        return "AppMiniInfoEntity{" +
                " id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", from='" + from + '\'' +
                ", miniRef='" + miniRef + '\'' +
                ", refer='" + refer + '\'' +
                ", fo=" + origin +
                ", isSuspend=" + isSuspend +
                '}';
    }

    @Override
    public int describeContents() {
        // The default of 0 sets no contents flags, which tells Parcelable there are no special
        // objects such as file descriptors.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82768315994126L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, icon, origin, from, miniRef,
     * refer, the suspended flag as an int, then startPauseTime as a long. Changing one order
     * without the other shifts every later value into the wrong field.
     */
    public AppMiniInfoEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        origin = in.readString();
        from = in.readString();
        miniRef = in.readString();
        refer = in.readString();
        // Only 1 reads as suspended. writeToParcel writes 1 or 0, so any other int reads as false.
        isSuspend = in.readInt() == 1;
        startPauseTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest,@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int flags) {
        // If the proxy claims the call, this method writes nothing to dest.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flags, this, 82772610961423L).isSupported) {
            return;
        }
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(origin);
        dest.writeString(from);
        dest.writeString(miniRef);
        dest.writeString(refer);
        // Writes the boolean as 1 or 0 because the constructor decodes it with readInt.
        dest.writeInt(isSuspend ? 1 : 0);
        dest.writeLong(startPauseTime);
    }

    /**
     * Parcelable requires this public static CREATOR field. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the given size, unless the
     * proxy supplies either result.
     */
    public static final Creator<AppMiniInfoEntity> CREATOR = new Creator<AppMiniInfoEntity>() {
        @Override
        public AppMiniInfoEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 82587927365132L);
                if (result.isSupported) {
                    return (AppMiniInfoEntity) result.result;
                }
            }
            return new AppMiniInfoEntity(in);
        }

        @Override
        public AppMiniInfoEntity[] newArray(int size) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 82592222332429L);
                if (result.isSupported) {
                    return (AppMiniInfoEntity[]) result.result;
                }
            }
            return new AppMiniInfoEntity[size];
        }
    };
}

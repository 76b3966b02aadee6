/*
 * Holds one measurement record (name, numeric type, fps, jank count, duration, timestamp, source,
 * flag and optional metrics) and carries it across an Android Parcel. Records are filled in
 * through setters and moved between components with writeToParcel and the Parcel constructor,
 * which must agree on field order. Every method apart from the constructors first asks SwordProxy:
 * when SwordSwitches.switches6 is non-null and the proxy result is supported, that result replaces
 * the normal body.
 */
package com.zaltatro.common.app.monitor.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CompInfo implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel delegates to the
     * Parcel constructor unless the proxy supplies the object. newArray returns an array of nulls
     * of the requested length.
     */
    public static final Creator<CompInfo> CREATOR = new Creator<CompInfo>() {
        @Override
        public CompInfo createFromParcel(Parcel in) {
            // When SwordProxy supports the call, its result is cast and returned, and normal
            // construction is skipped.
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _sword_result = SwordProxy.proxy1Arg(in, this, 585966684211766L);
                if (_sword_result.isSupported) {
                    return (CompInfo) _sword_result.result;
                }
            }
            return new CompInfo(in);
        }

        @Override
        public CompInfo[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult _sword_result = SwordProxy.proxy1Arg(size, this, 585970979179063L);
                if (_sword_result.isSupported) {
                    return (CompInfo[]) _sword_result.result;
                }
            }
            return new CompInfo[size];
        }
    };

    private String name;
    private int type;
    private int fps;
    private int jank;
    private int duration;
    //timestamp
    private long timestamp;
    /**
     * Used only by the no-arg constructor. The Parcel constructor overwrites it with whatever was
     * written, and CompInfoProcessor sets it again for each record it builds.
     */
    private String source = "deviceInfo";

    /**
     * Records built by CompInfoProcessor store 0 or 1 here; frame records store 1 when the window
     * had focus at the end event.
     */
    private int flag;
    /**
     * Null unless attached later. Jank records receive it from the runnable the recorder executes,
     * and only when a trace result was collected.
     */
    private MetricsEntity metrics;

    /**
     * Numeric fields stay at zero, name and metrics stay null, and source keeps its default until
     * the setters fill them.
     */
    public CompInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both together, or every later value is read from the wrong position.
     */
    public CompInfo(Parcel in) {
        name = in.readString();
        type = in.readInt();
        fps = in.readInt();
        jank = in.readInt();
        duration = in.readInt();
        timestamp = in.readLong();
        source = in.readString();
        flag = in.readInt();
        // The MetricsEntity class loader is passed so the nested Parcelable can be instantiated; a
        // null written by writeParcelable reads back as null.
        metrics = in.readParcelable(MetricsEntity.class.getClassLoader());
    }

    public void setName(String name) {
        // A supported proxy result makes the setter return without storing, so the field keeps its
        // previous value.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(name, this, 585979569114161L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.name = name;
    }

    public void setType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(type, this, 585988159048755L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.type = type;
    }

    public void setSource(String source) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(source, this, 586039698656823L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.source = source;
    }

    public void setJank(int jank) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(jank, this, 586005338917943L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.jank = jank;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy0Arg(this, 586052583559218L);
            if (_sword_result.isSupported) {
                return (Integer) _sword_result.result;
            }
        }
        // Zero declares that the parcelled data holds no special objects such as file descriptors.
        return 0;

    }

    public void setFps(int fps) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(fps, this, 585996748983349L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.fps = fps;
    }

    public void setDuration(int duration) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(duration, this, 586013928853041L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.duration = duration;
    }

    public void setMetrics(MetricsEntity metrics) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(metrics, this, 586048288591921L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.metrics = metrics;
    }

    public void setFlag(int flag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(flag, this, 586022518787635L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.flag = flag;
    }

    public void setTimestamp(long timestamp) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy1Arg(timestamp, this, 586031108722229L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _sword_result = SwordProxy.proxy2Arg(dest, flags, this, 586056878526515L);
            if (_sword_result.isSupported) {
                return;
            }
        }
        // The write order must mirror the Parcel constructor: name, type, fps, jank, duration,
        // timestamp, source, flag, then metrics.
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(fps);
        dest.writeInt(jank);
        dest.writeInt(duration);
        dest.writeLong(timestamp);
        dest.writeString(source);
        dest.writeInt(flag);
        // The caller's flags are passed through unchanged to the nested MetricsEntity.
        dest.writeParcelable(metrics, flags);
    }
}

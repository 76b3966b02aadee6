/*
 * Holds a set of playback parameters as public mutable fields, with no validation of any value.
 * Instances come either from create, which fills every field at once, or from copy, which
 * duplicates another instance field by field. The fluent setters return the same object so calls
 * can be chained, as copy does in its null case. Each method first consults the SwordProxy hook
 * and returns the hook's result when the hook supports the call.
 */
package com.zaltatro.common.filemanager.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayInfo2 {
    /**
     * Shared default with action "play", enabled false and all numbers zero. Its fields are
     * public, so writing to it changes what every user of EMPTY sees, while copy(EMPTY) gives an
     * independent instance.
     */
    public static final PlayInfo2 EMPTY = create("", "play", false, "", 0, 0, 0, 0, 0);
    public String action;
    public boolean enabled;
    public String key;
    public String source;
    public long offset = 0;
    public long duration = 0;
    public int quality = 0;
    public long size = 0;
    public long timestamp = 0;

    /**
     * Argument order differs from field order, since source comes before action. Every field is
     * assigned here, so the zero initialisers on the fields never survive.
     */
    public static PlayInfo2 create(String source, String action, boolean enabled, String key, long offset, long duration, int quality, long size, long timestamp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{source, action, Boolean.valueOf(enabled), key, Long.valueOf(offset), Long.valueOf(duration), Integer.valueOf(quality), Long.valueOf(size), Long.valueOf(timestamp)}, null, 502068793337896L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        PlayInfo2 data = new PlayInfo2();
        data.action = action;
        data.source = source;
        data.enabled = enabled;
        data.key = key;
        data.offset = offset;
        data.duration = duration;
        data.quality = quality;
        data.size = size;
        data.timestamp = timestamp;
        return data;
    }

    public static PlayInfo2 copy(PlayInfo2 data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 502073088305193L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        // A null input still yields a usable instance with the same values as EMPTY but as a new
        // object, so null comes back only if the hook returns it.
        if (data == null) {
            PlayInfo2 newData = new PlayInfo2();
            newData.setAction("play").setEnabled(false).setSource("").setKey("");
            return newData;
        }
        // All fields are strings or primitives, so assigning them one by one gives a separate
        // object; later setter calls on either object do not affect the other.
        PlayInfo2 newData = new PlayInfo2();
        newData.action = data.action;
        newData.source = data.source;
        newData.enabled = data.enabled;
        newData.key = data.key;
        newData.offset = data.offset;
        newData.duration = data.duration;
        newData.quality = data.quality;
        newData.size = data.size;
        newData.timestamp = data.timestamp;
        return newData;
    }

    /**
     * Setters return this, which allows chains such as setAction("play").setEnabled(false). size
     * and timestamp have no setter and are written directly.
     */
    public PlayInfo2 setKey(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 502090268174381L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.key = key;
        return this;
    }

    public PlayInfo2 setSource(String source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 502077383272490L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.source = source;
        return this;
    }

    public PlayInfo2 setOffset(long offset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(offset), this, 502094563141678L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.offset = offset;
        return this;
    }

    public PlayInfo2 setEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 502085973207084L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.enabled = enabled;
        return this;
    }

    public PlayInfo2 setDuration(long duration) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(duration), this, 502098858108975L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.duration = duration;
        return this;
    }

    public PlayInfo2 setQuality(int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(quality), this, 502103153076776L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.quality = quality;
        return this;
    }

    public PlayInfo2 setAction(String action) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(action, this, 502081678239787L);
            if (result.isSupported) {
                return (PlayInfo2) result.result;
            }
        }
        this.action = action;
        return this;
    }
}

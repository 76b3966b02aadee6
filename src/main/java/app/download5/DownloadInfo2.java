/*
 * Holds the state of one download as plain fields: total size, name, file path, state, progress
 * and type. Every getter and setter first checks SwordSwitches.switches1. When that is non-null,
 * the call is offered to SwordProxy with the instance and a per-method key, and a result reporting
 * isSupported replaces the normal behaviour. Otherwise getters return the field and setters assign
 * it. Nothing ties progress to totalSize, so callers must keep the two consistent.
 */
package app.download5;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadInfo2 {
    private long totalSize;

    private String name;
    private String filePath;
    /**
     * No range is enforced here for this integer code.
     */
    private int state;
    private long progress;
    private int type;

    public long getTotalSize() {
        // When the proxy reports isSupported, its result is cast to Long and unboxed, so it must
        // be a non-null Long or this throws; otherwise the stored field is returned.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94575181266955L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return totalSize;
    }
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94592361136143L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }
    public String getFilePath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94558001397263L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return filePath;
    }
    public int getState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94600951071241L);
            if (result.isSupported) {
                // The same unboxing rule holds here with Integer, so a null proxied result throws.
                return (Integer) result.result;
            }
        }
        return state;
    }
    public long getProgress() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94566591332361L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return progress;
    }
    public int getType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94583771201549L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return type;
    }
    public void setTotalSize(long totalSize) {
        // If the proxy handles the call, the field is left unchanged; the && short-circuits, so
        // proxy1Arg runs only when switches1 is non-null.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(totalSize, this, 94579476234252L).isSupported) {
            return;
        }
        this.totalSize = totalSize;
    }
    public void setName(String name) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(name, this, 94596656103944L).isSupported) {
            return;
        }
        this.name = name;
    }
    public void setFilePath(String filePath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(filePath, this, 94562296365064L).isSupported) {
            return;
        }
        this.filePath = filePath;
    }
    public void setState(int state) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 94605246038538L).isSupported) {
            return;
        }
        this.state = state;
    }
    public void setProgress(long progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 94570886299658L).isSupported) {
            return;
        }
        this.progress = progress;
    }
    public void setType(int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 94588066168846L).isSupported) {
            return;
        }
        this.type = type;
    }

}

/*
 * A mutable record for one file: size, url, local path, title, quality, hash, type and duration,
 * each with a setter and most with a getter. Every accessor except setType first calls SwordProxy
 * when SwordSwitches.switches3 is non-null. If the proxy reports isSupported, a getter returns the
 * proxy's value and a setter returns without storing, so the field keeps its old value. The url,
 * path and title getters substitute an empty string for a null field, but getHash does not.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileEntry {
    private long size;
    private String url;
    private String path;
    private String title;
    private int quality;
    private String hash;
    private int type;
    private long duration;

    public long getSize() {
        if (SwordSwitches.switches3 != null) {
            // When the proxy reports isSupported, its result replaces the field value. The cast to
            // Long throws ClassCastException if the proxy hands back another type.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285052685643800L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return size;
    }

    public String getUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285026915839514L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null url comes back as an empty string, so callers can call String methods without a
        // null check. A url set to an empty string is returned unchanged.
        return url != null ? url : "";
    }

    public String getPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285035505774108L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Uses the same null-to-empty rule as getUrl.
        return path != null ? path : "";
    }

    public String getTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285044095708702L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Uses the same null-to-empty rule as getUrl.
        return title != null ? title : "";
    }

    public int getQuality() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285018325904920L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return quality;
    }

    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285009735969822L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike url, path and title, a null hash is returned as null.
        return hash;
    }

    public long getDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 285061275578394L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return duration;
    }

    public void setSize(long size) {
        // The proxy call runs before the assignment. If it reports isSupported, the new size is
        // dropped and the old one stays.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(size, this, 285056980611097L).isSupported) {
            return;
        }
        this.size = size;
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 285031210806811L).isSupported) {
            return;
        }
        this.url = url;
    }

    public void setPath(String path) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(path, this, 285039800741405L).isSupported) {
            return;
        }
        this.path = path;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 285048390675999L).isSupported) {
            return;
        }
        this.title = title;
    }

    public void setQuality(int quality) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(quality, this, 285022620872217L).isSupported) {
            return;
        }
        this.quality = quality;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 285014030937119L).isSupported) {
            return;
        }
        this.hash = hash;
    }

    public void setType(int type) {
        // Assigns directly with no SwordProxy check, so this is the one setter here whose write
        // cannot be intercepted.
        this.type = type;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 285065570545691L).isSupported) {
            return;
        }
        this.duration = duration;
    }
}

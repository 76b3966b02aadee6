/*
 * Holds the identifying fields of a saved short-video draft as a Serializable BaseEntity: owner
 * id, file path, cover path and creation time. Every getter and setter first checks whether
 * SwordSwitches.switches3 is non-null and, if so, offers the call to SwordProxy under a fixed id.
 * Only when the proxy reports the call unsupported does the method read or write the field itself.
 */
package com.zaltatro.shortvideo.draft;

import com.zaltatro.fanxing.svcoreplayer.utils.BaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SimpleVideoDraft implements Serializable, BaseEntity {

    protected long userId;
    private String path;
    /**
     * Public as well as behind getCoverPath/setCoverPath, so code that touches the field directly
     * skips the SwordProxy check those accessors make.
     */
    public String coverPath;
    private long createTime;

    public String getCoverPath() {
        // When the proxy answers, its result is cast to String and the field is not read;
        // otherwise control falls through to the plain field return.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 307468120295451L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return coverPath;
    }

    public long getCreateTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 307459530360857L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return createTime;
    }

    public String getPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 307450940425759L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return path;
    }

    public long getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 307442350491165L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return userId;
    }

    public void setCoverPath(String coverPath) {
        if (SwordSwitches.switches3 != null) {
            // If the proxy handles the call, the method returns before assigning, so the stored
            // cover path keeps its previous value.
            if (SwordProxy.proxy1Arg(coverPath, this, 307472415262748L).isSupported) {
                return;
            }
        }
        this.coverPath = coverPath;
    }

    public void setCreateTime(long createTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(createTime, this, 307463825328154L).isSupported) {
                return;
            }
        }
        this.createTime = createTime;
    }

    public void setPath(String path) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(path, this, 307455235393560L).isSupported) {
                return;
            }
        }
        this.path = path;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(userId, this, 307446645458462L).isSupported) {
                return;
            }
        }
        this.userId = userId;
    }
}

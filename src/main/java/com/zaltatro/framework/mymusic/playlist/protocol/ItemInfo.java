/*
 * Holds a name, description and url as plain strings, with a getter and setter for each. Every
 * accessor first tries SwordProxy when SwordSwitches.switches4 is non-null and returns the proxy's
 * result when it is marked supported, so a handled setter leaves its field unchanged. Only setName
 * returns the instance, which allows a statement such as new ItemInfo().setName(n).setUrl(u); the
 * other setters return nothing.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ItemInfo {
    private String name;
    private String description;
    private String url;

    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321542726798368L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        return name;
    }

    public String getDescription() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321559906667556L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        return description;
    }

    public String getUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321551316732962L);
            if (result.isSupported) {
                return (String) result.result;
            }

        }
        return url;
    }

    /**
     * When the proxy handles the call, its result is returned in place of this, so a chain may
     * continue on a different object.
     */
    public ItemInfo setName(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 321547021765665L);
            if (result.isSupported) {
                return (ItemInfo) result.result;
            }

        }
        this.name = name;
        return this;
    }

    public void setDescription(String description) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(description, this, 321564201634853L);
            if (result.isSupported) {
                return;
            }

        }
        this.description = description;
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 321555611700259L);
            if (result.isSupported) {
                return;
            }

        }
        this.url = url;
    }
}

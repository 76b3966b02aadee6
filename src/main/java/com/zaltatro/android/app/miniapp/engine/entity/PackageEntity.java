/*
 * Holds a version, a last value and a DiffBean that groups three string lists named delete, add
 * and update. Each getter and setter first offers the call to SwordProxy. If the proxy reports it
 * supported, getters return the proxy's result and setters skip the assignment. Otherwise they
 * read or write the field directly.
 */
package com.zaltatro.android.app.miniapp.engine.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class PackageEntity implements INoProguard {
    private String version;
    private String last;
    /**
     * Null until setDiff is called or a deserializer fills it, so callers of getDiff must allow
     * for null.
     */
    private DiffBean diff;

    public DiffBean getDiff() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 83412561098252L);
            if (proxyOneArg.isSupported) {
                return (DiffBean) proxyOneArg.result;
            }
        }
        return diff;
    }

    public String getLast() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 83403971163658L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return last;
    }

    public String getVersion() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 83395381229064L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return version;
    }

    /**
     * When the proxy handles the call, the field keeps its old value.
     */
    public void setDiff(DiffBean diff) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(diff, this, 83416856065549L).isSupported) {
                return;
            }
        }
        this.diff = diff;
    }

    public void setLast(String last) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(last, this, 83408266130955L).isSupported) {
                return;
            }
        }
        this.last = last;
    }

    public void setVersion(String version) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(version, this, 83399676196361L).isSupported) {
                return;
            }
        }
        this.version = version;
    }

    /**
     * Carries the three name lists with the same proxy-first getters and setters as the outer
     * class. Any of the lists may be null when never set.
     */
    public static class DiffBean implements INoProguard {
        private List<String> delete;
        private List<String> add;
        private List<String> update;

        public List<String> getAdd() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 83369611424778L);
                if (proxyOneArg.isSupported) {
                    // The raw List cast is unchecked, so the element type of the proxy's result is
                    // not verified here.
                    return (List) proxyOneArg.result;
                }
            }
            return add;
        }

        public List<String> getDelete() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 83386791293966L);
                if (proxyOneArg.isSupported) {
                    return (List) proxyOneArg.result;
                }
            }
            return delete;
        }

        public List<String> getUpdate() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 83378201359372L);
                if (proxyOneArg.isSupported) {
                    return (List) proxyOneArg.result;
                }
            }
            return update;
        }

        /**
         * Stores the given list itself, so later changes the caller makes to that list are seen
         * through getAdd.
         */
        public void setAdd(List<String> add) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(add, this, 83373906392075L).isSupported) {
                    return;
                }
            }
            this.add = add;
        }

        /**
         * A null argument is stored as is; nothing here replaces it with an empty list.
         */
        public void setDelete(List<String> delete) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(delete, this, 83391086261263L).isSupported) {
                    return;
                }
            }
            this.delete = delete;
        }

        /**
         * As with the other setters, a supported proxy call leaves update unchanged.
         */
        public void setUpdate(List<String> update) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(update, this, 83382496326669L).isSupported) {
                    return;
                }
            }
            this.update = update;
        }

    }
}

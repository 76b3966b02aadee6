/*
 * Holds a JSON response, read through Gson, made of a list of per-song entries plus a list version
 * and a previous list version. Every getter in the outer class and in `MInfo` first asks
 * `SwordProxy` when `SwordSwitches.switches4` is non-null and returns the proxied value if it
 * reports support; otherwise it returns the stored field. `MInfo` is the element type of that list
 * and is read the same way.
 */
package com.zaltatro.framework.mymusic.collectlevel;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CollectLevelDataBean implements PtcBaseEntity {

    @SerializedName("info")
    private List<MInfo> info;

    @SerializedName("list_ver")
    private int listVer;

    @SerializedName("pre_list_ver")
    private int preListVer;

    /**
     * The proxy result is returned only when `isSupported` is true. A null switch or an
     * unsupported result both fall through to the field.
     */
    public List<MInfo> getInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 324751067416099L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        return this.info;
    }

    public int getListVer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 324755362383396L);
            if (swordProxyResult.isSupported) {
                // The proxied result is unboxed from `Integer`, so the hook must supply an
                // `Integer` for this id or the cast fails.
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.listVer;
    }

    public int getPreListVer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 324759657350693L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.preListVer;
    }

    @Override
    public String toString() {
        // `listVer` is appended straight after the list's text with no separator, and `preListVer`
        // is left out of this string.
        return "CollectLevelDataBean{info=" + this.info + "" + this.listVer + "}";
    }

    public static class MInfo implements PtcBaseEntity {
        private int code;
        private long fileid;
        /**
         * Starts at -1, so an entry whose JSON lacks this key keeps -1 after parsing. It has no
         * getter and is read directly.
         */
        public long flags = -1;
        private long mixsongid;
        private int star;

        public int getCode() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 325090369837602L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return this.code;
        }

        public long getFileid() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 325094664804899L);
                if (swordProxyResult.isSupported) {
                    return ((Long) swordProxyResult.result).longValue();
                }
            }
            return this.fileid;
        }

        public long getMixsongid() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 325103254739493L);
                if (swordProxyResult.isSupported) {
                    return ((Long) swordProxyResult.result).longValue();
                }
            }
            return this.mixsongid;
        }

        public int getStar() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 325098959772196L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            return this.star;
        }

        @Override
        public String toString() {
            // Prints every field, `flags` included, unlike the outer `toString`.
            return "MInfo{code=" + this.code + ", fileid=" + this.fileid + ", star=" + this.star + ", flags=" + this.flags + ", mixsongid=" + this.mixsongid + '}';
        }
    }
}

/*
 * Item record whose getters and setters can each be intercepted by a hook. When
 * SwordSwitches.switches1 is non-null, the accessor calls SwordProxy with this object, the
 * argument for setters, and a fixed per-method id. If the result reports isSupported, its value is
 * returned or the store is skipped. Otherwise the accessor reads or writes the private field
 * directly. Status is the exception, with plain accessors that have no hook.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ItemInfo {
    private String key;
    private String name;
    private int count;
    private String author;
    private String description;
    private String extra;
    private int status;

    /**
     * Hooked getters unbox result.result to the declared return type, so the hook must hand back
     * that boxed type (here an Integer) or the cast throws.
     */
    public int getCount() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29424821383178L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return count;
    }

    public String getName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29459181122058L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public String getAuthor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29442001252366L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return author;
    }

    public String getDescription() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29450591187464L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return description;
    }

    public String getKey() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29433411317772L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return key;
    }

    /**
     * Reads the field directly with no hook check, unlike the other getters.
     */
    public int getStatus() {
        return status;
    }

    /**
     * A supported hook result means the hook took the call: the method returns without writing
     * count, so the field keeps its previous value.
     */
    public void setCount(int count) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(count, this, 29429116350475L).isSupported) {
            return;
        }
        this.count = count;
    }

    public void setName(String name) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(name, this, 29463476089355L).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setAuthor(String author) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(author, this, 29446296219663L).isSupported) {
            return;
        }
        this.author = author;
    }

    public void setDescription(String description) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(description, this, 29454886154761L).isSupported) {
            return;
        }
        this.description = description;
    }

    public void setKey(String key) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(key, this, 29437706285069L).isSupported) {
            return;
        }
        this.key = key;
    }

    /**
     * Follows the same skip-on-supported rule as the other hooked setters.
     */
    public void setExtra(String extra) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(extra, this, 29420526415881L).isSupported) {
            return;
        }
        this.extra = extra;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

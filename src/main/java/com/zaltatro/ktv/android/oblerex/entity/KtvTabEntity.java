/*
 * Represents a tab as an id and a name, built through the constructor and identified by id alone.
 * Both equals and hashCode look only at tabId, so two tabs with the same id but different names
 * count as equal. The getters and setters route through SwordProxy when SwordSwitches.switches2 is
 * non-null and the result is supported. equals, hashCode and toString read the fields directly.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Objects;

public class KtvTabEntity {
    private int tabId;
    private String tabName;

    public KtvTabEntity(int tabId, String tabName) {
        this.tabId = tabId;
        this.tabName = tabName;
    }

    /**
     * The exact-class check means a subclass instance never equals a KtvTabEntity, even when both
     * have the same tabId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KtvTabEntity hotMusicEntity = (KtvTabEntity) o;
        // Only tabId is compared and tabName is ignored, so (3, "Hot") equals (3, "New").
        return tabId == hotMusicEntity.tabId;
    }

    public int getTabId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199922139137043L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        return tabId;
    }

    public String getTabName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199930729071637L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return tabName;
    }

    /**
     * Hashes tabId alone so the result agrees with equals. Changing tabId through setTabId while
     * the object sits in a HashSet or serves as a HashMap key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tabId);
    }

    /**
     * When the proxy result is supported, tabId is not written, and equals and hashCode keep using
     * the old id.
     */
    public void setTabId(@IntRange(from = Long.MIN_VALUE) int tabId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(tabId, this, 199926434104340L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(tabName, this, 199935024038934L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.tabName = tabName;
    }

    /**
     * Reads the fields directly instead of through the getters, so SwordProxy is not consulted.
     * For example, id 3 and name Hot give KtvTabEntity{tabId=3, tabName='Hot'}.
     */
    @Override
    @NonNull
    public String toString() {
        return "KtvTabEntity{" +
                "tabId=" + tabId +
                ", tabName='" + tabName + '\'' +
                '}';
    }
}

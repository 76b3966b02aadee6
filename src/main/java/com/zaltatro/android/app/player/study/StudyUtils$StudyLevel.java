/*
 * Gson entity for a level with a key and a title, serialized under those JSON names. Equality and
 * hashing both use the two fields, so instances work as elements of the Set and List type tokens
 * beside it. Each getter and setter first lets SwordProxy answer when switches3 is set; when the
 * proxy reports support, the getter returns the proxy's result and the setter skips the
 * assignment.
 */
package com.zaltatro.android.app.player.study;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Objects;

public class StudyUtils$StudyLevel implements PtcBaseEntity {
    @SerializedName("key")
    private String key;
    @SerializedName("title")
    private String title;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof StudyUtils$StudyLevel) {
            StudyUtils$StudyLevel compareLevel = (StudyUtils$StudyLevel) obj;
            // The other level is read through its getters and this one through its fields; key and
            // title must both match.
            return compareLevel.getKey().equals(key) && compareLevel.getTitle().equals(title);
        }
        return false;
    }

    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 259798277567000L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return key;
    }

    public String getTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 259789687631902L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal levels share a hash code.
        return Objects.hash(key, title);
    }

    public void setKey(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 259802572534297L);
            if (proxy.isSupported) {
                return;
            }
        }
        this.key = str;
    }

    public void setTitle(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 259793982599199L);
            if (proxy.isSupported) {
                return;
            }
        }
        this.title = str;
    }
}

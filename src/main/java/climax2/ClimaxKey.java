/*
 * Identifies a climax entry by a mix id, falling back to a hash string when the id is not
 * positive, and compares keys with each other and with AudioClimaxBean records. Each getter and
 * matches first offer the call to SwordProxy when SwordSwitches.switches3 is non-null. They return
 * the proxy's result only when it reports isSupported, and otherwise use the fields.
 */
package climax2;

import android.text.TextUtils;

import com.zaltatro.android.app.player.climax.bean.AudioClimaxBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Objects;

public class ClimaxKey {
    protected long extraId;
    protected String hash;
    protected long mixId;

    public ClimaxKey(long mixId, String hash) {
        this.mixId = mixId;
        this.hash = hash;
    }

    /**
     * A positive key mix id equal to the bean's decides at once; otherwise a non-empty key hash
     * decides. Example: key (5, "a") against bean (7, "a") fails the id test but matches by hash,
     * while a key with id 0 and an empty hash never matches.
     */
    public static boolean matches(ClimaxKey climaxKey, AudioClimaxBean climaxBean) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(climaxKey, climaxBean, null, 255945691844639L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (climaxKey == null || climaxBean == null) {
            return false;
        }
        if (climaxKey.getMixId() > 0 && climaxKey.getMixId() == climaxBean.getMixId()) {
            return true;
        }
        if (!TextUtils.isEmpty(climaxKey.getHash())) {
            return TextUtils.equals(climaxKey.getHash(), climaxBean.getHash());
        }
        return false;
    }

    public long getExtraId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255919922040857L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return extraId;
    }

    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255937101910045L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    public long getMixId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255928511975451L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mixId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClimaxKey)) {
            return false;
        }
        ClimaxKey climaxKey = (ClimaxKey) obj;
        // Keys whose ids are both positive compare by id alone. A key without a positive id equals
        // only another such key with the same non-null hash, so (0, "a") never equals (3, "a").
        if (mixId <= 0 || climaxKey.mixId <= 0) {
            return mixId <= 0 && climaxKey.mixId <= 0 && hash != null && hash.equals(climaxKey.hash);
        }
        return mixId == climaxKey.mixId;
    }

    @Override
    public int hashCode() {
        // Follows equals: equal keys share either the same positive id or the same hash, so they
        // hash alike.
        if (mixId > 0) {
            return Long.hashCode(mixId);
        }
        return Objects.hash(hash);
    }
}

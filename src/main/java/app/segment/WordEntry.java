/*
 * Holds one key-to-value mapping, plus a flag that WordSegmenter uses to keep extending a word.
 * Each accessor first checks SwordSwitches.switches3. When that is non-null, the call is passed to
 * SwordProxy with a fixed id. If the result reports isSupported, a getter returns that result and
 * a setter returns without touching the field.
 */
package app.segment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A word mapping entry
 */
public class WordEntry {

    /**
     * The replacement text
     */
    private String value;

    /**
     * The text to replace
     */
    private String key;

    /**
     * True when the key is a prefix of more than one entry key
     */
    private boolean ambiguous;

    public String getValue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 271463408916508L);
            if (sp.isSupported) return (String) sp.result;
        }
        // Null until setValue runs; WordSegmenter.parseEntry sets key and value only for lines
        // that split into exactly two parts.
        return value;
    }

    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 271471998851102L);
            if (sp.isSupported) return (String) sp.result;
        }
        return key;
    }

    public boolean isAmbiguous() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 271480588786200L);
            if (sp.isSupported) return (Boolean) sp.result;
        }
        return ambiguous;
    }

    public void setAmbiguous(boolean ambiguous) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(ambiguous, this, 271484883753497L);
            // When the proxy supports the call, the stored flag is left unchanged.
            if (sp.isSupported) return;
        }
        // WordSegmenter.markAmbiguous sets this from prefix counts before the entries are
        // bulk-inserted.
        this.ambiguous = ambiguous;
    }

    public void setValue(String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(value, this, 271467703883805L);
            if (sp.isSupported) return;
        }
        this.value = value;
    }

    public void setKey(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(key, this, 271476293818399L);
            if (sp.isSupported) return;
        }
        this.key = key;
    }

}

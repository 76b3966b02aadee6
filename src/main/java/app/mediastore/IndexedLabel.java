/*
 * Pairs a string label with an int index; each is set through a setter that SwordProxy may take
 * over when SwordSwitches.switches6 is non-null, and in that case the field is left unchanged.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IndexedLabel {
    String label;
    int index;

    public void setIndex(int index) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(index, this, 533473593138224L).isSupported) {
            this.index = index;
        }
    }

    public void setLabel(String label) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(label, this, 533482183072818L).isSupported) {
            this.label = label;
        }
    }
}

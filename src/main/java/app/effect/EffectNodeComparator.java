/*
 * Ranks EffectNode objects by ascending getOrder(), so for orders 3 and 5 compare returns -1 and
 * for orders 5 and 3 it returns 1.
 */
package app.effect;

import com.zaltatro.welvanix.syvenor.effect.entity.EffectNode;

import java.io.Serializable;
import java.util.Comparator;

public class EffectNodeComparator implements Comparator<EffectNode>, Serializable {
    @Override
    public int compare(EffectNode o1, EffectNode o2) {
        // Equal orders compare as greater, never as equal.
        if (o1.getOrder() == o2.getOrder())
            return 1;
        return o1.getOrder() < o2.getOrder() ? -1 : 1;
    }
}

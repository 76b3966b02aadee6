// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a reactive effect: queryValue runs while the data it reads is tracked, applyValue gets the result; a change of
// tracked data runs it again (until disabled). execute() runs it now.
package com.tencent.vectorlayout.data.reactivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VLEffect {
    public interface Closure {
        void applyValue(Object value);

        Object queryValue();
    }

    public volatile boolean disabled;

    final VLReactivity reactivity;
    final Closure closure;
    /** The dependency sets this effect sits in, left at the next run. */
    final List<Set<VLEffect>> deps = new ArrayList<>();

    VLEffect(VLReactivity reactivity, Closure closure) {
        this.reactivity = reactivity;
        this.closure = closure;
    }

    public void execute() {
        if (!disabled) {
            reactivity.run(this);
        }
    }
}

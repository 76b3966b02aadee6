package app.dynamic.adapter;

/**
 * Holder named by EventListAdapter.updateSkin, which builds an Importing and drops it (a leftover
 * statement of the decompiled list code). Building it has no effect beyond loading the class; no
 * other code in the tree reads it.
 */
public final class DynamicListSupport {
    private DynamicListSupport() {
    }

    /** Built with a time stamp (0 at the skin refresh) and thrown away; holds only that value. */
    public static final class Importing {
        private final long time;

        public Importing(long time) {
            this.time = time;
        }
    }
}

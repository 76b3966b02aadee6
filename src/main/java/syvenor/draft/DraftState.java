/*
 * Holds one process-wide mutable draft record, reached through a lazily built singleton.
 * getInstance uses double-checked locking on the volatile field, so only one instance is created
 * even when threads race. reset sets empty strings, active to true and a null tag; before the
 * first reset the fields hold Java defaults.
 */
package syvenor.draft;

public class DraftState {
        public String label;
        public String description;
        public boolean active;
        public Object tag;

        private volatile static DraftState instance = null;

        public static DraftState getInstance() {
            if (instance == null) {
                synchronized (DraftState.class) {
                    if (instance == null) {
                        instance = new DraftState();
                    }
                }
            }
            return instance;
        }

        public void reset() {
            this.label = "";
            this.description = "";
            this.active = true;
            this.tag = null;
        }
    }

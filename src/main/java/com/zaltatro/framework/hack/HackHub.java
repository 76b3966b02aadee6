package com.zaltatro.framework.hack;

/**
 * The app's method hooks (e.g. of PackageManager calls): a hook answers a call with a Reply, whose
 * handled flag says the hook took the call and whose value is then returned in place of the
 * original result. A hook that returns no Reply leaves the call to the original method.
 */
public class HackHub {

    public static class Reply<T> {
        private final boolean handled;
        private final T value;

        public Reply(boolean handled, T value) {
            this.handled = handled;
            this.value = value;
        }

        public boolean isHandled() {
            return handled;
        }

        public T getValue() {
            return value;
        }
    }
}

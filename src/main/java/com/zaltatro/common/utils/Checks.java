package com.zaltatro.common.utils;

/**
 * Argument checks that fail fast: a null where a value is required throws NullPointerException,
 * a false condition IllegalArgumentException.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}

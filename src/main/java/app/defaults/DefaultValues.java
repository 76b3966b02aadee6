package app.defaults;

/**
 * Shared default constants; both are boxed, so reading them as primitives unboxes them.
 */
public final class DefaultValues {
    public static final Boolean DEFAULT_ENABLED = Boolean.FALSE;

    public static final Integer DEFAULT_CODE = 1166;
}

package ktv.center;

import androidx.annotation.Nullable;

/**
 * Colour mode of the KTV center pages. The center applies the mode passed in its arguments
 * ("key_ktv_center_ui_mode") when its view is created and restores the default when the view goes;
 * the embedded list pages attach to the mode in force.
 */
public enum KtvUiMode {
    MODE_NORMAL("normal"),
    MODE_FUN("fun");

    private static KtvUiMode current = MODE_NORMAL;
    @Nullable
    private static Object owner;

    private final String value;

    KtvUiMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static KtvUiMode current() {
        return current;
    }

    /** Unknown or missing values read as the default mode. */
    public static KtvUiMode parse(@Nullable String value) {
        if (value != null) {
            for (KtvUiMode mode : values()) {
                if (mode.value.equals(value)) {
                    return mode;
                }
            }
        }
        return MODE_NORMAL;
    }

    public static void apply(Object page, @Nullable KtvUiMode mode) {
        owner = page;
        current = mode == null ? MODE_NORMAL : mode;
    }

    /** Only the page that applied the mode puts the default back. */
    public static void restore(Object page) {
        if (owner == page) {
            owner = null;
            current = MODE_NORMAL;
        }
    }

    /** An embedded page follows the mode its host applied. */
    public static KtvUiMode attach(Object page) {
        return current;
    }
}

package hook;

/**
 * Names of hook record types (HookPoint.toString). The tree names no hook type, so a type is
 * shown by its number.
 */
public final class HookEventReporter {
    private HookEventReporter() {
    }

    public static String getHookTypeName(int hookType) {
        return String.valueOf(hookType);
    }
}

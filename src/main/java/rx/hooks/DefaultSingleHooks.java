package rx.hooks;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

/**
 * The default SingleHooks, which change nothing (RxJava 1's RxJavaSingleExecutionHookDefault); RxHooks
 * skips wrapping a Single's subscribe function while it is the one installed.
 */
@SdkMark(code = 500)
final class DefaultSingleHooks extends SingleHooks {

    private static final DefaultSingleHooks INSTANCE;

    static {
        SdkLoadIndicator_500.trigger();
        INSTANCE = new DefaultSingleHooks();
    }

    private DefaultSingleHooks() {
    }

    public static SingleHooks getInstance() {
        return INSTANCE;
    }
}

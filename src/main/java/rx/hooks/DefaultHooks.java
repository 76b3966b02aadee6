package rx.hooks;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

/**
 * The default ObservableHooks which does not implement any behavior.
 */
@SdkMark(code = 500)
final class DefaultHooks extends ObservableHooks {

    private static final DefaultHooks INSTANCE;

    static {
        SdkLoadIndicator_500.trigger();
        // Created once, after the trigger call; getInstance always returns this same object.
        INSTANCE = new DefaultHooks();
    }
    
    /** Prevent direct instantiation. */
    private DefaultHooks() {
        
    }
    
    /**
     * The singleton instance.
     * 
     * @return {@link DefaultHooks}
     */
    public static ObservableHooks getInstance() {
        return INSTANCE;
    }
}

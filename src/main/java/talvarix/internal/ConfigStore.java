package talvarix.internal;

import sdk.SdkMark;

/**
 * Holder of the config listener type a ProcessContext keeps (set by TicketManager).
 */
@SdkMark(code = 58)
public final class ConfigStore {
    private ConfigStore() {
    }

    /** Told of config changes; the tree's one listener (TicketManager) overrides nothing. */
    @SdkMark(code = 58)
    public interface ConfigListener {
    }
}

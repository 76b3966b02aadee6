package talvarix.internal;

import dualsim.common.ILogPrint;
import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The SDK's own ILogPrint service (SdkBootstrap.initBase): lines go to the SDK log (Logger2).
 */
@SdkMark(code = 58)
public final class LogPrinterAdapter implements ILogPrint {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public void print(String log) {
        Logger2.logInfo("LogPrint", log);
    }
}

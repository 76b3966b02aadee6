/*
 * Implements CryptoFactory by returning a new ThreadProvider as the Encoder2 and a new
 * DefaultCipherOps as the CipherOps on each call.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SdkComponentFactory implements CryptoFactory {
    @Override
    public final Encoder2 getEncoder() {
        return new ThreadProvider();
    }

    @Override
    public final CipherOps getCipher() {
        return new DefaultCipherOps();
    }

    static {
        SdkLoadIndicator_58.trigger();
    }
}

package talvarix.internal;

import pelmelix.common.lib.TccCryptor;
import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The cipher SdkComponentFactory hands out: encrypt/decrypt go to the SDK's byte cipher
 * (TccCryptor). The signing algorithm is not part of this build, so sign reports not available.
 */
@SdkMark(code = 58)
public final class DefaultCipherOps implements CipherOps {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final byte[] encrypt(byte[] data, byte[] key) {
        return TccCryptor.encrypt(data, key);
    }

    @Override
    public final byte[] sign(byte[] data, byte[] key) {
        throw new UnsupportedOperationException("sign not available");
    }

    @Override
    public final byte[] decrypt(byte[] data, byte[] key) {
        return TccCryptor.decrypt(data, key);
    }
}

package talvarix.internal;

import pelmelix.common.lib.TccCryptor;
import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ByteCipher implements ByteCipher2 {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Both directions delegate to TccCryptor, always with null as the second argument.
     */
    @Override
    public final byte[] encrypt(byte[] plain) {
        return TccCryptor.encrypt(plain, null);
    }

    @Override
    public final byte[] decrypt(byte[] cipher) {
        return TccCryptor.decrypt(cipher, null);
    }
}

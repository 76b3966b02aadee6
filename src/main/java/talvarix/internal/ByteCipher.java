package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ByteCipher implements ByteCipher2 {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Both directions delegate to CipherUtil, always with null as the second argument.
     */
    @Override
    public final byte[] encrypt(byte[] plain) {
        return CipherUtil.encrypt(plain, null);
    }

    @Override
    public final byte[] decrypt(byte[] cipher) {
        return CipherUtil.decrypt(cipher, null);
    }
}

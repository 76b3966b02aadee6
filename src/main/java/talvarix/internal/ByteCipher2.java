package talvarix.internal;

import sdk.SdkMark;

/**
 * A configured byte cipher (StringCodec uses it when set, else TeaCipher). Implemented by
 * ByteCipher.
 */
@SdkMark(code = 58)
public interface ByteCipher2 {
    byte[] encrypt(byte[] plain);

    byte[] decrypt(byte[] cipher);
}

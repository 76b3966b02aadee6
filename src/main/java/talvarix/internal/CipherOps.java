/*
 * Declares byte-array encrypt, sign and decrypt operations, each taking a key.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface CipherOps {
   byte[] encrypt(byte[] data, byte[] key);

   byte[] sign(byte[] data, byte[] key);

   byte[] decrypt(byte[] data, byte[] key);
}

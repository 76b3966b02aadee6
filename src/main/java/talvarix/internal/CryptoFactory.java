/*
 * Hands out an Encoder2 and a CipherOps implementation from one factory.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface CryptoFactory {
   Encoder2 getEncoder();

   CipherOps getCipher();
}

/*
 * Adapts the ICryptor interface to the static TccCryptor routines, so code holding an ICryptor can
 * encrypt, decrypt and derive a password without calling TccCryptor directly. Each method passes
 * its arguments through in the same order and returns TccCryptor's result unchanged.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.ICryptor;
import pelmelix.common.lib.TccCryptor;

@SdkMark(code = 58)
public final class TccCryptorImpl implements ICryptor {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override // pelmelix.common.gourd.vine.ICryptor
    public final byte[] decrypt(byte[] bArr, byte[] bArr2) {
        return TccCryptor.decrypt(bArr, bArr2);
    }

    @Override // pelmelix.common.gourd.vine.ICryptor
    public final byte[] encrypt(byte[] bArr, byte[] bArr2) {
        return TccCryptor.encrypt(bArr, bArr2);
    }

    @Override // pelmelix.common.gourd.vine.ICryptor
    public final byte[] makePassword(byte[] bArr) {
        return TccCryptor.makePassword(bArr);
    }
}

// Stand-in for the face-verify SDK's native crypto toolkit (com.tencent.kyc.toolkit, a native library no registry
// serves): the calls crypto.GmCryptoHelper makes. No native library ships here, so no input is wrapped (null),
// nothing is unsealed (null) and there is no handle to release.
package com.tencent.kyc.toolkit;

public final class KycToolkit {
    private KycToolkit() {
    }

    /** Seals content for the server certificate: null, no native toolkit. */
    public static WrapperInfo processData(boolean debug, byte[] content, byte[] serverCer) {
        return null;
    }

    /** Wraps content for the server certificate: null, no native toolkit. */
    public static WrapperInfo wrapperData(boolean debug, byte[] content, byte[] serverCer) {
        return null;
    }

    /** Decrypts data with the wrapped handle and the symmetric key: null, no native toolkit. */
    public static byte[] unsealData(byte[] wrapperPtr, byte[] symmetricKey, byte[] data) {
        return null;
    }

    /** Frees a wrapped handle: none is ever handed out here. */
    public static void releaseData(byte[] wrapperPtr) {
    }
}

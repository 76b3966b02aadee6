// Stand-in for the face-verify SDK's native crypto toolkit (com.tencent.kyc.toolkit): the result of a wrap, holding
// the native handle that later unseal/release calls take. KycToolkit's stand-in never makes one.
package com.tencent.kyc.toolkit;

public class WrapperInfo {
    private final byte[] wrapperPtr;

    public WrapperInfo(byte[] wrapperPtr) {
        this.wrapperPtr = wrapperPtr;
    }

    public byte[] getWrapperPtr() {
        return wrapperPtr;
    }
}

package com.zaltatro.common.player.fxplayer.Crypto;

/**
 * A cipher that FileCrypto runs its data through: decrypt works on data in place, starting at the
 * given offset of the file, and returns the length of the decrypted data; release frees it.
 */
public interface ICrypto {
    int decrypt(int offset, byte[] data, int length);

    void release();
}

package com.zaltatro.common.player.fxplayer.Crypto;

/**
 * Makes the ICrypto of each new FileCrypto (set once with FileCrypto.setBuild); type tells which
 * crypto is wanted (FileCrypto asks for type 1).
 */
public interface Builder {
    ICrypto createCrypto(int type);
}

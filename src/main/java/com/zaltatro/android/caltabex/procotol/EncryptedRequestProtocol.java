package com.zaltatro.android.caltabex.procotol;

import com.zaltatro.common.network.protocol.RequestBase;

import crypto2.AesCrypto;

/**
 * Request side of the music-cloud protocols, paired with ResponseDecryptProtocol: the AES key and
 * iv the request body is encrypted with (the app's AES key and iv), which the protocol also hands
 * to its response to decrypt the answer. Each request builds its own body.
 */
public abstract class EncryptedRequestProtocol extends RequestBase {
    protected String aesKey = AesCrypto.defaultKey;
    protected String aesIv = AesCrypto.defaultIv;
}

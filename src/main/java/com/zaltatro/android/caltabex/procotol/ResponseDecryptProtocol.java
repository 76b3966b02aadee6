/*
 * Base response handler that keeps the status code from each recorded NetApmData and turns
 * encrypted body bytes into a string through AesCrypto, using the "utf-8" charset and the key and
 * IV given at construction.
 */
package com.zaltatro.android.caltabex.procotol;

import apm.ApmResponseHandler;
import crypto2.AesCrypto;
import netapm.NetApmData;

/**
 * 协议响应的解密处理器
 */
public abstract class ResponseDecryptProtocol<Objects> extends ApmResponseHandler<Objects> {

    /**
     * 响应报文是否需要解密
     */
    protected boolean decodeFlag = false;

    protected int statusCode;

    protected String key;

    protected String iv;

    public ResponseDecryptProtocol(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public void onRecord(NetApmData netApmData) {
        // A null record is ignored, so statusCode keeps its previous value.
        if (netApmData != null) {
            statusCode = netApmData.getStatusCode();
        }
    }

    protected String decryptResponse(byte[] bodyByte) throws Exception {
        return AesCrypto.decryptToString(bodyByte, "utf-8", key, iv);
    }
}

package com.zaltatro.android.voicehelper.api.model;

/**
 * Data of the authorization reply (AuthService.authorize): the nonce the app sends on to the
 * device, which then answers with its reverse auth.
 */
public class AuthResult {
    private String nonce;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}

package com.zaltatro.framework.mymusic.playlist.protocol;

import app.user.CommonEnvManager;

import java.util.Hashtable;

/**
 * A signed request to the cloud services (see SignedRequest): common params and signature go into
 * the query, and the body and reply are AES-encrypted with this request's own key and iv (the two
 * halves of the MD5 of its random key; the reply handler, a CachedJsonRequest, gets the same pair).
 * Subclasses add their params by overriding prepareParams or addParams (calling super first); the
 * query is prepared once when it is read.
 */
public abstract class CloudRequest extends SignedRequest {
    /** AES key of this request's body and reply. */
    public String key;
    /** AES iv of this request's body and reply. */
    public String iv;

    public CloudRequest() {
        super();
        this.key = aesKey;
        this.iv = aesIv;
    }

    /** The user the request is made for: the signed-in user unless a subclass names another. */
    protected long getUserId() {
        return CommonEnvManager.getUserId();
    }

    /** Called when the query is read (SignedRequest.getGetRequestParams). */
    @Override
    public void addCommonParams() {
        prepareParams();
    }

    public void prepareParams() {
        addParams();
    }

    /** The common params and their signature (SignedRequest.addCommonParams). */
    public void addParams() {
        super.addCommonParams();
    }

    public String getSignature(Hashtable<String, Object> params, String body) {
        return computeSignature(params, body);
    }

    /**
     * Called after a failed send, before a retry or giving up. A CloudRequest keeps its key/iv for
     * the retry (the response was built with them), so it has nothing to reset; subclasses that
     * hold per-attempt state override it.
     */
    public void onRequestError() {
    }
}

/*
 * Wraps an HttpRequestInterface with a retry layer: the four-argument get and post store a retry
 * budget and the caller's handler, then call the two-argument forms. Those forms send the request
 * with an anonymous handler that either resends the same request or passes the outcome to
 * mHandler. A transport failure adds one to mRetryIndex and resends while it stays at or below
 * mRetryCount. A response body is parsed as JSON, and only a "code" of 0 is passed on as success.
 * The counter, budget and handler are fields, so get and post on one instance share them.
 */
package com.zaltatro.fanxing.realsing;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class RealSingRequest {
    private HttpRequestInterface mHttpRequest;
    /**
     * Attempts used so far; only the callbacks below change it.
     */
    private int mRetryIndex = 0;
    /**
     * Retry budget set by the last four-argument call; with 0, the first transport failure already
     * goes past it and is reported.
     */
    private int mRetryCount = 0;
    /**
     * Receives the final outcome; when null, results go nowhere because every forward is guarded.
     */
    HttpRequestInterface.HttpResponseHandler mHandler = null;
    public RealSingRequest(HttpRequestInterface httpRequest){
        mHttpRequest = httpRequest;
    }

    /**
     * Sends one attempt, relying on mRetryCount and mHandler, which the four-argument get sets
     * before calling it.
     */
    void get(final String url) {
        // When the proxy reports the call as supported, the request is not sent here.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(url, this, 647535039781437L).isSupported) {
            return;
        }
        mHttpRequest.get(url, new HttpRequestInterface.HttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, byte[] response, Throwable exp) {
                if (SwordSwitches.switches7 != null
                        && SwordProxy.proxy3Arg(statusCode, response, exp, this, 647522154879546L).isSupported) {
                    return;
                }
                // Example: with a budget of 2, failures raise the counter to 1 and 2 with a resend
                // each, and the third failure (3 > 2) reaches the handler with the transport's
                // status, body and throwable.
                mRetryIndex++;
                if (mRetryIndex <= mRetryCount) {
                    get(url);
                } else {
                    if (mHandler != null) {
                        mHandler.onFailure(statusCode, response, exp);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, byte[] response) {
                if (SwordSwitches.switches7 != null
                        && SwordProxy.proxy2Arg(statusCode, response, this, 647517859912249L).isSupported) {
                    return;
                }
                // Decodes the body with the platform default charset before JSON parsing.
                String resp = new String(response);
                int retCode = -1;
                try {
                    JSONObject dataObject = new JSONObject(resp);
                    // A body without an integer "code" yields -1.
                    retCode = dataObject.optInt("code", -1);
                    // Codes 0, 400, 1000 and 1001 are never resent. Any other code adds the whole
                    // budget to the counter: with counter 0 and budget 2 it becomes 2, and one
                    // resend follows; a second bad code takes it to 4 and stops.
                    if (retCode != 0 && retCode != 400 && retCode != 1000 && retCode != 1001) {
                        mRetryIndex += mRetryCount;
                        if (mRetryIndex <= mRetryCount) {
                            get(url);
                        }
                    }
                } catch (JSONException e) {
                    // An unparsable body is reported with status -2 and a null body and throwable.
                    retCode = -2;
                    e.printStackTrace();
                }
                // This runs even after a resend above, so the handler sees the bad code here and
                // later the resent attempt's outcome.
                if (retCode == 0) {
                    if (mHandler != null) {
                        mHandler.onSuccess(statusCode, response);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.onFailure(retCode, null, null);
                    }
                }
            }
        });
    }

    /**
     * Same retry and result rules as get, resending the same param object each time.
     */
    void post(final String url, final JSONObject param) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(url, param, this, 647543629716031L).isSupported) {
            return;
        }
        mHttpRequest.post(url, param, new HttpRequestInterface.HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, byte[] response, Throwable exp) {
                if (SwordSwitches.switches7 != null
                        && SwordProxy.proxy3Arg(statusCode, response, exp, this, 647530744814140L).isSupported) {
                    return;
                }
                mRetryIndex++;
                if (mRetryIndex <= mRetryCount) {
                    post(url, param);
                } else {
                    if (mHandler != null) {
                        mHandler.onFailure(statusCode, response, exp);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, byte[] response) {
                if (SwordSwitches.switches7 != null
                        && SwordProxy.proxy2Arg(statusCode, response, this, 647526449846843L).isSupported) {
                    return;
                }
                String resp = new String(response);
                int retCode = -1;
                try {
                    JSONObject dataObject = new JSONObject(resp);
                    retCode = dataObject.optInt("code", -1);
                    if (retCode != 0 && retCode != 400 && retCode != 1000 && retCode != 1001) {
                        mRetryIndex += mRetryCount;
                        if (mRetryIndex <= mRetryCount) {
                            post(url, param);
                        }
                    }
                } catch (JSONException e) {
                    retCode = -2;
                    e.printStackTrace();
                }
                if (retCode == 0) {
                    if (mHandler != null) {
                        mHandler.onSuccess(statusCode, response);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.onFailure(retCode, null, null);
                    }
                }
            }
        });
    }

    /**
     * Stores the budget and handler, then starts the first attempt.
     */
    void get(String url, HttpRequestInterface.HttpResponseHandler httpResponseHandler, int retry) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy3Arg(url, httpResponseHandler, retry, this, 647539334748734L).isSupported) {
            return;
        }
        mRetryCount = retry;
        mHandler = httpResponseHandler;

        get(url);
    }

    void post(String url, JSONObject param, HttpRequestInterface.HttpResponseHandler httpResponseHandler, int retry) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy4Arg(url, param, httpResponseHandler, retry, this, 647547924683832L).isSupported) {
            return;
        }
        mRetryCount = retry;
        mHandler = httpResponseHandler;

        post(url, param);
    }
}

/*
 * Handles H5 commands for an identity authentication flow. Command 1412 always answers that the
 * flow is supported. Command 1413 reads bizSeq and type from the page's JSON, starts
 * authentication through WClientHelper.startAuth with the fragment's activity, and returns a
 * status 1 reply at once without waiting for the outcome. When the helper reports back,
 * onAuthResult maps the result code to status 1 on SUCCESS_CODE and to 0 otherwise.
 * dispatchCertificationCallback then forwards all values to cnCyberIdentityCertificationCallback,
 * which builds a JSON object and calls the page's
 * KgWebMobileCall.cnCyberIdentityCertificationCallback.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.wclient;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证JS桥处理类
 */
@WebBridgeSupport
public class WClientBridgeHandler extends JsBridgeHandler {
    public WClientBridgeHandler(int from, String hash, IKugouBaseWebCallback mWebCallback,
                                DelegateFragment mWebFragment, WebBridgeManager.HandlerConfig config) {
        super(from, hash, mWebCallback, mWebFragment, config);
    }

    /**
     * 实名认证结果回调H5
     */

    static void dispatchCertificationCallback(final WClientBridgeHandler handler, final int status, final int errCode, final String errMsg, final String resultCode, final String resultDesc, final String idCardAuthData, final String certPwdData, final String photoEncData, final String verifyData, final String extrasData) {
        // Static entry that forwards every argument unchanged to the private instance method of
        // the given handler; doStartAndGetAuthResult calls it with errCode 0, an empty errMsg and
        // an empty photoEncData.
        handler.cnCyberIdentityCertificationCallback(status, errCode, errMsg, resultCode, resultDesc, idCardAuthData, certPwdData, photoEncData, verifyData, extrasData);
    }

    /**
     * All ten values become fields of one JSON object. JSONObject.put removes a key whose value is
     * null, so the data fields that WClientHelper leaves null on a failed result are absent from
     * the payload the page receives, while empty strings such as photoEncData stay as "".
     */
    private void cnCyberIdentityCertificationCallback(@IntRange(from = Integer.MIN_VALUE) int status,
                                                      @IntRange(from = Integer.MIN_VALUE) int errCode,
                                                      String errMsg,
                                                      String resultCode,
                                                      String resultDesc,
                                                      String idCardAuthData,
                                                      String certPwdData,
                                                      String photoEncData,
                                                      String verifyData,
                                                      String extrasData) {
        // When the switch is set and the proxy reports isSupported, the callback is skipped
        // entirely.
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{status, errCode, errMsg, resultCode, resultDesc, idCardAuthData, certPwdData, photoEncData, verifyData, extrasData}, this, 74590698140686L).isSupported) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("errCode", errCode);
            jsonObject.put("errMsg", errMsg);
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("resultDesc", resultDesc);
            jsonObject.put("idCardAuthData", idCardAuthData);
            jsonObject.put("certPwdData", certPwdData);
            jsonObject.put("photoEncData", photoEncData);
            jsonObject.put("verifyData", verifyData);
            jsonObject.put("extrasData", extrasData);
            // The object's string form is placed directly into the JavaScript call as its
            // argument.
            mWebCallback.loadUrl("javascript:KgWebMobileCall.cnCyberIdentityCertificationCallback(" + jsonObject + ")");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @WebCallCmd(cmdCode = 1413)
    public String startAndGetAuthResult(String dataFromH5) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(dataFromH5, this, 74582108206092L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        try {
            // Missing keys give "" for bizSeq and 0 for type. A malformed payload skips starting
            // authentication, but the reply below is still returned.
            JSONObject jsonObject = new JSONObject(dataFromH5);
            doStartAndGetAuthResult(jsonObject.optString("bizSeq"), jsonObject.optInt("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // status 1 here only acknowledges the request; the authentication outcome reaches the
            // page later through the JavaScript callback.
            jsonObject.put("status", 1);
            jsonObject.put("errCode", 0);
            jsonObject.put("errMsg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @WebCallCmd(cmdCode = 1412)
    public String isSupport(String dataFromH5) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(dataFromH5, this, 74577813238795L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // This reply uses the key names err_code and err_msg, while the 1413 reply uses
            // errCode and errMsg.
            jsonObject.put("status", 1);
            jsonObject.put("err_code", 0);
            jsonObject.put("err_msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void doStartAndGetAuthResult(String bizSeq, @IntRange(from = 0) final int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(bizSeq, type, this, 74586403173389L).isSupported) {
            return;
        }

        // With no fragment, authentication is not started and the page never receives a callback,
        // although 1413 has already replied with status 1.
        if (mDelegateFragment != null) {
            WClientHelper.startAuth(mDelegateFragment.getActivity(), bizSeq, type, new WClientHelper.WClientCallBack() {
                @Override
                public void onAuthResult(String resultCode, String resultDesc,
                                         String idCardAuthData, String certPwdData,
                                         String verifyData, String extrasData) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(resultCode, resultDesc, idCardAuthData, certPwdData, verifyData, extrasData, this, 74603583043081L).isSupported) {
                        return;
                    }

                    // A resultCode equal to SUCCESS_CODE gives status 1; any other code, including
                    // null, gives 0, because equals is called on the constant.
                    int status = WClientHelper.SUCCESS_CODE.equals(resultCode) ? 1 : 0;
                    dispatchCertificationCallback(WClientBridgeHandler.this, status, 0, "", resultCode, resultDesc, idCardAuthData, certPwdData, "", verifyData, extrasData);
                }
            });
        }
    }
}

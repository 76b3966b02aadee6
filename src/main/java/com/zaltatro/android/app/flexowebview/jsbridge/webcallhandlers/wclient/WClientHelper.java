/*
 * Wraps WAuthService. startAuth builds WParams from fixed organisation and app identifiers plus
 * the caller's bizSeq and type, asks the service for a result, and relays it to a WClientCallBack,
 * passing the data fields only when the code matches SUCCESS_CODE.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.wclient;

import android.app.Activity;

import androidx.annotation.IntRange;

import cn.wh.auth.OnCallBack;
import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WClientHelper {
    /**
     * 认证成功的结果码
     */
    public static String SUCCESS_CODE = "C0000000";

    /**
     * 请求认证
     */
    public static void startAuth(Activity activity, final String bizSeq, @IntRange(from = 0) final int type, final WClientCallBack callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(activity, bizSeq, type, callBack, null, 74594993107983L).isSupported) {
            return;
        }

        // A new WParams and WAuthService are created on each call, so concurrent requests share no
        // state in this class.
        WParams wParams = new WParams("YOUR_ORG_ID", "YOUR_APP_ID", bizSeq, type);
        WAuthService authService = new WAuthService(activity, wParams);
        authService.getAuthResult(new OnCallBack() {
            @Override
            public void onResult(Result result) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 74599288075784L).isSupported) {
                    return;
                }

                // Nothing is reported when the callback, the result or its result data is null, so
                // the caller then never hears back.
                if (callBack != null && result != null && result.getResultData() != null) {
                    // Only a code equal to SUCCESS_CODE passes the four data fields; any other
                    // code passes its code and description with null for all four.
                    if (SUCCESS_CODE.equals(result.getResultCode())) {
                        callBack.onAuthResult(result.getResultCode(), result.getResultDesc(), result.getResultData().getIdCardAuthData(), result.getResultData().getCertPwdData(), result.getResultData().getVerifyData(), result.getResultData().getExtrasData());
                    } else {
                        callBack.onAuthResult(result.getResultCode(), result.getResultDesc(), null, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * Receives the raw result code and description plus four data fields, which are null unless
     * the code matched SUCCESS_CODE.
     */
    public interface WClientCallBack {
        void onAuthResult(String resultCode, String resultDesc, String idCardAuthData, String certPwdData, String verifyData, String extrasData);
    }
}

// Stand-in for the eID identity-auth SDK (cn.wh.auth, not served by any registry): no auth service, so every request answers not authenticated.
// WAuthService: an identity auth request; it answers at once with code NOT_AUTHENTICATED and empty data.
package cn.wh.auth;

import android.app.Activity;

import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.ResultData;
import cn.wh.auth.bean.WParams;

public class WAuthService {
    /** Result code of every answer here. */
    private static final String NOT_AUTHENTICATED = "-1";

    private final Activity activity;
    private final WParams params;

    public WAuthService(Activity activity, WParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void getAuthResult(OnCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new Result(NOT_AUTHENTICATED, "not authenticated: no auth service",
                    new ResultData(null, null, null, null)));
        }
    }
}

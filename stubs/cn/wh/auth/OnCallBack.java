// Stand-in for the eID identity-auth SDK (cn.wh.auth, not served by any registry): no auth service, so every request answers not authenticated.
// OnCallBack: the answer of an auth request.
package cn.wh.auth;

import cn.wh.auth.bean.Result;

public interface OnCallBack {
    void onResult(Result result);
}

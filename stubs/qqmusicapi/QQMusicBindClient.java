// Stand-in for the QQ Music open-API login client (a partner app's authorization SDK; no registry serves it): no QQ Music service, so verify opens nothing and every auth request fails (code -1, not installed); never reports success.
package qqmusicapi;

import android.content.Context;

import com.tencent.qqmusic.third.api.contract.IQQMusicApi;

public class QQMusicBindClient {

    public interface AuthSuccess {
        void onSuccess(String encrypt);
    }

    public interface AuthFailure {
        void onFailure(int code, String msg);
    }

    private final IQQMusicApi api;

    public QQMusicBindClient(IQQMusicApi api) {
        this.api = api;
    }

    public void requestVerify(Context context, String callbackUrl) {
    }

    public void requestAuth(AuthSuccess onSuccess, AuthFailure onFailure) {
        if (onFailure != null) {
            onFailure.onFailure(-1, "QQ Music SDK not installed");
        }
    }
}

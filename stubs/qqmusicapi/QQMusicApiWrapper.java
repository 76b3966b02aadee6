// Stand-in for the QQ Music open-API service binder (a partner app's authorization SDK; no registry serves it): the QQ Music service cannot be bound here, so every bind attempt reports false, nothing is bound and no API is handed out.
package qqmusicapi;

import android.content.Context;

import com.tencent.qqmusic.third.api.contract.IQQMusicApi;

public class QQMusicApiWrapper {

    public interface BindCallback {
        void onBind(boolean bound);
    }

    private final Context context;

    public QQMusicApiWrapper(Context context) {
        this.context = context;
    }

    public void ensureQQMusicBindByStartProcess(BindCallback callback) {
        if (callback != null) {
            callback.onBind(false);
        }
    }

    public void ensureQQMusicBind(BindCallback callback) {
        if (callback != null) {
            callback.onBind(false);
        }
    }

    public boolean isBindQQMusic() {
        return false;
    }

    public IQQMusicApi getQQMusicApi() {
        return null;
    }
}

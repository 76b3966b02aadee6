/*
 * Lets a subclass implement IKugouBaseWebCallbackListener by overriding only the callbacks it
 * handles. Every other callback stays a no-op, and each query keeps a fixed answer that depends on
 * neither the activity nor the arguments.
 */
package ktv.host;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.web.IKugouBaseWebCallbackListener;

/**
 * Web callback listener of the KTV module with nothing to do by default: subclasses override the
 * callbacks they need. Queries answer empty / false.
 */
public class KtvWebCallbackAdapter implements IKugouBaseWebCallbackListener {

    /**
     * Stored for subclasses; no method here reads it.
     */
    protected final Activity activity;

    public KtvWebCallbackAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public boolean webViewGoback() {
        return false;
    }

    @Override
    public void reFresh() {
    }

    @Override
    public String getCurrentUrl() {
        // The text queries here answer with an empty string rather than null, so a caller can use
        // the result without a null check.
        return "";
    }

    @Override
    public String getOverseas() {
        return "";
    }

    @Override
    public void isShowPlayerBar(String params) {
    }

    @Override
    public void setPlayerBarLocation(int height, boolean isPlaying, int y) {
    }

    @Override
    public void changeStatusBarMode(boolean lightMode) {
    }

    @Override
    public void changeTitleFontColor(int color) {
    }

    @Override
    public void changeTitleBackgroundColor(int color) {
    }

    @Override
    public void changeBackIconColor(int color) {
    }

    @Override
    public void startFullScreenMode() {
    }

    @Override
    public void closeFullScreenMode() {
    }

    @Override
    public void setTitleBackgroundColor(int color) {
    }

    @Override
    public String getGyroscopInfo() {
        return "";
    }

    @Override
    public String getAccelerometerInfo() {
        return "";
    }

    @Override
    public boolean needPayVip() {
        return false;
    }

    @Override
    public void startMiniProxyActivity(int code, Bundle bundle) {
    }

    /**
     * Both superCalled overloads return an empty string, whatever code or param arrives.
     */
    @Override
    public String superCalled(int code) {
        return "";
    }

    @Override
    public String superCalled(int code, String param) {
        return "";
    }
}

/*
 * Gives TargetUrlWebView its page URL from ActivationUrlBuilder for the current user; any
 * Throwable there becomes null, so startLoad loads nothing.
 */
package talvarix.internal;

import android.content.Context;
import android.webkit.WebView;

import dualsim.common.IKcActivationViewer;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ActivationViewImpl extends TargetUrlWebView implements IKcActivationViewer {

    static {
        SdkLoadIndicator_58.trigger();
    }

    public ActivationViewImpl(Context context) {
        super(context);
    }

    @Override
    public String getTargetUrl() {
        try {
            return ActivationUrlBuilder.buildUrlForCurrentUser(true);
        } catch (Throwable ex) {
            return null;
        }
    }

    @Override
    public WebView getWebView() {
        // The viewer is itself the WebView, so it hands out this.
        return this;
    }

}

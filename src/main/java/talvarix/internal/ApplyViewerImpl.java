/*
 * Gives TargetUrlWebView its page from AppContext.getApplyUrl(); a Throwable there turns into
 * null, so loadTargetUrl posts nothing, and getWebView hands out the view itself.
 */
package talvarix.internal;

import android.content.Context;
import android.webkit.WebView;

import dualsim.common.IKcApplyViewer;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ApplyViewerImpl extends TargetUrlWebView implements IKcApplyViewer {

    static {
        SdkLoadIndicator_58.trigger();
    }

    public ApplyViewerImpl(Context context) {
        super(context);
    }

    @Override
    public String getTargetUrl() {
        try {
            return AppContext.getApplyUrl();
        } catch (Throwable ex) {
            return null;
        }
    }

    @Override
    public WebView getWebView() {
        return this;
    }

}

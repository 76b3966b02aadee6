/*
 * Puts a FragmentActivity into landscape full screen for web content and takes it back out.
 * enterLandscape starts ImmersiveWindowHelper, applies the window flags, display-cutout mode and
 * landscape orientation through setLandscapeFullscreen, and then sets attached. suspendLandscape,
 * resumeLandscape and exitLandscape do nothing until that flag is set. Suspend leaves immersive
 * mode and hides the WebView, resume reapplies the full-screen setup and shows the WebView again,
 * and exit leaves immersive mode and clears the flag. Each method first offers its call to
 * SwordProxy and returns at once when the proxy reports isSupported.
 */
package app.device;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import carrier.ImmersiveWindowHelper;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.android.common.utils.UrlParamUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LandscapeImmersiveHelper {

    /**
     * True from a completed enterLandscape until exitLandscape clears it; suspend, resume and exit
     * return early while it is false.
     */
    private boolean attached;
    private final ImmersiveWindowHelper immersiveHelper = new ImmersiveWindowHelper();
    /**
     * Read once per instance; when true, resumeLandscape runs hideSystemUi a second time.
     */
    private final boolean reapplyUiFlags = DeviceInfoUtils.isOhosSystem();

    // Hides status and navigation bars in sticky immersive mode.
    private void hideSystemUi(FragmentActivity fragmentActivity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragmentActivity, this, 79366701845006L).isSupported) {
            return;
        }
        Window window = fragmentActivity != null ? fragmentActivity.getWindow() : null;
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(5638);
        }
    }

    /**
     * Example: a str whose gameHorizontal parameter is 1 gives true; any other value UrlParamUtils
     * returns, including the 0 passed as its third argument, gives false.
     */
    public static boolean isGameHorizontal(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 79353816943115L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return UrlParamUtils.getIntParam("gameHorizontal", str, 0) == 1;
    }

    private void setLandscapeFullscreen(FragmentActivity fragmentActivity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragmentActivity, this, 79362406877709L).isSupported) {
            return;
        }
        Window window = fragmentActivity != null ? fragmentActivity.getWindow() : null;
        if (window == null) {
            return;
        }
        window.addFlags(1024);
        window.addFlags(67108864);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices get only the flags.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            window.setAttributes(attributes);
        }
        hideSystemUi(fragmentActivity);
        // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, requested after the flags and bar hiding
        // are in place.
        fragmentActivity.setRequestedOrientation(0);
    }

    public void enterLandscape(FragmentActivity fragmentActivity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragmentActivity, this, 79358111910412L).isSupported) {
            return;
        }
        Window window = fragmentActivity != null ? fragmentActivity.getWindow() : null;
        if (fragmentActivity == null || window == null) {
            return;
        }
        // attached is set only after both steps, so a null activity or window leaves the state
        // untouched.
        this.immersiveHelper.enter(fragmentActivity);
        setLandscapeFullscreen(fragmentActivity);
        this.attached = true;
    }

    public void suspendLandscape(FragmentActivity fragmentActivity, WebView webView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragmentActivity, webView, this, 79375291780104L).isSupported) {
            return;
        }
        if (!this.attached) {
            return;
        }
        // A finishing activity is skipped, and attached stays true so resumeLandscape can still
        // reapply the setup.
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        this.immersiveHelper.leave(fragmentActivity);
        if (webView != null) {
            // Visibility 4 is View.INVISIBLE, so the WebView keeps its layout space while hidden.
            webView.setVisibility(4);
        }
    }

    public void resumeLandscape(FragmentActivity fragmentActivity, WebView webView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragmentActivity, webView, this, 79370996812303L).isSupported) {
            return;
        }
        if (!this.attached) {
            return;
        }
        if (fragmentActivity != null) {
            // immersiveHelper.enter is not called here; only the flags, cutout mode, bar hiding
            // and orientation are reapplied.
            setLandscapeFullscreen(fragmentActivity);
            if (this.reapplyUiFlags) {
                hideSystemUi(fragmentActivity);
            }
            if (webView != null) {
                webView.setVisibility(0);
            }
        }
    }

    public void exitLandscape(FragmentActivity fragmentActivity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragmentActivity, this, 79379586747401L).isSupported) {
            return;
        }
        if (!this.attached) {
            return;
        }
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        // Only immersiveHelper is left here; the window flags and orientation set by
        // setLandscapeFullscreen are not changed.
        this.immersiveHelper.leave(fragmentActivity);
        // After this, suspend and resume return early until enterLandscape runs again.
        this.attached = false;
    }
}

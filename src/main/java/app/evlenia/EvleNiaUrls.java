/*
 * Classifies URL strings for a flexible web view using plain string checks: a domain regex, fixed
 * prefixes and substrings, and percent-encoded query flags that decide whether a loading bar or
 * title bar is shown. The static checks share no state, except that isKugouUrl calls isLocalUrl
 * first. A lazily created single instance caches the tools object fetched from the module provider
 * registry. Every method first asks SwordProxy when SwordSwitches.switches3 is set. Whenever the
 * proxy reports isSupported, its result is returned instead of running the body.
 */
package app.evlenia;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexwebview.IEvleNiaTools;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.communicate.IModuleMultiProvider;
import com.zaltatro.framework.communicate.ModuleMultiProviderManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 统一管理FlexWebView里需要特殊处理的url
 *
 */
public class EvleNiaUrls {

    private EvleNiaUrls() {
    }

    /**
     * Returns the holder's instance unless the proxy supplies one, so creation waits until the
     * first call.
     */
    public static EvleNiaUrls getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 265888541283354L);
            if (result.isSupported) {
                return (EvleNiaUrls) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    public static boolean isKugouUrl(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265927195989531L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Null and empty strings are rejected before matching, because matches would throw on
        // null.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Content and file URLs count as this domain, so local pages get the same handling as
        // remote ones.
        if (isLocalUrl(str)) {
            return true;
        }
        return str.matches("^(https?://)?([a-zA-Z\\d-]+\\.)*kugou\\.com(/.*)?$");
    }

    public static boolean isH5PkgUrl(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265918606054937L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The prefix check is exact and case-sensitive, so an http scheme or an uppercase host
        // does not match.
        return !TextUtils.isEmpty(str) && str.startsWith("https://h5pkg.zaltatro.com");
    }

    public static boolean shouldShowLoadingBar(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265905721152542L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(str)) {
            // Lowercasing lets both the key and the encoded "=" (%3d or %3D) match in any case.
            // The flag is only recognized in its percent-encoded form, as inside a nested URL.
            String lowerCase = str.toLowerCase();
            int indexOf2 = lowerCase.indexOf("showloadingbar%3d");
            // 17 is the length of "showloadingbar%3d", so this reads the first character of the
            // value. For "...ShowLoadingBar%3D1" the method returns false; any other value, or a
            // missing key, gives true.
            if (indexOf2 >= 0 && lowerCase.charAt(indexOf2 + 17) == '1') {
                return false;
            }
        }
        return true;
    }

    public static boolean isHideTitleBar(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265901426185245L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(str)) {
            // Matches the encoded pair anywhere in the string, ignoring case, so
            // "isHideTitleBar%3D1" gives true. A plain "=1" form is not recognized.
            return str.toLowerCase().contains("ishidetitlebar%3d1");
        }
        return false;
    }

    public static boolean isLocalUrl(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265922901022234L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(str) && (str.startsWith("content") || str.startsWith("file"));
    }

    public static boolean isMiniAppV3Url(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265914311087640L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(str) && str.contains("miniapp.zaltatro.com/node/v3");
    }

    public static boolean isMiniAppUrl(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 265910016119839L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Accepts both the v2 and v3 paths, so every URL that passes isMiniAppV3Url also passes
        // this check.
        return !TextUtils.isEmpty(str) && (str.contains("miniapp.zaltatro.com/node/v2") || str.contains("miniapp.zaltatro.com/node/v3"));
    }

    /**
     * 获取工具
     * 通过Provider获取工具，获取不到时返回空实现
     */
    public IEvleNiaTools getWebTools() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265892836250651L);
            if (result.isSupported) {
                return (IEvleNiaTools) result.result;
            }
        }
        // While the lookup yields null, the provider is asked again on each call. Once it returns
        // tools, the cached object is reused.
        if (webTools == null) {
            IModuleMultiProvider provider = ModuleMultiProviderManager.getInstance().getProvider("kugou");
            webTools = provider == null ? null : provider.getEvleNiaTools();
        }
        IEvleNiaTools webTools2 = webTools;
        // When no tools are available, an error is reported on each call and a new no-op
        // implementation is returned, so callers never receive null.
        if (webTools2 == null) {
            ErrorReporter.report();
            return new IEvleNiaTools() {
                @Override
                public void init(AbsFrameworkFragment fragment, Bundle bundle) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragment, bundle, this, 265875656380959L).isSupported) {
                    }
                }
            };
        }

        return webTools2;
    }

    private IEvleNiaTools webTools;


    /**
     * Holder idiom: the JVM builds instance once, the first time getInstance touches this nested
     * class.
     */
    static class InstanceHolder {
        static final EvleNiaUrls instance = new EvleNiaUrls();
    }
}

/*
 * VIP web page that works out from its bundle which VIP page URL applies and whether that URL is a
 * blink URL. openVipJumpUrl maps the VipJumpEntity's open type to a URL, falls back on its
 * from-type when none results, and passes the URL to FragmentTransparentViewBasePage.isBlinkUrl.
 * setBundle stores that answer each time a bundle arrives. The remaining overrides defer to
 * FragmentViewNormal and, while debug logging is on, log animation, visibility and state changes
 * with call stacks.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FragmentViewVipWeb extends FragmentViewNormal {
    FragmentViewVipWeb(Context context) {
        super(context);
    }

    /**
     * Returns false for a null bundle or a missing vip_jump_entity. Otherwise it returns what
     * isBlinkUrl says about the chosen URL.
     */
    public static boolean openVipJumpUrl(Bundle bundle) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bundle, null, 425867482436650L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        String str = null;
        if (bundle != null) {
            VipJumpUtils.VipJumpEntity vipJumpEntity = (VipJumpUtils.VipJumpEntity) bundle.getParcelable("vip_jump_entity");
            if (vipJumpEntity != null) {
                int fromType = vipJumpEntity.getFromType();
                // Open types 0 to 6 and 8 map to fixed page URLs, while 7 uses the URL carried by
                // the entity. Any other type leaves str null, so the fallback below applies.
                switch (vipJumpEntity.getOpenType()) {
                    case 0:
                        str = VipUrlConst.DEFAULT_PAGE_URL;
                        break;
                    case 1:
                        str = VipUrlConst.TYPE1_PAGE_URL;
                        break;
                    case 2:
                        str = VipUrlConst.TYPE2_PAGE_URL;
                        break;
                    case 3:
                        str = VipUrlConst.TYPE3_PAGE_URL;
                        break;
                    case 4:
                        str = VipUrlConst.TYPE4_PAGE_URL;
                        break;
                    case 5:
                        str = VipUrlConst.TYPE5_PAGE_URL;
                        break;
                    case 6:
                        str = VipUrlConst.TYPE6_PAGE_URL;
                        break;
                    case 7:
                        str = vipJumpEntity.getJumpUrl();
                        break;
                    case 8:
                        str = VipUrlConst.TYPE8_PAGE_URL;
                        break;
                    default:
                        break;

                }
                // Used for an unknown type or an empty URL. From-type 0 or 10 takes the TYPE4 page
                // and any other takes the default. Example: open type 7 with an empty jump URL and
                // from-type 10 gives TYPE4_PAGE_URL.
                if (TextUtils.isEmpty(str)) {
                    if (fromType == 0 || fromType == 10) {
                        str = VipUrlConst.TYPE4_PAGE_URL;
                    } else {
                        str = VipUrlConst.DEFAULT_PAGE_URL;
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    return FragmentTransparentViewBasePage.isBlinkUrl(str);
                }
            }
        }
        return false;
    }

    /** Set from the bundle the factory hands over (setBundle): the VIP page URL is a blink URL. */
    private boolean isVipJumpPage;

    @Override
    public void setBundle(Bundle bundle) {
        // The base class receives the bundle before the hook check, so it gets it even when the
        // hook takes over the rest.
        super.setBundle(bundle);
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bundle, this, 425863187469353L).isSupported) {
            return;
        }
        // Worked out again on every setBundle call, so a later bundle replaces the earlier answer.
        isVipJumpPage = openVipJumpUrl(bundle);
    }

    @Override
    public void hideAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425880367338541L).isSupported) {
            return;
        }
        super.hideAnimation();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FragmentViewVipWebLog", "hideAnimation");
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, @IntRange(from = -2147483648L) int visibility) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(changedView, Integer.valueOf(visibility), this, 425884662305838L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FragmentViewVipWebLog", "onVisibilityChanged visibility:" + visibility + ",changedView:" + changedView);
        }
    }

    /**
     * Logs the requested state, then returns the base class result unchanged.
     */
    @Override
    public boolean setViewState(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 425876072371244L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FragmentViewVipWebLog", "setViewState viewState:" + i);
        }
        return super.setViewState(i);
    }

    @Override
    public void showAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425871777403947L).isSupported) {
            return;
        }
        super.showAnimation();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FragmentViewVipWebLog", "showAnimation");
        }
    }

    @Override
    public void setVisibility(@IntRange(from = -2147483648L) int i) {
        // Unlike the other overrides, no hook check runs here. The log includes the stack of a new
        // exception to show who changed the visibility.
        super.setVisibility(i);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FragmentViewVipWebLog", "setVisibility visibility:" + i + "," + Log.getStackTraceString(new RuntimeException()));
        }
    }
}

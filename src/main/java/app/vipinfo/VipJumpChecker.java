/*
 * Decides how to open a VIP jump carried in an Intent: as a web fragment inside the app's
 * framework, or as a plain Activity start. handleVipJump reads the vip_jump_entity extra. When
 * shouldSkipVipCheck is true or popType is 1, it opens the framework if needsVipRedirect or
 * isOuterFrameworkUrl holds; otherwise it starts the Intent directly. startInFramework then picks
 * TransparentWebFragment or WebFragment from the entity's isNeedCheck. Every method first defers
 * to SwordProxy when SwordSwitches.switches2 is set.
 */
package app.vipinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.singer2.VipPayHelper;
import app.trace2.IntentLaunchParams;
import app.user.CommonEnvManager;

import com.zaltatro.android.useraccount.TransparentWebFragment;
import com.zaltatro.android.useraccount.WebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * VIP跳转参数检查和处理工具类
 * 用于处理VIP跳转参数，包括：
 * 1. VIP参数检查
 * 2. VIP页面跳转判断
 * 3. 内嵌页面处理
 */
public class VipJumpChecker {

    /**
     * 检查VIP跳转参数并处理
     * 
     * @param params Intent构建参数
     */
    public static void handleVipJump(IntentLaunchParams params) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(params, null, 106201656374294L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        // Null params, a missing Intent or a missing vip_jump_entity extra all return without
        // starting anything.
        if (params == null) {
            return;
        }
        Intent intent = params.getIntent();
        if (intent == null) {
            return;
        }

        // 检查是否有VIP相关参数
        VipJumpUtils.VipJumpEntity vipJumpEntity = (VipJumpUtils.VipJumpEntity) intent.getParcelableExtra("vip_jump_entity");
        if (vipJumpEntity == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VIPInfoCheckUtils", "checkParams:" + params.getIntent().getExtras());
        }

        // 处理不同类型的VIP跳转
        if (shouldSkipVipCheck(params.getContext()) || vipJumpEntity.getPopType() == 1) {
            // shouldSkipVipCheck returns false unless proxied, so normally only popType 1 reaches
            // this branch. For example, popType 1 with openType 0 and no URL opens the framework
            // when the fee config is on.
            if (needsVipRedirect(vipJumpEntity) || isOuterFrameworkUrl(vipJumpEntity)) {
                // getExtras returns a copy of the Intent's extras. So flag_new_instance goes only
                // into the bundle passed to startInFramework, not into the Intent.
                Bundle notNullExtra = params.getIntent().getExtras();
                if (notNullExtra != null) {
                    notNullExtra.putBoolean("flag_new_instance", true);
                }
                startInFramework(notNullExtra, vipJumpEntity.hasAnim());
            } else {
                startActivitySafely(params.getContext(), params.getIntent());
            }
        } else {
            // Every popType other than 1 starts the Intent unchanged.
            startActivitySafely(params.getContext(), params.getIntent());
        }
    }
    
    /**
     * 判断是否是特殊VIP类型（0或10）
     * 
     * @param fromType 来源类型
     * @return 是否是特殊VIP类型
     */
    private static boolean isSpecialVipType(int fromType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(fromType), null, 106218836243986L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return fromType == 0 || fromType == 10;
    }
    
    /**
     * 判断是否应该跳过VIP检查
     * 
     * @param context 上下文
     * @return 是否跳过VIP检查
     */
    private static boolean shouldSkipVipCheck(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(context, null, 106223131211283L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // Without a proxied result this is always false, so the popType check alone decides the
        // branch in handleVipJump.
        return false;
    }
    
    /**
     * 判断是否是SVIP类型
     * 
     * @param fromType 来源类型
     * @return 是否是SVIP类型
     */
    private static boolean isSvipType(int fromType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(fromType), null, 106214541276689L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return fromType == 2;
    }
    
    /**
     * 判断是否需要VIP内嵌页面重定向
     * 
     * @param vipJumpEntity VIP跳转实体
     * @return true表示需要重定向，false表示不需要
     */
    private static boolean needsVipRedirect(VipJumpUtils.VipJumpEntity vipJumpEntity) {
        // Without a jump URL, a redirect needs a fromType other than 2, 0 or 10, an openType of 0,
        // -1 or 7, and the fee config enabled. For example, fromType 1 with openType -1 returns
        // true when the config is on, and fromType 10 returns false.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(vipJumpEntity, null, 106210246309392L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }

        // 提取参数
        int fromType = vipJumpEntity.getFromType();

        // SVIP类型不需要重定向
        boolean isSvip = isSvipType(fromType);
        // 特殊VIP类型不需要重定向
        boolean isSpecialType = isSpecialVipType(fromType);
        // 打开类型为0、-1，或为7且没有跳转地址时才需要重定向
        boolean needRedirect = !isSvip && !isSpecialType &&
                (vipJumpEntity.getOpenType() == 0
                || vipJumpEntity.getOpenType() == -1
                || (vipJumpEntity.getOpenType() == 7 
                        && TextUtils.isEmpty(vipJumpEntity.getJumpUrl())));
        // 检查功能是否开启
        needRedirect = BelriVikUtils.isFeeConfigEnabled() && needRedirect;
        // 如果有URL，还需要检查URL是否是VIP相关页面
        if (!TextUtils.isEmpty(vipJumpEntity.getJumpUrl())) {
            // A non-empty jump URL replaces the value computed above, including the fee config and
            // type checks. The result is then only whether the URL is a VIP page or VIP center
            // URL, so fromType 2 with a VIP page URL still returns true.
            needRedirect = VipPayHelper.isVipPageUrl(vipJumpEntity.getJumpUrl()) ||
                    VipPayHelper.isVipCenterUrl(vipJumpEntity.getJumpUrl());
        }
        return needRedirect;
    }

    /**
     * 判断是否是外部框架URL
     * 
     * @param vipJumpEntity VIP跳转实体
     * @return true表示是外部框架URL，false表示不是
     */
    private static boolean isOuterFrameworkUrl(VipJumpUtils.VipJumpEntity vipJumpEntity) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(vipJumpEntity, null, 106205951341591L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        if (vipJumpEntity == null) {
            return false;
        }
        // 自动关闭的页面
        if (vipJumpEntity.isAutoClose()) {
            // Auto-close entities open in the framework whatever their openType or URL.
            return true;
        }
        // Only openType 7 with a URL whose outerFramework query parameter is exactly "1"
        // qualifies, and only while CommonEnvManager reports no dialog showing. An exception while
        // parsing or reading the query gives false.
        if (vipJumpEntity.getOpenType() == 7
                && !TextUtils.isEmpty(vipJumpEntity.getJumpUrl())) {
            try {
                Uri uri = Uri.parse(vipJumpEntity.getJumpUrl());
                String value = uri.getQueryParameter("outerFramework");
                if ("1".equals(value) && !CommonEnvManager.isDialogShowing()) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * 安全地启动Activity
     * 
     * @param context 上下文
     * @param intent Intent
     */
    private static void startActivitySafely(Context context, Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, null, 106227426178580L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VIPInfoCheckUtils", "startActivity:" + intent);
        }
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any flags already on the Intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 在框架中启动Fragment
     * 
     * @param arguments 参数
     * @param hasAnim 是否有动画
     */
    private static void startInFramework(Bundle arguments, boolean hasAnim) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(arguments, Boolean.valueOf(hasAnim), null, 106231721145877L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VIPInfoCheckUtils", "startInFramework:" + arguments);
        }
        AbsFrameworkFragment currentFragment;

        // The current top fragment is used as the starting point only when the bundle holds
        // viewpager_framework_delegate_open_two_fragment set to true; otherwise navigation starts
        // from null.
        currentFragment = arguments.containsKey("viewpager_framework_delegate_open_two_fragment")
                && arguments.getBoolean("viewpager_framework_delegate_open_two_fragment")
                ? TopFragmentProvider.getCurrentFragment() : null;
        boolean tranFlag = false;
        // Reads the entity back from the bundle. Any failure leaves tranFlag false, so WebFragment
        // is used.
        try {
            VipJumpUtils.VipJumpEntity jumpUtil = arguments.getParcelable("vip_jump_entity");
            if (jumpUtil != null) {
                tranFlag = jumpUtil.isNeedCheck();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // isNeedCheck chooses TransparentWebFragment. Both paths pass the same arguments and
        // animation flag, with the last two options false.
        if (tranFlag) {
            TopFragmentProvider.navigateFromFragment(currentFragment, TransparentWebFragment.class, arguments, hasAnim, false, false);
        } else {
            TopFragmentProvider.navigateFromFragment(currentFragment, WebFragment.class, arguments, hasAnim, false, false);
        }
    }
}

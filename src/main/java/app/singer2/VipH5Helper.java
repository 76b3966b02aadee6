/*
 * Bridges a VIP H5 web page and native code: it parses JSON strings sent by the page, calls into
 * the fragment, dialogs and payment helpers, and builds JSON strings sent back to the page. Every
 * method first checks SwordSwitches.switches2; when it is non-null and SwordProxy reports
 * isSupported, the proxied result is returned in place of the method body. The capability JSON is
 * built in layers: buildSuperCallJson fills the outer object and its function_module object, and
 * calls putFeatureFlags, which calls isAlipayNewSdkEnabled, isWxPayAndSignEnabled and
 * getVipSupportFlags. Most parse failures are caught, so callers usually receive an empty string
 * rather than an exception.
 */
package app.singer2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.account3.BelriVikStateUtils;
import app.account3.NameplateImageLoader;
import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.braleren.ObleVelUtils;
import app.label.FeeIdGate;
import app.label.FeeUseridMatchUtils;
import app.belrivik.LocalBelriVikUtils;
import app.realtime.ConfigManager2;
import app.splash2.FeeLogoConfigUtils;
import app.trace2.VipLevelMapper;
import app.user.CommonEnvManager;
import app.vipad.VipAdSwitch;
import carrier.CarrierInfo;
import carrier.ProxyInfo2;
import device.info.DeviceInfo2;
import display.DisplayUtil;
import patch.AppInfoProvider;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.android.app.player.utils.CdDynamicModeHelper;
import com.zaltatro.android.app.player.utils.DolbyPlayUtils;
import com.zaltatro.android.app.player.utils.LyricEffectHelper;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.player.utils.SkinModeHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.VIPUpgradeFragment;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils2;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.android.useraccount.vippage.VipUrlUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.android.protocol.ReportQuanMinProtocol$ReportQuanMinRequestModel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP H5 集成辅助类。
 *
 * <p>负责在 H5 与原生 VIP 功能之间做参数构造、指令处理以及功能开关下发。
 */
public class VipH5Helper {

    /**
     * 读取“使用支付宝新版 SDK”开关。
     *
     * <p>配置中包含当前用户 ID 的尾号时开启。
     */
    public static boolean isAlipayNewSdkEnabled() {
        // Same hook pattern as every method here: when the proxy supports this call, its boxed
        // result replaces the body, so the config lookup below never runs.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 107017700172820L);
            if (swordResult.isSupported) {
                return (Boolean) swordResult.result;
            }
        }
        String configValue = ConfigManager2.getInstance().getString(CommonConfigKeys.alipayNewSdkUserTails);
        if (!TextUtils.isEmpty(configValue)) {
            // Only the last decimal digit of the user id is matched, for example user id 12345673
            // gives 3. A logged-out id of 0 gives 0.
            long uid = CommonEnvManager.getUserId() % 10;
            // The match is a plain substring test on the config text, so config "137" enables
            // users ending in 1, 3 or 7, and any separator characters in it are ignored.
            boolean enabled = configValue.contains(String.valueOf(uid));
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(
                        "alipayNewSdk",
                        "config:" + configValue + ",userID:" + uid + ",result:" + enabled
                );
            }
            return enabled;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("alipayNewSdk", "config is null");
        }
        // An empty or missing config value disables the switch for every user.
        return false;
    }

    /**
     * 将 H5 传入的支付参数同步到原生 fragment 并刷新页面。
     */
    public static void applyVipPayParams(VipFelxoWebFragment fragment, String json) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(fragment, json, null, 106983340433940L).isSupported) {
                return;
            }
        }
        // All four getInt calls run before any setter, so a missing or non-integer key throws
        // before the fragment is touched and no partial update happens.
        try {
            JSONObject object = new JSONObject(json);
            int pageIndex = object.getInt("paytype");
            int month = object.getInt("month");
            int payType = object.getInt("viptype");
            int openMode = object.getInt("renew");
            fragment.setPageIndex(pageIndex);
            fragment.setMonthCount(month);
            fragment.setPayType(payType);
            fragment.setOpenMode(openMode);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // The refresh runs even when parsing failed, so the page is redrawn with its previous
        // values.
        fragment.refreshPage();
    }

    /**
     * 未登录时的处理入口，当前始终返回空串。
     */
    public static String checkLogin(Activity activity, VipFelxoWebFragment vipFelxoWebFragment, String str) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(activity, vipFelxoWebFragment, str, null, 106927505858071L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // With no proxy this always returns an empty string; openMusicRecharge and openVipRecharge
        // call it when the user id is 0.
        return "";
    }

    /**
     * 由 H5 触发的取消自动续费弹窗。
     *
     * <p>hideTips 为 1 时直接执行，否则先弹窗二次确认。
     */
    public static void showCancelAutoRenewDialog(final AbsBaseActivity activity, final VipFelxoWebFragment vipFelxoWebFragment, final String jsonObj) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(activity, vipFelxoWebFragment, jsonObj, null, 107000520303632L).isSupported) {
                return;
            }
        }
        try {
            JSONObject json = new JSONObject(jsonObj);
            // Only hideTips equal to 1 skips confirmation. A missing key defaults to 0 and shows
            // the dialog, and so does malformed JSON, because the catch falls through to it.
            if (json.optInt("hideTips", 0) == 1) {
                // true is passed here, while the dialog's confirm path passes false, so the
                // fragment can tell a direct cancel from a confirmed one.
                vipFelxoWebFragment.cancelAutoPay(jsonObj, true);
                return;
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // The dialog is built only when the direct path did not return, and the listener below
        // captures it for use in its callbacks.
        MessageDialog dialog2 = new MessageDialog(activity, new DialogInfoBean("BI-301"));
        dialog2.setTitleVisible(false);
        dialog2.setButtonMode(2);
        dialog2.setOnDialogClickListener(new OnPopDialogClickListener() {

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null) {
                    // Apart from the proxy hook, tapping an option row does nothing.
                    if (SwordProxy.proxy1Arg(optionRow, this, 106918915923477L).isSupported) {
                        return;
                    }
                }
            }

            @Override
            public void onPositiveClick() {
                if (dialog2 != null) {
                    // Statistic 1 marks confirm and 2 marks cancel; each is sent before
                    // dismissing.
                    dialog2.sendStatistic(1);
                }
                dialog2.dismiss();
                // The original JSON string is forwarded unchanged even when it failed to parse
                // above.
                vipFelxoWebFragment.cancelAutoPay(jsonObj, false);
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy0Arg(this, 106923210890774L).isSupported) {
                        return;
                    }
                }
                if (dialog2 != null) {
                    dialog2.sendStatistic(2);
                }
                dialog2.dismiss();
            }
        });
        dialog2.setMessage("确定取消自动续费吗？");
        dialog2.show();
    }

    /**
     * 同步 H5 指定的页面标题。
     */
    public static void setWebTitle(final VipFelxoWebFragment vipFelxoWebFragment, String jsonobj) {
        final String title;
        final int isNoHandle;
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(vipFelxoWebFragment, jsonobj, null, 106970455532049L).isSupported) {
                return;
            }
        }
        try {
            JSONObject object = new JSONObject(jsonobj);
            title = object.optString("title");
            isNoHandle = object.optInt("isNoHandle", 0);
            // An empty or missing title leaves the title bar untouched, and no UI task is posted.
            if (!TextUtils.isEmpty(title)) {
                vipFelxoWebFragment.runOnUITread(new Runnable() {

                    @Override
                    public void run() {
                        // The H5 title is ignored only when all of these hold: isNoHandle is 1,
                        // the bar already shows text, arguments exist, and either a web_title
                        // argument or a jump title was supplied. Otherwise the page title replaces
                        // it.
                        if (isNoHandle == 1 && StringUtils2.isNotEmpty(vipFelxoWebFragment.getTitleDelegate().getTitleText()) && vipFelxoWebFragment.getArguments() != null && (StringUtils2.isNotEmpty(vipFelxoWebFragment.getArguments().getString("web_title")) || StringUtils2.isNotEmpty(vipFelxoWebFragment.jumpEntity.getJumpTitle()))) {
                            return;
                        }
                        // A hidden title bar is never updated, even when the checks above allow
                        // it.
                        if (!vipFelxoWebFragment.isHideTitle()) {
                            vipFelxoWebFragment.getTitleDelegate().setTitle(title);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * 记录 H5 传入的 url。
     */
    public static void openUrl(VipFelxoWebFragment vipFelxoWebFragment, String jsonobj) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(vipFelxoWebFragment, jsonobj, null, 106979045466643L).isSupported) {
                return;
            }
        }
        try {
            // A missing url key or malformed JSON throws, and the empty catch leaves the refer url
            // as it was.
            vipFelxoWebFragment.setReferUrl(new JSONObject(jsonobj).getString("url"));
        } catch (Exception e) {
        }
    }

    public static String deleteOrder(VipFelxoWebFragment vipFelxoWebFragment, String str) {
        long userid;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(vipFelxoWebFragment, str, null, 106974750499346L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // The recover status is reported and the dialog title cleared before parsing, so both
        // happen even when the JSON is malformed.
        OrderUtils2.reportOrderRecoverStatus(100058);
        vipFelxoWebFragment.setDialogTitle("");
        String str2 = "";
        try {
            JSONObject json = new JSONObject(str);
            // optLong yields 0 when userId is absent, and removeOrder is still called with 0.
            userid = json.optLong("userId");
            OrderUtils.removeOrder(userid);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            // The page receives {"status":1} on success and an empty string when parsing failed.
            str2 = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("OrderUtils", "h5 删除订单");
        }
        return str2;
    }

    /**
     * 构建原生向 H5 传递的功能开关 JSON。
     *
     * <p>包含播放器能力、支付能力、广告能力、页面类型等开关。
     */
    public static String buildSuperCallJson(Context context, boolean z, boolean z2, DelegateFragment fragment) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy4Arg(context, z, z2, fragment, null, 106944685727763L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // ProxyInfo2 only carries values here: code 1 becomes status, the version code string
        // becomes version, and the tag set from the version name is not read again in this method.
        ProxyInfo2 proxyInfo = new ProxyInfo2();
        proxyInfo.setCode(1);
        proxyInfo.setName(String.valueOf(SystemUtils.getVersionCode(context)));
        proxyInfo.setTag(SystemUtils.getVersionName(context));
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", proxyInfo.getCode());
            jsonObject.put("version", proxyInfo.getName());
            jsonObject.put("p_version", AppInfoProvider.getPatchVersion());
            jsonObject.put("platform", "android");
            jsonObject.put("p_version", AppInfoProvider.getPatchVersion());
            jsonObject.put("musicPkgFeeV2Toggle", LocalBelriVikUtils.isFeeSwitchOn() ? 1 : 0);
            // function_module holds the capability flags, while the outer object holds versions,
            // platform and statusColor, which putFeatureFlags adds to the outer object.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("jump_type", 1);
            jsonObject2.put("is_fullscreen", 1);
            jsonObject2.put("is_support_hide_titlebar", 1);
            jsonObject2.put("is_support_lbook_vip", 1);
            jsonObject2.put("set_pic_version", 1);
            jsonObject2.put("is_overseas", 2);
            jsonObject2.put("support_gift", 1);
            jsonObject2.put("supportFreemodeLoginDialog", 1);
            jsonObject2.put("support_autoFreemode", ObleVelUtils.isFreeModeAutoStartEnabled() ? 1 : 0);
            jsonObject2.put("supportMusicNoteOpen", 1);
            jsonObject2.put("is_unionpay", 1);
            jsonObject2.put("open_repeatedly", 1);
            jsonObject2.put("is_openTask", TaskSysManager.getInstance().isEnabled() ? 1 : 0);
            // These two flags are written as the strings "1" and "0", unlike the integer flags
            // around them.
            jsonObject2.put("is_transparency", z ? "1" : "0");
            jsonObject2.put("is_frame", z2 ? "1" : "0");
            jsonObject2.put("pendant_version", 2);
            jsonObject2.put("open_growth_icon_v2", BelriVikStateUtils.isGrowthIconV2Enabled() ? 1 : 0);
            jsonObject2.put("task_ver", TaskSysManager.getInstance().getTaskType());
            // putFeatureFlags needs a non-null fragment; otherwise its getContext call throws, the
            // catch below swallows it, and the method returns an empty string.
            putFeatureFlags(jsonObject, jsonObject2, fragment);
            jsonObject2.put("useNativeLoading", 1);
            jsonObject2.put("commissionmake", 1);
            jsonObject2.put("support_freemode_config", 1);
            jsonObject2.put("support_ssr", VipUrlUtils.getVipEnabledFlag());
            jsonObject2.put("support_ssr_vip_center", VipUrlUtils.getSsrEnabledFlag());
            jsonObject2.put("supportShareXhsOrder", 1);
            jsonObject.put("function_module", jsonObject2);
            // Any exception while building leaves str as an empty string, so callers must accept
            // "" in place of JSON.
            str = jsonObject.toString();
        } catch (Exception e) {
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("VipSuperCallHelper", "result:" + str);
        }
        return str;
    }

    private static String getCarrierType(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(context, null, 106940390760466L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // The network code is remapped to a string: 0 gives "4", 2 gives "1", 3 gives "3", 4 gives
        // "2", and any other value, such as 1, gives "0".
        int networkType = SystemUtils.getNetworkTypeCode(context);
        String netType = "0";

        if (networkType == 0) {
            netType = "4";
        } else if (networkType == 2) {
            netType = "1";
        } else if (networkType == 3) {
            netType = "3";
        } else if (networkType == 4) {
            netType = "2";
        }
        return netType;
    }

    public static String getOverseasInfoJson() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 106931800825872L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // The download token is parsed as a JSON object. If it is not valid JSON, the
            // exception is reported and "{}" is returned without the overseas key.
            jSONObject.put("overseas", new JSONObject(CommonEnvManager.getDownloadToken()));
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return jSONObject.toString();
    }

    public static String getFeeStatusJson(VipFelxoWebFragment vipFelxoWebFragment, int type) {
        // The parameter is copied into i, which is used only for the type field below.
        int i = type;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(vipFelxoWebFragment, type, null, 106991930368534L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // When the fragment refuses the query, an empty string is returned and no VIP lookup
        // happens.
        if (!vipFelxoWebFragment.canQueryFeeStatus()) {
            return "";
        }
        // Status is the combined value from the carrier card type and the VIP type code, not a raw
        // VIP flag.
        int resolveVipCombo = VipLevelMapper.resolveVipCombo(CommonEnvManager.getUnicomCardType(), VipPayHelper.getVipTypeCode());
        JSONObject jSONObject = new JSONObject();
        String jSONObject2 = "";
        try {
            jSONObject.put("status", resolveVipCombo);
            jSONObject.put("type", i);
            jSONObject2 = jSONObject.toString();

        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return jSONObject2;
    }

    /**
     * 构建单曲价格 JSON，价格不大于 0 时返回空串。
     */
    public static String buildSongPriceJson(float price, String songName, String hash){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(price, songName, hash, null, 106996225335831L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }

        // Zero, negative and NaN prices all fail this test and yield an empty string. Positive
        // infinity passes, but JSONObject rejects it in put, so it also ends in an empty string.
        if (price > 0){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("songName", songName);
                jsonObject.put("hash", hash);
                jsonObject.put("price", price);
                return jsonObject.toString();
            } catch (JSONException e){
                DebugLog.reportException(e);
            }
        }

        return "";
    }

    /**
     * 将支付开关、页面环境开关、播放器能力位等写入功能开关 JSON。
     */
    public static void putFeatureFlags(JSONObject jSONObject, JSONObject jSONObject2, DelegateFragment fragment) throws JSONException {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(jSONObject, jSONObject2, fragment, null, 107009110238226L).isSupported) {
                return;
            }
        }
        // Writes into the caller's function_module object. Only statusColor, at the end, goes into
        // the outer object, and JSONException propagates to the caller.
        jSONObject2.put("isViperMastertapeOpen", PlayerUtils.isMastertapeEnabled());
        jSONObject2.put("vip_grade_free_listen_allowed", 0);
        jSONObject2.put("alipay_new_sdk_switch", isAlipayNewSdkEnabled() ? 1 : 0);
        jSONObject2.put("isSupportSuperVip", VipIdentityUtils.isAllowSSvipConfig() ? 1 : 0);
        jSONObject2.put("wxpayscore", 1);
        jSONObject2.put("supportCustomAppIcon", FeeLogoConfigUtils.isFeeLogoEnabled() ? 1 : 0);
        jSONObject2.put("isUseVipCenter", VipUrlUtils.isUseVipCenter() ? 1 : 0);
        // canPlayDolby is a bit mask: hardware-backed playback sets 1 and hardware support sets 2,
        // so both true gives 3 and only the second gives 2.
        jSONObject2.put("canPlayDolby", (PlayerUtils.canPlayDolbyWithHw() ? 1 : 0) | 0 | (DolbyPlayUtils.isDolbyHardwareSupported() ? 2 : 0));
        jSONObject2.put("dolbyDisplayOpen", PlayerUtils.isDolbyFeatureOn() ? 1 : 0);
        jSONObject2.put("wxPayAndSign", isWxPayAndSignEnabled() ? 1 : 0);
        jSONObject2.put("isOpenAd", VipAdSwitch.isVipExemptionAdAllowed() ? 1 : 0);
        jSONObject2.put("isOpenAtmos", PlayerUtils.isAtmosOpen() ? 1 : 0);
        jSONObject2.put("isViperClearOpen", PlayerUtils.isConfigX3On() ? 1 : 0);
        jSONObject2.put("isViperHiFiOpen", PlayerUtils.isDolbyAvailable() ? 1 : 0);
        jSONObject2.put("support_cd_dynamic_player", CdDynamicModeHelper.canShowCdDynamicMode() ? 1 : 0);
        jSONObject2.put("support_lyric_effect", LyricEffectHelper.canEnableLyricEffect() ? 1 : 0);
        // This flag uses 3 instead of 1 when enabled.
        jSONObject2.put("support_player_theme", SkinModeHelper.canShowSkinMode() ? 3 : 0);
        jSONObject2.put("pointsExchange", FeeIdGate.isEnabledForId(57) ? 1 : 0);
        String external_funnel_source_id = CommonEnvManager.getExternalFunnelSourceId();
        // The funnel source id is added only when non-empty, so the key may be absent.
        if (!TextUtils.isEmpty(external_funnel_source_id)) {
            jSONObject2.put("external_funnel_source_id", external_funnel_source_id);
        }
        jSONObject2.put("supportNameplate", NameplateImageLoader.isNameplateEnabled() ? 1 : 0);
        jSONObject2.put("supportOpenOpatityWebview", 1);
        // Any fragment other than VipFelxoWebFragment reports type 1, including other
        // DelegateFragment subclasses.
        if (fragment instanceof VipFelxoWebFragment) {
            jSONObject2.put("userWebviewType", 2);
        } else {
            jSONObject2.put("userWebviewType", 1);
        }
        // A null context or any activity other than MediaActivity gives 2.
        if (fragment.getContext() instanceof MediaActivity) {
            jSONObject2.put("userAndroidWebviewType", 1);
        } else {
            jSONObject2.put("userAndroidWebviewType", 2);
        }
        jSONObject2.put("supportVipFeature", getVipSupportFlags());
        jSONObject2.put("app_icon_version", 1);
        jSONObject.put("statusColor", VipIdentityUtils.getVipButtonColor());
    }

    /**
     * 构造下发给 H5 的 VIP 功能支持位掩码。
     */
    public static int getVipSupportFlags() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 107013405205523L);
            if (swordResult.isSupported) {
                return (Integer) swordResult.result;
            }
        }
        // Both bases are ORed with 0x7ff000, which sets bits 12 through 22. Enabled gives 1399 |
        // 0x7ff000 = 8385911 and disabled gives 1367 | 0x7ff000 = 8385879; the two bases differ
        // only in bit 5 (32).
        return (FeeFunctionConfigUtils.isExtendedFeatureEnabled() ? 1399 : 1367) | 0x7ff000;
    }

    /**
     * 构建原生设备信息。
     *
     * <p>包括手机型号和运营商信息等。
     */
    public static String buildDeviceInfoJson(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(context, null, 106936095793169L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // CarrierInfo fields are used as holders: iccid carries the SIM operator name, phoneNumber
        // the legacy mid, operator the current time in milliseconds, and imsi the code from
        // getCarrierType. They are read back into sim, mid, clienttime and net.
        CarrierInfo carrierInfo = new CarrierInfo();
        String str = "";
        int simOperator = SystemUtils.getSimOperator();
        // SIM operator codes 1, 2 and 3 map to the three carrier names; any other code leaves sim
        // as an empty string.
        if (simOperator == 1) {
            str = "中国移动";
        } else if (simOperator == 2) {
            str = "中国电信";
        } else if (simOperator == 3) {
            str = "中国联通";
        }
        carrierInfo.setIccid(str);
        carrierInfo.setPhoneNumber(SystemUtils.getLegacyMid(context));
        carrierInfo.setOperator(String.valueOf(System.currentTimeMillis()));
        carrierInfo.setImsi(getCarrierType(context));
        String str2 = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oaid", SettingPrefs.getInstance().getOaid());
            jsonObject.put("oaid_sdk", SettingPrefs.getInstance().getSdkOaid());
            jsonObject.put("sim", carrierInfo.getIccid());
            jsonObject.put("net", carrierInfo.getImsi());
            // With the switch on, which is the default, mid and mid_v2 hold the same value; with
            // it off, mid falls back to the legacy mid.
            if (ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.switchparam.h5_unified_mid"), true)) {
                jsonObject.put("mid", SystemUtils.getMid(context));
            } else {
                jsonObject.put("mid", carrierInfo.getPhoneNumber());
            }
            jsonObject.put("mid_v2", SystemUtils.getMid(context));
            jsonObject.put("clienttime", carrierInfo.getOperator());
            jsonObject.put("dfid", CommonSettingPrefs.getInstance().getDfid());
            // Defaults to off, which takes the uuid from the common settings store instead of
            // SystemUtils.
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.encryptUrlsAllH5, false)) {
                jsonObject.put("uuid", SystemUtils.getUuid());
            } else {
                jsonObject.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            }
            jsonObject.put("phonebrand", UrlUtils.encodeUrl(SystemUtils.getPhoneBrand()));
            jsonObject.put("sysmodel", UrlUtils.encodeUrl(SystemUtils.getPhoneModel()));
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("deviceType", Build.MODEL);
            // The checks short-circuit in order. The cutout check runs last and reads the top
            // activity's window, so with no top activity it throws, and the outer catch returns an
            // empty string for the whole method.
            jsonObject.put("isLiuHaiScreen",
                    DisplayUtil.getInstance().isNotchScreen() || DeviceInfoUtils.hasHuaweiNotch(AppState.getContext())
                            || SystemUtils.getDisplayCutout(ForegroundHelper.getInstance().getTopActivity().getWindow()) != null
            );
            jsonObject.put("version", SystemUtils.getVersionCode(AppState.getContext()));
            long valueOf = SystemUtils.defaultAppId;
            try {
                // An empty, missing or non-numeric config value throws, and the default app id is
                // kept.
                valueOf = Long.valueOf(ConfigManager2.getInstance().getString(CommonConfigKeys.h5AppId));
            } catch (Exception e) {
            }
            jsonObject.put("appId", valueOf);
            jsonObject.put("channel", SystemUtils.getChannel(AppState.getContext()));
            jsonObject.put("gitversion", DeviceInfo2.getLocalIdHex());
            jsonObject.put("patchid", AppInfoProvider.getPatchVersion());
            jsonObject.put("inner_ip", ReportQuanMinProtocol$ReportQuanMinRequestModel.getLocalIPAddress());
            jsonObject.put("tmd", SystemUtils.getTmd());
            jsonObject.put("QIMEI", DataCollector2.getInstance().getQimei());
            jsonObject.put("isPad", ScreenLayoutHelper.isPadLayout() ? 1 : 0);
            // Any failure above leaves str2 empty, so the caller gets "" and never partial JSON.
            str2 = jsonObject.toString();
        } catch (Exception e2) {
        }
        return str2;
    }

    /**
     * WebView 命令分发入口。
     *
     * <p>按 H5 传入的 browser 字段把指令分发给 {@link WebCommandDispatcher}。
     */
    public static void dispatchWebCommand(Activity activity, VipFelxoWebFragment vipFelxoWebFragment, String jsonObjStr) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(activity, vipFelxoWebFragment, jsonObjStr, null, 106948980695060L).isSupported) {
                return;
            }
        }
        try {
            // Jump parameters are merged before reading browser and isClose, so values added by
            // the helper take part in routing.
            String jsonObjStr2 = VipJumpParamsHelper.fillJumpParams(jsonObjStr, vipFelxoWebFragment);
            JSONObject jsonobj = new JSONObject(jsonObjStr2);
            int browser = jsonobj.optInt("browser", 0);
            int isClose = jsonobj.optInt("isClose", 0);
            String vipFunnelTraceId = vipFelxoWebFragment.getVipFunnelTraceId();
            // The funnel trace id is injected and the string re-serialized only when it is
            // non-empty; otherwise the filled string goes out unchanged.
            if (!TextUtils.isEmpty(vipFunnelTraceId)) {
                jsonobj.put("funnelTraceId", vipFunnelTraceId);
                jsonObjStr2 = jsonobj.toString();
            }
            String url = jsonobj.optString("url");
            // The statistic is sent before routing with the final JSON, so it is recorded even if
            // the dispatch call then throws.
            VipWebStatisticUtils.send123Statistic(1, String.valueOf(browser), String.valueOf(isClose), vipFunnelTraceId, url, jsonObjStr2);

            // Routing by browser: 1, 3, 4, 5, 7 and 9 each have their own handler; 13, 14, 16 and
            // 17 share the delayed handler, which also receives isClose; anything else, including
            // a missing key (0), opens a flexo web activity.
            if (browser == 1) {
                WebCommandDispatcher.openExternalUrl(activity, jsonObjStr2);
            } else if (browser == 3) {
                WebCommandDispatcher.openVipUrl(activity, jsonObjStr2);
            } else if (browser == 4) {
                WebCommandDispatcher.openNewVipPage(activity, jsonObjStr2, false, vipFelxoWebFragment.jumpEntity);
            } else if (browser == 5) {
                WebCommandDispatcher.handleContextCommand(activity, jsonObjStr2);
            } else if (browser == 7) {
                WebCommandDispatcher.openWebFragment(vipFelxoWebFragment, jsonObjStr2);
            } else if (browser == 9) {
                WebCommandDispatcher.openVipWebPage(activity, jsonObjStr2, true);
            } else if (browser == 13 || browser == 14 || browser == 17 || browser == 16) {
                WebCommandDispatcher.dispatchDelayedWebCommand(vipFelxoWebFragment, jsonObjStr2, browser, isClose);
            } else {
                WebCommandDispatcher.openFlexoWebActivity(activity, jsonObjStr2);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * H5 传入的 userid 与当前用户一致时处理当前用户。
     */
    public static void logoutIfCurrentUser(Activity activity, String str) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(activity, str, null, 107004815270929L).isSupported) {
                return;
            }
        }
        try {
            // optLong returns 0 when userid is absent, and that equals the current id only when no
            // user is logged in.
            if (new JSONObject(str).optLong("userid") == CommonEnvManager.getUserId()) {
                CommonEnvManager.getUserHeadUrl();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 H5 发起的音乐充值请求，未登录时提示登录。
     */
    public static void openMusicRecharge(final AbsBaseActivity activity, final VipFelxoWebFragment vipFelxoWebFragment, String jsonobj) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy3Arg(activity, vipFelxoWebFragment, jsonobj, null, 106961865596951L).isSupported) {
                return;
            }
        }
        // Empty input returns silently, before the login check, so no login toast is shown for it.
        if (TextUtils.isEmpty(jsonobj)) {
            return;
        }
        if (CommonEnvManager.getUserId() != 0) {
            try {
                JSONObject object = new JSONObject(jsonobj);
                // Both values are read as strings and converted with Integer.valueOf. A
                // non-numeric or missing value throws, and the catch below only logs it in debug
                // builds.
                int type = Integer.valueOf(object.getString("type"));
                int rechargeType = Integer.valueOf(object.getString("rechargeType"));
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("valrenix", "type: " + type);
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("valrenix", "rechargeType: " + rechargeType);
                }

                Bundle bundle = new Bundle();
                bundle.putString("recharge", "music");
                bundle.putInt("type", type);
                bundle.putInt("rechargeType", rechargeType);
                // The bundle is passed on only in the rechargeType 1 upgrade path below.
                bundle.putInt("charge_enter_id", vipFelxoWebFragment.getPageStatus2());

                if (rechargeType == 1) {
                    int cardType = CommonEnvManager.getUnicomCardType();
                    // Card types 2 and 4 block the upgrade with a toast that is posted to the UI
                    // thread, since this may be called off it.
                    if ((cardType == 2) || (cardType == 4)) {
                        Runnable run = new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(activity.getApplicationContext(), "赠送音乐包无法升级");
                            }
                        };
                        activity.getActivity().runOnUiThread(run);
                    } else {
                        Intent intent = new Intent(activity.getApplicationContext(), VIPUpgradeFragment.class);
                        bundle.putInt("type", type);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                } else if ((rechargeType == 2) || (rechargeType == 3)) {
                    // rechargeType 2 reports mode 1 and 3 reports mode 2. Types 1, 3, 5 and 6 map
                    // to 0, 1, 3 and 4, so type 5 with rechargeType 3 reports (3, 2). Any other
                    // type reports nothing.
                    if (rechargeType == 2) {
                        if (type == 1) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 0, 1);
                        } else if (type == 3) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 1, 1);
                        } else if (type == 5) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 3, 1);
                        } else if (type == 6) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 4, 1);
                        }

                    } else if (rechargeType == 3) {
                        if (type == 1) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 0, 2);
                        } else if (type == 3) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 1, 2);
                        } else if (type == 5) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 3, 2);
                        } else if (type == 6) {
                            VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 4, 2);
                        }
                    }

                }

            } catch (Exception e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("valrenix", e.toString());
                }

            }
        } else {
            activity.showToast("请先登录");
            // The return value is ignored; without a proxy it is always an empty string.
            checkLogin(activity, vipFelxoWebFragment, "");
        }
    }

    /**
     * 解析 H5 传入的专辑信息并关闭当前页面。
     */
    public static void openAlbumPurchase(AbsBaseActivity activity, String str) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(activity, str, null, 106966160564752L).isSupported) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            String optString = jsonObject.optString("albumid");
            String optString2 = jsonObject.optString("albumname");
            String optString3 = jsonObject.optString("singerid");
            String optString4 = jsonObject.optString("img");
            String optString5 = jsonObject.optString("singername");
            String optString6 = jsonObject.optString("intro");
            String optString7 = jsonObject.optString("buycount");
            // When albumid is present, albumid, singerid and buycount are converted with
            // Integer.parseInt. A non-numeric value throws NumberFormatException, which this
            // JSONException catch does not handle, so finish is not reached.
            if (!TextUtils.isEmpty(optString)) {
                Bundle bundle = new Bundle();
                bundle.putInt("albumid", Integer.parseInt(optString));
                bundle.putString("singer", optString5);
                bundle.putString("description", optString6);
                bundle.putString("mTitle", optString2);
                bundle.putString("mTitleClass", optString2);
                bundle.putInt("singerid", Integer.parseInt(optString3));
                bundle.putString("imageurl", optString4);
                bundle.putInt("album_count", Integer.parseInt(optString7));
            }
            // Finishing happens whether or not albumid was present.
            activity.finish();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    public static String openVipRecharge(AbsBaseActivity activity, VipFelxoWebFragment vipFelxoWebFragment, String jsonObjStr) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(activity, vipFelxoWebFragment, jsonObjStr, null, 106957570629654L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // Every path returns null unless the proxy supplies a result.
        if (TextUtils.isEmpty(jsonObjStr)) {
            return null;
        }
        if (CommonEnvManager.getUserId() != 0) {
            try {
                JSONObject object = new JSONObject(jsonObjStr);
                int type = Integer.valueOf(object.getString("vipType"));
                int renewType = Integer.valueOf(object.getString("renewType"));
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putInt("renewType", renewType);
                bundle.putString("recharge", "vip");
                bundle.putInt("charge_enter_id", vipFelxoWebFragment.getPageStatus2());
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("valrenix", "type: " + type);
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("valrenix", "rechargeType: " + renewType);
                }

                // Unlike music recharge, type 1 maps to 2 here, with 5 giving 3 and 6 giving 4;
                // renewType 2 reports mode 1 and 3 reports mode 2. For example, type 6 with
                // renewType 2 reports (4, 1).
                if (renewType == 2) {
                    if (type == 1) {
                        VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 2, 1);
                    } else if (type == 5) {
                        VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 3, 1);
                    } else if (type == 6) {
                        VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 4, 1);
                    }

                } else if (renewType == 3) {
                    if (type == 1) {
                        VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 2, 2);
                    } else if (type == 5) {
                        VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 3, 2);
                    } else if (type == 6) {
                        VipPayHelper.reportUserToCharge(vipFelxoWebFragment, 4, 2);
                    }
                }

            } catch (Exception e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("valrenix", e.toString());
                }

            }
        } else {
            activity.showToast("请先登录");
            checkLogin(activity, vipFelxoWebFragment, "");
        }

        return null;
    }

    /**
     * 读取微信签约与支付开关。
     */
    public static boolean isWxPayAndSignEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 107021995140117L);
            if (swordResult.isSupported) {
                return (Boolean) swordResult.result;
            }
        }
        // Matching by user id is left to FeeUseridMatchUtils against the wxPayAndSigning config,
        // with false passed as the default.
        return FeeUseridMatchUtils.userIdMatchV2(CommonConfigKeys.wxPayAndSigning, false);
    }
}

/*
 * Assembles maps whose one entry holds a JSON string for a web or Hippy page. getHashMap gathers
 * login state, device, network, skin and popup-history fields under "clientInfo", and
 * getEvvivoInfo wraps width, height and scale under "evvivoInfo". Skin images are read from theme
 * files, or drawn from the dialog drawable, and embedded as base64 data URIs. The private helpers
 * serve getHashMap directly or through one another. No state is kept between calls, so each call
 * rereads settings, config and files.
 */
package com.zaltatro.android.evvivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.router.CommonModuleFactory;
import app.singer2.VipPayHelper;
import app.skin.SkinThemeManager;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;
import carrier.FeedBackLoginInfo;
import carrier.proxy.SimUtils;
import popup.model.DialogHistoryItem;
import popup2.DailyPopupManager;
import popup2.PopupRecord;
import skin.custom.SkinManager;
import skin.ImageCacheType;
import nightmode.NightModeUtils;
import android.graphics.drawable.Drawable;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.view.web.ISkinColorUtilsDelegate;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.AccessTokenManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.web.apicacher.WebBridgeDispatcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON payloads passed to Evvivo pages: client and user info, and viewport size. Each
 * method first asks SwordProxy with a fixed id, and a supported result is returned in place of the
 * method body.
 */
public class EvvivoCmdUtil {
    /**
     * Returns the custom theme's preview or main background as a data URI, e.g.
     * "data:image/png;base64,..." for a path ending in ".png". A null path, a missing file or null
     * bytes give null. Any Throwable is also logged and gives null, and getHashMap then writes an
     * empty themeImage.
     */
    private static String getBase64CustomImage()
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 104440719756820L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        try {
            String path = getPreviewImagePath();
            if ((path != null) && (FileUtil.isExist(path)))
            {
                byte[] input = FileUtil.readFileBytes(path);
                if (input != null)
                {
                    // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks every 76
                    // characters, so the URI payload contains newlines.
                    String base64File = Base64.encodeToString(input, 0);
                    return "data:image/" + getExtension(path) + ";base64," + base64File;
                }
            }
        } catch (Throwable e) {
            DebugLog.logErrorFormatted("TAG", e, "getBase64CustomImage err");
        }
        return null;
    }

    /**
     * Renders the skin's dialog drawable into an ARGB bitmap at its intrinsic size and returns it
     * as a JPEG data URI. Drawables without a positive intrinsic size, such as plain colour
     * drawables that report -1, give null.
     */
    @Nullable
    private static String getBase64DialogBgImage()
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 104457899626512L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        Drawable drawable = SkinManager.getInstance().getDrawable(ImageCacheType.DIALOG);
        if ((drawable != null) && (drawable.getIntrinsicWidth() > 0) && (drawable.getIntrinsicHeight() > 0))
        {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A drawable paints only inside its bounds, which start empty, so without this call
            // the bitmap would stay blank.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
            if (bitmap != null)
            {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so any transparency in the drawable is not kept in
                // the encoded image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                FileUtil.closeQuietly(byteArrayOutputStream);
                String base64File3 = Base64.encodeToString(bytes, 0);
                return "data:image/jpeg;base64," + base64File3;
            }
        }
        return null;
    }

    /**
     * Prefers the theme's main background path and falls back to skin/main_bg.jpg under the app
     * files directory. The extension comes from whichever path was chosen, so the fallback yields
     * "data:image/jpg". Null is returned when neither file exists or the read returns null.
     */
    @Nullable
    private static String getBase64MainBgImage(@NonNull ThemeItem paramThemeItem)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(paramThemeItem, null, 104453604658711L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        String mainPath = paramThemeItem.getMainBgPath();
        if (!FileUtil.isExist(mainPath)) {
            mainPath =  AppState.getContext().getFilesDir() + "/skin/main_bg.jpg";
        }
        if (FileUtil.isExist(mainPath)) {
            byte[] data = FileUtil.readFileBytes(mainPath);
            if (data != null) {
                String base64File = Base64.encodeToString(data, 0);
                return "data:image/" + getExtension(mainPath) + ";base64," + base64File;
            }
        }
        return null;
    }

    /**
     * Returns the text after the last dot. For example, "/skin/bg.png" gives "png". A path with no
     * dot, or whose only dot is the first character such as ".png", gives "".
     */
    private static String getExtension(String path) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(path, null, 104449309691414L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        if (path.lastIndexOf(".") != -1 && (path.lastIndexOf(".") != 0))
            return path.substring(path.lastIndexOf(".") + 1);
        return "";
    }

    /**
     * Builds the "clientInfo" JSON from login, device and skin state. Non-empty entries of
     * headerParams are written last, so they overwrite any computed field with the same key. A
     * null map adds nothing. JSONException from put propagates to the caller.
     */
    public static HashMap<String, String> getHashMap(Map<String, String> headerParams)
            throws JSONException {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(headerParams, null, 104423539887632L);
            if (localSwordProxyResult1.isSupported)
                return (HashMap)localSwordProxyResult1.result;
        }
        JSONObject jsonObject0 = new JSONObject();
        FeedBackLoginInfo loginInfo = new FeedBackLoginInfo();
        ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
        // A non-zero timestamp in the login info counts as logged in, and that same value becomes
        // the account id.
        if (info.timestamp != 0L) {
            loginInfo.setStatus(1);
            loginInfo.setAccountId(info.timestamp);
            loginInfo.setVenusId(CommonEnvManager.getCachedVipTime());
            loginInfo.setUserName(CommonEnvManager.getUserNickname());
            loginInfo.setNickName(CommonEnvManager.getUserRealName9());

            String userName;
            // When the environment returns no user name, the value stored in settings is used
            // instead; the nick name below follows the same rule.
            if (TextUtils.isEmpty(loginInfo.getUserName())) {
                userName = CommonSettingPrefs.getInstance().getUserName();
                loginInfo.setUserName(userName);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugFormat("sendUserInfoToWeb", "feedBackLoginInfo.setUserName:%s", userName);
            }

            if (TextUtils.isEmpty(loginInfo.getNickName())) {
                String nickName = CommonSettingPrefs.getInstance().getNickName();
                loginInfo.setNickName(nickName);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugFormat(
                            "sendUserInfoToWeb", "feedBackLoginInfo.setNickName:%s",
                            nickName);
            }
            loginInfo.setKey(info.title);
            loginInfo.setMail(CommonEnvManager.getUserRemarkPhone11());
            loginInfo.setPhone(CommonEnvManager.getUserCode12());
            loginInfo.setPhoto(UserDataUtils.loadUserDataFromSettings().getPhotoUrl());
            loginInfo.setVip(CommonEnvManager.isQmxVipValid() ? 1 : 0);
            loginInfo.setWechat(UserDataUtils.loadUserDataFromSettings().getWechat());
            loginInfo.setUserLabel(UserLabelManager.getInstance().getUserLabel());
            // Backslashes are stripped from the stored VIP JSON text before it is kept as a
            // string.
            loginInfo.setDataVip(CommonSettingPrefs.getInstance().getString("vip_info_json", "").replace("\\", ""));
        } else {
            // Logged-out users still get every field, set to 0 or "", so the page always sees the
            // same login keys.
            loginInfo.setStatus(0);
            loginInfo.setAccountId(0L);
            loginInfo.setVenusId("");
            loginInfo.setUserName("");
            loginInfo.setNickName("");
            loginInfo.setKey("");
            loginInfo.setMail("");
            loginInfo.setPhone("");
            loginInfo.setPhoto("");
            loginInfo.setVip(0);
            loginInfo.setDataVip("");
            loginInfo.setWechat("");
            loginInfo.setUserLabel("");
        }
        // The operator type is set after both branches, so it is present whether or not the user
        // is logged in.
        loginInfo.setService(SimUtils.getOperatorType());
        jsonObject0.put("status", loginInfo.getStatus());
        jsonObject0.put("kugouID", loginInfo.getAccountId());
        jsonObject0.put("venusId", loginInfo.getVenusId());
        jsonObject0.put("nickName", loginInfo.getNickName());
        jsonObject0.put("userName", loginInfo.getUserName());
        jsonObject0.put("token", loginInfo.getKey());
        jsonObject0.put("photo", loginInfo.getPhoto());
        jsonObject0.put("isVIP", loginInfo.getVip());
        jsonObject0.put("vipType", CommonEnvManager.getUnicomCardType());
        jsonObject0.put("service", loginInfo.getService());
        jsonObject0.put("userLabel", loginInfo.getUserLabel());
        jsonObject0.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        jsonObject0.put("wx_openid", AccessTokenManager.getOpenId());
        jsonObject0.put("qq_openid", AccessTokenManager.getAccessToken(AppState.getContext()));
        jsonObject0.put("gdt_media_specified_id", CommonSettingPrefs.getInstance().getGdtMediaSpecifiedId());
        jsonObject0.put("isPad", ScreenLayoutHelper.isPadLayout() ? 1 : 0);

        // The download token is parsed as a JSON object. If parsing fails, the error is only
        // logged and "overseas" is left out.
        String sTokenInfo = CommonEnvManager.getDownloadToken();
        if (!TextUtils.isEmpty(sTokenInfo)) {
            try {
                jsonObject0.put("overseas", new JSONObject(sTokenInfo));
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("valrenix",
                            "web_get_userinfo overseas:" + sTokenInfo + ",e:" + Log.getStackTraceString(e));
            }
        }

        // A zero type code falls back to the stored status. Only values 1 to 4 are written; for
        // example, code 0 with a stored 5 leaves "musicType" absent.
        int musicType = VipPayHelper.getVipTypeCode();
        if (musicType == 0) {
            musicType = VipPayHelper.getStoredVipStatus();
        }
        if ((musicType > 0) && musicType < 5) {
            jsonObject0.put("musicType", musicType);
        }

        jsonObject0.put("user_type", CommonEnvManager.getVipUserTypeSafe());
        jsonObject0.put("net", getNetStatus( AppState.getContext()));

        // With the switch on, which is also its default when unset, "mid" is the app identifier;
        // otherwise it is the channel id. "mid_v2" is always the identifier.
        if (ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.switchparam.h5_unified_mid"), true))
            jsonObject0.put("mid", SystemUtils.getAppIdentifier( AppState.getContext()));
        else
            jsonObject0.put("mid", SystemUtils.getChannelId( AppState.getContext()));
        jsonObject0.put("mid_v2", SystemUtils.getAppIdentifier( AppState.getContext()));
        DebugLog.logDebugPair("EvvivoCmdMid", "mid = " + jsonObject0.optString("mid") + "\nmid_v2 = "
                + jsonObject0.optString("mid_v2"));

        jsonObject0.put("clienttime", String.valueOf(System.currentTimeMillis()));
        jsonObject0.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        jsonObject0.put("uuid", "-");
        jsonObject0.put("osVersion", Build.VERSION.SDK_INT);
        jsonObject0.put("clientver", String.valueOf(SystemUtils.getVersionCode( AppState.getContext())));
        jsonObject0.put("area_code", CommonEnvManager.getLanguageCode());
        jsonObject0.put("clientColor", getSkinColorJson());

        // org.json removes a key when put with null. So a null main or dialog image drops
        // "backgroundImage" or "dialogImage", while having no custom theme writes "" for
        // backgroundImage.
        String backgroundImage = getBase64CustomImage();
        ThemeItem item = SkinThemeManager.loadUsingCustomTheme();
        String base64MainBgImage = item != null ? getBase64MainBgImage(item) : "";

        jsonObject0.put("skinVersion", NightModeUtils.getSkinVersion());
        jsonObject0.put("themeType", getThemeType());
        jsonObject0.put("themeImage", TextUtils.isEmpty(backgroundImage) ? "" : backgroundImage);
        jsonObject0.put("backgroundImage", base64MainBgImage);
        jsonObject0.put("dialogImage", getBase64DialogBgImage());
        jsonObject0.put("barHeights", WebBridgeDispatcher.getSystemInfo());
        // Each valid daily popup record is cast to PopupRecord and copied into a history item.
        List<IStringJsonConverter<PopupRecord>> frequentPopUps = DailyPopupManager.getInstance().getValidRecords();

        List<DialogHistoryItem> objectList = new ArrayList<>();
        for (IStringJsonConverter<PopupRecord> converter : frequentPopUps) {
            PopupRecord record = (PopupRecord) converter;
            DialogHistoryItem item2 = new DialogHistoryItem();
            item2.setPopupId(record.getPopupId());
            // Milliseconds are converted to whole seconds by integer division, e.g. 123456 becomes
            // 123.
            item2.setTimestamp(record.getTimestampMs() / 1000);
            objectList.add(item2);
        }

        JSONArray jsonArray = new JSONArray();
        for (DialogHistoryItem item2 : objectList) {
            String sP = item2.getPopupId();
            // Only popup ids that start with "D-" reach the "history" array. Empty or other ids
            // are collected above but dropped here.
            if (!TextUtils.isEmpty(sP) && sP.startsWith("D-"))
                jsonArray.put(item2.toJsonObject());
        }
        jsonObject0.put("history", jsonArray);
        jsonObject0.put("operator", SystemUtils.getOperatorType( AppState.getContext()));
        jsonObject0.put("is_dual_new_user",
                SplashLitePrefs.getInstance().isDualNewUser2() ? 1 : 0);
        jsonObject0.put("navigation_height", SpUtils.getDefault().getInt("current_navigation_height"));

        if (headerParams != null)
            for (String key : headerParams.keySet()) {
                if (TextUtils.isEmpty(key))
                    continue;
                String value = headerParams.get(key);
                if (TextUtils.isEmpty(value))
                    continue;
                jsonObject0.put(key, value);
            }

        // The returned map holds a single "clientInfo" entry with the serialized JSON.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("clientInfo", jsonObject0.toString());
        if (DebugLog.getReportLogEnabled()) {
            // token 不写入日志
            JSONObject logObject = new JSONObject(jsonObject0.toString());
            logObject.remove("token");
            DebugLog.logInfoWithStack("EvvivoCmdUtil", "clientInfo = " + logObject.toString());
        }
        return hashMap;
    }

    /**
     * 获取Hippy分辨率相关信息
     */
    public static HashMap<String, String> getEvvivoInfo(int width, int height,
                                                       float scale) throws JSONException {
        // Width and height are written as JSON ints and scale as a JSON number, all under one
        // "evvivoInfo" entry.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(Integer.valueOf(width), Integer.valueOf(height), Float.valueOf(scale), null, 104462194593809L);
            if (localSwordProxyResult1.isSupported)
                return (HashMap)localSwordProxyResult1.result;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width", width);
        jsonObject.put("height", height);
        jsonObject.put("scale", scale);
        hashMap.put("evvivoInfo", jsonObject.toString());
        return hashMap;
    }

    private static String getNetStatus(Context context) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(context, null, 104427834854929L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        // Maps the system network type code to the string the page expects: 0 gives "4", 2 gives
        // "1", 3 gives "3", 4 gives "2", and 1 or any other code gives "0".
        int type = SystemUtils.getNetworkTypeCode(context);
        switch (type) {
            case 0:
                return "4";
            case 2:
                return "1";
            case 3:
                return "3";
            case 4:
                return "2";
            case 1:
            default:
                return "0";
        }
    }

    /** 默认值null */
    private static String getPreviewImagePath()
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 104445014724117L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        // Checks the preview background, then the main background, then skin/main_bg.jpg, and
        // returns the first that exists. Without a custom theme it returns null even when that
        // fixed file exists.
        ThemeItem item = SkinThemeManager.loadUsingCustomTheme();
        if (item != null) {
            String previewBgPath = item.getPreviewBgPath();
            if (FileUtil.isExist(previewBgPath))
                return previewBgPath;
            String mainBgPath = item.getMainBgPath();
            if (FileUtil.isExist(mainBgPath))
                return mainBgPath;
            String mainBgPath2 =  AppState.getContext().getFilesDir() + "/skin/main_bg.jpg";
            if (FileUtil.isExist(mainBgPath2))
                return mainBgPath2;
        }
        return null;
    }

    private static String getSkinColorJson() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 104432129822226L);
            if (localSwordProxyResult1.isSupported)
                return (String)localSwordProxyResult1.result;
        }
        // The skin colour JSON comes from the factory's cached ISkinColorUtilsDelegate
        // implementation, so the page receives whatever string that implementation returns.
        ISkinColorUtilsDelegate skinColorUtilsDelegate = CommonModuleFactory.getInstance().getCachedImpl(ISkinColorUtilsDelegate.class);
        return skinColorUtilsDelegate.getSkinColorJson();
    }

    /**
     * 当前皮肤类型判断（0全屏VIP、1简约VIP、2个人自定、3官方活动、4默认皮肤）
     */
    private static int getThemeType() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 104436424789523L);
            if (localSwordProxyResult1.isSupported)
                return (Integer)localSwordProxyResult1.result;
        }
        // The checks run in order and the first match wins, so a skin that passes several checks
        // reports the lowest code. Only a skin that passes none reports 4.
        return NightModeUtils.isFullVipSkin() ? 0
                : NightModeUtils.isSimpleVipSkin() ? 1 : NightModeUtils.isCustomSkin() ? 2
                : NightModeUtils.isActivitySkin() ? 3 : 4;
    }
}

package app.media4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.player.utils.PlayerRouter;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.player.utils.StartupPlayGate;
import com.zaltatro.android.common.utils.MessageJumpUtils;
import com.zaltatro.android.msgcenter.TrafficInspireMessageFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.msgcenter.entity.MsgCotent;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthDispatcher;
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthDispatcher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;

import org.json.JSONObject;

import app.core2.MediaActivityController;
import app.core2.CylevelUriHandler;

import app.msgcenter4.SongTypeChecker;
import app.msgcenter4.CylevelSourceChecker;

import app.login2.AppBasicInfo;
import app.login2.LoginAppInfo;

import app.evvivo.launcher.EvvivoPageLauncher;
import app.user.CommonEnvManager;

import msg.popup.BountyMsgPopupManager;

/**
 * 作用：Intent 意图处理类
 *
 * @description
 *      1. 处理App外部拉起通过Intent带来的信息推送
 */
public class IntentProcess {
    /**
     * Builds an app_awake event from a parsed scheme. The type is "1" when focusMainFragment is
     * true and "2" otherwise. The launchBusinessParams object supplies text (the whole object as
     * JSON), page_sn and activity_id, each empty when the object is absent. ext_info is the raw
     * scheme URI, or empty when null. json itself must be non-null because it is read without a
     * check.
     */
    private static void reportAppAwake(String origin, JSONObject json, boolean focusMainFragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(origin, json, focusMainFragment, null, 103513006807060L).isSupported) {
            return;
        }
        String type = focusMainFragment ? "1" : "2";
        JSONObject paramsJson = json.optJSONObject("launchBusinessParams");
        String text = paramsJson == null ? "" : paramsJson.toString();
        String pagesn = paramsJson == null ? "" : paramsJson.optString("page");
        String activityId = paramsJson == null ? "" : paramsJson.optString("activityId");
        String extinfo = origin == null ? "" : origin;
        StarlinkReporter.report(StarlinkEvent.create("app_awake").putField("type", type).putField("text", text).putField("page_sn", pagesn).putField("activity_id", activityId).putField("ext_info", extinfo));
    }

    /**
     * Reports an element_click with element_id offline_msg_click for an opened push message. A
     * null message or an empty tag sends nothing. Any exception while building the extra JSON is
     * logged and swallowed, so a failed report never propagates to handleMsg.
     */
    private static void reportOfflineMsgClick(MsgEntity message, String pushPlatform) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(message, pushPlatform, null, 103482942035477L).isSupported) {
            return;
        }
        if (message == null || TextUtils.isEmpty(message.tag)) {
            return;
        }
        try {
            JSONObject extinfo = new JSONObject();
            extinfo.put("msg_id", String.valueOf(message.msgid));
            extinfo.put("msg_tag", message.tag);
            // The caller passes a raw brand string; getPushPlatform turns it into a fixed label,
            // or "unknown".
            extinfo.put("msg_platform", getPushPlatform(pushPlatform));
            StarlinkReporter.report(StarlinkEvent.create("element_click")
                    .putField("element_id", "offline_msg_click")
                    .putField("ext_info", extinfo.toString()));
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    /**
     * Always dispatches exactly one LoginAppInfo, even when the nested jsonStr field is missing or
     * malformed. optString returns a nested object as its JSON text, so jsonStr can arrive either
     * as a string or as an object.
     */
    private static void handleKugouCallback(JSONObject schemeJson, String origin) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(schemeJson, origin, null, 103504416872466L).isSupported) {
            return;
        }
        // Despite their names, status carries the authorization code, status2 the numeric status
        // and str the error code; they go to LoginAppInfo in that order. With no jsonStr, the
        // result is status 0, no code, no error code and the missing-code message.
        String status = "";
        int status2 = 0;
        String str = "";
        String kugouMessage = "酷狗登录回调缺少授权码";
        String jsonStr = schemeJson.optString("jsonStr");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                int statusValue = json.optInt("status", 0);
                status = json.optString("code");
                String errCode = json.optString("errcode");
                String errMsg = json.optString("errmsg");
                // Outcomes: status 1 with a code gives status2 1, an empty message and errcode as
                // sent. Status 1 without a code keeps status2 at 0 and uses errmsg, or the
                // missing-code text. Any other status is passed through, with errmsg or a generic
                // failure text, and errcode or kugou_callback_invalid. Example:
                // {"status":1,"code":"abc"} gives (1, "abc", "", "", origin).
                if (statusValue == 1) {
                    // A successful status without a code keeps the status at 0
                    if (!TextUtils.isEmpty(status)) {
                        status2 = statusValue;
                        errMsg = "";
                    } else if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "酷狗登录回调缺少授权码";
                    }
                    kugouMessage = errMsg;
                    str = errCode;
                } else {
                    status2 = statusValue;
                    kugouMessage = TextUtils.isEmpty(errMsg) ? "酷狗登录失败" : errMsg;
                    str = TextUtils.isEmpty(errCode) ? "kugou_callback_invalid" : errCode;
                }
            } catch (Exception e) {
                // Only the JSONObject constructor can throw here, before any field is read, so the
                // code stays empty and the status stays 0.
                kugouMessage = "酷狗登录回调解析失败";
                str = "kugou_callback_parse_error";
            }
        }
        KugouAuthDispatcher.dispatch(new LoginAppInfo(status2, status, str, kugouMessage, origin));
    }

    /**
     * Runs at most one navigation for a push message, then reports the click. str is the brand
     * string used only by the report. focusMainFragment is the caller's firstCreate flag. The
     * branch order matters: tag and msgtype checks come before most jumptype checks, so a message
     * matched by tag is routed by tag whatever its jumptype.
     */
    private static void handleMsg(final MsgEntity msg, String str, boolean focusMainFragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(msg, str, focusMainFragment, null, 103478647068180L).isSupported) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (!TextUtils.isEmpty(msg.message)) {
            try {
                JSONObject json = new JSONObject(msg.message);
                // Overrides any jumptype already on the entity. A valid body without the key
                // resets it to 0, while an unparseable body keeps the old value.
                msg.jumptype = json.optInt("jumptype", 0);
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_msg", "IntentProcess#handleMsg: tag = " + msg.tag + ", jumptype = " + msg.jumptype);
        }
        // A consumed popup ends handling here, which also skips the click report at the end.
        if (BountyMsgPopupManager.showPopup(msg)) {
            return;
        }
        if (CylevelSourceChecker.isAikSong108To113(msg.tag, msg.msgtype)) {
            // The mine-tab jump is queued through ThreadUtils2.runWhenIdle rather than run inline;
            // a later branch queues the same jump.
            ThreadUtils2.runWhenIdle(new Runnable() {
                @Override
                public void run() {
                    MessageJumpUtils.showMineTabFromMsg(msg, true);
                }
            });
        } else if (CylevelSourceChecker.isAikSong104To111(msg.tag, msg.msgtype)) {
            MessageJumpUtils.jumpToH5Page(msg);
        } else if (SongTypeChecker.isType3(msg.jumptype) || CylevelSourceChecker.isAikSong102(msg.tag, msg.msgtype)) {
            ThreadUtils2.runWhenIdle(new Runnable() {
                @Override
                public void run() {
                    MessageJumpUtils.showMineTabFromMsg(msg, true);
                }
            });
        } else if (CylevelSourceChecker.isAikSong101(msg.tag, msg.msgtype)) {
            ThreadUtils2.runWhenIdle(new Runnable() {
                @Override
                public void run() {
                    MessageJumpUtils.openCreationPage(msg, true);
                }
            });
        } else if (CylevelSourceChecker.isAikSong103(msg.tag, msg.msgtype)) {
            // Only this branch forwards focusMainFragment.
            MessageJumpUtils.dispatchEntity(msg, focusMainFragment);
        } else if (CylevelSourceChecker.isAikSong130(msg.tag, msg.msgtype)) {
            MessageJumpUtils.handleTrialJump(msg, "cylevel_trial_push", "push");
        } else if (SongTypeChecker.isType1(msg.jumptype) && !CylevelSourceChecker.isSystem129(msg.tag, msg.msgtype)) {
            if (!TextUtils.isEmpty(msg.message)) {
                MsgCotent content = JsonUtils2.fromJson(msg.message, MsgCotent.class);
                if (content != null && !TextUtils.isEmpty(content.object_id)) {
                    long mixId = StringUtils2.parseLong(content.object_id, 0L);
                    if (mixId > 0) {
                        // The pending id is recorded before playMixWhenReady is called. The cmd
                        // 212 scheme path uses the same order with its own last argument.
                        StartupPlayGate.setPendingMixId(mixId);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("lsl_msg", "IntentProcess#handleMsg play:" + mixId);
                        }
                        PlayerUtils2.playMixWhenReady(mixId, null, 58);
                    }
                }
            }
        } else if (SongTypeChecker.isType91(msg.jumptype)) {
            TopFragmentProvider.openFragment(TrafficInspireMessageFragment.class, null);
        } else if (SongTypeChecker.isType93(msg.jumptype)) {
            MessageJumpUtils.jumpToH5Page(msg);
        } else if (SongTypeChecker.isType94(msg.jumptype)) {
            PlayerRouter.openPage(null, PlayerRouter.PageType.MAIN_CREATION_PAGE, false, 2, null, null);
        } else {
            // Any message matched by no branch above goes to the generic asynchronous handler with
            // source "push".
            MessageJumpUtils.handleMessageAsync(msg, "push", true);
        }
        // Every branch except the popup reaches this line, including the queued ones, so the
        // report can be sent before the deferred navigation runs.
        reportOfflineMsgClick(msg, str);
    }

    /**
     * Takes the query text after the scheme prefix and always dispatches exactly one AppBasicInfo.
     * Only the first param= pair is used. Example: param=p%253Dcode-xyz decodes once to
     * p%3Dcode-xyz and again to p=code-xyz, giving code "code-xyz" and status 1.
     */
    private static void handleQQMusicCallback(String urlRaw, String origin) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(urlRaw, origin, null, 103508711839763L).isSupported) {
            return;
        }
        String code = "";
        int status = 0;
        String errCode = "";
        try {
            // A leading '&' is dropped so that split does not produce an empty first part.
            if (urlRaw.startsWith("&")) {
                urlRaw = urlRaw.substring(1);
            }
            String param = "";
            for (String part : urlRaw.split("&")) {
                if (part.startsWith("param=")) {
                    // 6 is the length of "param=".
                    param = part.substring(6);
                    break;
                }
            }
            if (!TextUtils.isEmpty(param)) {
                String decoded = URLDecoder.decode(param, "UTF-8");
                // The second decode handles a value encoded twice; any '%' or '+' still left after
                // the first pass is decoded again.
                decoded = URLDecoder.decode(decoded, "UTF-8");
                if (decoded.startsWith("p=code-")) {
                    // Only "p=" is stripped, so the code keeps its "code-" prefix.
                    code = decoded.substring(2);
                    status = 1;
                }
            }
            // Any decoded value without the p=code- prefix ends here, with status 0 and the
            // missing-code error.
            if (TextUtils.isEmpty(code)) {
                errCode = "qqmusic_callback_missing_code";
            }
        } catch (Exception e) {
            // Decoding throws before code is assigned, so this path always dispatches an empty
            // code with status 0.
            errCode = "qqmusic_callback_parse_error";
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorFormatted("lsl_qqmusic_bind", e, "parse QQMusic auth callback failed");
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("lsl_qqmusic_bind", "handle QQMusic auth callback, hasCode=" + (!TextUtils.isEmpty(code)) + ", errCode=" + errCode);
        }
        QQMusicAuthDispatcher.dispatch(new AppBasicInfo(status, code, errCode, origin));
    }

    private static void openTab(final int tab) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tab, null, 103495826937872L).isSupported) {
            return;
        }
        // The index is forwarded unchecked; callers decide its range.
        NavigationUtils.openInspireTabByIndex(tab);
    }

    /**
     * A zero id is ignored. Otherwise any player open on the top fragment is closed first, then
     * one of three paths runs: login when signed out, a user card page for another user, or main
     * tab 1 for the signed-in user's own id. getCurrentFragment must return a fragment here,
     * because it is used without a check.
     */
    private static void openCylevelUser(long userId, String cylevelId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(userId, cylevelId, null, 103500121905169L).isSupported) {
            return;
        }
        if (userId == 0) {
            return;
        }
        AbsFrameworkFragment topFragment = TopFragmentProvider.getCurrentFragment();
        if (topFragment.getDelegate() != null) {
            topFragment.getDelegate().closePlayer();
        }
        if (!CommonEnvManager.isLoggedIn()) {
            NavigationUtils.openLogin(topFragment.getContext(), "其他");
            // Stopping here means nothing of the requested user is opened after login.
            return;
        }
        if (userId != CommonEnvManager.getUserId()) {
            Bundle bundle = new Bundle();
            // The card page opens with the playing bar turned off.
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            // The user id is the last query parameter, so the optional id can be appended after it
            // with '&', URI-encoded.
            String usercardUrl = "https://miniapp.example/node/v2?type=3&id=369&kugouId=" + userId;
            if (!TextUtils.isEmpty(cylevelId)) {
                usercardUrl = usercardUrl + "&venusId=" + Uri.encode(cylevelId);
            }
            EvvivoPageLauncher.openUrlInFragment(usercardUrl, bundle);
            return;
        }
        if (topFragment.getMainFragmentContainer() != null) {
            topFragment.getMainFragmentContainer().switchTab(1);
        }
    }

    /**
     * CylevelUriHandler gets the first chance at the URI; a handled auth URI stops here. The
     * numbers given to substring equal the lengths of their prefixes (23, 31 and 33), so changing
     * a prefix means changing its number. Any decoding or JSON error abandons the URI after
     * printing the stack trace.
     */
    private static void handleCylevelScheme(Intent intent, boolean focusMainFragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(intent, focusMainFragment, null, 103491531970071L).isSupported) {
            return;
        }
        if (intent == null) {
            return;
        }
        try {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            if (CylevelUriHandler.handleAuthUri(uri)) {
                return;
            }
            String originScheme = uri.toString();
            if (originScheme.startsWith("cylevel://start.weixin?")) {
                String schemeJsonStr = URLDecoder.decode(originScheme.substring(23), "UTF8");
                JSONObject schemeJson = new JSONObject(schemeJsonStr);
                // The awake report and LaunchTaskReporter run for every parsed payload, before and
                // regardless of which cmd follows.
                reportAppAwake(originScheme, schemeJson, focusMainFragment);
                LaunchTaskReporter.handleScheme(schemeJsonStr);
                int cmd = schemeJson.optInt("cmd");
                if (cmd == 1120003) {
                    // Here jsonStr must be a nested object; a string value yields null and nothing
                    // opens.
                    JSONObject jsonStr = schemeJson.optJSONObject("jsonStr");
                    if (jsonStr != null) {
                        long kugouId = jsonStr.optLong("kugouId");
                        String cylevelId = jsonStr.optString("cylevelId");
                        String venusId = jsonStr.optString("venusId");
                        // venusId is used only when cylevelId is empty.
                        if (TextUtils.isEmpty(cylevelId) && !TextUtils.isEmpty(venusId)) {
                            cylevelId = venusId;
                        }
                        if (kugouId > 0) {
                            openCylevelUser(kugouId, cylevelId);
                        }
                    }
                } else if (cmd == 212) {
                    JSONObject jsonStr = schemeJson.optJSONObject("jsonStr");
                    if (jsonStr != null) {
                        // has() separates a missing tab, which changes nothing, from an explicit
                        // tab; an unparseable value falls back to tab 0.
                        if (jsonStr.has("tab")) {
                            int tab = jsonStr.optInt("tab", 0);
                            openTab(tab);
                        }
                        // Playback is independent of the tab switch, so one payload can do both.
                        long mixId = jsonStr.optLong("mixsongid");
                        if (mixId > 0) {
                            StartupPlayGate.setPendingMixId(mixId);
                            PlayerUtils2.playMixWhenReady(mixId, null, 60);
                        }
                    }
                } else {
                    // For any other cmd the whole original URI is decoded and passed on as a link.
                    // With no current MediaActivity the link is dropped.
                    MediaActivity mediaActivity = MediaActivity.current();
                    if (mediaActivity != null) {
                        NavigationUtils.openCylevelLink(1,mediaActivity, URLDecoder.decode(originScheme, "UTF-8"), focusMainFragment, new Bundle(), "scheme");
                    }
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("IntentProcess", schemeJson.toString());
                }
            } else if (originScheme.startsWith("cylevel://start.kugouToCylevel?")) {
                String schemeJsonStr = URLDecoder.decode(originScheme.substring(31), "UTF8");
                JSONObject schemeJson = new JSONObject(schemeJsonStr);
                reportAppAwake(originScheme, schemeJson, focusMainFragment);
                LaunchTaskReporter.handleScheme(schemeJsonStr);
                int cmd = schemeJson.optInt("cmd");
                if (cmd == 1120004) {
                    // Other cmd values on this prefix are reported but otherwise ignored.
                    handleKugouCallback(schemeJson, originScheme);
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("IntentProcess", schemeJson.toString());
                }
            } else if (originScheme.startsWith("cylevel://start.qqmusicToCylevel?")) {
                // The remainder is passed undecoded because the handler decodes it itself. This
                // branch sends no app_awake report.
                handleQQMusicCallback(originScheme.substring(33), originScheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onIntentProcessing is called before the null check, so it runs even when there is no intent.
     * firstCreate is passed on as focusMainFragment. Only the first matching action branch runs.
     */
    public static void processIntentExtras2(MediaActivityController mediaActivityController, boolean firstCreate, Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(mediaActivityController, firstCreate, intent, null, 103474352100883L).isSupported) {
            return;
        }
        mediaActivityController.onIntentProcessing();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_start", "IntentProcess#processIntentExtras: firstCreate: " + firstCreate);
        }
        if (intent == null) {
            return;
        }
        if (DebugLog.debugEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("IntentProcess#processIntentExtras() called with: ");
            stringBuilder.append("intent = [").append(intent).append("] ");
            String action = intent.getAction();
            stringBuilder.append("action = ").append(action);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                stringBuilder.append("\nExtras: {");
                for (String key : extras.keySet()) {
                    stringBuilder.append("\n  ").append(key).append(": ").append(extras.get(key));
                }
                stringBuilder.append("\n}");
            } else {
                stringBuilder.append("\nNo extras in the intent");
            }
            DebugLog.logDebugPair("lsl_start", stringBuilder.toString());
        }
        String action = intent.getAction();
        if ("com.zaltatro.android.action.mi_message_push".equals(action)) {
            // The vendor-specific message action carries a parcelable MsgEntity directly. The
            // brand name is passed as the platform used for reporting.
            handleMsg((MsgEntity) IntentExtras.getParcelableExtra(intent, "msg"), SystemUtils.getBrandName(), firstCreate);
        } else if (("android.intent.action.VIEW".equals(action) && intent.getData() != null && intent.getData().toString().startsWith("customscheme://com.norratra.venus/notify_detail")) || ("com.norratra.venus.push.VIEW".equals(action) && intent.getExtras() != null) || ("android.intent.action.VIEW".equals(action) && intent.getData() != null && intent.getData().toString().startsWith("vpushscheme://com.norratra.venus/detail")) || ("com.zaltatro.fanxing.push.VIEW_VIVO".equals(action) && intent.getExtras() != null) || SystemUtils.isHonorPushIntent(intent)) {
            String data = "";
            String platform = "";
            // Payload extraction: the custom venus push action reads the data extra and picks a
            // brand by device check. The VIVO action and the vpushscheme URI read the data extra.
            // Honor intents read the data extra. The notify_detail URI reads the data query
            // parameter.
            if ("com.norratra.venus.push.VIEW".equals(action)) {
                data = intent.getExtras().getString("data");
                if (SystemUtils.isOnePlusDevice()) {
                    platform = SystemUtils.getOnePlusBrand();
                } else if (SystemUtils.isRealme()) {
                    platform = SystemUtils.getRealmeBrand();
                } else {
                    platform = SystemUtils.getBrandOppo();
                }
            } else if (!"com.zaltatro.fanxing.push.VIEW_VIVO".equals(action) && !intent.getData().toString().startsWith("vpushscheme://com.norratra.venus/detail")) {
                if (SystemUtils.isHonorPushIntent(intent)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        data = extras.getString("data");
                    }
                    platform = SystemUtils.getHonorBrand();
                } else {
                    data = intent.getData().getQueryParameter("data");
                    platform = SystemUtils.getHuaweiBrand();
                }
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getString("data");
                }
                platform = SystemUtils.getVivoManufacturer();
            }
            // Without a payload, nothing is navigated or reported.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            MsgEntity msgEntity = null;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lsl_msg", "IntentProcess#processIntentExtras: data = " + data);
                }
                // The uid field feeds buildFromJson. A parse failure leaves msgEntity null, and
                // handleMsg then returns at once.
                msgEntity = MsgEntity.buildFromJson(jsonObject, jsonObject.optLong("uid"), false);
            } catch (Exception ignored) {
            }
            handleMsg(msgEntity, platform, firstCreate);
        } else if ("fragment_act".equals(action)) {
            // Hands the intent to the top-fragment provider together with the UI framework
            // delegate.
            TopFragmentProvider.handleMediaActIntent(intent, mediaActivityController.uiFrameworkController().getDelegate());
        } else if ("com.zaltatro.android.show_playpage".equals(action)) {
            // Opens the player page with the intent's extras as its bundle.
            mediaActivityController.uiFrameworkController().getDelegate().startPlayerFragmentWithBundle(true, intent.getExtras());
        } else if ("android.intent.action.SEND".equals(action)) {
            String extraText = intent.getStringExtra("android.intent.extra.TEXT");
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_share", "IntentProcess#processIntentExtras ACTION_SEND extraText=" + extraText);
            }
            // Only the two authorization-callback prefixes are accepted from shared text. The text
            // is wrapped in a new VIEW intent so it follows the same scheme path.
            if (!TextUtils.isEmpty(extraText) && (extraText.startsWith("cylevel://start.kugouToCylevel?") || extraText.startsWith("cylevel://start.qqmusicToCylevel?"))) {
                handleCylevelScheme(new Intent("android.intent.action.VIEW", Uri.parse(extraText)), firstCreate);
            }
        } else if ("android.intent.action.VIEW".equals(action)) {
            // Every other VIEW intent goes to scheme handling, which ignores URIs matching none of
            // its prefixes.
            handleCylevelScheme(intent, firstCreate);
        }
    }

    /**
     * Maps a raw brand string to a fixed label for the click report. "push", null and empty all
     * give "unknown", and an unrecognised non-empty string is returned as is. Checks run in order,
     * so if two SystemUtils getters return the same string, the earlier label wins.
     */
    private static String getPushPlatform(String platform) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(platform, null, 103487237002774L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.equals(platform, "push")) {
            return "unknown";
        } else {
            // The message-action path passes getBrandName(), so that path always gets this first
            // label.
            if (TextUtils.equals(platform, SystemUtils.getBrandName())) {
                return "xiaomi";
            } else if (TextUtils.equals(platform, SystemUtils.getHuaweiBrand())) {
                return "huawei";
            } else if (TextUtils.equals(platform, SystemUtils.getBrandOppo())) {
                return "oppo";
            } else if (TextUtils.equals(platform, SystemUtils.getVivoManufacturer())) {
                return "vivo";
            } else if (TextUtils.equals(platform, SystemUtils.getHonorBrand())) {
                return "honor";
            } else if (TextUtils.equals(platform, SystemUtils.getOnePlusBrand())) {
                return "oneplus";
            } else if (TextUtils.equals(platform, SystemUtils.getRealmeBrand())) {
                return "realme";
            } else if (!TextUtils.isEmpty(platform)) {
                return platform;
            } else {
                return "unknown";
            }
        }
    }
}

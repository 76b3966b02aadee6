/*
 * Wraps a WeChat IWXAPI to send shares, status updates, mini-program launches and message
 * responses. The API is created at construction with the mode returned by getShareMode. Send and
 * status requests get transaction strings from buildTransaction, prefixed by shareTypePrefix
 * unless it is "DEFAULT". Rollout flags compare a configured percentage with the user id modulo
 * 100. Each method first offers the call to SwordProxy when SwordSwitches.switches6 is non-null,
 * and returns early when the proxy reports support.
 */
package app.share.wechat2;

import android.os.Bundle;
import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.share.WxMiniProgramStat;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.share.model.WXShareType;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.mm.opensdk.modelbiz.WXChannelShareVideo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WeChatShareHelper {
    private IWXAPI wxApi;
    /**
     * The literal "DEFAULT" means no prefix; any other value is put in front of every transaction
     * built by buildTransaction.
     */
    @WXShareType private String shareTypePrefix = "DEFAULT"; //判断来自什么分享

    public WeChatShareHelper() {
        // The share mode is read only here, so later config changes do not affect an existing
        // instance.
        wxApi = WXAPIFactory.createWXAPI(AppState.getContext(), "YOUR_WX_APP_ID", false,
                getShareMode());
    }

    public WeChatShareHelper(@WXShareType String shareTypePrefix) {
        // Runs the no-arg constructor first, so the API exists before the prefix is replaced.
        this();
        this.shareTypePrefix = shareTypePrefix;
    }

    private String buildTransaction(final String type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 540659073531441L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Example: with type "music" and current time T, prefix "X" gives "X" + "music" + T and
        // "DEFAULT" gives "music" + T; a null type contributes only T.
        String info = type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
        if ("DEFAULT".equals(shareTypePrefix)) {
            stringBuilder.append(info);
        } else {
            stringBuilder.append(shareTypePrefix).append(info);
        }
        return stringBuilder.toString();
    }

    private String getTransactionFromBundle(Bundle bundle) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bundle, this, 540663368498738L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The transaction is read from the request carried in the bundle, so sendAuthResponse can
        // send it back in its response.
        GetMessageFromWX.Req request = new GetMessageFromWX.Req(bundle);
        return request.transaction;
    }

    /**
     * Returns 2 for users inside the configured percentage, otherwise 1.
     */
    public static int getShareMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 540680548367926L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int mode = 1;
        String strPercent = ConfigManager2.getInstance().getString(CommonConfigKeys.wechatSdkLaunchPercent);
        // A missing or empty percentage gives mode 1.
        if (TextUtils.isEmpty(strPercent)) {
            return 1;
        }
        try {
            int percent = Integer.parseInt(strPercent);
            // Example: percent 30 with user id 1234 gives 34, which is not below 30, so mode 1;
            // user id 1225 gives 25, so mode 2. Any percentage of 100 or more gives mode 2 to
            // every user.
            if (percent >= 100 || (CommonEnvManager.getUserId() % 100) < percent) {
                return 2;
            }
        } catch (Exception ex) {
            // A non-numeric percentage is reported and then falls through to mode 1.
            DebugLog.reportException(ex);
        }
        return mode;
    }

    /**
     * 判断是否灰度清单打开
     */
    private boolean isVideoShareEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540624713792561L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean flag = false;
        // Uses the same percentage and user-id rule as getShareMode, but reads musicVideoPercent;
        // a parse failure is ignored and the flag stays false.
        String strPercent = ConfigManager2.getInstance().getString(CommonConfigKeys.musicVideoPercent);
        if (!TextUtils.isEmpty(strPercent)) {
            try {
                int percent = Integer.parseInt(strPercent);
                if (percent >= 100 || (CommonEnvManager.getUserId() % 100) < percent) {
                    flag = true;
                }
            } catch (Exception e) {}
        }
        return flag;
    }

    public int getWxSupportApi() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540607533922869L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when the API is null or the query throws, so a caller comparing against a
        // minimum level treats both cases as unsupported.
        try {
            if (wxApi != null) {
                return wxApi.getWXAppSupportAPI();
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    public boolean isWxInstalled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540603238955572L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    public void launchMiniProgram(String originId, String path) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(originId, path, this, 540667663466035L).isSupported) {
            return;
        }
        // miniprogramType is fixed at 0; after the request is sent, the same fields are reported
        // to WxMiniProgramStat.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId;
        req.path = path;
        req.miniprogramType = 0;
        wxApi.sendReq(req);
        WxMiniProgramStat.reportClick(req.userName, req.miniprogramType, req.path, "", "ktv");
    }

    public void sendAuthResponse(Bundle bundle, boolean isSuccess, WXMediaMessage message) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(bundle, isSuccess, message, this, 540654778564144L).isSupported) {
            return;
        }
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        // The response reuses the transaction of the incoming request instead of building a new
        // one.
        resp.transaction = getTransactionFromBundle(bundle);
        resp.message = message;
        wxApi.sendResp(resp);
    }

    public void sendMessage(String shareType, boolean interactive, WXMediaMessage message) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(shareType, interactive, message, this, 540633303727155L).isSupported) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(shareType);
        req.message = message;
        // A true interactive flag sends to the timeline scene and a false one to a chat session.
        req.scene = interactive ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession; //分享到朋友或者朋友圈
        wxApi.sendReq(req);
    }

    public void shareMusic(boolean interactive, WXMediaMessage message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(interactive, message, this, 540616123857463L).isSupported) {
            return;
        }
        // musicVideo is used only when the rollout flag is on, the media object is a
        // WXMusicVideoObject and the installed app reports an API level of at least 0x28000000;
        // otherwise the message goes out as plain music.
        if (isVideoShareEnabled() && (message.mediaObject instanceof WXMusicVideoObject) && getWxSupportApi() >= 0x28000000) { //MusicVideo
            sendMessage("musicVideo", interactive, message);
        } else {
            sendMessage("music", interactive, message);
        }
    }

    /**
     * 分享视频到微信视频号
     *
     * @param videoPath 分享到微信视频号的视频本地路径
     * @return true表示唤起成功，false表示唤起失败
     */
    public boolean shareVideoToChannel(String videoPath, String transaction) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(videoPath, transaction, this, 540637598694452L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        WXChannelShareVideo.Req req = new WXChannelShareVideo.Req();
        req.videoPath = videoPath;
        // The caller's transaction is used as the type part of buildTransaction, so it still gets
        // the prefix and timestamp; the method returns whatever sendReq reports.
        req.transaction = buildTransaction(transaction);
        return wxApi.sendReq(req);
    }

    public void shareText(boolean interactive, WXMediaMessage message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(interactive, message, this, 540629008759858L).isSupported) {
            return;
        }
        sendMessage("text", interactive, message);
    }

    public void sendWxStatus(WXMediaMessage mediaMessage, SendMessageToWX.IWXSceneDataObject sceneDataObject) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(mediaMessage, sceneDataObject, this, 540620418825264L).isSupported) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the fixed type "setWxStatus" and scene 4, together with the caller's scene data
        // object.
        req.transaction = buildTransaction("setWxStatus");
        req.message = mediaMessage;
        req.scene = 4;
        req.sceneDataObject = sceneDataObject;
        wxApi.sendReq(req);
    }
}

/*
 * Launches and shares WeChat mini programs through the WeChat open SDK. Both entry points stop
 * with a toast when the WeChat package is absent. launchMiniProgram sends a launch request
 * directly and then reports the click. shareMiniProgram builds the share message on an IO thread,
 * downloading the cover image there, and sends it to a chat session on the main thread. Each
 * method and callback first offers its call to a SwordProxy hook.
 */
package app.wechat;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.share.WxMiniProgramStat;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.io.File;
import java.io.FileInputStream;

import com.zaltatro.common.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 微信分享帮助类
 */
public class WeChatShareHelper {
    public static void launchMiniProgram(String appId, String userName, int miniprogramType, String itemId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(appId, userName, miniprogramType, itemId,
                    null, 560085210900532L);
            if (proxy4Arg.isSupported) return;
        }

        if (!SystemUtils.isPackageInstalled(AppState.getContext(), "com.tencent.mm")) {
            ToastUtil.show(AppState.getContext(), "请先安装微信客户端", 1);
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = miniprogramType;
        // A null itemId becomes an empty path, so neither the request nor the click report carries
        // null there.
        req.path = itemId == null ? "" : itemId;
        // The API object is created on each call with the given appId; if it is null, nothing is
        // sent and no click is reported.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppState.getContext(), appId);
        if (iwxapi == null) return;

        iwxapi.sendReq(req);

        // The report runs only after sendReq, with an empty webpage URL because the launch request
        // carries none.
        WxMiniProgramStat.reportClick(req.userName, req.miniprogramType, req.path, "", "单曲");
    }

    /**
     * 分享小程序到微信
     */
    public static void shareMiniProgram(final String appId,
                                        final String urlOfPic, final String webpageUrl,
                                        final String userName, final String path,
                                        final String title, final String description) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy7Arg = SwordProxy.proxy7Arg(appId, urlOfPic, webpageUrl, userName, path, title, description, null, 560089505867829L);
            if (proxy7Arg.isSupported) return;
        }

        if (!SystemUtils.isPackageInstalled(AppState.getContext(), "com.tencent.mm")) {
            ToastUtil.show(AppState.getContext(), "请先安装微信客户端", 1);
            return;
        }

        // The single null item only starts the chain; map runs on the IO scheduler because the
        // Glide download below blocks.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, WXMediaMessage>() {
                    @Override
                    public WXMediaMessage call(Object object) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(object, this, 560076620965938L);
                            if (proxy1Arg.isSupported) return (WXMediaMessage) proxy1Arg.result;
                        }

                        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                        miniProgramObject.webpageUrl = webpageUrl; // 兼容低版本的网页链接
                        miniProgramObject.userName = userName;     // 小程序原始id
                        miniProgramObject.path = path;             // 小程序页面路径
                        // Remote config decides whether a share ticket is requested, with false
                        // when the key is unset.
                        miniProgramObject.withShareTicket = ConfigManager2.getInstance().getBoolean(KGConfigKeys.wxshareWithShareTicket, false);
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                        msg.title = title;                         // 小程序消息title
                        msg.description = description;               // 小程序消息desc

                        byte[] bitmapData;
                        try {
                            // get() blocks until Glide has the file on disk, and the file's bytes
                            // then become the cover thumbnail; a null file leaves thumbData null.
                            File file = (File) com.bumptech.glide.Glide.with(AppState.getContext())
                                    .load(urlOfPic).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            bitmapData = file == null ? null :
                                    FileUtil.readBytes(new FileInputStream(file));
                            msg.thumbData = bitmapData; // 小程序消息封面图片
                        } catch (Exception e) {
                            ToastUtil.show(AppState.getContext(), "获取图片失败，请稍后重试", 1);
                            return null;
                        }

                        // miniprogramType is never set on this object, so the report gets its
                        // default value. The report runs before the send, so it is logged even if
                        // the send is later skipped.
                        WxMiniProgramStat.reportClick(
                                miniProgramObject.userName,
                                miniProgramObject.miniprogramType,
                                miniProgramObject.path,
                                miniProgramObject.webpageUrl,
                                "单曲分享微信小程序"
                        );
                        return msg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WXMediaMessage>() {
                    @Override
                    public void call(WXMediaMessage msg) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(msg, this, 560080915933235L);
                            if (proxy1Arg.isSupported) return;
                        }

                        // Null means the image step failed, so nothing is sent.
                        if (msg == null) return;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "";
                        // The message goes to a single chat session with an empty transaction id.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.message = msg;
                        // As in launchMiniProgram, a null API object ends the share without
                        // sending.
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppState.getContext(), appId);
                        if (iwxapi == null) return;

                        iwxapi.sendReq(req);
                    }
                });
    }
}

/*
 * Shares a lyric poster image in two steps. Each share* handler first gets a short link, and a
 * status of 0 broadcasts a show-QR intent that carries the link and a channel string. That link is
 * the preset URL if one is set; otherwise it is requested through ShareUrlFetcher. On other
 * statuses, most handlers send the result to the UI handler as message 5, while shareOther falls
 * back to a fixed URL. screenshotReceiver is registered in onResume and unregistered in onPause.
 * When a screenshot broadcast arrives, its channel extra picks the platform entry that posts the
 * poster image, records stats and reports a numeric share target.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.share.apm.ShareApmReporter;
import app.share.apm.LyricPosterConfig2;
import app.share.wechat2.XhsModel;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.stats.EasyTraceReporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.android.syvavo.SyvaVoBottomView;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareMiniProgram;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a per-share stats tracker and an optional preset link. Both constructors build the tracker
 * from the share data as their last step.
 */
public class CalroVioDelegate<T extends ShareMiniProgram> extends BaseShareDelegate<ShareMiniProgram> {
    /**
     * Built in initShareHelper from the share data. preShareClick initialises its stats entry
     * before each share, and the receiver records each platform's share on it.
     */
    private ShareStatsTracker shareHelper;
    private int shareMode = 0;
    /**
     * An empty value means there is no preset, so fetchShareLink requests a link. A non-empty
     * value, set through setPresetUrl, is returned as the link for every channel.
     */
    private String presetUrl = "";

    public CalroVioDelegate(ShareMiniProgram data) {
        this(data, null);
    }

    public CalroVioDelegate(ShareMiniProgram data, HashMap<String, Object> hashMap) {
        super(data, hashMap);
        initShareHelper();
    }

    /**
     * Returns a result whose status 0 means shortPath holds a usable link. Example: with no preset
     * and channel "qq_client", the request carries the file name, hash, song id, that channel, the
     * current network type and two fixed tags ("lyric_poster" and "lyric").
     */
    private ShareUrlFetcher.ShareResult fetchShareLink(String channel) {
        // A preset link is used as is, without requesting a new one
        if (!TextUtils.isEmpty(this.presetUrl)) {
            ShareUrlFetcher.ShareResult shareResult = new ShareUrlFetcher.ShareResult();
            shareResult.status = 0;
            shareResult.shortPath = this.presetUrl;
            return shareResult;
        }
        // The fetch returns its result directly, so every share* caller waits for it before
        // deciding between the QR page and the error message.
        ShareUrlFetcher shareUrlFetcher = new ShareUrlFetcher();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("chl2", "lyric_poster");
        hashMap.put("bussiness", "lyric");
        return shareUrlFetcher.fetchFileShareLink(((ShareMiniProgram) this.mShareData).fileName, ((ShareMiniProgram) this.mShareData).hash, ((ShareMiniProgram) this.mShareData).songId, channel, hashMap, ShareNetworkConfig.getNetworkType());
    }

    /**
     * Records the WeChat share and sends the poster image path as a web page along with the hash
     * and description. isGroup picks the group or plain WeChat trace event. A music_card type
     * skips the trace report but is still shared.
     */
    private void shareWeixinLink(boolean isGroup, String type, String iconUrl) {
        this.shareHelper.recordWeixinShare(isGroup, getWeiXinEntry());
        getWeiXinEntry().shareWebPage(((ShareMiniProgram) this.mShareData).imagePath, this.mActivity, ((ShareMiniProgram) this.mShareData).hash, ((ShareMiniProgram) this.mShareData).description, 15, isGroup, iconUrl);
        if (!"music_card".equals(type)) {
            EasyTraceReporter.report(new WidgetTraceTask(this.mActivity, isGroup ? EasyTraceEvent.SHARE_LYRIC_WECHAT_GROUP : EasyTraceEvent.SHARE_LYRIC_WECHAT).setSvar1(((ShareMiniProgram) this.mShareData).svar1).setSvar2(((ShareMiniProgram) this.mShareData).svar2));
        }
    }

    private void initShareHelper() {
        this.shareHelper = new ShareStatsTracker<>(this.mShareData);
        this.shareMode = ((ShareMiniProgram) this.mShareData).shareMode;
    }

    /**
     * Passes a null icon, so the miniProQRCode extra is never added on this path.
     */
    private void showQrCode(String url, String channel) {
        sendShowQrBroadcast(url, channel, (String) null);
    }

    /**
     * The channel strings sent here are the same values that screenshotReceiver's switch handles.
     */
    private void sendShowQrBroadcast(String url, String channel, String iconUrl) {
        Intent intent = new KGIntent("com.zaltatro.android.showqr");
        intent.putExtra("show", true);
        intent.putExtra("url", url);
        intent.putExtra("channel", channel);
        if (!TextUtils.isEmpty(iconUrl)) {
            intent.putExtra("miniProQRCode", iconUrl);
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Both APM hooks are empty here; third-party APM is started per channel inside
     * screenshotReceiver instead.
     */
    @Override
    public void apmThirdPartyStartStat(ShareItem item) {
    }

    @Override
    public void apmThirdPartyEndStat(ShareItem item) {
    }

    @Override
    public boolean nextShareClick(ShareItem item) {
        return false;
    }

    @Override
    public void onPause() {
        // Paired with onResume, so the screenshot receiver only listens while the delegate is
        // resumed.
        BroadcastUtils.unregisterReceiver(this.screenshotReceiver);
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter("com.zaltatro.android.screenshot");
        BroadcastUtils.registerLocalReceiver(this.screenshotReceiver, intentFilter);
    }

    @Override
    public boolean preShareClick(ShareItem item) {
        // The stats entry is initialised before the base click handling, so the receiver's
        // per-channel record calls work on an entry for this share.
        this.shareHelper.initStatsEntry();
        return super.preShareClick(item);
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        // Status 0 opens the QR page. Any other status goes to the UI handler as message 5 with
        // the result attached. The base share runs in both cases.
        ShareUrlFetcher.ShareResult fetchShareLink = fetchShareLink("qq_client");
        if (fetchShareLink.status == 0) {
            showQrCode(fetchShareLink.shortPath, "qq_client");
        } else {
            getUIHandler().obtainMessage(5, fetchShareLink).sendToTarget();
        }
        return super.shareQQFriend(item);
    }

    @Override
    protected boolean shareWeixin(ShareItem item, boolean isGroup) {
        ShareUrlFetcher.ShareResult fetchShareLink = fetchShareLink(!isGroup ? "wechat_group" : "wechat");
        if (fetchShareLink.status == 0) {
            showQrCode(fetchShareLink.shortPath, !isGroup ? "wechat_group" : "wechat");
        } else {
            // Of all the handlers, only the WeChat failure path sets the stats parameter to
            // "other".
            this.shareHelper.setStatParam("other");
            getUIHandler().obtainMessage(5, fetchShareLink).sendToTarget();
        }
        return super.shareWeixin(item, isGroup);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        ShareUrlFetcher.ShareResult fetchShareLink = fetchShareLink("qzone");
        if (fetchShareLink.status == 0) {
            showQrCode(fetchShareLink.shortPath, "qzone");
        } else {
            getUIHandler().obtainMessage(5, fetchShareLink).sendToTarget();
        }
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        ShareUrlFetcher.ShareResult fetchShareLink = fetchShareLink("sina");
        if (fetchShareLink.status == 0) {
            showQrCode(fetchShareLink.shortPath, "sina");
        } else {
            getUIHandler().obtainMessage(5, fetchShareLink).sendToTarget();
        }
        return super.shareSina(item);
    }

    @Override
    public boolean shareOther(ShareItem item) {
        // Unlike the other channels, a failed fetch still opens the QR page, using a fixed
        // fallback URL.
        ShareUrlFetcher.ShareResult fetchShareLink = fetchShareLink("weibo");
        if (fetchShareLink.status == 0) {
            showQrCode(fetchShareLink.shortPath, "weibo");
        } else {
            showQrCode("m.tunebox.example", "weibo");
        }
        return super.shareOther(item);
    }

    // Shares the captured poster to the channel chosen on the QR code page
    BroadcastReceiver screenshotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The target stays -1 when no branch sets it. The weibo case, an unknown channel, and
            // qzone without QQ installed all report -1.
            int target = -1;
            String action = intent.getAction();
            boolean isScreenshot = intent.getBooleanExtra("screenshot", false);
            String channel = intent.getStringExtra("channel");
            String url = intent.getStringExtra("url");
            String type = intent.getStringExtra("type");
            boolean isMusicCard = "music_card".equals(type);
            // Both the action and the screenshot flag must match; otherwise nothing is shared or
            // reported.
            if ("com.zaltatro.android.screenshot".equals(action) && isScreenshot) {
                switch (channel) {
                    case "qq_client":
                        // Each platform branch starts third-party APM with its own code before
                        // sharing.
                        CalroVioDelegate.this.startThirdPartyAPM("6");
                        CalroVioDelegate.this.shareHelper.recordQqShare(CalroVioDelegate.this.getQQEntry());
                        CalroVioDelegate.this.getQQEntry().shareImage(((ShareMiniProgram) CalroVioDelegate.this.mShareData).imagePath);
                        // Music cards skip the trace report and the bottom-view event, but they
                        // are still shared.
                        if (!isMusicCard) {
                            EasyTraceReporter.report(new WidgetTraceTask(CalroVioDelegate.this.mActivity, EasyTraceEvent.SHARE_LYRIC_QQ).setSvar1(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar1).setSvar2(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar2));
                            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "QQ", 4));
                        }
                        target = 3;
                        break;
                    case "wechat":
                        CalroVioDelegate.this.startThirdPartyAPM("4");
                        CalroVioDelegate.this.shareWeixinLink(false, type, "");
                        if (!isMusicCard) {
                            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "微信", 2));
                        }
                        target = 1;
                        break;
                    case "sina":
                        CalroVioDelegate.this.startThirdPartyAPM("8");
                        // If Weibo is missing, the branch reports not-installed, shows a toast,
                        // finishes and returns before the success report.
                        if (!LyricPosterConfig2.isWeiboInstalled(CalroVioDelegate.this.mActivity)) {
                            ShareApmReporter.reportNotInstalled(CalroVioDelegate.this.shareHelper.getStatsEntry());
                            ToastUtil.show(CalroVioDelegate.this.mActivity, R.string.kg_sina_weibo_not_exist);
                            CalroVioDelegate.this.finishOnUiThread();
                            return;
                        }
                        // Music cards go through shareCardImage with the link. Other posters use
                        // shareImage with the activity.
                        if (isMusicCard) {
                            CalroVioDelegate.this.getSinaEntry().shareCardImage(((ShareMiniProgram) CalroVioDelegate.this.mShareData).imagePath, url);
                        } else {
                            CalroVioDelegate.this.getSinaEntry().shareImage(CalroVioDelegate.this.mActivity, ((ShareMiniProgram) CalroVioDelegate.this.mShareData).imagePath, url);
                            EasyTraceReporter.report(new WidgetTraceTask(CalroVioDelegate.this.mActivity, EasyTraceEvent.SHARE_LYRIC_SINA).setSvar1(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar1).setSvar2(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar2));
                            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "微博", 3));
                        }
                        target = 5;
                        break;
                    case "wechat_group":
                        CalroVioDelegate.this.startThirdPartyAPM("5");
                        CalroVioDelegate.this.shareWeixinLink(true, type, "");
                        if (!isMusicCard) {
                            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "朋友圈", 1));
                        }
                        target = 0;
                        break;
                    case "qzone":
                        // Without QQ or Qzone installed, only a toast is shown. The break leaves
                        // target at -1, and that value is still reported below.
                        if (!CalroVioDelegate.this.getQQZoneEntry().isQQOrQzoneInstalled()) {
                            ToastUtil.show(AppState.getContext(), R.string.share_lyric_no_qzone);
                            break;
                        }
                        CalroVioDelegate.this.startThirdPartyAPM("7");
                        CalroVioDelegate.this.shareHelper.recordQzoneShare(CalroVioDelegate.this.getQQZoneEntry());
                        CalroVioDelegate.this.getQQZoneEntry().shareWithTitle("", "Tunebox", CalroVioDelegate.this.mActivity.getResources().getString(R.string.share_lyric_to_qzone_content), url, ((ShareMiniProgram) CalroVioDelegate.this.mShareData).imagePath, 3);
                        if (!isMusicCard) {
                            EasyTraceReporter.report(new WidgetTraceTask(CalroVioDelegate.this.mActivity, EasyTraceEvent.SHARE_LYRIC_QZONE).setSvar1(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar1).setSvar2(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar2));
                            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "QQ空间", 5));
                        }
                        target = 4;
                        break;
                    case "weibo":
                        // No APM start runs and no target is set here, so -1 is reported.
                        ShareUtils.shareCustom(CalroVioDelegate.this.mActivity, CalroVioDelegate.this.mActivity.getResources().getString(R.string.share_lyric_to_weibo_content), CalroVioDelegate.this.mActivity.getResources().getString(R.string.share_lyric_to_weibo_content), ((ShareMiniProgram) CalroVioDelegate.this.mShareData).imagePath, url, true);
                        if (!isMusicCard) {
                            EasyTraceReporter.report(new WidgetTraceTask(CalroVioDelegate.this.mActivity, EasyTraceEvent.SHARE_LYRIC_WEIBO).setSvar1(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar1).setSvar2(((ShareMiniProgram) CalroVioDelegate.this.mShareData).svar2));
                        }
                        break;
                    case "xiaohongshu":
                        CalroVioDelegate.this.startThirdPartyAPM("11");
                        // A missing app is reported, but the share is still attempted.
                        if (!AppInfoHelper.isPackageInstalled(CalroVioDelegate.this.getContext(), "com.xingin.xhs")) {
                            ShareApmReporter.reportNotInstalled(CalroVioDelegate.this.shareHelper.getStatsEntry());
                        }
                        // Created on first use and then reused for later Xiaohongshu shares.
                        if (CalroVioDelegate.this.xhsModel == null) {
                            CalroVioDelegate.this.xhsModel = new XhsModel();
                        }
                        List arrayList = new ArrayList();
                        arrayList.add(((ShareMiniProgram) CalroVioDelegate.this.mShareData).imagePath);
                        // The delegate finishes only from this callback, on either error or
                        // success.
                        CalroVioDelegate.this.xhsModel.share(CalroVioDelegate.this.mActivity, "今日歌曲推荐", ((ShareMiniProgram) CalroVioDelegate.this.mShareData).shareText + "#Tunebox", arrayList, new XhsShareCallback() {
                            @Override
                            public void onError(String requestId, int errCode, String errMsg, Throwable throwable) {
                                CalroVioDelegate.this.xhsModel.handleShareError(errCode, errMsg);
                                CalroVioDelegate.this.finish();
                            }

                            @Override
                            public void onSuccess(String requestId) {
                                ToastUtil.showText(context, "分享成功");
                                CalroVioDelegate.this.finish();
                            }
                        });
                        if (!isMusicCard) {
                            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "小红书", 18));
                        }
                        target = 21;
                        break;
                    default:
                        break;
                }
                // Runs after every branch except the sina not-installed return.
                ShareApmReporter.successShareToThirdParty(target);
            }
        }
    };

    @Override
    public boolean shareXHS(ShareItem item) {
        ShareUrlFetcher.ShareResult fetchShareLink = fetchShareLink("xiaohongshu");
        if (fetchShareLink.status == 0) {
            showQrCode(fetchShareLink.shortPath, "xiaohongshu");
        } else {
            getUIHandler().obtainMessage(5, fetchShareLink).sendToTarget();
        }
        return super.shareXHS(item);
    }

    /**
     * fetchShareLink reads this value at click time, so it must be set before the share item is
     * clicked.
     */
    public void setPresetUrl(String presetUrl2) {
        this.presetUrl = presetUrl2;
    }
}

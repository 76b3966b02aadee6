/*
 * Builds QQ and Qzone share requests for songs, favourite or album lists, rank lists, the play
 * queue, custom content and a PC default list, and hands them to a ShareDispatcher. Most entry
 * points first store their subject in a field (song, shareList, rankList, customContent), resolve
 * a short link and a cover image, then pass the result to shareWithList or shareToPriribex, which
 * set sharing and register an IShareUiListener. Dispatcher callbacks and errors found before
 * dispatch post numbered messages to a main-looper handler, which shows toasts, sets the activity
 * result, calls the optional QQResponseCallback and finishes the share activity. The optional
 * ShareStats listener is started by updateLoading and closed by the report helpers or the
 * callbacks. Link fetches return their results directly, so callers wait for them on their own
 * thread.
 */
package app.share.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.context2.AppState;
import app.funnel.FunnelDetail;
import app.evlelio.capsule.AlbumCoverShare;
import app.evlelio.capsule.ShareHelper;
import app.evlelio.capsule.ShareImageHelper;
import app.realtime.ConfigManager2;
import app.share.apm.LyricPosterConfig2;
import app.share.apm.ShareApmReporter;
import app.share.apm.ShareItem2;
import app.share.apm.ShareResultHelper;
import share.WeixinShareParams;
import app.share.wechat2.ShareCancel;
import app.share.proxy.ShareDispatcher;
import app.share.wechat2.ShareError;
import app.share.wechat2.ShareResult;
import app.stats2.ShareStats;
import app.user.CommonEnvManager;
import com.zaltatro.android.share.countersign.CounterSignAdapter;
import com.zaltatro.android.share.countersign.delegate.MusicQueeuShareList;
import com.zaltatro.android.share.countersign.entity.SignRequest;
import com.zaltatro.android.share.countersign.entity.SignResult;
import com.zaltatro.android.share.countersign.utils.ShareTextUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.share.lvcallback.ShareAppPreCallback;
import com.zaltatro.common.share.model.IShareUiListener;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.sharev2.tools.BaseShareActivity;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.SingerImageLoader;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.RankList;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareTextBuilder;
import com.zaltatro.framework.share.entity.ShareWebEntity;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.share.miniapp.EmptyShareActivity;
import com.zaltatro.framework.share.protocol.ShareProtocol;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;
import com.zaltatro.framework.share.protocol.ShareUrlBuilder;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;
import statistics2.ShareStatsTask;

/**
 * Inherits enabled and setText from ShareItem2. setSilent writes enabled, and the handler reads it
 * to suppress the success toast. setText receives the success tip of each fetched link.
 */
public class QQShareController extends ShareItem2 {

    private boolean listMode;

    /** Set when a share list (playlist, album, rank) is shared, as WeiXinShareHelper.setListMode. */
    public QQShareController setListMode(boolean listMode) {
        this.listMode = listMode;
        return this;
    }

    /** Set when a share delegate starts the share (as WeiXinShareHelper.setFromDelegate). */
    private boolean fromDelegate;

    public QQShareController setFromDelegate(boolean fromDelegate) {
        this.fromDelegate = fromDelegate;
        return this;
    }

    /**
     * Created with the controller and shared by every share path. onActivityResult also forwards
     * results to it, so it must be the same instance that started the share.
     */
    private ShareDispatcher shareManager = new ShareDispatcher();

    /**
     * Used for resources, ShareTask reports, setResult and the finishing check in the handler; a
     * null activity would fail in those calls.
     */
    private Activity activity;
    private QQResponseCallback responseCallback;
    private RankList rankList;
    private ShareList shareList;
    private ShareCustomContent customContent;
    private boolean showResult = true;
    public boolean sharing = false;


    /**
     * 分享统计
     */
    private ShareStats listener;
    /**
     * 当前分享的歌曲
     */
    private ShareSong song;
    /**
     * Passes the image path to the dispatcher but, unlike the one-argument constructor, does not
     * call start on it.
     */
    public QQShareController(Activity activity, String imgPath) {
        this.activity = activity;
        shareManager.setImage(imgPath);
    }

    public QQShareController(Activity activity) {
        this.activity = activity;
        shareManager.start();
    }

    /**
     * Stores the flag in the inherited enabled field; when it is true, the handler skips the
     * share-success toast in message 1.
     */
    public QQShareController setSilent(boolean silent){
        super.enabled = silent;
        return this;
    }
    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(ShareStats listener){
        this.listener = listener;
    }

    /**
     * 设置分享结果回调
     * @param callback
     */
    public void setResponseCallback(QQResponseCallback callback) {
        responseCallback = callback;
    }


    /**
     * 分享收藏列表
     */
    public void shareSongList(ShareBack back, ShareList _shareList, ShareAppPreCallback callback) {
        shareList = _shareList;
        shareListToQzone(back,callback);
    }

    /**
     * 分享排行榜
     */
    public void shareRankList(ShareBack back, RankList rankList) {
        this.rankList = rankList;
        shareRankToQzone(back);
    }


    /**
     * Restarts the ShareStats timer each time it is called. The flag tells the stats whether the
     * default placeholder image replaced a missing cover, e.g. true when coverPath resolved to
     * empty and the config URL was used.
     */
    private void updateLoading(boolean state) {
        if (listener != null) {
            listener.startTiming();
            listener.setState(state);  //默认传递false,异步加载后传递是否是默认图片
        }
    }

    /**
     * Ends the stats with the "other" failure reason; used for network or status failures and
     * dispatcher errors.
     */
    private void reportOther(){
        if(listener!=null){
            listener.endWithFailure("other");
        }
    }

    /**
     * Ends the stats with the reason used when the server says the song or list cannot be shared
     * (fetch status 2).
     */
    private void reportSongCannotShare(){
        if(listener!=null){
            listener.endWithFailure("songcan_not");
        }
    }

    public void shareCustomContent(){
        shareCustomPic();
    }

    public void setCustomContent(ShareCustomContent content) {
        this.customContent = content;
        shareCustomContent();
    }

    /**
     * Picks the image in three steps. A non-empty base64 conversion of the image URL wins, then
     * the content's link URL, then the configured default image. Example: image URL set but
     * conversion returns empty and link URL "x" gives "x". With no image URL the base64 step is
     * skipped and the link URL or the default is used directly. Does nothing when no custom
     * content was set.
     */
    private void shareCustomPic(){
        if (customContent == null) {
            return;
        }
        final String type = customContent.getContentType();
        final String appName = customContent.getDesc();
        final String content = customContent.getText();

        String imgPath = customContent.getImageUrl();
        if (!TextUtils.isEmpty(imgPath)) {
            // The conversion answers through a callback, so shareWithDefault may run after this
            // method returns.
            ImageUtil.toBase64(imgPath, new ImageUtil.Base64PicCallback() {
                @Override
                public void onResult(String pic) {
                    String imgUrl = customContent.getLinkUrl();
                    if (!TextUtils.isEmpty(pic)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("share_pic", "qzone use base64 pic, path=" + pic);
                        }
                        imgUrl = pic;
                    } else if (TextUtils.isEmpty(imgUrl)) {
                        imgUrl = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.shareDefaultImgUrl);
                    }
                    shareWithDefault(type, content, appName, imgUrl);
                }
            });
        } else {
            String linkUrl = customContent.getLinkUrl();
            if (TextUtils.isEmpty(linkUrl)) {
                linkUrl = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.shareDefaultImgUrl);
            }
            shareWithDefault(type, content, appName, linkUrl);
        }
    }

    /**
     * Arguments pass by position into shareToQQ: the content type becomes the title, the text the
     * summary, the description the target URL and the resolved image the image URL.
     */
    private void shareWithDefault(String type, String content, String appName, String imgUrl) {
        // The summary "share_priribex" routes to the internal share with image type 1 and the
        // content's cover URL. Anything else goes through shareToQQ.
        if ("share_priribex".equals(customContent.getSummary())){
            // The resolved image URL fills the target URL slot of shareToPriribex, and the summary
            // doubles as its action type.
            shareToPriribex(type, customContent.getSummary(), content, appName, imgUrl, 1, customContent.getCoverUrl());

        } else {
            shareToQQ(type, content, appName, imgUrl);
        }
    }

    /**
     * 分享默认列表
     */
    public void shareDefaultList(ShareWebEntity webEntity) {
        // An empty share URL only shows a toast; no stats failure is reported and no handler
        // message is sent, so the activity is not finished here.
        String shareUrl = webEntity.buildShareUrl();
        if(TextUtils.isEmpty(shareUrl)){
            ToastUtil.showToast(AppState.getContext(), R.string.share_pc_default_list_cannot_share);
            return;
        }
        shareToQQ(webEntity.title, webEntity.description, shareUrl, webEntity.imagePath);
        // Timing starts after the share has already been dispatched, with the non-default image
        // flag.
        updateLoading(false);
    }

    /**
     * 分享单曲列表
     */
    public void shareSongList(ShareBack bk,ShareSong song) {
        this.song = song;
        shareSongWithReport(bk);
    }

    /**
     * 上报单曲分享后分享到空间
     */
    private void shareSongWithReport(ShareBack bk) {
        WeixinShareParams params = new WeixinShareParams(song.source, "QQ空间", 1, song.trackName);
        params.setHash(song.hashValue);
        params.setLink(song.sourceHash);
        params.setSource(song.source);
        params.setShareFrom(song.shareFrom);
        params.setTraceId(song.traceId);
        params.setMixId(song.resolvedMixId);
        BackgroundServiceUtil.reportTask(new ShareTask(activity, params));
        shareSongToQzone(bk);
    }

    /**
     * The activity parameter is used for the share text while the error text comes from the
     * activity field. The short link is fetched synchronously from a URL built from type,
     * requestName2 and requestId1; an empty URL or a failed fetch ends with message 6 and a toast.
     * Otherwise the text is a title line, a newline, then a message naming requestName and
     * requestName1 (or "PC默认列表" when that is empty), followed by the link, shared with an empty
     * summary and a fixed logo image.
     */
    public void sharePcDefaultList(Activity activity, int type, String requestId1, String requestName, String requestName1, String requestName2) {
        ShareUrlFetcher  linkFetcher=new ShareUrlFetcher();
        WeiXinLinkFetcher.FetchResult fetchResult=null;
        String shareUrl=null;
        int netType = ShareNetworkConfig.getNetworkType();
        String url= ShareUrlBuilder.buildDefaultListUrl(type, requestName2, requestId1);
        if(!TextUtils.isEmpty(url)){
            fetchResult = linkFetcher.fetchMlistShareUrl(url,  netType);
            if(fetchResult!=null) {
                shareUrl = fetchResult.shortPath;
            }
        }
        if(TextUtils.isEmpty(shareUrl)){
            Message msg = new Message();
            msg.what = 6;
            msg.obj = this.activity.getString(R.string.share_pc_default_list_cannot_share);
            handler.sendMessage(msg);
            return;
        }
        String content=activity.getString(R.string.share_pc_default_title,requestName)+"\n"+
                activity.getString(R.string.share_pc_default_message1,requestName, TextUtils.isEmpty(requestName1)?"PC默认列表":requestName1)+shareUrl;

        String playLogo = "http://images.example/h5_pic/20170120104952266168.jpg";

        shareToQQ(content,  "", shareUrl,playLogo);
    }
    /**
     * 分享到QQ空间
     *
     * @param title
     *            标题
     * @param summary
     * @param targetUrl
     *            地址
     * @param imgUrl
     */
    private void shareToQQ(String title, String summary, String targetUrl, String imgUrl) {
        shareWithList(title, summary, targetUrl, imgUrl, null);
    }

    /**
     * A missing QQ or Qzone app is only reported to APM; the share is still dispatched. sharing is
     * set before dispatch so onActivityResult forwards results from then on.
     */
    private void shareWithList(String title, String summary, String targetUrl, String imgUrl,
            ShareList shareList) {

        if(!isQQOrQzoneInstalled()){
            ShareApmReporter.reportNotInstalled(listener);
        }

        sharing = true;

        // A ranked song replaces the passed list with a new ShareList carrying only the rank as
        // its icon, so the saved cover is built from that rank.
        if (song != null && song.getRank() > 0) {
            shareList = new ShareList();
            shareList.setIconRes(song.getRank());
        }

        // A non-empty saved local cover path replaces the remote image URL; otherwise the URL
        // passed in is kept.
        String imgPath = ShareToQQ.saveCoverImage(imgUrl, shareList);

        if (!TextUtils.isEmpty(imgPath)) {
            imgUrl = imgPath;
        }

        shareManager.shareLink(activity, new IShareUiListener() {

                @Override
                public void onShareSuccess(ShareResult b_) {
                    // Media type 1 becomes handler message 1. Media type 2 becomes message 2
                    // carrying the result title, which the handler answers with onFail, result
                    // code 2 and a toast. Any other type posts nothing, so the handler does not
                    // finish the activity for it.
                    switch (b_.getMediaType()) {
                        case 1:
                            handler.sendEmptyMessage(1);
                            break;
                        case 2:

                            Message msg2 = Message.obtain();
                            msg2.what = 2;
                            msg2.obj = b_.getTitle();
                            handler.sendMessage(msg2);
                            break;
                        default:
                            break;
                    }
                    if (listener != null) {
                        listener.endWithSuccess();
                    }

                    // 上报分享成功
                    ShareApmReporter.successWholeFlow();

                    // 上报分享情况
                    SystemUtils.sendX5Share("1", "05");

                    // 上传分享结果
                    ShareResultHelper.postShareResult(QQShareController.this);

                }

                @Override
                public void onShareFailure(ShareError c_) {
                    // Message 6 shows the error's URL as a toast only when it is non-null, then
                    // the handler finishes the share activity.
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = c_.getUrl();
                    handler.sendMessage(msg);

                    // 上报分享失败
                    reportOther();

                    // 上报分享失败
                    ShareApmReporter.failWholeFlow("E5", 8, ShareApmReporter.CODE_WHOLE_FLOW);

                    // 上报分享情况
                    SystemUtils.sendX5Share("0", "05");

                    // 传递分享结果给服务器
                    ShareResultHelper.onShareCancel(QQShareController.this);

                }

                @Override
                public void onShareCancel(ShareCancel a_) {
                    // Message 3 sets RESULT_CANCELED and calls onCancel; the "取消分享" toast appears
                    // only while showResult is true.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = "取消分享";
                    handler.sendMessage(msg);

                    if (listener != null) {
                        // User cancellation closes the stats with its own "userdrop" reason
                        // instead of "other".
                        listener.endWithFailure("userdrop");
                    }

                    // 上报分享失败
                    ShareApmReporter.failWholeFlow("E6", 8, ShareApmReporter.CODE_THIRD_PARTY);

                    // 上报分享情况
                    SystemUtils.sendX5Share("0", "05");


                    // 传递分享结果给服务器
                    ShareResultHelper.onShareStart(QQShareController.this);

                }
            }, title, summary, targetUrl, imgUrl);

    }

    /**
     * Same flow as shareWithList, but without cover saving or the rank icon. Its callbacks post
     * the same handler messages, yet success and failure here do not end the ShareStats listener;
     * only the APM, share-status and result reports run.
     */
    private void shareToPriribex(String fromClass, String actionType, String title, String summary, String targetUrl, int imgType, String imgUrl) {
        if(!isQQOrQzoneInstalled()){
            ShareApmReporter.reportNotInstalled(listener);
        }
        sharing = true;
        shareManager.shareInternal(activity, actionType, new IShareUiListener() {

            @Override
            public void onShareSuccess(ShareResult b_) {
                switch (b_.getMediaType()) {
                    case 1:
                        handler.sendEmptyMessage(1);
                        break;
                    case 2:

                        Message msg2 = Message.obtain();
                        msg2.what = 2;
                        msg2.obj = b_.getTitle();
                        handler.sendMessage(msg2);
                        break;
                    default:
                        break;
                }


                // 上报分享成功
                ShareApmReporter.successWholeFlow();

                // 上报分享情况
                SystemUtils.sendX5Share("1", "05");

                // 上传分享结果
                ShareResultHelper.postShareResult(QQShareController.this);

            }

            @Override
            public void onShareFailure(ShareError c_) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = c_.getUrl();
                handler.sendMessage(msg);

                // 上报分享失败
                ShareApmReporter.failWholeFlow("E5", 8, ShareApmReporter.CODE_WHOLE_FLOW);

                // 上报分享情况
                SystemUtils.sendX5Share("0", "05");

                // 传递分享结果给服务器
                ShareResultHelper.onShareCancel(QQShareController.this);

            }

            @Override
            public void onShareCancel(ShareCancel a_) {

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("IRequestListener.onCancle:");
                }

                Message msg = new Message();
                msg.what = 3;
                msg.obj = "取消分享";
                handler.sendMessage(msg);

                // 上报分享失败
                ShareApmReporter.failWholeFlow("E6", 8, ShareApmReporter.CODE_THIRD_PARTY);


                // 上报分享情况
                SystemUtils.sendX5Share("0", "05");

                // 传递分享结果给服务器
                ShareResultHelper.onShareStart(QQShareController.this);

            }
        }, fromClass, title, summary, targetUrl, imgType, imgUrl);
    }

    /**
     * 单曲分享到空间
     *
     * @param bk
     */
    private void shareSongToQzone(ShareBack bk) {
        // bk.flag stays false on every error branch and becomes true only after shareToQQ has been
        // called, so callers can tell whether a share was dispatched.
        bk.flag = false;
        ShareSong item = song;
        String musicapkUrl = item.fileName;
        // A missing hash is filled from the local file when the song has an audio id other than
        // -1; the hash is written back into the song, and later cover lookup and stats use it.
        if (TextUtils.isEmpty(song.hashValue)
                && song.audioId != -1) {
            String hash = LocalFileHashUtil.getFileHash(activity, song.audioId);
            song.hashValue = hash;
        }

        String imgUrl = item.imgUrl;
        if (TextUtils.isEmpty(imgUrl)) {
        }

        ShareTextBuilder textBuilder = ShareUtils.getShareEntity(item, false);


        WeiXinLinkFetcher.FetchResult result = getShareLink(item);
        // Fetch status 1 or 3 means the short-link request failed, status 2 means sharing is
        // refused, and any other status proceeds. Error code 31001 picks the privilege message
        // when an activity is available. Message 5 always toasts its text, then the handler
        // finishes the activity.
        switch (result.status) {
            case 1:
            case 3:// 短链请求失败
                reportOther();
                Message msg = new Message();
                msg.what = 5;
                msg.obj = "网络问题请稍后再试";
                handler.sendMessage(msg);
                break;
            case 2:
                reportSongCannotShare();
                Message msg1 = new Message();
                msg1.what = 5;
                if (result.errCode == 31001 && activity != null) {
                    msg1.obj = activity.getResources().getString(R.string.share_song_cannot_share_by_privilege);
                } else {
                    msg1.obj = "该歌曲暂不支持分享操作";
                }
                handler.sendMessage(msg1);
                break;
            default:
                String shortPath = result.shortPath;

                String evleLioId = null;
                if (!TextUtils.isEmpty(song.albumId)) {
                    evleLioId = "" + Integer.valueOf(song.albumId);
                }

                // Cover lookup falls through three sources: the album cover path, then the singer
                // image loader's cover URL, then the song's own image URL. If all are empty,
                // coverLink becomes the configured default and defaultImg is reported as true.
                String coverPath = AlbumCoverShare.getCoverPath(song.resolvedMixId, song.hashValue, song.fileName, ShareNetworkConfig.getNetworkType());
                if (TextUtils.isEmpty(coverPath)) {
                    String coverUrl = null;
                    SingerImageLoader loader = new SingerImageLoader(activity);

                    coverUrl = loader.loadCoverUrl(song.hashValue, song.fileName, song.resolvedMixId, ShareNetworkConfig.getNetworkType()).getUrl();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("share_album", String.format("share img url %s", coverUrl));
                    }
                    if (TextUtils.isEmpty(coverUrl)) {
                        coverUrl = song.imgUrl;
                    }
                    coverPath = coverUrl;
                }

                boolean defaultImg = TextUtils.isEmpty(coverPath);

                String coverLink = coverPath;
                if (defaultImg) {
                    coverLink = ConfigManager2.getInstance().getConfigValue(
                            CommonConfigKeys.shareDefaultImgUrl);
                }

                updateLoading(defaultImg);


                // Title and subtitle are overridden in order, so later steps win. The built title
                // and source name (or the default summary) come first; video shares replace the
                // subtitle, non-cached songs take the server's share title and subtitle (artist
                // name when the subtitle is empty), and Aik songs with a cached config take its
                // title and summary the same way.
                String shareTsv = textBuilder.buildTitle(song.hasSharePermission());
                String subtitle = textBuilder.getSourceName();

                if (TextUtils.isEmpty(subtitle)) {
                    subtitle = AppState.getContext().getString(R.string.share_summary_defalut);
                }

                if (song.isVideoShare()) {
                    subtitle = AppState.getContext().getString(R.string.kg_share_listen_open_free);
                }

                if (song.isNotCached()) {
                    if (!TextUtils.isEmpty(result.shareTitle)) {
                        shareTsv = result.shareTitle;
                    }
                    if (TextUtils.isEmpty(result.shareSubtitle)) {
                        subtitle = song.artistName;
                    } else {
                        subtitle = result.shareSubtitle;
                    }
                }

                if (song.isAik) {
                    if (ShareProtocol.fetchCachedShareConfig(song) != null) {
                        if (!TextUtils.isEmpty(BaseShareActivity.Share_Config.title)) {
                            shareTsv = BaseShareActivity.Share_Config.title;
                        }
                        if (TextUtils.isEmpty(BaseShareActivity.Share_Config.summary)) {
                            subtitle = song.artistName;
                        } else {
                            subtitle = BaseShareActivity.Share_Config.summary;
                        }
                    }
                }

                // A comment share with a non-empty share uid uses the fixed comment text as title
                // and the uid as summary, ignoring the computed title and subtitle.
                if (song.commentShare && !TextUtils.isEmpty(song.shareUid)) {
                    shareToQQ(AppState.getContext().getString(R.string.comment_share_text),
                            song.shareUid, shortPath, coverLink);
                } else {
                    shareToQQ(shareTsv, subtitle, shortPath, coverLink);
                }

                bk.flag = true;

                // Funnel statistics go out after dispatch, not after the share result; the rank
                // field is filled with the mix version only for paid songs.
                FunnelDetail m = new FunnelDetail();
                m.setSubtitle(song.hashValue);
                m.setKind(song.getDisplayType());
                m.setTimestamp(song.getId());
                m.setLevel(5);
                m.setTitle(song.fileName);
                if (song.needPay) {
                    m.setRank(song.mixVersion);
                }
                StatisticsDispatcher.dispatchAsync(new ShareStatsTask(activity, m));

                break;
        }

    }

    /**
     * 排行榜分享到空间
     *
     * @param bk
     */
    private void shareRankToQzone(ShareBack bk) {
        // defaultImg becomes true only when both the saved banner image and the rank icon are
        // empty and the config default is used.
        boolean defaultImg = false;
        bk.flag = false;
        String musicUrl = ShareUrlBuilder.buildRankShareUrl("rank", rankList.getRankCode(), rankList.getRankType(), rankList.getVolume(), "qzone");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("rank_share", "musicUrl url : " + musicUrl);
        }
        // The rank URL is built for the "qzone" target and shortened synchronously; the image is
        // resolved even if the short link later turns out to be empty.
        WeiXinLinkFetcher.FetchResult result = new ShareUrlFetcher().fetchShareLink(musicUrl, ShareNetworkConfig.getNetworkType());
        String shortPath = result.shortPath;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("rank_share", "short url : " + shortPath);
        }
        String imgUrl = rankList.getIcon();
        // The saved banner or cover image wins over the rank icon; e.g. an empty saved image and
        // icon "a" keeps "a".
        String coverUrl = ShareImageHelper.saveShareImage(rankList.getBanner(), rankList.getCoverUrl(), false);
        if (!StringUtils2.isEmpty(coverUrl)) {
            imgUrl = coverUrl;
        } else if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.shareDefaultImgUrl);
            defaultImg = true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("rank_share", "imageUrl url : " + imgUrl);
        }
        // An empty short link ends with message 6: status 2 means the rank cannot be shared, any
        // other status is treated as a network problem, and each closes the stats with its own
        // reason.
        if (TextUtils.isEmpty(shortPath)) {
            Message msg = new Message();
            msg.what = 6;
            if (result.status == 2) {
                msg.obj = "该歌曲暂不支持分享操作";
                reportSongCannotShare();
            } else {
                msg.obj = "网络问题请稍后再试";
                reportOther();
            }
            handler.sendMessage(msg);
            return;
        }
        // Three format arguments: the rank name wrapped in 「」 or empty, the subtitle or empty, and
        // the share slogan. The resulting text is used as title with a null summary.
        Object[] textArgs = {!TextUtils.isEmpty(rankList.getRankName()) ? "「" + rankList.getRankName() + "」" : "",
                !TextUtils.isEmpty(rankList.getSubtitle()) ? rankList.getSubtitle() : "", ShareImageHelper.getShareSlogan()};
        String text = AppState.getContext().getString(R.string.kg_share_rank_song_list_text_2, textArgs);
        updateLoading(defaultImg);
        shareToQQ(text, null, shortPath, imgUrl);
        bk.flag = true;

        FunnelDetail m = new FunnelDetail();
        m.setKind(5);
        m.setLevel(5);
        m.setTitle(text);
        // The stats count is the rank code parsed as an integer, or -1 when the code is empty.
        m.setCount(TextUtils.isEmpty(rankList.getRankCode()) ? -1 : Integer.valueOf(rankList.getRankCode()).intValue());
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(activity, m));
    }

    private void shareListToQzone(ShareBack bk,ShareAppPreCallback callback) {
        // The share type reported in the ShareTask is 2 for lists and 4 when the share name is
        // "album".
        int shareTo=2;

        if("album".equals(shareList.getShareName())){
            shareTo=4;
        }

        WeixinShareParams params = new WeixinShareParams(shareList.getSourceName(), "QQ空间", shareTo, shareList.getShareSubtitle());
        params.setLink(shareList.getShareLink());

        BackgroundServiceUtil.reportTask(new ShareTask(activity, params));

        shareCollection(bk,callback);
    }

    /**
     * Stores the queue as the current shareList and asks the counter-sign adapter for a link and
     * image. The result title is used as the target URL and the result subtitle, stripped of its
     * size placeholder, as the image. A missing title becomes "" and ends in message 6 with the
     * network error.
     */
    public void shareMusicQueue(MusicQueeuShareList params) {
        shareList = params;

        params.getShareSubtitle();

        SignRequest request = new SignRequest(1, 5,
                params.getQueueData(), ShareTextUtils.nextId());
        request.setTag(params.getShareSubtitle());

        SignResult result = CounterSignAdapter.getInstance().buildResult(request);
        String title = result.getTitle();
        String image = result.getSubtitle();
        shareList.setShareLabel(ShareTextUtils.stripSizePlaceholder(image));
        if (title == null)
            title = "";


        image = shareList.getShareLabel();

        // Logged-out users are named "乐音用户" in the share title; the fixed slogan becomes the
        // summary.
        String shareTo = CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserRealName9() : "乐音用户";
        String fromClass = shareTo + "的《播放队列》";
        String actionType = "我在乐音常听的《播放队列》，你也来听听吧!";


        if (TextUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "网络问题请稍后再试";
            handler.sendMessage(msg);

        } else {
            // An empty share label falls back to the configured default image.
            shareToQQ(fromClass, actionType, title, TextUtils.isEmpty(image)
                    ? ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.shareDefaultImgUrl) : image);
        }
    }

    /**
     * 按指定类型分享，不带封面地址
     *
     * @param headTitle
     * @param content
     * @param link
     * @param imgUrl
     */
    public void shareWithTitle(String headTitle, String content, String type, String link, String imgUrl, int shareTo) {
        shareToPriribex(headTitle, content, type, link, imgUrl, shareTo, "");
    }

    /**
     * Builds the song's share text, fetches its link with the resolved mix id, and stores the
     * success tip through setText before returning. The caller switches on the returned status, so
     * the result is always read.
     */
    public WeiXinLinkFetcher.FetchResult getShareLink(ShareSong item) {
        ShareSongLinkProtocol p = new ShareSongLinkProtocol();
        String content = LyricPosterConfig2.getShareSongText(item);

        WeiXinLinkFetcher.FetchResult result = p.fetchShareLink(content, item.resolvedMixId, "");
        setText(result.successTip);

        return result;
    }

    /**
     * True when either the QQ or the Qzone package is installed.
     */
    public boolean isQQOrQzoneInstalled() {
        if (AppInfoHelper.isPackageInstalled(AppState.getContext(),
                "com.tencent.mobileqq") || AppInfoHelper.isPackageInstalled(
                AppState.getContext(), "com.qzone")) {
            return true;
        }
        return false;
    }

    /**
     * Shares through the internal route with an empty title, the link as summary, the cover as
     * target URL and image type 3.
     */
    public void shareCylevel(String link, String cover) {
        String fromClass = "";
        String actionType = "Sonora乐音";

        shareToPriribex(fromClass, actionType, "", link, cover,
                3,"");
    }

    @Override
    public int getStatus() {
        return 4;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // sharing is set only by shareWithList and shareToPriribex, so results that arrive before any
        // share is dispatched are dropped instead of being forwarded to the dispatcher.
        if (shareManager != null && sharing) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * bk.flag is cleared first and set only after a successful dispatch. The title is the subtitle
     * for favourite-visible lists and the album share text otherwise.
     */
    private void shareCollection(ShareBack bk,ShareAppPreCallback preCallback) {
        bk.flag = false;


        String title = shareList.isFavoriteVisible() ? shareList.getShareSubtitle()
                : LyricPosterConfig2.getAlbumShareText(shareList.getShareName(), shareList.getShareSubtitle(), shareList.getShareNote());
        String link = "";
        String image = shareList.getShareLabel();
        ShareUrlFetcher linkFetcher = new ShareUrlFetcher();
        WeiXinLinkFetcher.FetchResult fetchResult = null;
        int netType = ShareNetworkConfig.getNetworkType();

        // The link source depends on the list. Favourite-visible lists use the queue fetch,
        // special names the collection URL, "myplaylist" a status query followed by the zlist URL,
        // other playlists the suid URL, and everything else the single-item URL. Each built URL
        // has the share tip appended through the counter-sign adapter before fetching.
        if (shareList.isFavoriteVisible()) {
            fetchResult = linkFetcher.shareMusicQueue(
                    shareList);
        } else if (ShareUtils.isShareSpecial(shareList.getShareName())) {
            fetchResult = linkFetcher.fetchShareLink(
                    CounterSignAdapter.appendKugouCode(ShareUrlBuilder.buildCollectionShareUrl("qzone", shareList.getShareName(), shareList.getShareSubtitle(), shareList.getShareDetail(), shareList.getShareDuration(), shareList.getShareRange(), shareList.getShareType(), shareList.getShareUrl(), ""), shareList.getShareTip())
                    , netType);

        } else if (ShareUtils.isSharePlaylist(shareList.getShareName())) {
            if (shareList.getShareName().equals("myplaylist")) {
                int ret = linkFetcher.queryListShareStatus(shareList.getShareRange(), shareList.getShareUrl(), shareList.getShareDuration(), shareList.getStatus(), netType);
                // A status other than 1 toasts on the UI thread, reports "other" and returns
                // without a handler message, so the share activity is not finished here and
                // bk.flag stays false.
                if (ret != 1) {

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.showActivityToast(activity, "网络错误，请重试");
                        }
                    });

                    reportOther();
                    return;
                } else {
                    fetchResult = linkFetcher.fetchMlistShareUrl(CounterSignAdapter.appendKugouCode(
                                    ShareUrlBuilder.buildZlistUrlFull("qzone", shareList.getShareName(), shareList.getShareSubtitle(), shareList.getShareDuration(), shareList.getShareRange(), shareList.getStatus(), shareList.getShareUrl(), shareList.getShareLabel()),shareList.getShareTip()),
                            netType);
                }
            } else {
                fetchResult = linkFetcher.fetchShareLink(CounterSignAdapter.appendKugouCode(
                                ShareUrlBuilder.buildSuidShareUrl("qzone", shareList.getShareName(), shareList.getShareSubtitle(), shareList.getShareDuration(), shareList.getShareRange(), shareList.getShareUrl()),shareList.getShareTip()),
                        netType);
            }
        } else {
            fetchResult = linkFetcher.fetchShareLink(
                    CounterSignAdapter.appendKugouCode(ShareUrlBuilder.buildSingleShareUrl("qzone", shareList.getShareType(), shareList.getShareUrl(), shareList.getShareName(), shareList.getShareSubtitle(), shareList.getStatus(), shareList.getShareNote()),shareList.getShareTip())

                    , netType);
        }
        link = fetchResult.shortPath;
        setText(fetchResult.successTip);

        // A null short link is normalised to "" so the emptiness check below covers both cases.
        if (link == null) {
            link = "";
        }

        if (TextUtils.isEmpty(link)) {
            Message msg = new Message();
            msg.what = 6;
            // Status 2 means the list cannot be shared; any other empty link is reported as a
            // network problem.
            if (fetchResult.status == 2) {
                msg.obj = "该歌曲暂不支持分享操作";
                reportSongCannotShare();
            } else {
                msg.obj = "网络问题请稍后再试";
                reportOther();
            }
            handler.sendMessage(msg);

        } else {
            boolean defaultImg = TextUtils.isEmpty(image);

            if (defaultImg) {
                image = ConfigManager2.getInstance().getConfigValue(
                        CommonConfigKeys.shareDefaultImgUrl);
            }

            updateLoading(defaultImg);
            String title2 = LyricPosterConfig2.getShareText(shareList.getShareDesc(), shareList.getShareName(),
                    shareList.getSingerName(), shareList.getShareNote());
            // Passing the list lets shareWithList save a cover from it. preCallback.onSuccess
            // fires once the share is dispatched, before the dispatcher reports any result.
            shareWithList(title, title2, link, image, shareList);
            bk.flag = true;
            if (preCallback != null) {
                preCallback.onSuccess();
            }

            FunnelDetail m = new FunnelDetail();
            // The funnel kind is 4 for albums, 14 for favourite-visible lists and 2 for others;
            // "album" is checked first.
            if ("album".equals(shareList.getShareName())) {
                m.setKind(4);
            } else if (shareList.isFavoriteVisible()) {
                m.setKind(14);
            } else {
                m.setKind(2);
            }
            m.setCount(shareList.getShareType());
            m.setLevel(5);
            m.setTitle(shareList.getShareSubtitle());
            StatisticsDispatcher.dispatchAsync(new ShareStatsTask(activity, m));

        }

    }


    /**
     * 分享成功或失败的消息
     */
    private Handler handler = new SafeHandler(AppState.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped while the activity is finishing, except for EmptyShareActivity,
            // which is always handled.
            if (!(activity instanceof EmptyShareActivity)) {
                if (activity.isFinishing())
                    return;
            }

            Intent intent = new Intent();
            // Each result intent carries type "05", matching the share-status value sent by the
            // dispatcher callbacks.
            intent.putExtra("type", "05");
            switch (msg.what) {

                case 1: // 分享成功

                    if (responseCallback!=null) {
                        responseCallback.onSuccess();
                    }

                    activity.setResult(Activity.RESULT_OK, intent);
                    if (!QQShareController.this.enabled && showResult) {
                        ToastUtil.showToast(AppState.getContext(), R.string.share_success);
                    }
                    break;
                case 3: // 取消分享
                    if (responseCallback!=null) {
                        responseCallback.onCancel();
                    }
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    String error = (String) msg.obj;
                    if (error!=null&&showResult) {
                        ToastUtil.showToast(AppState.getContext(), error);
                    }
                    break;
                // Message 5 only toasts its text: no response callback and no activity result are
                // set.
                case 5: // 错误提示
                    String error_share = (String) msg.obj;
                    ToastUtil.showToast(AppState.getContext(), error_share);
                    break;
                case 2: // 网页分享失败
                    if (responseCallback!=null) {
                        responseCallback.onFail();
                    }
                    activity.setResult(2, intent);
                    String error_share_web = (String) msg.obj;
                    ToastUtil.showToast(AppState.getContext(), error_share_web);
                    break;

                case 6: // 可为空的错误提示
                    if (msg.obj != null)
                        ToastUtil.showToast(AppState.getContext(), (String) msg.obj);
                    break;

                default:
                    break;
            }

            ShareHelper.finishShareActivity(activity);
        }
    };
    
}

/*
 * Shares songs, song lists, rank lists, play queues, PC lists, single images and caller-built
 * custom content to QQ through a ShareLauncher. Each public entry point stores its item in a
 * field, resolves a short share link through the URL builders and fetchers, picks a cover image
 * with a fallback to the configured default image, and launches the share through shareInternal or
 * sharePriribex. Outcomes come back through IShareUiListener callbacks. These post numeric codes
 * to resultHandler, which runs on the main looper and shows toasts, sets the activity result,
 * finishes the activity and notifies the QQResponseCallback. The optional ShareStats listener is
 * started in beginShare and ended by the failure helpers or callbacks. The host activity must
 * forward onActivityResult so the launcher can finish a share it started.
 */
package app.share.ui2;

import app.share.apm.LyricPosterConfig2;
import app.share.apm.ShareApmReporter;
import app.share.apm.ShareItem2;
import app.share.apm.ShareResultHelper;
import app.share.proxy.ShareLauncher;
import app.share.wechat2.ShareCancel;
import app.share.wechat2.ShareError;
import app.share.wechat2.ShareResult;
import share.WeixinShareParams;
import app.stats2.ShareStats;
import app.funnel.FunnelDetail;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.context2.AppState;
import com.zaltatro.android.share.countersign.delegate.ShareQqDelegate;
import app.evlelio.capsule.AlbumCoverShare;
import app.evlelio.capsule.ShareHelper;
import app.evlelio.capsule.ShareImageHelper;
import app.evlelio.capsule.ThumbEncoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.android.common.widget.ListImageLoader;
import com.zaltatro.android.share.countersign.CounterSignAdapter;
import com.zaltatro.android.share.countersign.delegate.MusicQueeuShareList;
import com.zaltatro.android.share.countersign.entity.SignRequest;
import com.zaltatro.android.share.countersign.entity.SignResult;
import com.zaltatro.android.share.countersign.utils.ShareTextUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.share.lvcallback.ShareAppPreCallback;
import com.zaltatro.common.share.model.IShareUiListener;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.sharev2.tools.BaseShareActivity;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.SingerImageLoader;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareTextBuilder;
import com.zaltatro.framework.share.entity.ShareWebEntity;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.share.protocol.ParamSigner;
import com.zaltatro.framework.share.protocol.ShareProtocol;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;
import com.zaltatro.framework.share.protocol.ShareUrlBuilder;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;

import statistics2.ShareStatsTask;

import java.util.Hashtable;
import java.util.Map;

public class ShareToQQ extends ShareItem2 {

    private boolean listMode;

    /** Set when a share list (playlist, album, rank) is shared, as WeiXinShareHelper.setListMode. */
    public ShareToQQ setListMode(boolean listMode) {
        this.listMode = listMode;
        return this;
    }

    /** Set when a share delegate starts the share (as WeiXinShareHelper.setFromDelegate). */
    private boolean fromDelegate;

    public ShareToQQ setFromDelegate(boolean fromDelegate) {
        this.fromDelegate = fromDelegate;
        return this;
    }

    /**
     * Host activity; the result handler calls setResult on it and finishes it, so it must be set
     * before any result message is handled.
     */
    private Activity activity;
    /**
     * Launcher that performs every share; created in both constructors, then reset or given a
     * language.
     */
    private ShareLauncher sender;
    /**
     * Set true when a share launches; onActivityResult forwards results to the launcher only while
     * this is true.
     */
    public boolean sharing;
    /**
     * Optional statistics listener; every use checks for null, so sharing works without it.
     */
    private ShareStats listener;
    private ShareCustomContent customContent;
    private QQResponseCallback qqCallback;
    private ShareSong song;
    private ShareList shareList;
    /**
     * Read by result codes 0 and 4 to decide whether the success or cancel toast is shown.
     */
    private boolean showResultToast;
    /**
     * Main-looper handler that turns result codes 0 to 7 into toasts, activity results and QQ
     * callbacks.
     */
    Handler resultHandler;

    /**
     * Forwards the activity result to the launcher, but only after a share has started here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sender != null && sharing) {
            sender.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getStatus() {
        return 3;
    }

    /**
     * Entry for list shares; the caller must set shareList first, as share does.
     */
    private void doShare(ShareBack back, ShareAppPreCallback preCallback) {
        shareSongList(back, preCallback);
    }

    /**
     * Entry for single-song shares; the caller must set song first, as shareSongWithBack does.
     */
    private void startShare(ShareBack back) {
        shareSongEntity(back);
    }

    /**
     * Shares a rank list. back.flag stays false until the share is launched, so a caller can tell
     * whether the early network or no-song return was taken.
     */
    public void shareRankSongs(ShareBack back, String type, String contentId, String topId, String parentId, String to, String bigPicture, String toastTitle, String toastText, String title, String text) {
        boolean defaultLabel = false;
        String imgUrl;
        back.flag = false;
        // The rank URL is built for the qq_client channel and then shortened; the short path is
        // what gets shared.
        String musicUrl = ShareUrlBuilder.buildRankShareUrl("rank", type, contentId, topId, "qq_client");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("share_debug", "musicUrl url : " + musicUrl);
        }
        WeiXinLinkFetcher.FetchResult r = new ShareUrlFetcher().fetchShareLink(musicUrl, ShareNetworkConfig.getNetworkType());
        String url = r.shortPath;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("share_debug", "short url : " + url);
        }
        // Image fallback chain: a generated share image, then the caller's to value, then the
        // configured default, which also marks defaultLabel for the listener.
        imgUrl = ShareImageHelper.saveShareImage(title, text, false);
        if (StringUtils2.isEmpty(imgUrl)) {
            if (TextUtils.isEmpty(to)) {
                imgUrl = ConfigManager2.getInstance().getConfigString(CommonConfigKeys.shareDefaultImgUrl);
                defaultLabel = true;
            } else {
                imgUrl = to;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("share_debug", "imageUrl url : " + imgUrl);
        }
        // An empty short link aborts the share. Status 2 sends code 2 (cannot share) and reports
        // nosong; any other status sends code 3 (network problem). Both messages are delayed one
        // second.
        if (TextUtils.isEmpty(url)) {
            if (r.status == 2) {
                this.resultHandler.sendEmptyMessageDelayed(2, 1000);
                notifyNoSong();
                return;
            }
            this.resultHandler.sendEmptyMessageDelayed(3, 1000);
            notifyOther();
            return;
        }
        // Builds the title arguments. For example, bigPicture "Hot" and toastTitle "Top" give
        // "「Hot」" and "Top" as the two format arguments; empty inputs become empty strings.
        String bracketTitle = !TextUtils.isEmpty(bigPicture) ? "「" + bigPicture + "」" : "";
        String subTitle = TextUtils.isEmpty(toastTitle) ? "" : toastTitle;
        String toTitle = AppState.getContext().getString(R.string.kg_share_rank_song_list_text_1, bracketTitle, subTitle);
        beginShare(defaultLabel);
        shareContent(toTitle, toastText, url, imgUrl);
        back.flag = true;
        FunnelDetail detail = new FunnelDetail();
        detail.setKind(5);
        detail.setLevel(4);
        detail.setTitle(toTitle);
        // The count defaults to -1 when type is empty. A non-numeric type throws
        // NumberFormatException here, after the share has already been launched.
        int cat = -1;
        if (!TextUtils.isEmpty(type)) {
            cat = Integer.valueOf(type).intValue();
        }
        detail.setCount(cat);
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(this.activity, detail));
    }

    /**
     * Shares the play queue. The link and image come from the sign adapter's result rather than a
     * URL fetch, so no failure message is posted here.
     */
    public void sharePlayQueue(MusicQueeuShareList shareList) {
        this.shareList = shareList;
        // Uses the user name when logged in, otherwise a fixed fallback name, followed by the
        // fixed play-queue title suffix.
        String title = new StringBuilder(String.valueOf(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserName() : "未音用户")).append("的《播放队列》").toString();
        SignRequest request = new SignRequest(1, 5, shareList.getQueueData(), ShareTextUtils.nextId());
        request.setTag(this.shareList.getShareSubtitle());
        SignResult result = CounterSignAdapter.getInstance().buildResult(request);
        // The signed result's title is used as the share link, and its subtitle, with the size
        // placeholder stripped, becomes the list label and the image.
        String shareLink = result.getTitle();
        this.shareList.setShareLabel(ShareTextUtils.stripSizePlaceholder(result.getSubtitle()));
        String img = TextUtils.isEmpty(this.shareList.getShareLabel()) ? ConfigManager2.getInstance().getConfigString(CommonConfigKeys.shareDefaultImgUrl) : this.shareList.getShareLabel();
        String summary;
        // Lists named myplaylist get a fixed summary; all others fill the configured song-list
        // template with the list subtitle.
        if (this.shareList.getShareName().equals("myplaylist")) {
            summary = "我在未音常听的《播放队列》，你也来听听吧!";
        } else {
            summary = ThumbEncoder.encodeTemplate(
                    ConfigManager2.getInstance()
                            .getConfigString(CommonConfigKeys.shareSongListTemplate),
                    this.shareList.getShareSubtitle(), "");
        }
        shareContent(title, summary, shareLink, img);
    }

    /**
     * Shares a PC default list. If the URL builder returns empty, no fetch is made and result
     * stays null, which leads to the same network-failure path as an empty short link.
     */
    public void sharePcDefault(Activity context, int fileCount, String title, String fileSize, String nickname, String defaultName) {
        String shareTip = context.getString(R.string.share_pc_default_title, new Object[]{fileSize});
        WeiXinLinkFetcher.FetchResult result = null;
        ShareUrlFetcher fetcher = new ShareUrlFetcher();
        int networkType = ShareNetworkConfig.getNetworkType();
        String url = ShareUrlBuilder.buildDefaultListUrl(fileCount, defaultName, title);
        if (!TextUtils.isEmpty(url)) {
            result = fetcher.fetchMlistShareUrl(url, networkType);
        }
        String shareUrl = null;
        if (result != null) {
            shareUrl = result.shortPath;
        }
        // Sends code 3 after one second but does not report failure to the listener, unlike the
        // other share paths.
        if (TextUtils.isEmpty(shareUrl)) {
            this.resultHandler.sendEmptyMessageDelayed(3, 1000);
            return;
        }
        // Uses the nickname when present, otherwise a fixed default list name, as the second
        // format argument after the file size.
        String shareSummary = context.getString(R.string.share_pc_default_message1, new Object[]{fileSize, TextUtils.isEmpty(nickname) ? "PC默认列表" : nickname});
        String shareImgUrl = "http://img.share.example/h5_pic/20170120104952266168.jpg";
        shareContent(shareTip, shareSummary, shareUrl, shareImgUrl);
    }

    /**
     * Stores the custom content and shares it at once; startCustomShare can be called later to
     * share the stored content again.
     */
    public void shareCustomContentNow(ShareCustomContent customContent) {
        this.customContent = customContent;
        startCustomShare();
    }

    public void startCustomShare() {
        shareCustomContent();
    }

    /**
     * Ends the listener's timing with reason nosong, used when the server says the item cannot be
     * shared.
     */
    private void notifyNoSong() {
        if (this.listener != null) {
            this.listener.endWithFailure("nosong");
        }
    }

    /**
     * Ends the listener's timing with reason other, used for network and launcher failures.
     */
    private void notifyOther() {
        if (this.listener != null) {
            this.listener.endWithFailure("other");
        }
    }

    /**
     * Starts the listener's timing and records whether the default image had to be used.
     */
    private void beginShare(boolean defaultLabel) {
        if (this.listener != null) {
            this.listener.startTiming();
            this.listener.setState(defaultLabel);
        }
    }

    /**
     * Builds the signed audio URL used for a music-type share. It returns an empty string when no
     * song is set, and that forces a plain link share in shareInternal.
     */
    private String buildShareUrl(ShareSong song) {
        if (song == null) {
            return "";
        }
        Md5Hasher md5 = new Md5Hasher();
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigManager2.getInstance().getConfigString(CommonConfigKeys.wechatShareUrl));
        // Hashtable rejects null values, so the song hash, mix id, version, platform, mid, uuid
        // and user id must all be non-null here or put throws NullPointerException.
        Hashtable<String, Object> params = new Hashtable();
        params.put("cmd", "101");
        params.put("hash", song.hashValue);
        params.put("ext", "m4a");
        // The key parameter is an MD5 of the song hash joined with the fixed salt string, and the
        // same salt signs the whole map below.
        params.put("key", md5.hash(song.hashValue + "SIGN_SALT_PLACEHOLDER"));
        params.put("apiver", Integer.valueOf(2));
        params.put("version", SystemUtils.getVersionCode(this.activity));
        params.put("plat", SystemUtils.getPlatform(this.activity));
        params.put("album_audio_id", song.mixId);
        params.put("album_id", TextUtils.isEmpty(song.albumId) ? "0" : song.albumId);
        params.put("mid", SystemUtils.getMid(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(267));
        params.put("user_id", CommonEnvManager.getUserId());
        params.put("share_chl", "qq_client");
        params.put("_t", Long.valueOf(System.currentTimeMillis() / 1000));
        // The signature covers only the entries above; sign and appid are appended afterwards and
        // are not part of it.
        String sign = ParamSigner.sign("SIGN_SALT_PLACEHOLDER", params, null);
        // the first parameter is prefixed with '?', the rest with '&'
        boolean first = true;
        // Hashtable iteration order is not fixed, so parameter order in the URL can vary; for
        // entries a=1 and b=2 the result is base?a=1&b=2&sign=…&appid=….
        for (Map.Entry<String, Object> v : params.entrySet()) {
            if (first) {
                sb.append("?");
                sb.append((String) v.getKey());
                sb.append("=");
                sb.append(v.getValue());
            } else {
                sb.append("&");
                sb.append((String) v.getKey());
                sb.append("=");
                sb.append(v.getValue());
            }
            first = false;
        }
        sb.append("&").append("sign").append("=").append(sign);
        sb.append("&").append("appid").append("=").append(SystemUtils.getAppId());
        return sb.toString();
    }

    /**
     * Plain content share with no list payload, so no cropped cover is made. Callers pass title,
     * summary, link and image in that order.
     */
    private void shareContent(String defaultLabel, String title, String text, String imageUrl) {
        shareInternal(defaultLabel, title, text, imageUrl, null);
    }

    /**
     * Common launcher path. The first argument is the title, then summary, link and image; payload
     * is the ShareList used for a cropped cover, or null.
     */
    private void shareInternal(String defaultLabel, String title, String text, String imageUrl, Object payload) {
        // A missing QQ client is only reported to APM here; the share is still attempted.
        if (!isQqInstalled()) {
            ShareApmReporter.reportNotInstalled(this.listener);
        }
        this.sharing = true;
        String shareUrl = buildShareUrl(this.song);
        // Outcome callbacks for this share. Each posts a result code (0 success, 6 failure with
        // the error URL text, 4 cancel), updates the listener and APM, and sends the share report
        // with status 1 or 0.
        IShareUiListener callback = new IShareUiListener() {
            @Override
            public void onShareSuccess(ShareResult result) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("qq_share", "onComplete: ");
                }
                ShareToQQ.this.resultHandler.sendEmptyMessage(0);
                if (ShareToQQ.this.listener != null) {
                    ShareToQQ.this.listener.endWithSuccess();
                }
                ShareApmReporter.successWholeFlow();
                SystemUtils.sendX5Share("1", "03");
                ShareResultHelper.postShareResult(ShareToQQ.this);
            }

            @Override
            public void onShareFailure(ShareError arg0) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = arg0.getUrl();
                ShareToQQ.this.resultHandler.sendMessage(msg);
                ShareToQQ.this.notifyOther();
                ShareApmReporter.failWholeFlow("E5", 8, ShareApmReporter.CODE_WHOLE_FLOW);
                SystemUtils.sendX5Share("0", "03");
                ShareResultHelper.onShareCancel(ShareToQQ.this);
            }

            @Override
            public void onShareCancel(ShareCancel arg0) {
                ShareToQQ.this.resultHandler.sendEmptyMessage(4);
                if (ShareToQQ.this.listener != null) {
                    ShareToQQ.this.listener.endWithFailure("userdrop");
                }
                ShareApmReporter.failWholeFlow("E6", 8, ShareApmReporter.CODE_THIRD_PARTY);
                SystemUtils.sendX5Share("0", "03");
                ShareResultHelper.onShareStart(ShareToQQ.this);
            }
        };
        // For a list with an icon resource, a cropped local cover replaces the image URL and the
        // launcher is switched into its enabled mode.
        String coverPath = saveCoverImage(imageUrl, payload);
        if (!TextUtils.isEmpty(coverPath)) {
            this.sender.setEnabled(true);
            imageUrl = coverPath;
        }
        // A music share with the signed audio URL is used only when a cached song has a non-empty
        // audio URL, neither the WeChat nor the Weibo flag is set, and title and link are present;
        // any other case falls back to a plain share.
        if (this.song == null || this.song.isNotCached() || TextUtils.isEmpty(shareUrl) || this.song.canShareWechat || this.song.canShareWeibo || TextUtils.isEmpty(defaultLabel) || TextUtils.isEmpty(text)) {
            this.sender.share(this.activity, callback, defaultLabel, title, text, imageUrl);
        } else {
            this.sender.shareMusic(this.activity, callback, defaultLabel, title, text, imageUrl, shareUrl);
        }
    }

    /**
     * Downloads the image, crops it with the list's icon resource and saves it as JPEG to a fixed
     * cache file, returning that path. It returns null for non-list payloads, an icon resource of
     * 0, an unusable bitmap or any exception. Because the file name is fixed, each call overwrites
     * the previous cover.
     */
    public static String saveCoverImage(String url, Object payload) {
        try {
            if (payload instanceof ShareList && ((ShareList) payload).getIconRes() != 0) {
                String path = GlobalEnv.getCachePath() + "/share_fav.jpg";
                Bitmap bitmap = ListImageLoader.downloadBitmap(url, path, ShareNetworkConfig.getNetworkType());
                if (bitmap != null && !bitmap.isRecycled()) {
                    ImageUtil.saveBitmap(BitmapCropUtils.cropBitmap(bitmap, ((ShareList) payload).getIconRes()), path, Bitmap.CompressFormat.JPEG);
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as saveCoverImage, but it decodes a local file instead of downloading; decodeFile
     * returns null for an unreadable file, which leads to a null result.
     */
    public static String saveLocalImage(String localpath, Object payload) {
        try {
            if (payload instanceof ShareList && ((ShareList) payload).getIconRes() != 0) {
                String path = GlobalEnv.getCachePath() + "/share_fav.jpg";
                Bitmap bitmap = BitmapFactory.decodeFile(localpath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    ImageUtil.saveBitmap(BitmapCropUtils.cropBitmap(bitmap, ((ShareList) payload).getIconRes()), path, Bitmap.CompressFormat.JPEG);
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Image-type share for custom content marked share_priribex. Unlike shareInternal, it does no
     * install check and its callbacks do not notify the ShareStats listener.
     */
    private void sharePriribex(String defaultLabel, String platform, String title, String sharePriribexParam, String imageUrl, String text) {
        this.sharing = true;
        this.sender.shareWithImage(this.activity, platform, new IShareUiListener() {
            @Override
            public void onShareSuccess(ShareResult arg0) {
                ShareToQQ.this.resultHandler.sendEmptyMessage(0);
                ShareApmReporter.successWholeFlow();
                ShareResultHelper.postShareResult(ShareToQQ.this);
            }

            @Override
            public void onShareFailure(ShareError arg0) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = arg0.getUrl();
                ShareToQQ.this.resultHandler.sendMessage(msg);
                ShareApmReporter.failWholeFlow("E5", 8, ShareApmReporter.CODE_WHOLE_FLOW);
                ShareResultHelper.onShareCancel(ShareToQQ.this);
            }

            @Override
            public void onShareCancel(ShareCancel cancel) {
                ShareToQQ.this.resultHandler.sendEmptyMessage(4);
                ShareApmReporter.failWholeFlow("E6", 8, ShareApmReporter.CODE_THIRD_PARTY);
                ShareResultHelper.onShareStart(ShareToQQ.this);
            }
        }, defaultLabel, title, sharePriribexParam, imageUrl, text);
    }

    /**
     * Shares the stored custom content and does nothing when none is set. With no image value it
     * picks the image synchronously; otherwise the image value is decoded as base64 and the share
     * continues in the decode callback.
     */
    private void shareCustomContent() {
        if (this.customContent != null) {
            final String summary = this.customContent.getContentType();
            final String imageUrl = this.customContent.getDesc();
            final String defaultLabel = this.customContent.getText();
            String coverUrl = this.customContent.getImageUrl();
            if (TextUtils.isEmpty(coverUrl)) {
                final String sharePic = this.customContent.getLinkUrl();
                // The link URL is used as the cover when present, otherwise the configured default
                // image; the launcher mode follows the content's own flag.
                String shareCover = TextUtils.isEmpty(sharePic) ? ConfigManager2.getInstance().getConfigString(CommonConfigKeys.shareDefaultImgUrl) : sharePic;
                this.sender.setEnabled(this.customContent.isFlagEnabled());
                shareByType(summary, defaultLabel, imageUrl, shareCover);
                return;
            }
            ImageUtil.decodeBase64Pic(coverUrl, new ImageUtil.Base64PicCallback() {
                @Override
                public void onResult(String imgPath) {
                    String pic = ShareToQQ.this.customContent.getLinkUrl();
                    // A decoded file path enables the launcher; when decoding yields nothing, the
                    // link URL and then the default image are used instead, and the launcher mode
                    // is left unchanged.
                    if (!TextUtils.isEmpty(imgPath)) {
                        ShareToQQ.this.sender.setEnabled(true);
                    } else if (TextUtils.isEmpty(pic)) {
                        imgPath = ConfigManager2.getInstance().getConfigString(CommonConfigKeys.shareDefaultImgUrl);
                    } else {
                        imgPath = pic;
                    }
                    ShareToQQ.this.shareByType(summary, defaultLabel, imageUrl, imgPath);
                }
            });
        }
    }

    /**
     * Receives the content type, text, description and chosen image from shareCustomContent in
     * that order and passes them on unchanged.
     */
    private void shareByType(String shareType, String title, String text, String defaultLabel) {
        // A summary of "share_priribex" routes to the image share with the extra cover URL. Every
        // other value uses the normal content share.
        if ("share_priribex".equals(this.customContent.getSummary())) {
            sharePriribex(shareType, "share_priribex", title, text, defaultLabel, this.customContent.getCoverUrl());
        } else {
            shareContent(shareType, title, text, defaultLabel);
        }
    }

    /**
     * Shares the single song in the song field, which must be non-null. back.flag becomes true
     * only after a successful link fetch launches the share.
     */
    private void shareSongEntity(ShareBack back) {
        boolean defaultLabel = false;
        back.flag = false;
        String text = this.song.trackName;
        // A song without a hash but with a local audio id gets its hash from the local file,
        // because both the short link and the cover lookup depend on it.
        if (TextUtils.isEmpty(this.song.hashValue) && this.song.audioId != -1) {
            this.song.hashValue = LocalFileHashUtil.getFileHash(this.activity, this.song.audioId);
        }
        TextUtils.isEmpty(this.song.imgUrl);
        ShareUtils.checkSongShareToWebPage(this.song);
        ShareTextBuilder entity = ShareUtils.getShareEntity(this.song, false);
        // Status 0 means the link was fetched. Status 2 means the song cannot be shared, with
        // errCode carried to the handler; any other status is treated as a network problem.
        WeiXinLinkFetcher.FetchResult r = fetchShortLink(this.song);
        if (r.status == 0) {
            if (!TextUtils.isEmpty(this.song.albumId)) {
                try {
                    Integer.valueOf(this.song.albumId).intValue();
                } catch (Exception e) {
                }
            }
            // Cover fallback chain: album cover, then the singer image loader, then the song's own
            // image URL, and finally the configured default, which marks defaultLabel true.
            String picUrl = AlbumCoverShare.getCoverPath(this.song.resolvedMixId, this.song.hashValue, this.song.fileName, ShareNetworkConfig.getNetworkType());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("share_debug", "mShareSong.mFileName:" + picUrl);
            }
            if (TextUtils.isEmpty(picUrl)) {
                SingerImageLoader loader = new SingerImageLoader(this.activity);
                picUrl = loader.loadShareImage(this.song.hashValue, this.song.fileName, this.song.resolvedMixId, ShareNetworkConfig.getNetworkType()).getResult();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("album_debug", String.format("share img url %s", new Object[]{picUrl}));
                }
                if (TextUtils.isEmpty(picUrl)) {
                    picUrl = this.song.imgUrl;
                }
            }
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = ConfigManager2.getInstance().getConfigString(CommonConfigKeys.shareDefaultImgUrl);
                defaultLabel = true;
            }
            // Title and summary are resolved in order, and later steps override earlier ones. The
            // base entity text comes first, then the video summary, then the default summary when
            // empty, then the server title and subtitle for songs that are not cached, then the
            // cached share config when isAik is set.
            String title = entity.buildTitle(this.song.hasSharePermission());
            String content = entity.getSourceName();
            if (this.song.isVideoShare()) {
                content = AppState.getContext().getString(R.string.kg_share_listen_open_free);
            }
            if (TextUtils.isEmpty(content)) {
                content = AppState.getContext().getString(R.string.share_summary_defalut);
            }
            if (this.song.isNotCached()) {
                if (!TextUtils.isEmpty(r.shareTitle)) {
                    title = r.shareTitle;
                }
                // An empty server subtitle falls back to the artist name rather than keeping the
                // summary resolved so far.
                if (TextUtils.isEmpty(r.shareSubtitle)) {
                    content = this.song.artistName;
                } else {
                    content = r.shareSubtitle;
                }
            }
            if (this.song.isAik && ShareProtocol.fetchCachedShareConfig(this.song) != null) {
                if (!TextUtils.isEmpty(BaseShareActivity.Share_Config.title)) {
                    title = BaseShareActivity.Share_Config.title;
                }
                if (TextUtils.isEmpty(BaseShareActivity.Share_Config.summary)) {
                    content = this.song.artistName;
                } else {
                    content = BaseShareActivity.Share_Config.summary;
                }
            }
            beginShare(defaultLabel);
            // A comment share with a share uid replaces the title with the comment-share text and
            // uses the uid as the summary.
            if (!this.song.commentShare || TextUtils.isEmpty(this.song.shareUid)) {
                shareContent(title, content, r.shortPath, picUrl);
            } else {
                shareContent(AppState.getContext().getString(R.string.comment_share_text), this.song.shareUid, r.shortPath, picUrl);
            }
            back.flag = true;
            FunnelDetail detail = new FunnelDetail();
            detail.setSubtitle(this.song.hashValue);
            detail.setKind(1);
            detail.setTimestamp(this.song.getId());
            detail.setLevel(4);
            detail.setTitle(this.song.fileName);
            if (this.song.needPay) {
                detail.setRank(this.song.mixVersion);
            }
            StatisticsDispatcher.dispatchAsync(new ShareStatsTask(this.activity, detail));
            // Reports the share in the background with the song's source, hash, category and mix
            // id, after the statistics event above.
            WeixinShareParams params = new WeixinShareParams(this.song.source, "QQ好友", 1, this.song.trackName);
            params.setHash(this.song.hashValue);
            params.setShareLink(this.song.sourceHash);
            params.setCategory(this.song.category);
            params.setSina(this.song.shareSina);
            params.setMixId(this.song.resolvedMixId);
            params.setPreview(this.song.isPreview);
            BackgroundServiceUtil.reportTask(new ShareTask(this.activity, params));
            return;
        } else if (r.status == 2) {
            // The fetch error code rides in arg1, and the handler checks it for 31001 to choose
            // the privilege-specific toast.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = r.errCode;
            this.resultHandler.sendMessageDelayed(msg, 1000);
            notifyNoSong();
            return;
        } else {
            this.resultHandler.sendEmptyMessageDelayed(3, 1000);
            notifyOther();
            return;
        }
    }

    /**
     * Shares the list in the shareList field, which must be non-null. The URL route depends on the
     * list kind: favorites use the music-queue fetch, special names use the collection URL,
     * playlists use the z-list or suid URL, and everything else uses the single-list URL.
     */
    private void shareSongList(ShareBack back, ShareAppPreCallback callback) {
        boolean defaultLabel = false;
        String imgUrl;
        back.flag = false;
        ShareUrlFetcher fetcher = new ShareUrlFetcher();
        WeiXinLinkFetcher.FetchResult r = null;
        int networkType = ShareNetworkConfig.getNetworkType();
        String url;
        if (this.shareList.isFavoriteVisible()) {
            r = fetcher.shareMusicQueue(this.shareList);
        } else if (ShareUtils.isShareSpecial(this.shareList.getShareName())) {
            url = ShareUrlBuilder.buildCollectionShareUrl("qq_client", this.shareList.getShareName(), this.shareList.getShareSubtitle(), this.shareList.getShareDetail(), this.shareList.getShareDuration(), this.shareList.getShareRange(), this.shareList.getShareType(), this.shareList.getShareUrl(), "");
            r = fetcher.fetchShareLink(CounterSignAdapter.appendKugouCode(url, this.shareList.getShareTip()), networkType);
        } else if (ShareUtils.isSharePlaylist(this.shareList.getShareName())) {
            if (this.shareList.getShareName().equals("myplaylist")) {
                // A myplaylist share first asks the server for the list's share status. Any answer
                // other than 1 shows a network-error toast on the UI thread, reports other and
                // returns with back.flag still false and no handler message.
                if (fetcher.queryListShareStatus(this.shareList.getShareRange(), this.shareList.getShareUrl(), this.shareList.getShareDuration(), this.shareList.getStatus(), networkType) != 1) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ShareToQQ.this.activity, "网络错误，请重试");
                        }
                    });
                    notifyOther();
                    return;
                }
                url = ShareUrlBuilder.buildZlistUrlFull("qq_client", this.shareList.getShareName(), this.shareList.getShareSubtitle(), this.shareList.getShareDuration(), this.shareList.getShareRange(), this.shareList.getStatus(), this.shareList.getShareUrl(), this.shareList.getShareLabel());
                r = fetcher.fetchMlistShareUrl(CounterSignAdapter.appendKugouCode(url, this.shareList.getShareTip()), ShareNetworkConfig.getNetworkType());
            } else {
                url = ShareUrlBuilder.buildSuidShareUrl("qq_client", this.shareList.getShareName(), this.shareList.getShareSubtitle(), this.shareList.getShareDuration(), this.shareList.getShareRange(), this.shareList.getShareUrl());
                r = fetcher.fetchShareLink(CounterSignAdapter.appendKugouCode(url, this.shareList.getShareTip()), networkType);
            }
        } else {
            url = ShareUrlBuilder.buildSingleShareUrl("qq_client", this.shareList.getShareType(), this.shareList.getShareUrl(), this.shareList.getShareName(), this.shareList.getShareSubtitle(), this.shareList.getStatus(), this.shareList.getShareNote());
            r = fetcher.fetchShareLink(CounterSignAdapter.appendKugouCode(url, this.shareList.getShareTip()), networkType);
        }
        String shareLink = r.shortPath;
        // Passes the fetch result's success tip to setText, as fetchShortLink does.
        setText(r.successTip);
        // The list label is the image; when it is empty, the configured default image is used and
        // defaultLabel is set for the listener.
        String defaultSongImg = this.shareList.getShareLabel();
        if (TextUtils.isEmpty(defaultSongImg)) {
            defaultSongImg = ConfigManager2.getInstance().getConfigString(CommonConfigKeys.shareDefaultImgUrl);
            defaultLabel = true;
        }
        // Although named imgUrl, this value holds the title passed first to shareInternal: the
        // subtitle for favorites, otherwise the album share text.
        if (this.shareList.isFavoriteVisible()) {
            imgUrl = this.shareList.getShareSubtitle();
        } else {
            imgUrl = LyricPosterConfig2.getAlbumShareText(this.shareList.getShareName(), this.shareList.getShareSubtitle(), this.shareList.getShareNote());
        }
        String shareSubtitle = LyricPosterConfig2.getShareText(this.shareList.getShareDesc(), this.shareList.getShareName(), this.shareList.getSingerName(), this.shareList.getShareNote());
        // An empty link aborts with the same codes as the rank share: 2 with nosong for status 2,
        // otherwise 3 with other.
        if (TextUtils.isEmpty(shareLink)) {
            if (r.status == 2) {
                this.resultHandler.sendEmptyMessageDelayed(2, 1000);
                notifyNoSong();
                return;
            }
            this.resultHandler.sendEmptyMessageDelayed(3, 1000);
            notifyOther();
            return;
        }
        beginShare(defaultLabel);
        // The callback's payload is passed so a list with an icon resource gets a cropped cover.
        shareInternal(imgUrl, shareSubtitle, shareLink, defaultSongImg, back.payload);
        back.flag = true;
        // The pre-callback is told of success once the share has launched, not when QQ reports the
        // outcome.
        if (callback != null) {
            callback.onSuccess();
        }
        FunnelDetail detail = new FunnelDetail();
        // Statistics kind is 4 for albums, 14 for favorite lists and 2 for the rest; the
        // background report uses type 4 for albums and 2 otherwise.
        if ("album".equals(this.shareList.getShareName())) {
            detail.setKind(4);
        } else if (this.shareList.isFavoriteVisible()) {
            detail.setKind(14);
        } else {
            detail.setKind(2);
        }
        detail.setCount(this.shareList.getShareType());
        detail.setLevel(4);
        detail.setTitle(this.shareList.getShareSubtitle());
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(this.activity, detail));
        WeixinShareParams params = new WeixinShareParams(this.shareList.getSourceName(), "QQ好友", "album".equals(this.shareList.getShareName()) ? 4 : 2, this.shareList.getShareSubtitle());
        params.setShareLink(this.shareList.getShareLink());
        BackgroundServiceUtil.reportTask(new ShareTask(this.activity, params));
    }

    /**
     * Creates the main-looper result handler and resets the launcher. The handler reads activity
     * only when a message arrives, so assigning activity after creating it still works.
     */
    public ShareToQQ(Activity context) {
        this.sender = new ShareLauncher();
        this.sharing = false;
        this.showResultToast = true;
        this.resultHandler = new SafeHandler(AppState.getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every result carries type 03 in the extras. Codes 0, 2, 4 and 7 set a result and
                // finish the share activity; 0 gives RESULT_OK and 4 gives RESULT_CANCELED.
                Intent backData = new Intent();
                backData.putExtra("type", "03");
                switch (msg.what) {
                    case 0:
                        if (ShareToQQ.this.qqCallback != null) {
                            ShareToQQ.this.qqCallback.onSuccess();
                        }
                        // The success toast appears only when result toasts are on and the
                        // inherited enabled flag is off.
                        if (ShareToQQ.this.showResultToast && !ShareToQQ.this.enabled) {
                            ToastUtil.showToast(AppState.getContext(), "分享成功");
                        }
                        ShareToQQ.this.activity.setResult(-1, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    case 1:
                        ToastUtil.showToast(AppState.getContext(), "请安装最新版本的QQ客户端!");
                        return;
                    case 2:
                        if (msg.arg1 == 31001) {
                            ToastUtil.showToastRes(AppState.getContext(), R.string.share_song_cannot_share_by_privilege);
                        } else {
                            ToastUtil.showToastRes(AppState.getContext(), R.string.share_song_cannot_share);
                        }
                        ShareToQQ.this.activity.setResult(2, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    // Code 3 always sets result 2 but finishes the activity only for a song whose
                    // apmPara is "23".
                    case 3:
                        ToastUtil.showToast(AppState.getContext(), "网络问题请稍后再试");
                        ShareToQQ.this.activity.setResult(2, backData);
                        if (ShareToQQ.this.song != null && "23".equals(ShareToQQ.this.song.apmPara)) {
                            ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                            return;
                        }
                        return;
                    case 4:
                        if (ShareToQQ.this.qqCallback != null) {
                            ShareToQQ.this.qqCallback.onCancel();
                        }
                        if (ShareToQQ.this.showResultToast) {
                            ToastUtil.showToast(AppState.getContext(), "取消分享");
                        }
                        ShareToQQ.this.activity.setResult(0, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    case 5:
                        ToastUtil.showToast(AppState.getContext(), "无法分享当前mv");
                        return;
                    // Code 6 carries its toast text in obj, either the error URL or an install
                    // prompt; nothing is shown when obj is null.
                    case 6:
                        if (ShareToQQ.this.qqCallback != null) {
                            ShareToQQ.this.qqCallback.onFail();
                        }
                        String content = (String) msg.obj;
                        if (content != null) {
                            ToastUtil.showToast(AppState.getContext(), content);
                            return;
                        }
                        return;
                    case 7:
                        ToastUtil.showToast(AppState.getContext(), "该歌手暂不支持分享操作");
                        ShareToQQ.this.activity.setResult(2, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    default:
                        return;
                }
            }
        };
        this.activity = context;
        this.sender.reset();
    }

    /**
     * Same handler as the other constructor, but it sets the launcher's content language instead
     * of resetting it.
     */
    public ShareToQQ(Activity context, String language) {
        this.sender = new ShareLauncher();
        this.sharing = false;
        this.showResultToast = true;
        this.resultHandler = new SafeHandler(AppState.getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Intent backData = new Intent();
                backData.putExtra("type", "03");
                switch (msg.what) {
                    case 0:
                        if (ShareToQQ.this.qqCallback != null) {
                            ShareToQQ.this.qqCallback.onSuccess();
                        }
                        if (ShareToQQ.this.showResultToast && !ShareToQQ.this.enabled) {
                            ToastUtil.showToast(AppState.getContext(), "分享成功");
                        }
                        ShareToQQ.this.activity.setResult(-1, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    case 1:
                        ToastUtil.showToast(AppState.getContext(), "请安装最新版本的QQ客户端!");
                        return;
                    case 2:
                        if (msg.arg1 == 31001) {
                            ToastUtil.showToastRes(AppState.getContext(), R.string.share_song_cannot_share_by_privilege);
                        } else {
                            ToastUtil.showToastRes(AppState.getContext(), R.string.share_song_cannot_share);
                        }
                        ShareToQQ.this.activity.setResult(2, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    case 3:
                        ToastUtil.showToast(AppState.getContext(), "网络问题请稍后再试");
                        ShareToQQ.this.activity.setResult(2, backData);
                        if (ShareToQQ.this.song != null && "23".equals(ShareToQQ.this.song.apmPara)) {
                            ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                            return;
                        }
                        return;
                    case 4:
                        if (ShareToQQ.this.qqCallback != null) {
                            ShareToQQ.this.qqCallback.onCancel();
                        }
                        if (ShareToQQ.this.showResultToast) {
                            ToastUtil.showToast(AppState.getContext(), "取消分享");
                        }
                        ShareToQQ.this.activity.setResult(0, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    case 5:
                        ToastUtil.showToast(AppState.getContext(), "无法分享当前mv");
                        return;
                    case 6:
                        if (ShareToQQ.this.qqCallback != null) {
                            ShareToQQ.this.qqCallback.onFail();
                        }
                        String content = (String) msg.obj;
                        if (content != null) {
                            ToastUtil.showToast(AppState.getContext(), content);
                            return;
                        }
                        return;
                    case 7:
                        ToastUtil.showToast(AppState.getContext(), "该歌手暂不支持分享操作");
                        ShareToQQ.this.activity.setResult(2, backData);
                        ShareHelper.finishShareActivity(ShareToQQ.this.activity);
                        return;
                    default:
                        return;
                }
            }
        };
        this.activity = context;
        this.sender.setContent(language);
    }

    /**
     * Stores the list and starts the list share; back.flag reports whether the share was launched.
     */
    public void share(ShareBack back, ShareList listView, ShareAppPreCallback preCallback) {
        this.shareList = listView;
        doShare(back, preCallback);
    }

    /**
     * Stores the song and starts the single-song share.
     */
    public void shareSongWithBack(ShareBack back, ShareSong song) {
        this.song = song;
        startShare(back);
    }

    /**
     * Writes the inherited enabled flag, which the success handler checks before showing its
     * toast.
     */
    public ShareToQQ setShowResultToast(boolean flag) {
        this.enabled = flag;
        return this;
    }

    /**
     * Shares a web entity's own link, title, description and image; an empty link only shows a
     * toast and reports nothing to the listener.
     */
    public void sharePcList(ShareWebEntity webEntity) {
        String shareLink = webEntity.buildShareUrl();
        if (TextUtils.isEmpty(shareLink)) {
            ToastUtil.showToastRes(AppState.getContext(), R.string.share_pc_default_list_cannot_share);
            return;
        }
        shareContent(webEntity.title, webEntity.description, shareLink, webEntity.imagePath);
        beginShare(false);
    }

    /**
     * Shares a single image with no title, summary or link, which always takes the plain share
     * path. Without QQ installed, it reports to APM and posts code 6 with an install prompt.
     */
    public void shareImage(String imagePath) {
        if (ShareQqDelegate.isQQInstalled(this.activity)) {
            this.sender.setEnabled(true);
            beginShare(false);
            shareContent(null, null, null, imagePath);
            return;
        }
        ShareApmReporter.reportNotInstalled(this.listener);
        Message msg = this.resultHandler.obtainMessage(6, "请安装QQ客户端");
        this.resultHandler.sendMessage(msg);
    }

    /**
     * Returns false when there is no activity to check with.
     */
    public boolean isQqInstalled() {
        if (this.activity == null) {
            return false;
        }
        return ShareQqDelegate.isQQInstalled(this.activity);
    }

    public void setListener(ShareStats listener) {
        this.listener = listener;
    }

    public void setQqCallback(QQResponseCallback qqCallback) {
        this.qqCallback = qqCallback;
    }

    /**
     * Fetches the song's short link using its share text and resolved mix id, and passes the
     * result's success tip to setText before returning the result.
     */
    public WeiXinLinkFetcher.FetchResult fetchShortLink(ShareSong song) {
        WeiXinLinkFetcher.FetchResult r = new ShareSongLinkProtocol().fetchShareLink(LyricPosterConfig2.getShareSongText(song), song.resolvedMixId, "");
        setText(r.successTip);
        return r;
    }
}

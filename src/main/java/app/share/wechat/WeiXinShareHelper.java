package app.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import app.share.apm.LyricPosterConfig2;
import app.share.wechat2.WeChatShareHelper;
import app.stats2.ShareStats;

import com.zaltatro.common.share.lvcallback.ShareAppPreCallback;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareWebEntity;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享入口：把各分享面板的数据组装成 WXMediaMessage，经 wechat2.WeChatShareHelper 发出。
 * The boolean "timeline" arguments pick 朋友圈 when true and a chat session when false.
 */
public class WeiXinShareHelper {
    private static final int THUMB_SIZE = 150;
    /** First WeChat API level that accepts timeline shares. */
    private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    private final Context context;
    private final WeChatShareHelper sender = new WeChatShareHelper();
    private IWXAPI wxApi;
    private ShareStats shareCallback;
    private boolean fromDelegate;
    private boolean enabled;
    private boolean listMode;
    private boolean songShare;

    public WeiXinShareHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false, WeChatShareHelper.getShareMode());
        }
        return wxApi;
    }

    public boolean isWxInstalled() {
        return sender.isWxInstalled();
    }

    public boolean isWxApiSupported() {
        return sender.getWxSupportApi() > 0;
    }

    public boolean canShareToSession() {
        return isWxInstalled();
    }

    public boolean canShareToTimeline() {
        return isWxInstalled() && sender.getWxSupportApi() >= TIMELINE_SUPPORTED_SDK_INT;
    }

    public WeiXinShareHelper setFromDelegate(boolean fromDelegate) {
        this.fromDelegate = fromDelegate;
        return this;
    }

    public WeiXinShareHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public WeiXinShareHelper setListMode(boolean listMode) {
        this.listMode = listMode;
        return this;
    }

    public WeiXinShareHelper setSongShare(boolean songShare) {
        this.songShare = songShare;
        return this;
    }

    /** The share's stats entry hears the WeChat result of the share about to be sent. */
    public void setShareCallback(ShareStats shareCallback) {
        this.shareCallback = shareCallback;
        if (shareCallback != null) {
            shareCallback.registerWxListener();
        }
    }

    /**
     * Scales the bitmap down until it takes at most maxMb megabytes; the source is recycled when
     * recycleSource is true and a smaller copy was made.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, boolean recycleSource, int maxMb) {
        if (bitmap == null) {
            return null;
        }
        long limit = (long) maxMb * 1024 * 1024;
        long bytes = (long) bitmap.getRowBytes() * bitmap.getHeight();
        if (bytes <= limit) {
            return bitmap;
        }
        double scale = Math.sqrt((double) limit / bytes);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    // ---- text ----

    public void share(String text, Activity activity, String title, String url, int type, boolean timeline) {
        if (!TextUtils.isEmpty(url)) {
            shareWeb(timeline, title, text, url, null);
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        sender.shareText(timeline, message);
    }

    public void shareText(ShareBack shareBack, Activity activity, String content, boolean timeline) {
        share(content, activity, null, null, 0, timeline);
    }

    // ---- web pages ----

    public void shareWebPage(Activity activity, boolean timeline, String title, String description,
                             String imageUrl, String linkUrl) {
        shareWeb(timeline, title, description, linkUrl, imageUrl);
    }

    public void shareWebPage(Activity activity, boolean timeline, String title, String description,
                             String imageUrl, String imageData, String linkUrl) {
        shareWeb(timeline, title, description, linkUrl, imageUrl);
    }

    public void shareWebPage(String imagePath, Activity activity, String linkUrl, String description,
                             int type, boolean timeline, String iconUrl) {
        shareWeb(timeline, description, description, linkUrl, TextUtils.isEmpty(imagePath) ? iconUrl : imagePath);
    }

    public void shareContent(Activity activity, boolean timeline, String title, String description,
                             String imageUrl, String linkUrl) {
        shareWeb(timeline, title, description, linkUrl, imageUrl);
    }

    public void shareEntity(Activity activity, boolean timeline, ShareWebEntity entity) {
        shareWeb(timeline, entity.title, entity.description, entity.buildShareUrl(), entity.imagePath);
    }

    public void shareRankList(ShareBack shareBack, Activity activity, boolean timeline, String subtitle,
                              String rankName, String updateTime, String icon, String rankCode, String rankType,
                              String category, String rankCount, String banner, String tag) {
        shareWeb(timeline, rankName, subtitle, banner, icon);
    }

    public void sharePcList(Activity activity, boolean timeline, int pageIndex, String pageName,
                            String pageLink, String pageIcon) {
        shareWeb(timeline, pageName, pageName, pageLink, pageIcon);
    }

    public void share(ShareBack shareBack, Activity activity, boolean timeline, ShareList list,
                      ShareAppPreCallback callback) {
        shareWeb(timeline, list.getShareName(), list.getShareDesc(), list.getShareUrl(), list.getCoverUrl());
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void shareWithDetails(ShareBack shareBack, Activity activity, boolean timeline, int shareType,
                                 String shareUrl, String shareName, String subtitle, String summary,
                                 String author, int status, long duration, int range, String coverUrl,
                                 String desc, String singerName, String note, String thumb,
                                 ShareAppPreCallback callback) {
        shareWeb(timeline, shareName, TextUtils.isEmpty(desc) ? summary : desc, shareUrl,
                TextUtils.isEmpty(thumb) ? coverUrl : thumb);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    // ---- music ----

    public void shareMusic(Activity activity, String type, boolean timeline, String description, String title,
                           String coverUrl, String url, boolean isMusic) {
        WXMediaMessage message;
        if (isMusic) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = url;
            message = new WXMediaMessage(music);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            message = new WXMediaMessage(page);
        }
        message.title = title;
        message.description = description;
        message.thumbData = thumbOf(coverUrl);
        if (isMusic) {
            sender.shareMusic(timeline, message);
        } else {
            sender.sendMessage(type, timeline, message);
        }
    }

    public void shareMusicWithType(Activity activity, boolean timeline, String contentType, String title,
                                   String linkUrl, String imageUrl, String description) {
        shareMusic(activity, "music", timeline, description, title, imageUrl, linkUrl, true);
    }

    public void shareMusicDefault(Activity activity, boolean timeline, String title, String description,
                                  String imageUrl, String linkUrl) {
        shareMusic(activity, "music", timeline, description, title, imageUrl, linkUrl, true);
    }

    public void shareMusicQueue(Activity activity, boolean timeline, String subtitle, String label,
                                String iconUrl, String coverUrl, Object queueData) {
        shareWeb(timeline, label, subtitle, iconUrl, coverUrl);
    }

    public void shareSong(ShareBack shareBack, Activity activity, boolean timeline, ShareSong song) {
        shareMusic(activity, "music", timeline, song.artistName, song.trackName,
                TextUtils.isEmpty(song.shareImgUrl) ? song.imgUrl : song.shareImgUrl, linkOf(song), true);
    }

    public void shareByLink(ShareBack shareBack, Activity activity, boolean timeline, ShareSong song) {
        shareWeb(timeline, song.trackName, song.artistName, linkOf(song),
                TextUtils.isEmpty(song.shareImgUrl) ? song.imgUrl : song.shareImgUrl);
    }

    /** The song's share page short link; fetched as the QQ entry fetches it (ShareToQQ.fetchShortLink) when the song has none yet. */
    private static String linkOf(ShareSong song) {
        if (TextUtils.isEmpty(song.shareLink)) {
            WeiXinLinkFetcher.FetchResult r = new ShareSongLinkProtocol().fetchShareLink(LyricPosterConfig2.getShareSongText(song), song.resolvedMixId, "");
            if (r != null && r.status == 0) song.shareLink = r.shortPath;
        }
        return song.shareLink;
    }

    /** The channel picks the scene as in share(.., int channel, ..): 0 a chat, 1 moments. */
    public void shareLinkSong(ShareBack shareBack, Activity activity, int channel, ShareSong song, boolean timeline) {
        shareByLink(shareBack, activity, channel != 0, song);
    }

    public void share(ShareBack shareBack, Activity activity, int channel, ShareSong song, boolean listenPanel) {
        shareSong(shareBack, activity, channel != 0, song);
    }

    /**
     * Answers a WeChat request (the bundle from WeChat) with the song, its share link fetched as
     * linkOf fetches it when the song has none yet.
     * Returns 0 when sent, 3 when the link request failed, 2 when the song has no link to share.
     */
    public int shareSongToFriend(Bundle bundle, ShareSong song, String description, boolean isMusic) {
        if (song != null && TextUtils.isEmpty(song.shareLink)) {
            WeiXinLinkFetcher.FetchResult r = new ShareSongLinkProtocol().fetchShareLink(LyricPosterConfig2.getShareSongText(song), song.resolvedMixId, "");
            if (r == null || r.status != 0) return 3;
            song.shareLink = r.shortPath;
        }
        if (song == null || TextUtils.isEmpty(song.shareLink)) {
            return 2;
        }
        WXMediaMessage message;
        if (isMusic) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = song.shareLink;
            message = new WXMediaMessage(music);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = song.shareLink;
            message = new WXMediaMessage(page);
        }
        message.title = song.trackName;
        message.description = description != null ? description : song.singerName;
        sender.sendAuthResponse(bundle, true, message);
        return 0;
    }

    // ---- images and video ----

    public void shareImage(String imagePath, Activity activity, String title, String description, boolean timeline) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage(image);
        message.title = title;
        message.description = description;
        message.thumbData = thumbOf(imagePath);
        sender.sendMessage("img", timeline, message);
    }

    public void shareImageScaled(String imagePath, Activity activity, String imageUrl, Object imageSizes, boolean timeline) {
        shareImage(TextUtils.isEmpty(imagePath) ? imageUrl : imagePath, activity, null, null, timeline);
    }

    public void shareImageUrl(String imageUrl, Activity activity, String title, String description, boolean timeline) {
        shareImage(imageUrl, activity, title, description, timeline);
    }

    public void shareImageSimple(String imagePath, Activity activity, Object sizes, boolean timeline) {
        shareImage(imagePath, activity, null, null, timeline);
    }

    public void shareLocalImage(String imagePath, Activity activity, String title, boolean timeline) {
        shareImage(imagePath, activity, title, null, timeline);
    }

    /** Shares a local video to the WeChat channel (视频号); the cmd is the transaction base. */
    public boolean shareByUrl(Activity activity, String cmd, String videoPath) {
        return sender.shareVideoToChannel(videoPath, cmd);
    }

    // ---- mini program ----

    public void shareMiniProgram(Activity activity, JSONObject object) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = object.optString("webpageUrl");
        miniProgram.userName = object.optString("userName");
        miniProgram.path = object.optString("path");
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = object.optString("title");
        message.description = object.optString("description");
        message.thumbData = thumbOf(object.optString("imageUrl"));
        sender.sendMessage("miniProgram", false, message);
    }

    // ---- helpers ----

    private void shareWeb(boolean timeline, String title, String description, String url, String imagePath) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        message.thumbData = thumbOf(imagePath);
        sender.sendMessage("webpage", timeline, message);
    }

    /** Thumbnail bytes of a local image; null for remote or unreadable images. */
    private static byte[] thumbOf(String imagePath) {
        if (TextUtils.isEmpty(imagePath) || imagePath.startsWith("http")) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}

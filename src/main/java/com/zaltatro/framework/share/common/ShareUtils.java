package com.zaltatro.framework.share.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.model.ShareShortVideoContent;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.share.delegateImpl.BaseCustomContentDelegate;
import com.zaltatro.framework.share.delegateImpl.CustomContentShareDelegate;
import com.zaltatro.framework.share.delegateImpl.ShareImageDelegate;
import com.zaltatro.framework.share.delegateImpl.ShareListenSongDelegate;
import com.zaltatro.framework.share.delegateImpl.ShortVideoShareDelegate;
import com.zaltatro.framework.share.entity.ShareSong;
import app.mediastore.FeeGoods;
import com.zaltatro.framework.share.entity.ShareTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static share helpers used by the share delegates and pages: building custom share content,
 * opening the share panel for it, and handing text/files to other apps through a system intent.
 */
public class ShareUtils {

    /** Local paths of the images saved for the last multi-image web share. */
    public static List<String> multiImgListPath = new ArrayList<>();

    private static volatile boolean songShareDialogOpen;
    private static volatile boolean requestLyricVideoSuccess;

    /** Content type is the title, text the content, link url the image, desc the link. */
    public static ShareCustomContent createCustomContent(String title, String content, String imageUrl, String linkUrl) {
        ShareCustomContent shareContent = new ShareCustomContent();
        shareContent.setContentType(title);
        shareContent.setTitleText(content);
        shareContent.setLinkUrl(imageUrl);
        shareContent.setDesc(linkUrl);
        return shareContent;
    }

    public static void shareCustomContent(Activity activity, Initiator initiator, ShareCustomContent content,
                                          boolean multiCallBack, IKugouBaseWebCallback webCallback, int source,
                                          String shareLink, boolean newWxStyle,
                                          CustomContentShareDelegate.IShareItemClickCallBack clickCallBack) {
        if (activity == null || content == null) {
            return;
        }
        CustomContentShareDelegate delegate = new CustomContentShareDelegate(content, multiCallBack, webCallback, newWxStyle);
        if (!TextUtils.isEmpty(shareLink)) {
            delegate.setShareLink(shareLink);
        }
        if (clickCallBack != null) {
            delegate.setClickCallBack(clickCallBack);
        }
        delegate.show(activity, initiator, source);
    }

    /**
     * Opens the short video share panel: one item per id of content.idList, each sharing its own
     * content from contentMap. The short video panel has no separate share link, so shareLink is
     * not used.
     */
    public static void shareCustomContent(Activity activity, Initiator initiator, ShareShortVideoContent content,
                                          boolean multiCallBack, IKugouBaseWebCallback webCallback, int source,
                                          String shareLink) {
        if (activity == null || content == null) {
            return;
        }
        new ShortVideoShareDelegate(content, multiCallBack, webCallback).show(activity, initiator, source);
    }

    /**
     * Reads the short video share data a page stored (svShowHideRightTopShareBar's shareData): each
     * key names a share item (onShareWechat, onShareQQ, ...) and holds that item's title, content,
     * picUrl and linkUrl. The keys go into idList in order, their contents into contentMap. A JSON
     * that can't be read gives empty content.
     */
    public static ShareShortVideoContent parseShortVideoContent(String shareJson) {
        ShareShortVideoContent content = new ShareShortVideoContent();
        if (TextUtils.isEmpty(shareJson)) {
            return content;
        }
        try {
            JSONObject json = new JSONObject(shareJson);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = json.optJSONObject(key);
                if (item == null) {
                    continue;
                }
                content.idList.add(key);
                content.contentMap.put(key, createCustomContent(item.optString("title"), item.optString("content"),
                        item.optString("picUrl"), item.optString("linkUrl")));
            }
        } catch (JSONException ignored) {
        }
        return content;
    }

    /**
     * Opens the share panel for a web page from the page's share JSON (title, content, picUrl,
     * linkUrl, the keys the share bridge reads); the page title stands in for a missing title. The
     * panel answers the page through webCallback. A JSON that can't be read shares nothing.
     */
    public static void shareFromWeb(Activity activity, IKugouBaseWebCallback webCallback, Context context, Initiator initiator,
                                    String shareJson, String pageTitle, IKGFlexoWebEvent webEvent, View bottomBar,
                                    IKGFlexoWebScreenShotEvent screenShotEvent) {
        if (activity == null || TextUtils.isEmpty(shareJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(shareJson);
            ShareCustomContent content = createCustomContent(json.optString("title", pageTitle), json.optString("content"),
                    json.optString("picUrl"), json.optString("linkUrl"));
            shareCustomContent(activity, initiator, content, false, webCallback, 0, null, false, null);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Opens the share panel for a page's title, content, cover and link, tagging the content with
     * the APM tab and para the share is reported under.
     */
    public static void shareCustomWithAPM(Activity activity, Initiator initiator, String title, String content,
                                          String coverUrl, String linkUrl, String shareLink, String apmTab,
                                          String apmPara) {
        ShareCustomContent shareContent = createCustomContent(title, content, coverUrl, linkUrl);
        shareContent.apmTab = apmTab;
        shareContent.apmPara = apmPara;
        shareCustomContent(activity, initiator, shareContent, false, null, 0, shareLink, false, null);
    }

    /**
     * Opens the share panel for a page's title, description, cover and link. source only names the
     * page: the content's sourceName is the mini program JSON the WeChat friend share sends instead
     * of the page, so it is not set here.
     */
    public static void shareCustom(Context context, Initiator initiator, String title, String desc, String coverUrl,
                                   String linkUrl, String source) {
        if (context == null) {
            return;
        }
        ShareCustomContent content = createCustomContent(title, desc, coverUrl, linkUrl);
        new CustomContentShareDelegate(content).show(context, initiator, 0);
    }

    public static void shareCustom(Activity activity, String title, String text, String imageUrl, String linkUrl) {
        shareCustom(activity, title, text, imageUrl, linkUrl, false);
    }

    /**
     * Shares to other apps through the system chooser: the text and link, with the image when it
     * is a local file and {@code withImage} is set.
     */
    public static void shareCustom(Activity activity, String title, String text, String imageUrl, String linkUrl,
                                   boolean withImage) {
        if (activity == null) {
            return;
        }
        String message = TextUtils.isEmpty(text) ? title : text;
        if (!TextUtils.isEmpty(linkUrl)) {
            message = (message == null ? "" : message + " ") + linkUrl;
        }
        if (withImage && !TextUtils.isEmpty(imageUrl) && new File(imageUrl).exists()) {
            shareContentByIntent(activity, message, new File(imageUrl));
        } else {
            shareTextByIntent(activity, message);
        }
    }

    /**
     * "Other" channel of the default-list share: the page name and link go out as plain text
     * through the system chooser (the icon is not sent; pageIndex is kept for the channels'
     * common signature).
     */
    public static void doSharePCDefaultList(Activity activity, int pageIndex, String pageName, String pageLink,
            String pageIcon) {
        shareTextByIntent(activity, pageName + " " + pageLink);
    }

    /**
     * "Other" channel of a rank share (RankShareDelegate.shareOther): the rank's name and subtitle
     * go out as plain text through the system chooser; back.flag is set once it is handed over, as
     * the QQ rank share does after dispatching.
     */
    public static void shareRank(com.zaltatro.common.sharev2.framework.ShareBack back, Activity activity,
            String subtitle, String rankName, String updateTime, String rankType, String category) {
        if (back != null) {
            back.flag = false;
        }
        shareTextByIntent(activity, rankName + " " + subtitle);
        if (back != null) {
            back.flag = true;
        }
    }

    /**
     * "Other" channel of a share list (playlist, album): as shareRank, the list's title (subtitle)
     * and its share url go out as plain text through the system chooser; back.flag is set once it
     * is handed over. The other fields are the list's as the other channels take them.
     */
    public static void shareBill(com.zaltatro.common.sharev2.framework.ShareBack back, Activity activity, int shareType,
            String shareUrl, String shareName, String subtitle, String summary, String author, int status,
            long duration, int range, String coverUrl, String note) {
        if (back != null) {
            back.flag = false;
        }
        String title = TextUtils.isEmpty(subtitle) ? (summary == null ? "" : summary) : subtitle;
        shareTextByIntent(activity, TextUtils.isEmpty(shareUrl) ? title : title + " " + shareUrl);
        if (back != null) {
            back.flag = true;
        }
    }

    public static void shareTextByIntent(Context context, String text) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent);
    }

    /**
     * Builds the text of a play-queue share for the system share sheet: the queue's subtitle and
     * the countersign link made for the queue (sign type 5, as the QQ queue share builds it).
     * Returns "" when no link could be made.
     */
    public static String shareQueue(Activity activity, String subtitle, Object queueData) {
        com.zaltatro.android.share.countersign.entity.SignRequest request =
                new com.zaltatro.android.share.countersign.entity.SignRequest(1, 5, queueData,
                        com.zaltatro.android.share.countersign.utils.ShareTextUtils.nextId());
        request.setTag(subtitle);
        com.zaltatro.android.share.countersign.entity.SignResult result =
                com.zaltatro.android.share.countersign.CounterSignAdapter.getInstance().buildResult(request);
        String link = result == null ? null : result.getTitle();
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        return TextUtils.isEmpty(subtitle) ? link : subtitle + " " + link;
    }

    /**
     * Opens the app of a share channel (WeChat for types 0/1, QQ for 3/4, Weibo for 5), so the
     * password already copied to the clipboard can be pasted there. Returns false when the channel
     * has no app or the app is not installed / cannot be started.
     */
    public static boolean openAPP(com.zaltatro.common.share.ui.ShareItem channel, String sign, Context context) {
        Context ctx = context != null ? context : app.context2.AppState.getContext();
        if (channel == null || ctx == null) {
            return false;
        }
        String pkg;
        switch (channel.getType()) {
            case 0:
            case 1:
                pkg = "com.tencent.mm";
                break;
            case 3:
            case 4:
                pkg = "com.tencent.mobileqq";
                break;
            case 5:
                pkg = "com.sina.weibo";
                break;
            default:
                return false;
        }
        if (!com.zaltatro.common.utils.AppInfoHelper.isPackageInstalled(ctx, pkg)) {
            com.zaltatro.common.utils.ToastUtil.showToast(ctx, "请安装" + (pkg.equals("com.tencent.mm") ? "微信" : pkg.equals("com.sina.weibo") ? "微博" : "QQ") + "后使用");
            return false;
        }
        try {
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void shareContentByIntent(Context context, String text, File file) {
        shareContentByIntent(context, text, file, null);
    }

    /** Sends the text and image file; {@code packageName} limits the target app when given. */
    public static void shareContentByIntent(Context context, String text, File file, String packageName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (file != null && file.exists()) {
            intent.setType("image/*");
            // a file:// stream is refused at start (FileUriExposedException): the app's content Uri
            intent.putExtra(Intent.EXTRA_STREAM, com.zaltatro.common.permission.KGPermission.getFileUri(context, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
            return;
        }
        startChooser(context, intent);
    }

    /**
     * Sends the share straight to the app with the given package: the image at imagePath when the
     * file exists and withImage is set, else text only (title, description and url joined). True
     * when the app was started.
     */
    public static boolean shareToOther(Activity activity, String packageName, String title, String url, String imagePath,
                                       String description, boolean withImage) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
        if (withImage && file != null && file.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shares a saved lyric poster image (imagePath) to the channel chosen by shareType; the song
     * title is the content's title and the poster's QR short link its link.
     */
    public static void syvaVoImage(int shareType, Activity activity, Initiator initiator, String imagePath, String fileName,
                                   String hashValue, String albumAudioId, long duration, int[] imageSize, boolean isPoster,
                                   boolean shareLyric, int lyricLines, String fontName, String picPath, String qrShortPath,
                                   String title) {
        shareImageToChannel(shareType, activity, initiator, imagePath, TextUtils.isEmpty(title) ? fileName : title, qrShortPath);
    }

    /** Shares a saved music card image (imagePath) to the channel chosen by shareChannel, as syvaVoImage. */
    public static void shareMusicCard(int shareChannel, Activity activity, Initiator initiator, String imagePath, String songName,
                                      String hashValue, String mixSongId, long duration, int[] imageSize, String qrShortPath,
                                      String title) {
        shareImageToChannel(shareChannel, activity, initiator, imagePath, TextUtils.isEmpty(title) ? songName : title, qrShortPath);
    }

    /**
     * Shares a saved music group photo (imagePath) to the channel the extras' "ShareConstantsType"
     * names, as shareMusicCard: titled with the description ("song - singer", else the song name),
     * linking the extras' "url" (the photo's short link).
     */
    public static void shareMusicImg(Activity activity, Initiator initiator, String imagePath, String songName,
                                     String hashValue, String mixSongId, long duration, int[] imageSize, String description,
                                     android.os.Bundle extras) {
        int shareType = extras != null ? extras.getInt("ShareConstantsType") : 0;
        String link = extras != null ? extras.getString("url") : null;
        shareImageToChannel(shareType, activity, initiator, imagePath, TextUtils.isEmpty(description) ? songName : description, link);
    }

    /** Shares a saved release-certificate image (imagePath) to the channel chosen by shareType, titled with the song's title. */
    public static void shareReleaseCertificateImage(int shareType, Activity activity, Initiator initiator, String title,
                                                    String imagePath) {
        shareImageToChannel(shareType, activity, initiator, imagePath, title, null);
    }

    private static void shareImageToChannel(int shareType, Activity activity, Initiator initiator, String imagePath,
                                            String title, String link) {
        if (activity == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        ShareCustomContent content = createCustomContent(title, title, imagePath, link);
        content.setLocalImage(imagePath);
        new ShareImageDelegate(toImageShareCode(shareType), content, imagePath, false, null).show(activity, initiator, 0);
    }

    /**
     * The share panels' item type (0 moments, 1 WeChat, 3 QQ, 4 Qzone, 5 Weibo, 6 other, 21
     * Xiaohongshu) as ShareActivityDelegate.dispatchShare numbers its channels (1 moments, 2
     * WeChat, 3 QQ, 4 Weibo, 5 Qzone, 6 other, 7 Xiaohongshu).
     */
    private static int toImageShareCode(int itemType) {
        switch (itemType) {
            case 0: return 1;
            case 1: return 2;
            case 4: return 5;
            case 5: return 4;
            case 21: return 7;
            default: return itemType;
        }
    }

    /**
     * Opens the song share panel; {@code extras} is handed to the panel as its play data. A song
     * marked needPay (SharePanel, its channel already tapped, under "shareItem") goes to the
     * countersign page, which shares it to that channel at once (ShareQqDelegate).
     */
    public static void share(Context context, Initiator initiator, ShareSong shareSong, HashMap<String, Object> extras) {
        if (context == null || shareSong == null) {
            return;
        }
        if (shareSong.needPay) {
            app.countersign.CounterSignShareHelper.shareSong(true, context, initiator,
                    new com.zaltatro.android.share.countersign.entity.ShareSongInfo(shareSong.hashValue,
                            shareSong.fileName, shareSong, shareSong.mixId), shareSong, extras);
            return;
        }
        new ShareListenSongDelegate<ShareSong>(shareSong, extras).show(context, initiator);
    }

    /** Game share with one content per channel group: default, Tencent (QQ) and Weibo. */
    public static void shareGameMultiCustom(Context context, Initiator initiator, ShareCustomContent defaultContent,
                                            ShareCustomContent tencentContent, ShareCustomContent weiboContent) {
        showGameShare(context, initiator, defaultContent, tencentContent, weiboContent);
    }

    public static void shareGameOldCustom(Context context, Initiator initiator, ShareCustomContent defaultContent,
                                          ShareCustomContent tencentContent, ShareCustomContent weiboContent) {
        showGameShare(context, initiator, defaultContent, tencentContent, weiboContent);
    }

    private static void showGameShare(Context context, Initiator initiator, ShareCustomContent defaultContent,
                                      ShareCustomContent tencentContent, ShareCustomContent weiboContent) {
        if (context == null || defaultContent == null) {
            return;
        }
        new BaseCustomContentDelegate(defaultContent, tencentContent, weiboContent).show(context, initiator);
    }

    /** A special (curated list) share. */
    /** Side in px of the share QR codes. */
    private static final int QR_CODE_SIZE = 400;

    /**
     * QR code of content as a QR_CODE_SIZE square: set modules in foreground, the rest in
     * background (0: transparent); highCorrection encodes at error correction level H (as the
     * lyric poster's code), else zxing's default. Null when content is empty or encoding fails.
     */
    public static android.graphics.Bitmap generateQRCodeBitmap(String content, int foreground, int background,
                                                               boolean highCorrection) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(com.google.zxing.EncodeHintType.MARGIN, 1);
            if (highCorrection) {
                hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION,
                        com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
            }
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content,
                    com.google.zxing.BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE, hints);
            int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
            for (int y = 0; y < QR_CODE_SIZE; y++) {
                for (int x = 0; x < QR_CODE_SIZE; x++) {
                    pixels[y * QR_CODE_SIZE + x] = matrix.get(x, y) ? foreground : background;
                }
            }
            return android.graphics.Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE,
                    android.graphics.Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isShareSpecial(String shareName) {
        return "special".equals(shareName);
    }

    /** A playlist share, the user's own ("myplaylist") or another's ("playlist"). */
    public static boolean isSharePlaylist(String shareName) {
        return "myplaylist".equals(shareName) || "playlist".equals(shareName);
    }

    /**
     * The remote switch of the share-to-listen panel (listen.switchparam.share_listen); off when
     * unset, as the panel hands out a free full listen.
     */
    public static boolean checkShareListenSwitch() {
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.shareListen, false);
    }

    /**
     * The share text of a song: titled by its display name (file name, else "track - artist"),
     * or by the track name alone when it may not be shared as such; the source name is the
     * song's source, or its artist when withArtist is set.
     */
    public static ShareTextBuilder getShareEntity(ShareSong song, boolean withArtist) {
        String displayName = song.fileName;
        if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(song.trackName)) {
            displayName = TextUtils.isEmpty(song.artistName) ? song.trackName : song.artistName + " - " + song.trackName;
        }
        return new ShareTextBuilder(displayName, song.trackName, withArtist ? song.artistName : song.source);
    }

    /**
     * Adds the song's link parameter to a share url being built: its mix id as album_audio_id (the
     * query name SynthesisUrls uses for an AI song's mix id), joined by "?" or "&". Nothing without
     * a song or mix id.
     */
    public static void buildShareSongLink(ShareSong song, StringBuilder builder) {
        if (song == null || builder == null || song.mixId <= 0) {
            return;
        }
        builder.append(builder.indexOf("?") >= 0 ? "&" : "?");
        builder.append("album_audio_id=").append(song.mixId);
    }

    /**
     * The fee goods a shared song stands for when its music carries no fee parameters: its hash,
     * mix id, album, name, charge and listen part as the share holds them. Without fee parameters
     * (trans param) such goods count as no music-package goods.
     */
    public static FeeGoods shareSongToMusicResourceGoods(ShareSong song) {
        if (song == null) {
            return null;
        }
        FeeGoods goods = new FeeGoods();
        goods.setHash(song.hashValue);
        goods.setMixId(song.mixId);
        goods.setAlbumId(song.albumId);
        goods.setName(song.trackName);
        goods.setCharge(song.charge);
        goods.setHashOffset(song.hashOffset);
        return goods;
    }

    /** The share screen closed: the share config request still running (ShareProtocol) is dropped. */
    public static void releaseRx() {
        com.zaltatro.framework.share.protocol.ShareProtocol.release();
    }

    /**
     * Whether the song goes out as a web page link (the QQ share of a song): true unless it is
     * shared as a mini program.
     */
    public static boolean checkSongShareToWebPage(ShareSong song) {
        return song != null && !song.isMiniProgram;
    }

    public static boolean isSongShareDialogOpen() {
        return songShareDialogOpen;
    }

    public static void setSongShareDialogOpen(boolean open) {
        songShareDialogOpen = open;
    }

    public static void setRequestLyricVideoSuccess(boolean success) {
        requestLyricVideoSuccess = success;
    }

    /**
     * Start of the H5 page that shows a shared play queue (favourites filtered queue included);
     * the short-link chain returned for the queue is appended to it.
     */
    public static String getShareMyFavFilterQueueH5Prefix() {
        return "http://m.musicapp.example/share/queue.html?chain=";
    }

    /** The main module's share utilities delegate, which the router registers for IShareUtilsDelegate. */
    public static class DefaultShareUtilsDelegate implements IShareUtilsDelegate {
    }

    /**
     * Reads the web page's multi-image share JSON ({"title","content","linkUrl","type","list","urlList"})
     * and saves the images of its urlList into the app's cache, in order; their paths become the
     * content's items (and multiImgListPath). Without urlList the page's own list is kept. Blocks
     * while downloading (the callers show a progress dialog around it); an image that fails to
     * download is left out.
     */
    public static com.zaltatro.common.share.ShareWeiBoMultiContent saveFile(String params) {
        com.zaltatro.common.share.ShareWeiBoMultiContent content = null;
        try {
            content = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                    .fromJson(params, com.zaltatro.common.share.ShareWeiBoMultiContent.class);
        } catch (com.google.gson.JsonParseException e) {
            com.zaltatro.common.utils.DebugLog.logException(e);
        }
        if (content == null) {
            content = new com.zaltatro.common.share.ShareWeiBoMultiContent();
        }
        List<String> urls = content.getUrlList();
        if (urls == null || urls.isEmpty()) {
            return content;
        }
        multiImgListPath.clear();
        File dir = new File(app.context2.AppState.getContext().getCacheDir(), "share_multi_img");
        dir.mkdirs();
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            File file = new File(dir, i + ".jpg");
            try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    continue;
                }
                try (java.io.InputStream in = response.body().byteStream();
                     java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                multiImgListPath.add(file.getAbsolutePath());
            } catch (Exception e) {
                com.zaltatro.common.utils.DebugLog.logException(e);
            }
        }
        content.setItemList(new ArrayList<>(multiImgListPath));
        return content;
    }

    /**
     * Signs the day's share mission (a song share was completed): with the share mission switched on,
     * requests the configured share_mission_sign URL in the background. No URL configured: nothing is
     * signed.
     */
    public static void signShareMission() {
        if (!ConfigManager2.getInstance().getBoolean(CommonConfigKeys.shareMission, false)) {
            return;
        }
        String url = ConfigManager2.getInstance().getString(CommonConfigKeys.shareMissionSign);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                com.zaltatro.common.utils.DebugLog.logException(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }
}

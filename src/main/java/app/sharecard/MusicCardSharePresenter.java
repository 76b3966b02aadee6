/*
 * Presents the music-card share screen: it fetches the list of card layouts, renders a card view
 * to a JPEG file, builds a QR code for the song's share link and hands the file to a share
 * channel. setShareType loads layouts from ShareMusicCardProtocol on an io thread and caches the
 * raw response in shared preferences, so loadCachedMusicCards can rebuild the list when the
 * request fails or returns nothing. submitCardInfo resolves a short share link, reusing the one
 * the view already holds, and turns it into a QR bitmap through createQrBitmap and
 * cropBitmapMargins. shareByChannel draws the card through shareCard and then either stops after
 * saving or passes the file to ShareUtils. The broadcast receiver registered by loadModelData is
 * unregistered in onDestroy.
 */
package app.sharecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zaltatro.android.musiccard.ShareMusicCardContract$Presenter;
import com.zaltatro.android.musiccard.ShareMusicCardContract$ViewInterface;
import com.zaltatro.android.musiccard.entity.MusicCardData;
import com.zaltatro.android.musiccard.protocol.ShareMusicCardProtocol;
import com.zaltatro.android.syvavo.SingerInfoCache;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.musiccard.CardLayout;
import app.musiccard.MusicCardInfo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MusicCardSharePresenter implements ShareMusicCardContract$Presenter {
    /**
     * The screen this presenter drives; several callbacks check it for null before use, and it
     * also holds the QR short path that submitCardInfo and shareByChannel read.
     */
    private ShareMusicCardContract$ViewInterface view;

    /**
     * Subscription of the QR pipeline started in submitCardInfo; each call replaces it.
     */
    private Subscription qrSubscription;

    /**
     * Subscription of the card-list request started in setShareType.
     */
    private Subscription cardListSubscription;

    /**
     * Receives the local "com.zaltatro.android.showqr" broadcast registered in loadModelData and
     * forwards its show, url and channel extras to the view.
     */
    BroadcastReceiver screenshotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a view currently visible to the user (getUserVisibleHint) gets the callback, so
            // hidden pages ignore the broadcast; a missing "show" extra reads as false.
            if (MusicCardSharePresenter.this.view != null && MusicCardSharePresenter.this.view.getUserVisibleHint()) {
                MusicCardSharePresenter.this.view.qrcoderCallback(intent.getBooleanExtra("show", false), intent.getStringExtra("url"), intent.getStringExtra("channel"));
            }
        }
    };

    public MusicCardSharePresenter(ShareMusicCardContract$ViewInterface viewInterface) {
        this.view = viewInterface;
    }

    // Scans inwards from each edge until a pixel of the given colour is found
    private Bitmap cropBitmapMargins(Bitmap bitmap, int color, boolean keepHalfMargin) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Each outer step with no pixel of the colour adds one to top, and the scan stops at the
        // first line that has one, so top ends as the size of the blank margin.
        int top = 0;
        topScan:
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (bitmap.getPixel(row, col) == color) {
                    break topScan;
                }
            }
            top++;
        }
        // bottom ends as the index of the last line holding the colour; left and right below are
        // found the same way along the other axis.
        int bottom = height - 1;
        bottomScan:
        for (int row = height - 1; row >= 0; row--) {
            for (int col = 0; col < width; col++) {
                if (bitmap.getPixel(row, col) == color) {
                    break bottomScan;
                }
            }
            bottom--;
        }
        int left = 0;
        leftScan:
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                if (bitmap.getPixel(row, col) == color) {
                    break leftScan;
                }
            }
            left++;
        }
        int right = width - 1;
        rightScan:
        for (int col = width - 1; col >= 0; col--) {
            for (int row = 0; row < height; row++) {
                if (bitmap.getPixel(row, col) == color) {
                    break rightScan;
                }
            }
            right--;
        }
        // For a 100x100 bitmap with a 10 pixel blank ring, left = top = 10 and right = bottom =
        // 89, giving an 80x80 crop at (10, 10).
        if (!keepHalfMargin) {
            return Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
        }
        // Keeping half the margin starts at (left/2, top/2) and spans right+1 by bottom+1; in the
        // same example that is a 90x90 crop at (5, 5), leaving 5 pixels of background on every
        // side.
        return Bitmap.createBitmap(bitmap, left / 2, top / 2, right + 1, bottom + 1);
    }

    /**
     * Called from onDestroy to undo the registration made in loadModelData.
     */
    private void unregisterScreenshotReceiver() {
        BroadcastReceiver receiver = this.screenshotReceiver;
        if (receiver != null) {
            BroadcastUtils.unregisterReceiver(receiver);
        }
    }

    /**
     * Draws cardView into an ARGB_8888 bitmap and writes it to savePath as a quality-100 JPEG. It
     * then either asks the view to save the picture (channel "weibo") or broadcasts
     * "com.zaltatro.android.screenshot" with the URL and channel; a null channel only writes the
     * file. Failures are reported through DebugLog and swallowed, and the stream is closed in
     * every case.
     */
    @Override
    public void shareCard(Context context, View cardView, View bottomView, boolean excludeBottomView, String savePath, String shareUrl, String channel) {
        if (cardView != null) {
            // 0 is View.VISIBLE; the card is made visible before it is drawn.
            cardView.setVisibility(0);
            System.out.println("创建图片---->");
            FileOutputStream fileOutputStream = null;
            try {
                int paddingBottom = cardView.getPaddingBottom();
                int height = cardView.getHeight();
                // With a bottom view, the captured height loses either that view's height
                // (excludeBottomView) or the card's bottom padding; e.g. a 1200 px card with a 150
                // px bottom view yields a 1050 px bitmap. Without one the full height is used.
                if (bottomView != null) {
                    if (excludeBottomView) {
                        height -= bottomView.getHeight();
                    } else {
                        height -= paddingBottom;
                    }
                }
                Bitmap createBitmap = Bitmap.createBitmap(cardView.getWidth(), height, Bitmap.Config.ARGB_8888);
                createBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                cardView.draw(new Canvas(createBitmap));
                PathFile pathFile = new PathFile(savePath);
                // Any existing file at savePath is deleted before writing; the second check
                // retries with the two-argument FileUtil.deleteFile if the first delete left the
                // file in place.
                if (pathFile.exists()) {
                    FileUtil.deleteFile(pathFile);
                }
                if (pathFile.exists()) {
                    FileUtil.deleteFile(pathFile, 0);
                }
                fileOutputStream = new FileOutputStream(savePath);
                // For "xiaohongshu" the card is shown in the view's dedicated ImageView and that
                // view is drawn into a fixed 1080x1440 bitmap, so the saved file has that size
                // rather than the card's; the ImageView is set back to INVISIBLE (4) afterwards.
                if ("xiaohongshu".equals(channel) && this.view.getXhsShareView() != null) {
                    ImageView xhsShareView = this.view.getXhsShareView();
                    xhsShareView.setImageBitmap(createBitmap);
                    xhsShareView.setVisibility(0);
                    Bitmap xhsBitmap = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
                    xhsBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                    xhsShareView.draw(new Canvas(xhsBitmap));
                    xhsBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    xhsShareView.setVisibility(4);
                    xhsBitmap.recycle();
                } else {
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
                // A visible bottom view is set to INVISIBLE only after the image has been written.
                if (bottomView != null && bottomView.getVisibility() == 0) {
                    bottomView.setVisibility(4);
                }
                createBitmap.recycle();
                // "weibo" is what shareByChannel passes for its save channel, so this branch
                // stores the picture; every other non-null channel goes out as a screenshot
                // broadcast tagged "music_card".
                if ("weibo".equals(channel)) {
                    ShareMusicCardContract$ViewInterface viewInterface = this.view;
                    if (viewInterface != null) {
                        viewInterface.savePic(savePath);
                    }
                } else if (channel != null) {
                    Intent intent = new KGIntent("com.zaltatro.android.screenshot");
                    intent.putExtra("screenshot", true);
                    intent.putExtra("url", shareUrl);
                    intent.putExtra("channel", channel);
                    intent.putExtra("type", "music_card");
                    BroadcastUtils.sendBroadcast(intent);
                }
            } catch (Throwable th) {
                System.out.println("创建图片---->出现异常");
                DebugLog.reportException(th);
            } finally {
                IoCloseUtils.closeStream(fileOutputStream);
            }
        }
    }

    /**
     * Resolves the share short path on an io thread and delivers a QR bitmap for it to the view on
     * the main thread. A path the view already holds is reused; otherwise one is fetched and
     * stored back on the view, so later calls and shareByChannel see the same link. A failed fetch
     * or QR build reaches setQRCoderBitmap as null, while exceptions thrown in the chain are only
     * printed.
     */
    @Override
    public void submitCardInfo(String name, String hash, String label, long id, String extra, boolean compact) {
        this.qrSubscription = Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String input) {
                String qRShortPath = MusicCardSharePresenter.this.view.getQRShortPath();
                if (!TextUtils.isEmpty(qRShortPath)) {
                    return qRShortPath;
                }
                ShareUrlFetcher shareUrlFetcher = new ShareUrlFetcher();
                Map<String, Object> params = new HashMap<>();
                // Extra request parameters tag the link as a music-card share of a song; the
                // current network type is passed along with the song's name, hash, id and extra.
                params.put("chl2", "music_card");
                params.put("bussiness", "song");
                WeiXinLinkFetcher.FetchResult fetchResult = shareUrlFetcher.fetchFileShareLink(name, hash, id, extra, params, ShareNetworkConfig.getNetworkType());
                // A non-zero status or an empty short path counts as failure and yields null,
                // which the next step turns into a null bitmap.
                if (fetchResult.status != 0 || TextUtils.isEmpty(fetchResult.shortPath)) {
                    return null;
                }
                // Stored on the view so that the next call returns early above without another
                // request.
                MusicCardSharePresenter.this.view.setQRShortPath(fetchResult.shortPath);
                return fetchResult.shortPath;
            }
        }).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String shortPath) {
                if (!TextUtils.isEmpty(shortPath)) {
                    return MusicCardSharePresenter.this.createQrBitmap(shortPath, compact);
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                MusicCardSharePresenter.this.view.setQRCoderBitmap(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                th.printStackTrace();
            }
        });
    }

    @Override
    public void downloadPic(String path) {
    }

    /**
     * Registers screenshotReceiver as a local receiver for "com.zaltatro.android.showqr";
     * onDestroy unregisters it.
     */
    @Override
    public void loadModelData() {
        IntentFilter intentFilter = new IntentFilter("com.zaltatro.android.showqr");
        BroadcastUtils.registerLocalReceiver(this.screenshotReceiver, intentFilter);
    }

    /**
     * Shares the card through a numbered channel. Channel 6 stops once the card is saved, while
     * any other channel passes the file, song fields and card size on to
     * ShareUtils.shareMusicCard.
     */
    @Override
    public void shareByChannel(int shareChannel, View cardView, Bundle bundle, String sharePath) {
        ShareMusicCardContract$ViewInterface viewInterface = this.view;
        // Nothing happens without a view, its activity and a card view.
        if (viewInterface != null && viewInterface.getActivity() != null && cardView != null) {
            String string = bundle.getString("SONG_NAME");
            String singerName = bundle.getString("SINGER_NAME");
            // For example "Song" and "Singer" become "Song - Singer"; if either name is empty, the
            // song name alone, possibly null, is the title.
            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(singerName)) {
                string = string + " - " + singerName;
            }
            String title = string;
            ShareMusicCardContract$ViewInterface currentView = this.view;
            // The card is drawn to sharePath first: save (6) keeps it in the gallery (shareCard's
            // "weibo"), the other channels hand the drawn file on.
            shareCard(currentView.getActivity(), cardView, null, true, sharePath, currentView.getQRShortPath(), shareChannel == 6 ? "weibo" : null);
            if (shareChannel == 6) {
                return;
            }
            // Bundle.getLong returns 0 when "MIX_SONG_ID" is absent, so the id is then sent as the
            // string "0"; the card's current width and height go along as a two-element array.
            ShareUtils.shareMusicCard(shareChannel, currentView.getActivity(), currentView.createInitiator(), sharePath, bundle.getString("SONG_NAME"), bundle.getString("HASH_VALUE"), "" + bundle.getLong("MIX_SONG_ID"), bundle.getLong("DURATION", 0L), new int[]{cardView.getWidth(), cardView.getHeight()}, this.view.getQRShortPath(), title);
        }
    }

    /**
     * Shows the progress dialog, requests card templates of the given type on an io thread and
     * hands the resulting layouts to the view on the main thread. It falls back to the cached list
     * on error or when no layouts arrive.
     */
    @Override
    public void setShareType(int type) {
        // The dialog is dismissed in onCompleted or in the onError fallback; the empty-result path
        // in onNext leaves dismissal to onCompleted.
        this.view.getActivity().showProgressDefaultDialog();
        this.cardListSubscription = ShareMusicCardProtocol.requestModelData(type).map(new Func1<MusicCardData, MusicCardInfo>() {
            @Override
            public MusicCardInfo call(MusicCardData musicCardData) {
                MusicCardInfo musicCardInfo = new MusicCardInfo();
                musicCardInfo.card = musicCardData;
                // Only a response with status 1 and at least one entry is cached and converted;
                // otherwise layouts stays unset and onNext falls back to the cache.
                if (!(musicCardData == null || musicCardData.status != 1 || CollectionUtils.isEmpty(musicCardData.data))) {
                    Gson gson = new Gson();
                    String json = gson.toJson(musicCardData, MusicCardData.class);
                    // The whole response, not the built layouts, is cached, so
                    // loadCachedMusicCards can repeat the same conversion later.
                    SharedCardPrefs.getShared().putString("MusicCardDataCache", json);
                    List<CardLayout> layouts = new ArrayList<>();
                    for (MusicCardData.DataBean next : musicCardData.data) {
                        // Each entry's json_str gives the base CardLayout, then the entry's own
                        // fields overwrite description, name, bgColor, shareText and layoutType in
                        // a fixed mapping, the same one loadCachedMusicCards uses.
                        CardLayout cardLayout = gson.fromJson(next.json_str, CardLayout.class);
                        cardLayout.description = next.foreground_img;
                        cardLayout.name = next.background_img;
                        cardLayout.bgColor = next.thumbnail;
                        cardLayout.shareText = next.name;
                        cardLayout.layoutType = next.id;
                        layouts.add(cardLayout);
                    }
                    musicCardInfo.layouts = layouts;
                }
                return musicCardInfo;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MusicCardInfo>() {
            @Override
            public void onCompleted() {
                if (!(MusicCardSharePresenter.this.view == null || MusicCardSharePresenter.this.view.getActivity() == null)) {
                    MusicCardSharePresenter.this.view.getActivity().dismissProgressDialog();
                }
            }

            @Override
            public void onError(Throwable th) {
                if (MusicCardSharePresenter.this.view != null) {
                    // The cache is read on a worker thread; the list and the dialog dismissal are
                    // applied only if the view and its activity still exist.
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CardLayout> cachedCards = MusicCardSharePresenter.this.loadCachedMusicCards();
                            if (MusicCardSharePresenter.this.view != null && MusicCardSharePresenter.this.view.getActivity() != null) {
                                MusicCardSharePresenter.this.view.initShareMusicCardList(cachedCards);
                                MusicCardSharePresenter.this.view.getActivity().dismissProgressDialog();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNext(MusicCardInfo musicCardInfo) {
                // A missing view, a null result or an empty layout list all take the cache path; a
                // null from loadCachedMusicCards is passed to the view as it is.
                if (MusicCardSharePresenter.this.view == null || musicCardInfo == null || CollectionUtils.isEmpty(musicCardInfo.layouts)) {
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CardLayout> cachedCards = MusicCardSharePresenter.this.loadCachedMusicCards();
                            if (MusicCardSharePresenter.this.view != null) {
                                MusicCardSharePresenter.this.view.initShareMusicCardList(cachedCards);
                            }
                        }
                    });
                } else {
                    MusicCardSharePresenter.this.view.initShareMusicCardList(musicCardInfo.layouts);
                }
            }
        });
    }

    /**
     * Builds a square QR bitmap for content in the share-lyric foreground and background colours,
     * then trims it so only half of its blank border remains; returns null if encoding fails.
     */
    public Bitmap createQrBitmap(String content, boolean compact) {
        int color = this.view.getActivity().getResources().getColor(com.zaltatro.common.R.color.kg_share_lyric_portrait_qr_force);
        int color2 = this.view.getActivity().getResources().getColor(com.zaltatro.common.R.color.kg_share_lyric_portrait_qr_bg);
        // The side length comes from the share_lyric_qrcoder_height dimension run through
        // TypedValue.applyDimension with unit 1 (dip) and the activity's display metrics, so it
        // scales with screen density.
        int applyDimension = (int) TypedValue.applyDimension(1, AppState.getContext().getResources().getDimension(com.zaltatro.common.R.dimen.share_lyric_qrcoder_height), this.view.getActivity().getResources().getDisplayMetrics());
        try {
            Set<String> queryParameterNames = Uri.parse(content).getQueryParameterNames();
            // A link whose only query parameter is id and that contains "song.html?id=" is
            // shortened, e.g. ".../song.html?id=abc" becomes ".../su_abc"; a parse failure leaves
            // content unchanged.
            if (queryParameterNames != null && queryParameterNames.contains("id") && queryParameterNames.size() == 1 && content.contains("song.html?id=")) {
                content = content.replace("song.html?id=", "su_");
            }
        } catch (Exception ignored) {
        }
        try {
            // Hints: UTF-8 text, a 2-module margin and the highest error-correction level, H.
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hashtable.put(EncodeHintType.MARGIN, 2);
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The encoder fits the code into a square of the requested side, so the matrix may
            // carry extra background around the code.
            BitMatrix encode = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, applyDimension, applyDimension, hashtable);
            // Pixels are row-major at index y * side + x; set modules take the foreground colour
            // and the rest the background colour.
            int[] pixels = new int[(applyDimension * applyDimension)];
            for (int y = 0; y < applyDimension; y++) {
                for (int x = 0; x < applyDimension; x++) {
                    if (encode.get(x, y)) {
                        pixels[(y * applyDimension) + x] = color;
                    } else {
                        pixels[(y * applyDimension) + x] = color2;
                    }
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(applyDimension, applyDimension, Bitmap.Config.ARGB_8888);
            createBitmap.setPixels(pixels, 0, applyDimension, 0, 0, applyDimension, applyDimension);
            // Cropping on the foreground colour finds the code's edges and keepHalfMargin keeps
            // half the blank border; the full-size source is recycled once the crop exists.
            Bitmap cropBitmapMargins = cropBitmapMargins(createBitmap, color, true);
            createBitmap.recycle();
            return cropBitmapMargins;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Rebuilds card layouts from the response JSON that setShareType caches under
     * "MusicCardDataCache". Returns null when nothing is cached, the cached data has no entries or
     * parsing fails; otherwise returns one CardLayout per entry, mapped exactly as in
     * setShareType.
     */
    public List<CardLayout> loadCachedMusicCards() {
        String string = SharedCardPrefs.getShared().getString("MusicCardDataCache", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                Gson gson = new Gson();
                MusicCardData musicCardData = gson.fromJson(string, MusicCardData.class);
                if (musicCardData == null || CollectionUtils.isEmpty(musicCardData.data)) {
                    return null;
                }
                List<CardLayout> layouts = new ArrayList<>();
                for (MusicCardData.DataBean next : musicCardData.data) {
                    CardLayout cardLayout = gson.fromJson(next.json_str, CardLayout.class);
                    cardLayout.description = next.foreground_img;
                    cardLayout.name = next.background_img;
                    cardLayout.bgColor = next.thumbnail;
                    cardLayout.shareText = next.name;
                    cardLayout.layoutType = next.id;
                    layouts.add(cardLayout);
                }
                return layouts;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Clears the shared SingerInfoCache and removes the screenshot receiver registered in
     * loadModelData.
     */
    @Override
    public void onDestroy() {
        SingerInfoCache.getInstance().clear();
        unregisterScreenshotReceiver();
    }
}

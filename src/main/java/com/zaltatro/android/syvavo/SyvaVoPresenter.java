/*
 * Acts as the presenter behind a view interface for sharing lyric images and QR posters. initShare
 * draws a view into a bitmap, writes it as a JPEG to the given path, and then either hands the
 * path back to the view or sends a screenshot broadcast. sharePosterImage gets a short link,
 * either cached on the lyric activity or fetched on an io thread, encodes it through
 * createPosterBitmap into a cropped QR bitmap, and delivers that bitmap to the view on the main
 * thread. clearCache registers the receiver that relays show-QR broadcasts to the view. onDestroy
 * cancels the pending poster job and unregisters that receiver.
 */
package com.zaltatro.android.syvavo;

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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SyvaVoPresenter implements SyvaVoContract$Presenter{
    /**
     * The view this presenter drives. It is set once in the constructor and read by every callback
     * and share path.
     */
    private SyvaVoContract.ViewInterface viewInterface;
    /**
     * Holds the poster job started by sharePosterImage, so that a new request and onDestroy can
     * cancel it.
     */
    private Subscription subscription;

    public SyvaVoPresenter(SyvaVoContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
    }

    // crops the bitmap to the bounds of the pixels that have the given colour
    private Bitmap cropBitmap(Bitmap bitmap, int rgb, boolean isCentreCut) {
        if (bitmap == null) {
            return null;
        }
        int EH = bitmap.getHeight();
        int EW = bitmap.getWidth();

        // Each of the four scans moves inward from one edge, one row or column at a time, and
        // stops at the first line that holds a pixel equal to rgb. The counter therefore gives the
        // blank margin on that side.
        int up = 0;
        for (int h = 0; h < EH; h++) {
            boolean found = false;

            for (int w = 0; w < EW; w++) {
                if (bitmap.getPixel(h, w) == rgb) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
            up++;
        }

        // down starts at the last index and counts down, so it ends on the last line that contains
        // the colour; right below works the same way.
        int down = EH - 1;
        for (int h = EH - 1; h >= 0; h--) {
            boolean found = false;

            for (int w = 0; w < EW; w++) {
                if (bitmap.getPixel(h, w) == rgb) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
            down--;
        }

        int left = 0;
        for (int w = 0; w < EW; w++) {
            boolean found = false;

            for (int h = 0; h < EH; h++) {
                if (bitmap.getPixel(h, w) == rgb) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
            left++;
        }

        int right = EW - 1;
        for (int w = EW - 1; w >= 0; w--) {
            boolean found = false;

            for (int h = 0; h < EH; h++) {
                if (bitmap.getPixel(h, w) == rgb) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
            right--;
        }
        // With isCentreCut the origin is half of each leading margin and the size is the last
        // matching index plus one. Otherwise the result is exactly the inclusive box, e.g. left 3
        // and right 12 give width 10. If no pixel matches, the widths come out zero or negative
        // and createBitmap throws, which createPosterBitmap's catch turns into null.
        if (isCentreCut) {
            return Bitmap.createBitmap(bitmap, left / 2, up / 2, right + 1, down + 1);
        } else {
            return Bitmap.createBitmap(bitmap, left, up, right - left + 1, down - up + 1);
        }
    }

    /**
     * Handles the "com.zaltatro.android.showqr" local broadcast once clearCache has registered it. It
     * forwards the show flag, url and channel to the view. A missing show extra counts as false,
     * and the broadcast is ignored when the view is gone.
     */
    BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final SyvaVoContract.ViewInterface infc=getViewInterface();
            if (infc==null) {
                return;
            }

            final boolean show = intent.getBooleanExtra("show",false);
            String url = intent.getStringExtra("url");
            String channel = intent.getStringExtra("channel");
            infc.qrcoderCallback(show,url,channel);
        }
    };

    @Override
    public void initShare(Context context, View view,View sharePanel, boolean isPreferShareTencentChecked, String path, String url, String channel) {
        // Nothing is drawn or saved when view is null. Otherwise the view is made visible before
        // it is measured and drawn.
        if(view==null) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        Canvas canvas;
        FileOutputStream fos = null;
        System.out.println("创建图片---->");
        try {
            // The captured height is reduced only when a sharePanel is given: by the panel's
            // height when the preference flag is set, otherwise by the view's bottom padding. For
            // example, a view height of 1600 with a 200 panel gives a 1400-high bitmap.
            int panelLayoutBottom = view.getPaddingBottom();
            int viewHeight = view.getHeight();
            if (sharePanel!=null) {
                if (isPreferShareTencentChecked) {
                    viewHeight -= sharePanel.getHeight();
                } else {
                    viewHeight -= panelLayoutBottom;
                }
            }
            Bitmap b = Bitmap.createBitmap(view.getWidth(), viewHeight, Bitmap.Config.ARGB_8888);
            b.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            canvas = new Canvas(b);
            view.draw(canvas);

            // Any old file at path is removed first, and a second delete call is tried if the
            // first one left the file in place.
            File f = new PathFile(path);
            if (f.exists()) {
                FileUtil.deleteFile(f);
            }
            if (f.exists()) {
                FileUtil.deleteFile(f, 0);
            }
            // The stream is closed in the finally block whether or not compressing succeeds.
            fos = new FileOutputStream(path);
            // For this one channel, when the activity offers a share ImageView, the capture is
            // shown in it and redrawn into a fixed 1080 by 1440 bitmap, and that bitmap is what
            // gets saved. Afterwards the ImageView is hidden again and the larger bitmap is
            // recycled.
            if (("xiaohongshu").equals(channel) && getViewInterface().getLyricActivity() != null && getViewInterface().getLyricActivity().getXHSShareView() != null) {
                ImageView imageView = getViewInterface().getLyricActivity().getXHSShareView();
                imageView.setImageBitmap(b);
                imageView.setVisibility(View.VISIBLE);
                Bitmap xhsBitmap = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
                xhsBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                canvas = new Canvas(xhsBitmap);
                imageView.draw(canvas);
                xhsBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                imageView.setVisibility(View.INVISIBLE);
                xhsBitmap.recycle();
            } else {
                // For every other case the capture itself is saved at JPEG quality 100.
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

            if (sharePanel != null&&sharePanel.getVisibility() == View.VISIBLE){
                sharePanel.setVisibility(View.INVISIBLE);
            }
            // b is recycled only after both compress paths are done with it.
            b.recycle();
            // One channel returns the saved path to the view through savePic. Any other non-null
            // channel sends a screenshot broadcast carrying url and channel, and a null channel
            // does neither.
            if (("weibo").equals(channel)){
                if (null != viewInterface)
                viewInterface.savePic(path);
            }else if (channel != null) {
                {
                  //发送截屏通知平台
                  Intent notification = new KGIntent("com.zaltatro.android.screenshot");
                  notification.putExtra("screenshot", true);
                  notification.putExtra("url", url);
                  notification.putExtra("channel", channel);
                  BroadcastUtils.sendBroadcast(notification);
              }
            }
        } catch (Throwable e) {
            System.out.println("创建图片---->出现异常");
            // Any failure, including out-of-memory while allocating bitmaps, is reported and
            // swallowed, so the caller gets no signal.
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeStream(fos);
        }
    }

    @Override
    public void sharePosterImage(String filehash, String filename, String albumAudioId, long duration, String channel, boolean isPortrait) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zedl", "generateDefaultQRCode111");
        }
        // Cancels the previous poster job before starting a new one, so a stale result does not
        // reach the view.
        SubscriptionUtils.unsubscribeArray(subscription);
        // just supplies a placeholder value that is ignored. It only starts the chain on the io
        // scheduler, where both the network fetch and the QR encoding run.
        subscription = Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, String>() {

            @Override
            public String call(String s) {

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zedl", "generateDefaultQRCode:" + getViewInterface().getLyricActivity().getQRShortPath());
                }
                // A short path already cached on the lyric activity is reused, and the network
                // call is skipped.
                String shortPath = getViewInterface().getLyricActivity().getQRShortPath();
                if (!TextUtils.isEmpty(shortPath)) {
                    return shortPath;
                }

                WeiXinLinkFetcher.FetchResult result = null;
                ShareUrlFetcher fetcher = new ShareUrlFetcher();
                // Two fixed extra parameters are passed to the fetcher with the file details.
                Map<String,Object> map=new HashMap<>();
                map.put("chl2","lyric_poster");
                map.put("bussiness","lyric");
                result = fetcher.fetchFileShareLink(filehash, filename, duration, channel, map, ShareNetworkConfig.getNetworkType());
                // Only a status of 0 with a non-empty short path counts as success. That path is
                // cached on the activity for later calls, and any other result yields null.
                if (result.status == 0 && !TextUtils.isEmpty(result.shortPath)) {
                    getViewInterface().getLyricActivity().setQRShortPath(result.shortPath);
                    return result.shortPath;
                }
                return null;
            }
        }).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                // A null or empty link skips encoding and passes null down the chain.
                if (!TextUtils.isEmpty(s)) {
                    return createPosterBitmap(s, isPortrait);
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zedl", "setQRCoderBitmap:");
                }
                // Runs on the main thread and may hand the view a null bitmap when no link or no
                // QR image was obtained.
                getViewInterface().setQRCoderBitmap(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zedl", "generateDefaultQRCodee:throwable" + throwable);
                }
                // Errors are only logged and printed; the view is not told.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void clearCache() {
        // Only registers receiver as a local receiver for the show-QR action. The receiver's
        // callback can reach the view only after this call.
        IntentFilter filter = new IntentFilter("com.zaltatro.android.showqr");
        BroadcastUtils.registerLocalReceiver(receiver,filter);
    }

    private void unregisterReceiver(){
        if(receiver!=null) {
            BroadcastUtils.unregisterReceiver(receiver);
        }
    }

    @Override
    public void handleResult(int id,View view, Bundle bundle,String path) {

        // bundle must not be null. If lyrics is absent, a lyric count of 0 is passed on.
        String[] lyrics = bundle.getStringArray("lyrics");
        String mFontName = bundle.getString("mFontName");
        String mPicPath = bundle.getString("mPicName");

        // Nothing is shared unless both the view and its lyric activity exist.
        if (null != viewInterface && viewInterface.getLyricActivity() != null) {
            String mSongName = bundle.getString("SongName");
            String mSingerName = bundle.getString("SingerName");
            // Song and singer are joined with " - " only when both are non-empty, otherwise the
            // song name is used alone. For example, "A" and "B" give "A - B", while "A" and an
            // empty singer give "A".
            String mTitle = !TextUtils.isEmpty(mSongName) && !TextUtils.isEmpty(mSingerName) ? mSongName + " - " + mSingerName : mSongName;
            // Passes the view's current width and height as the image size, together with the QR
            // short path cached on the activity.
            ShareUtils.syvaVoImage(id, viewInterface.getLyricActivity(),viewInterface.createInitiator(), path, bundle.getString("Filename"), bundle.getString("HashValue"),
                    bundle.getString("albumAudioId"), bundle.getLong("duration", 0), new int[]{view.getWidth(), view.getHeight()}, true, bundle.getBoolean("sharelrc"), lyrics == null ? 0 : lyrics.length, mFontName, mPicPath, viewInterface.getLyricActivity().getQRShortPath(), mTitle);

        }
    }


    //生成二维码
    @Override
    public Bitmap createPosterBitmap(String qrUrl,boolean isPortrait) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zedl", "generateQRCodeBitmap:" + qrUrl + isPortrait);
        }
        // The foreground and background colours for the code come from the lyric activity's
        // resources.
        int forceColor = viewInterface.getLyricActivity().getResources().getColor(com.zaltatro.common.R.color.kg_share_lyric_portrait_qr_force);
        int bgColor = viewInterface.getLyricActivity().getResources().getColor(com.zaltatro.common.R.color.kg_share_lyric_portrait_qr_bg);
        // The side of the square QR image, in pixels, derived from a dimension resource and the
        // activity's display metrics.
        int length =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,AppState.getContext().getResources().getDimension(com.zaltatro.common.R.dimen.share_lyric_qrcoder_height),viewInterface.getLyricActivity().getResources().getDisplayMetrics());
        try {
            Uri uri = Uri.parse(qrUrl);
            Set<String> paramNames = uri.getQueryParameterNames();
            // The URL is rewritten only when id is the sole query parameter and the literal
            // song.html?id= appears. For example, .../song.html?id=42 becomes .../su_42.
            if (paramNames != null &&paramNames.contains("id")&& paramNames.size() == 1 &&qrUrl.contains("song.html?id=")) {
                // a plain song link with only an id is written in its short form
                qrUrl = qrUrl.replace("song.html?id=","su_");
            }
        }catch (Exception e){
            // If parsing fails, qrUrl is left as it was and encoding goes ahead.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zedl", "generateQRCodeBitmap1:" + e);
            }
        }
        try {
            // Hints ask for UTF-8 text, a two-module quiet zone and error-correction level H.
            Hashtable<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 2);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // encode scales the code to fill a length by length matrix, with clear space around
            // the modules.
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrUrl, BarcodeFormat.QR_CODE, length, length, hints);
            int[] pixels = new int[length * length];
            // Each set module becomes forceColor and each clear one bgColor, stored row by row at
            // index y * length + x.
            for (int y = 0; y < length; y++) {
                for (int x = 0; x < length; x++) {
                    if (bitMatrix.get(x, y)){
                        pixels[y * length + x] = forceColor;
                    }else {
                        pixels[y * length + x] = bgColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, length, 0, 0, length, length);
            // Cropping to forceColor trims the clear border around the code, leaving the modules
            // filling the result.
            Bitmap dest = cropBitmap(bitmap, forceColor, true);
            bitmap.recycle();
            return dest;
        } catch (Exception e) {
            // Encoding or cropping errors are logged and reported, and the method returns null.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zedl", "generateQRCodeBitmap2:" + e);
            }
            DebugLog.reportException(e);
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending poster job so its callback cannot reach the view after destruction.
        // It then clears the singer cache and unregisters the show-QR receiver.
        if (subscription!=null) {
            subscription.unsubscribe();
        }
        SingerInfoCache.getInstance().clear();
        unregisterReceiver();
    }

    private SyvaVoContract.ViewInterface getViewInterface(){
        return viewInterface;
    }
}

/*
 * Builds a WeChat SendMessageToWX request from a share entity and hands it out as an RxJava
 * Observable. getBundle fills a WXMediaMessage with an image or webpage object plus title and
 * description, then chains onto getThumbImage, which loads a 150x150 thumbnail on the IO
 * scheduler. When that bitmap arrives, the message takes it as its thumbnail and is wrapped in a
 * request whose scene follows isTimeline. Thumbnails come from a URL download for paths starting
 * with "http" and otherwise from extractThumbNail, which decodes a local file with sampling, then
 * scales and center-crops it. Most methods first offer the call to SwordProxy when
 * SwordSwitches.switches4 is set, and if the proxy reports support they return its result and skip
 * the body.
 */
package com.zaltatro.shortvideo.share.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatro.common.share.model.WXShareType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WxShareBundle extends AbsReqBundle<Observable<SendMessageToWX.Req>> implements PtcBaseEntity {

    /**
     * Chooses the target scene (timeline versus chat session) and, for shares whose shareFrom is
     * not 0, whether the title repeats the share string.
     */
    private boolean isTimeline;
    /**
     * 限制解码图片的像素数
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 518400;
    /**
     * Prefix for transaction ids; the value "DEFAULT" means no prefix, so buildTransaction returns
     * only the timestamped string.
     */
    @WXShareType
    private String mType = "DEFAULT";

    @Override
    public Observable<SendMessageToWX.Req> getBundle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309976379697699L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        // msg is captured by the flatMap callback below, which adds the thumbnail later on the
        // thread that emits the bitmap; each getBundle call builds its own message.
        final WXMediaMessage msg = new WXMediaMessage();
        WXMediaMessage.IMediaObject obj;
        // shareType 1 shares the local image at getBmpPath(); every other value shares the
        // entity's shortUrl as a webpage link.
        if (getEntity().shareType == 1) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = getEntity().getBmpPath();
            obj = imageObject;
        } else {
            WXWebpageObject webObject = new WXWebpageObject();
            webObject.webpageUrl = getEntity().shortUrl;
            obj = webObject;
        }
        msg.mediaObject = obj;
        // shareFrom 0 takes title and description straight from the entity; other values use the
        // composed share string as description, and also as title on the timeline.
        if (getEntity().shareFrom == 0) {
            msg.description = getEntity().getDescription();
            msg.title = getEntity().getTitle();
        } else {
            String shareStr = ShareEntity.getShareString(getEntity(), false, 1);
            msg.description = shareStr;
            msg.title = isTimeline ? shareStr : getEntity().title;
        }
        // The request is emitted only after the thumbnail observable delivers, so subscribers
        // receive it asynchronously; a failed thumbnail load still emits null, which is passed to
        // setThumbImage as is.
        return getThumbImage().flatMap(new Func1<Bitmap, Observable<SendMessageToWX.Req>>() {
            @Override
            public Observable<SendMessageToWX.Req> call(Bitmap bmp) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bmp, this, 309993559566887L);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    }
                }
                msg.setThumbImage(bmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Transaction id is "music" followed by the current millisecond clock value, since
                // mType is "DEFAULT" here.
                req.transaction = buildTransaction("music");
                req.message = msg;
                req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                return Observable.just(req);
            }
        });
    }

    public WxShareBundle(ShareEntity entity, boolean timeLine) {
        super(entity);
        this.isTimeline = timeLine;
    }

    private String buildTransaction(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 309984969632293L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder builder = new StringBuilder();
        // A null str yields just the millisecond timestamp; otherwise the timestamp is appended to
        // str.
        str = (str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis());
        if ("DEFAULT".equals(mType)) {
            builder.append(str);
        } else {
            builder.append(mType);
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * Decodes the image file at path to exactly width x height when crop is true (scaled to cover
     * the box, then center-cut), or scaled to fit inside the box with its aspect ratio kept when
     * crop is false; returns null if the file can't be decoded or memory runs out.
     */
    private static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(path, height, width, crop, null, 309989264599590L);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // First pass reads only the dimensions into outWidth/outHeight; the guard recycles a
            // bitmap if the decoder returns one anyway.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            double beY = options.outHeight * 1.0 / height;
            double beX = options.outWidth * 1.0 / width;
            // Cropping uses the smaller ratio so the decoded image still covers the box, fitting
            // uses the larger so it fits inside; e.g. 1000x600 into 150x150 gives ratios 6.67 (x)
            // and 4 (y), so crop picks 4.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // In the example 600000 / 4 = 150000 is under the limit, so the sample stays 4; a
            // 4000x3000 file starts at 20 with crop and steps up to 24, the first n with 12000000
            // / n at most 518400.
            while ((options.outHeight * options.outWidth) / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }
            // beX/beY become the final scaled size: the side with the smaller ratio (crop) or
            // larger ratio (fit) is set to the box size and the other keeps the aspect ratio; in
            // the example beX = (int)(150 * 1000 / 600) = 250 and beY = 150.
            if (crop) {
                if (beY > beX) {
                    beY = (int) (width * 1.0 * options.outHeight / options.outWidth);
                    beX = width;
                } else {
                    beX = (int) (height * 1.0 * options.outWidth / options.outHeight);
                    beY = height;
                }
            } else if (beY < beX) {
                beY = (int) (width * 1.0 * options.outHeight / options.outWidth);
                beX = width;
            } else {
                beX = (int) (height * 1.0 * options.outWidth / options.outHeight);
                beY = height;
            }
            options.inJustDecodeBounds = false;
            // Second pass decodes the pixels using inSampleSize; a null result for an unreadable
            // file leaves bitmap null.
            Bitmap tempBitmap = bitmap = BitmapFactory.decodeFile(path, options);
            if (tempBitmap != null) {
                // Sampling only shrinks by whole steps, so the decoded bitmap is scaled to exactly
                // beX x beY.
                Bitmap tempBitmap2 = Bitmap.createScaledBitmap(tempBitmap, (int) beX, (int) beY, true);
                if (tempBitmap2 != null) {
                    bitmap = tempBitmap2;
                }
                if (crop) {
                    // Shift binds looser than minus, so the offsets are (bitmap width - width) / 2
                    // and (bitmap height - height) / 2; the example cuts a 150x150 region at x 50,
                    // y 0 from the 250x150 bitmap.
                    tempBitmap = Bitmap
                            .createBitmap(bitmap, bitmap.getWidth() - width >> 1, bitmap.getHeight() - height >> 1,
                                    width, height);
                    if (tempBitmap != null) {
                        bitmap = tempBitmap;
                    }
                }
            }
        } catch (OutOfMemoryError e2) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Emits one thumbnail bitmap, or null when loading fails, then completes; the work runs on
     * Schedulers.io() once subscribed.
     */
    private Observable<Bitmap> getThumbImage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309980674664996L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(subscriber, this, 309972084730402L);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                Bitmap bitmap = null;
                // Remote paths are downloaded and decoded in full; local paths go through
                // extractThumbNail's sampled decode with a 150x150 center crop.
                if (getEntity().bmpPath.startsWith("http")) {
                    try {
                        Bitmap sourceBmp = BitmapFactory.decodeStream(new URL(getEntity().bmpPath).openStream());
                        // Only shareFrom 0 first squares a non-square image by keeping the
                        // centered min x min region, e.g. 800x600 keeps the 600x600 area starting
                        // at x 100; other sources are stretched to 150x150 without cropping.
                        if (getEntity().shareFrom == 0 && sourceBmp.getHeight() != sourceBmp.getWidth()) {
                            int min = Math.min(sourceBmp.getHeight(), sourceBmp.getWidth());
                            Bitmap tempBmp = Bitmap
                                    .createBitmap(sourceBmp, (sourceBmp.getWidth() - min) / 2, (sourceBmp.getHeight() - min) / 2, min,
                                            min);
                            // createBitmap may return the source itself, so the source is recycled
                            // only when a new bitmap came back.
                            if (sourceBmp != tempBmp) {
                                sourceBmp.recycle();
                            }
                            sourceBmp = tempBmp;
                        }
                        int thumbMaxSize = 150;
                        bitmap = Bitmap.createScaledBitmap(sourceBmp, thumbMaxSize, thumbMaxSize, true);
                        sourceBmp.recycle();
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                } else {
                    bitmap = extractThumbNail(getEntity().bmpPath, 150, 150, true);
                }
                // null is emitted rather than an error, so getBundle still builds and emits the
                // request.
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}

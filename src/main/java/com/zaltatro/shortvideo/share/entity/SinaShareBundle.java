package com.zaltatro.shortvideo.share.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.share.SvFileDownloader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;

public class SinaShareBundle implements PtcBaseEntity {

    /**
     * Set once by the constructor and read only through getEntity, which the proxy can override.
     */
    private ShareEntity mEntity;

    public SinaShareBundle(ShareEntity entity) {
        this.mEntity = entity;
    }

    private String bitmapPath;

    private ShareEntity getEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310010739436579L);
            if (result.isSupported) {
                return (ShareEntity) result.result;
            }
        }
        return mEntity;
    }

    public Observable<Bitmap> getShareBitmap() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310015034403876L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // The body runs again for every subscriber, so each subscription resolves the path, and
        // downloads it if remote, on its own.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // A supported proxy answer returns here without emitting anything, so the
                // downstream flatMap does not run for that subscriber.
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy1Arg(subscriber, this, 309997854534688L).isSupported) {
                    return;
                }
                // A null or empty path emits null, so the flatMap still runs and its icon fallback
                // applies if no bitmap is read.
                if (TextUtils.isEmpty(getEntity().bmpPath)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {

                    // 网络图片先下载到本地再读取
                    if (getEntity().bmpPath.startsWith("http://")) {

                        // Every download is written to the same target name; the stream emits and
                        // completes only from onSuccess.
                        SvFileDownloader.download(getEntity().bmpPath, GlobalEnv.SHARE_IMAGE_DIR, httpImageName, new SvFileDownloader.DownloadGifListener() {
                            @Override
                            public void onSuccess() {

                                if (SwordSwitches.switches4 != null
                                        && SwordProxy.proxy0Arg(this, 309967789763105L).isSupported) {
                                    return;
                                }
                                // The emitted path is plain string concatenation of the directory
                                // constant and the file name, with no separator added.
                                subscriber.onNext(GlobalEnv.SHARE_IMAGE_DIR + httpImageName);
                                subscriber.onCompleted();
                            }
                        });
                    } else {
                        subscriber.onNext(getEntity().bmpPath);
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(String s) {

                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 310019329371173L);
                            if (result.isSupported) {
                                return (Observable) result.result;
                            }
                        }
                        Bitmap bitmap = ImageUtil.getBitmapFromPath(s);
                        // 读取失败时使用应用图标
                        return Observable.just(bitmap == null ? ImageUtil.getBitmapFromResource(AppState.getContext().getResources(), com.zaltatro.common.R.drawable.icon, 0, 0) : bitmap);
                    }
                });
    }


    /**
     * Assigned during construction, before any subscription can run, so the download callback sees
     * it even though it is declared last.
     */
    private String httpImageName = "sharehttp.jpg";
}

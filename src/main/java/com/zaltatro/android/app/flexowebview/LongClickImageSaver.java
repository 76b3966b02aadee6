/*
 * Saves a long-pressed web image into the device gallery. saveImageFromUrl turns the URL into a
 * Bitmap in one of two ways: it Base64-decodes a data:image/jpeg or data:image/png URL, or it
 * loads any other URL with Glide. It then passes the Bitmap through saveDecodedImage and
 * saveImage, which below API 29 first asks for the storage permission. saveToGallery picks a
 * timestamped JPEG path, and on an RxJava io thread writeBitmapToFile writes the file and
 * saveToMediaStore registers it through MediaSaver. The fragment's progress dialog is shown and
 * dismissed around that work, and a toast reports the result on the main thread. Most methods and
 * callbacks first ask SwordProxy and return early, or return its result, when it reports the call
 * as supported.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import mediasave.MediaInsertResult;
import mediasave.MediaSaver;

import mediarequest.ImageSaveRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.java_websocket.util.Base64;

import resids.PermissionStrings;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
/**
 * 长按保存图片
 */

public class LongClickImageSaver {
    /**
     * Weak so that a pending save or Glide load does not keep a closed fragment reachable; each
     * use in this class checks get() for null before calling the fragment.
     */
    private WeakReference<AbsBaseFragment> fragmentRef;

    public LongClickImageSaver(AbsBaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Does nothing once the fragment has been collected, so a save that outlives its fragment
     * still completes and toasts, just without a dialog.
     */
    private void dismissProgress() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79809083483149L).isSupported) {
            return;
        }
        if (fragmentRef.get() != null) {
            fragmentRef.get().dismissProgressDialog();
        }
    }

    private Context getHostContext() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79813378450446L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        // Taken from AppState rather than the fragment, so toasts still get a context
        // after the fragment is released.
        return AppState.getContext();
    }

    /**
     * 将 Bitmap 以 JPEG 格式写入文件
     */
    @WorkerThread
    private boolean writeBitmapToFile(Bitmap bitmap, File file) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, file, this, 79800493548555L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null bitmap, such as a failed BitmapFactory decode, yields false before any file is
        // created.
        if (bitmap == null) {
            return false;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Quality 100 on the 0 to 100 scale keeps JPEG loss as low as it goes; compress
            // returns false when the bitmap cannot be encoded, and that value is what the caller
            // receives.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            return compressed;
        } catch (FileNotFoundException e) {
            DebugLog.reportException(e);
            return false;
        } catch (IOException e) {
            DebugLog.reportException(e);
            return false;
        } finally {
            // Runs on every path, including the returns inside the catch blocks, so the file
            // handle is always released; a failed close is only reported and does not change the
            // returned value.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    private void saveToGallery(final Bitmap bitmap, final boolean showToast) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(bitmap, showToast, this, 79791903613961L).isSupported) {
            return;
        }
        // The directory is made on demand and the mkdirs result is not read; if it still does not
        // exist, the FileOutputStream later throws FileNotFoundException and the save reports
        // failure.
        File dir = new File(GlobalEnv.IMAGE_SAVE_DIR);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        Date date = new Date(System.currentTimeMillis());
        // The name is a 14-digit yyyyMMddHHmmss stamp plus .jpg, so two saves in the same second
        // map to the same file and FileOutputStream overwrites the earlier one.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date) + ".jpg";
        final File imageFile = new File(dir, fileName);
        // Emits exactly one Boolean from saveToMediaStore; subscribeOn moves the file and media
        // store work onto an io thread, and observeOn delivers the result back on the main thread
        // where the toasts run.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 81527070427149L).isSupported) {
                    return;
                }
                subscriber.onNext(saveToMediaStore(bitmap, imageFile));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77622945097224L).isSupported) {
                    return;
                }
                // doOnSubscribe runs when subscribe is called, before the io work starts, so the
                // dialog is up before any writing begins.
                showProgress();
            }
        }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81501300622863L).isSupported) {
                    return;
                }
                // Runs after either the result or an error has been delivered, so the dialog
                // closes on both outcomes.
                dismissProgress();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean saved) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(saved, this, 69346542994441L).isSupported) {
                    return;
                }
                // A success toast appears only when showToast is true, while a failure toast is
                // always shown.
                if (saved) {
                    if (showToast) {
                        ToastUtil.showSuccess(getHostContext(), com.zaltatro.common.R.string.img_save_2_gallery);
                    }
                } else {
                    ToastUtil.showFailure(getHostContext(), com.zaltatro.common.R.string.img_save_fail);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Reached only by exceptions escaping the chain, since saveToMediaStore catches
                // its own exceptions and turns them into false.
                e.printStackTrace();
                dismissProgress();
                ToastUtil.showFailure(getHostContext(), com.zaltatro.common.R.string.img_save_fail);
            }
        });
    }

    /**
     * 写入文件后登记到系统媒体库
     */
    @WorkerThread
    private boolean saveToMediaStore(Bitmap bitmap, File file) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, file, this, 79796198581258L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The media store entry is created only after the JPEG has been fully written; a failed
        // write skips registration and yields false.
        if (!writeBitmapToFile(bitmap, file)) {
            return false;
        }
        try {
            // All three timestamps are seconds from millis divided by 1000, and date taken is also
            // narrowed to int; for example 1,234,567 ms becomes 1234.
            long currentTimeMillis = System.currentTimeMillis();
            ImageSaveRequest entry = ((ImageSaveRequest.ImageSaveRequestBuilder) ((ImageSaveRequest.ImageSaveRequestBuilder) ((ImageSaveRequest.ImageSaveRequestBuilder) new ImageSaveRequest.ImageSaveRequestBuilder()
                    .setDateAdded(currentTimeMillis / 1000L)
                    .setDateModified(currentTimeMillis / 1000L).setDateTaken((int) (currentTimeMillis / 1000L))
                    .setMimeType("image/jpeg").setRelativePath("/cylevel"))
                    .setFile(file.getAbsoluteFile())).setDisplayName(file.getName())).build();
            // The insert task runs here on the io worker thread, and its isSuccess becomes the
            // Boolean the Observable emits.
            MediaInsertResult task = MediaSaver.create(getHostContext(), entry);
            task.execute();
            return task.isSuccess();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    private void showProgress() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79804788515852L).isSupported) {
            return;
        }
        // As in dismissProgress, the dialog is skipped once the fragment is gone, and the save
        // still proceeds.
        if (fragmentRef.get() != null) {
            fragmentRef.get().showProgressDialog();
        }
    }

    /**
     * long click --- 保存到本地
     */
    public void saveImageFromUrl(final String longClickUrl) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(longClickUrl, this, 79779018711566L).isSupported) {
            return;
        }
        // A null or empty URL is only logged; no save starts and no toast is shown.
        if (android.text.TextUtils.isEmpty(longClickUrl)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("LongClickSaveHelper", "longClickUrl is empty!!");
            return;
        }
        // Because contains is used, the prefix is matched anywhere in the string; any URL without
        // either prefix is handed to Glide instead.
        if (longClickUrl.contains("data:image/jpeg;base64,")
                || longClickUrl.contains("data:image/png;base64,")) {
            // Both prefixes are removed, so only the Base64 payload that follows the comma is left
            // to decode.
            final String copyClickUrl = longClickUrl.replace("data:image/jpeg;base64,", "").replace("data:image/png;base64,", "");
            byte[] imgData = null;
            try {
                // A decode failure is reported and leaves imgData null, which ends the attempt
                // with only a log line and no toast.
                imgData = Base64.decode(copyClickUrl);
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
            if (imgData != null) {
                // decodeByteArray returns null for bytes that are not a readable image; that null
                // travels through saveImage to writeBitmapToFile, which returns false, so the user
                // sees the failure toast.
                final Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                saveDecodedImage(copyClickUrl, bm);
            } else if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("LongClickSaveHelper", "Base64.decode error");
        } else {
            // Glide delivers onResourceReady on the main thread once the bitmap is ready; a failed
            // load never reaches onResourceReady, so no save is started.
            Glide.with(getHostContext()).load(longClickUrl).asBitmap().into(
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(resource, glideAnimation, this, 68324340762635L).isSupported) {
                                return;
                            }
                            saveDecodedImage(longClickUrl, resource);
                        }
                    });
        }
    }

    /**
     * Bitmap 处理
     */
    public void saveDecodedImage(final String longClickUrl, final Bitmap bitmap) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(longClickUrl, bitmap, this, 79783313678863L).isSupported) {
            return;
        }
        // The long-press path always asks for the success toast.
        saveImage(longClickUrl, bitmap, true);
    }

    /**
     * Android 10 以下需先申请存储权限再保存
     */
    public void saveImage(String longClickUrl, final Bitmap bitmap, final boolean showToast) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(longClickUrl, bitmap, showToast, this, 79787608646664L).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT < 29) {
            AbsBaseFragment fragment = this.fragmentRef.get();
            // Without a live fragment and context no permission dialog can be shown, so the flow
            // falls through to the failure toast below.
            if (fragment != null && fragment.getContext() != null) {
                // Cancelling or dismissing the rationale and denying the permission all end with
                // the same failure toast; only onGranted continues, calling saveToGallery with the
                // original showToast.
                KGPermission.with(fragment.getContext()).runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .rationale(new KGCommonRational.Builder(fragment.getContext()).setTitleResId(PermissionStrings.STORAGE_TITLE)
                        .setContentResId(PermissionStrings.STORAGE_CONTENT)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                    @Override
                    public void callback() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80208515447818L).isSupported) {
                            return;
                        }
                        ToastUtil.showFailure(getHostContext(), com.zaltatro.common.R.string.img_save_fail);
                    }
                }).setDismissRequestListener(new KGCommonRational.OnPermissionListener() {
                    @Override
                    public void callback() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67778879907852L).isSupported) {
                            return;
                        }
                        ToastUtil.showFailure(getHostContext(), com.zaltatro.common.R.string.img_save_fail);
                    }
                }).build()).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(list, this, 80779746106383L).isSupported) {
                            return;
                        }
                        ToastUtil.showFailure(getHostContext(), com.zaltatro.common.R.string.img_save_fail);
                    }
                }).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(list, this, 69260643646989L).isSupported) {
                            return;
                        }
                        saveToGallery(bitmap, showToast);
                    }
                }).start();
                // Returns right after start(); the save itself continues later from onGranted.
                return;
            }
            ToastUtil.showFailure(getHostContext(), com.zaltatro.common.R.string.img_save_fail);
            return;
        }
        saveToGallery(bitmap, showToast);
    }
}

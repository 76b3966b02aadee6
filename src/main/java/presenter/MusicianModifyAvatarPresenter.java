/*
 * An upload runs as one Rx chain. uploadAvatar shows the loading dialog, cancels any earlier chain
 * and starts a new one. On the io thread the chain saves the bitmap, uploads it and records the
 * musician picture. The result comes back on the main thread to onResult, which closes the dialog
 * and reports success or failure. attachView must come first, or uploadAvatar returns without
 * doing anything. uploadedUrl is written on the io thread and read on the main thread, so it is
 * volatile.
 */
package presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import account.AccountResult;
import account.Banner;

import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter;
import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNameView;
import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.protocol.UserImageUploader;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.TakingUserImageUtil;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Avatar upload of the profile page in musician mode: the picked image is uploaded like a user
 * avatar (UserImageUploader.processImageFile), then its URL is recorded as the musician's picture
 * (UserImageUploader.updateMusicianAvatar). The view is held weakly, as in ModifyAvatarPresenterRx.
 */
public class MusicianModifyAvatarPresenter implements ModifyAvatarAndNamePresenter {
    /**
     * Held weakly so a pending upload does not keep the view reachable; once cleared, uploadAvatar
     * and onResult return without touching anything.
     */
    private WeakReference<ModifyAvatarAndNameView> viewRef;
    /** The page's source type it was opened from. */
    private final int sourceType;
    /**
     * The running upload chain, if any; release cancels it and sets this to null.
     */
    private Subscription subscription;
    /** The uploaded picture's URL, as updateMusicianAvatar records it. */
    private volatile String uploadedUrl;

    public MusicianModifyAvatarPresenter(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void attachView(ModifyAvatarAndNameView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void uploadAvatar(Bitmap bitmap) {
        // With no reachable view or a null bitmap, nothing starts and no loading dialog is shown.
        ModifyAvatarAndNameView view = viewRef != null ? viewRef.get() : null;
        if (view == null || bitmap == null) {
            return;
        }
        view.showLoadingDialog();
        // Cancels a chain still running from an earlier call, so only the latest upload can reach
        // onResult.
        release();
        subscription = Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Bitmap, AccountResult>() {
                    @Override
                    public AccountResult call(Bitmap bmp) {
                        // The bitmap is written as JPEG to the one shared upload path before it is
                        // uploaded; every upload reuses that path.
                        String imagePath = TakingUserImageUtil.uploadImagePath;
                        FileUtil.prepareFile(imagePath);
                        ImageUtil.saveBitmap(bmp, imagePath, Bitmap.CompressFormat.JPEG);
                        UserImageUploader uploader = new UserImageUploader();
                        Banner banner = uploader.processImageFile(imagePath);
                        // The URL is derived from the banner's subtitle; a null banner leaves it
                        // null, and updateMusicianAvatar is still called with that null banner.
                        uploadedUrl = banner != null ? UserImageUploader.getAvatarUrl(banner.getSubtitle()) : null;
                        return uploader.updateMusicianAvatar(banner);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccountResult>() {
                    @Override
                    public void call(AccountResult result) {
                        onResult(result, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error arrives as a null result, which onResult turns into the
                        // network-error message.
                        onResult(null, throwable);
                    }
                });
    }

    private void onResult(AccountResult result, Throwable error) {
        ModifyAvatarAndNameView view = viewRef != null ? viewRef.get() : null;
        if (view == null) {
            return;
        }
        view.dismissLoadingDialog();
        // Checked in order: a successful result shows success and hands over uploadedUrl; a failed
        // result with a non-empty message shows that message; anything else, including an error,
        // shows the generic network error.
        if (result != null && result.success) {
            view.showMessage(R.string.upload_image_success);
            view.onAvatarUploadSuccess(uploadedUrl);
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            view.showMessage(result.message);
        } else {
            view.showMessage(R.string.net_error);
        }
    }

    @Override
    public void release() {
        // Can be called when nothing is running; the field is cleared in every case.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}

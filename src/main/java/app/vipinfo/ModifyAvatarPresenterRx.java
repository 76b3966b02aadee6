/*
 * Uploads a new avatar bitmap for an attached view and reports the outcome back to it.
 * uploadAvatar shows a loading dialog, then on an io thread saves the bitmap as JPEG to a shared
 * upload path and asks UserImageUploader to reset the avatar. The result moves to the main thread,
 * where the dialog is dismissed and a success or error message is shown. On success the view gets
 * the image url from settings, a broadcast is sent and two EventBus events are posted. attachView
 * must run before the other methods, since it creates the view reference and the tracker that
 * uploadAvatar and release use.
 */
package app.vipinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.userinfo.UserPicEvent;

import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter;
import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNameView;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.protocol.UserImageUploader;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.AccountResult;
import account.IdLabel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import subscription.SubscriptionTracker;

public class ModifyAvatarPresenterRx implements ModifyAvatarAndNamePresenter {
    /**
     * Held weakly so a pending upload does not keep the view alive; each step that touches the
     * view checks get() for null first.
     */
    WeakReference<ModifyAvatarAndNameView> viewRef;

    private int mode;
    private SubscriptionTracker subscriptions;

    private boolean fromCamera;

    public ModifyAvatarPresenterRx(int mode) {
        this.mode = mode;
        // Only mode 1 sets fromCamera, and the flag is passed unchanged to resetAvatarWithFlag.
        fromCamera = (mode == 1);
    }

    @Override
    public void uploadAvatar(final Bitmap bitmap) {
        // When the switches are set and the proxy reports support, the method returns at once and
        // nothing below it runs; the same check opens every method here.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, this, 107623290570769L);
            if (proxyResult.isSupported) return;
        }

        // If the view has already been collected, no dialog is shown and no upload starts.
        final ModifyAvatarAndNameView view = viewRef.get();
        if (view == null) return;


        view.showLoadingDialog();

        Subscription subscription = Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Bitmap, AccountResult>() {
                    @Override
                    public AccountResult call(Bitmap bitmap) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, this, 107498736517140L);
                            if (proxyResult.isSupported) return (AccountResult) proxyResult.result;
                        }

                        // The uploader is given only the flag, not the bitmap or a path, so the
                        // bitmap must be written to this shared path before the upload call.
                        String imagePath = TakingUserImageUtil.uploadImagePath;
                        FileUtil.prepareFile(imagePath);
                        ImageUtil.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG);

                        AccountResult result = new UserImageUploader().resetAvatarWithFlag(fromCamera);
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<AccountResult, String>() {
                    @Override
                    public String call(AccountResult accountResult) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(accountResult, this, 105720620029974L);
                            if (proxyResult.isSupported) return (String) proxyResult.result;
                        }

                        // The view is fetched again because it may have gone during the upload; if
                        // so, the dialog, messages and success events are all skipped.
                        ModifyAvatarAndNameView view = viewRef.get();
                        if (view == null) return null;

                        view.dismissLoadingDialog();

                        if (accountResult.success) {
                            view.showMessage(R.string.upload_image_success);
                            // The new avatar url is read back from settings (where the uploader
                            // saved it on success) rather than from the result.
                            view.onAvatarUploadSuccess(CommonSettingPrefs.getInstance().getUserImageUrl());

                            BroadcastUtils.sendBroadcast(new KGIntent(
                                    "com.zaltatro.android.action.user_avatar_update"));
                            EventBus.getDefault().post(new IdLabel(1));

                            EventBus.getDefault().post(new UserPicEvent(
                                    CommonSettingPrefs.getInstance().getUserImageUrl(), 0));

                        } else if (!TextUtils.isEmpty(accountResult.message)) {
                            // A non-empty server message is shown in preference to the generic
                            // network error.
                            view.showMessage(accountResult.message);
                        } else {
                            view.showMessage(R.string.net_error);
                        }

                        // The bare subscribe() ignores the emitted value, so null is returned on
                        // every path.
                        return null;
                    }
                })
                .subscribe();
        // Tracked so that release can cancel an upload still in flight, after which no result
        // reaches the view.
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(ModifyAvatarAndNameView view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, this, 107631880505363L);
            if (proxyResult.isSupported) return;
        }

        viewRef = new WeakReference<>(view);
        subscriptions = SubscriptionTracker.create();
    }

    @Override
    public void release() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107636175472660L);
            if (proxyResult.isSupported) return;
        }

        subscriptions.unsubscribeAll();
    }

}

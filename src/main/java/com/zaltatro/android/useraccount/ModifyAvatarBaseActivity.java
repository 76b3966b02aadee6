package com.zaltatro.android.useraccount;

import android.os.Handler;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.utils.ToastUtil;

/**
 * Base of the pages that edit the signed-in user's profile and avatar: holds the user's private
 * info being edited (as the server returned it) and the page's UI handler, and is the view of the
 * avatar/nickname presenter the page picks (loading dialog, messages, upload results).
 */
public abstract class ModifyAvatarBaseActivity extends DelegateActivity
        implements ModifyAvatarAndNameContract.ModifyAvatarAndNameView {

    /** The user's private info shown and edited on the page; null until loaded. */
    protected UserPrivateInfoResultInfo mUserInfo;

    /** Handler on the main looper that delivers background results to the page. */
    protected Handler mUIHandler;

    /** A new avatar was uploaded; src is its url. */
    public abstract void onAvatarUpdateSuccess(String src);

    /** The page keeps the presenter and attaches itself to it as the view. */
    public abstract void setAvatarPresenter(ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter avatarPresenter);

    /** Picks the presenter that uploads this page's avatar and nickname. */
    public void setPresenter(ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter presenter) {
        setAvatarPresenter(presenter);
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onAvatarUploadSuccess(String url) {
        onAvatarUpdateSuccess(url);
    }

    /** The nickname is shown from the user info the page reloads (ModifyAvatarAndNameEvent). */
    @Override
    public void onNickNameUploadSuccess(String nickName) {
    }
}

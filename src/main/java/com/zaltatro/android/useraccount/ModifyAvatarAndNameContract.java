package com.zaltatro.android.useraccount;

import android.graphics.Bitmap;

/** The avatar and nickname editing screen and the presenters that upload the changes. */
public interface ModifyAvatarAndNameContract {

    /** Uploads a new avatar and tells the attached view the outcome. */
    interface ModifyAvatarAndNamePresenter {
        void attachView(ModifyAvatarAndNameView view);

        void uploadAvatar(Bitmap bitmap);

        void release();
    }

    /** The screen: a loading dialog, messages, and the new avatar or nickname once uploaded. */
    interface ModifyAvatarAndNameView {
        void showLoadingDialog();

        void dismissLoadingDialog();

        void showMessage(int resId);

        void showMessage(String message);

        void onAvatarUploadSuccess(String url);

        void onNickNameUploadSuccess(String nickName);
    }
}

/*
 * Contract for supplying the host Activity and applying a newly chosen avatar bitmap.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.graphics.Bitmap;

public interface IUpdateAvatarPresenter {
    public Activity getActivity2();
    /**
     * 设置头像
     */
    public void updateAvatar(Bitmap bitmap);
}

/*
 * Glide request callback for a skin's update image. Once the image is ready, it logs a debug line
 * and posts ShowUpdateDialogTask to the fragment's UI thread, and that task later reads this
 * object's fragment, item and view. A failed load shows no dialog.
 */
package com.zaltatro.android.skin;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.DebugLog;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

class SkinBitmapLoadListener implements RequestListener<String, GlideDrawable> {

    final SkinMainFragment fragment;
    final ThemeItem item;
    final KGImageView view;

    SkinBitmapLoadListener(SkinMainFragment fragment, ThemeItem item, KGImageView view) {
        this.fragment = fragment;
        this.item = item;
        this.view = view;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable drawableResource, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SkinMainFragment", "update bitmap load finish");
        }
        fragment.runOnUITread(new ShowUpdateDialogTask(this));
        // Returning false leaves Glide to deliver the drawable to its target as usual.
        return false;
    }
}

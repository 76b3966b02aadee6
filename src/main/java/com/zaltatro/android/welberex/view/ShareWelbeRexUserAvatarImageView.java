/*
 * Circular avatar that shows the signed-in user's head image, loaded once when the view is built.
 * Glide loads it as a center-cropped bitmap with the default avatar as placeholder. Without a
 * login the default avatar is set directly, and nothing reloads the image if the login state
 * changes later.
 */
package com.zaltatro.android.welberex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.widget.CircleImageView;

import app.user.CommonEnvManager;

/**
 * @Description: 显示登录用户的头像
 */
public class ShareWelbeRexUserAvatarImageView extends CircleImageView {
    public ShareWelbeRexUserAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareWelbeRexUserAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAvatar();
    }

    private void loadAvatar(){
        if (CommonEnvManager.isLoggedIn()) {
            Glide.with(getContext()).load(CommonEnvManager.getUserHeadUrl())
                    .asBitmap().placeholder(R.drawable.kg_quick_login_default_user_avatar)
                    .centerCrop().into(this);
        } else {
            setImageResource(R.drawable.kg_quick_login_default_user_avatar);
        }
    }
}

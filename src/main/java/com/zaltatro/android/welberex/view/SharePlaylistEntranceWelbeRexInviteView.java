/*
 * Shows a rounded invite bar in the skin color whose tap calls the invite listener, sending the
 * user through login first when no one is logged in. The constructor inflates the layout into this
 * view, sets the background and the click handler, then looks up the tip text view, so setTipsText
 * works only after construction. updateBackground reads the skin color each time it is called, so
 * calling it again picks up a new skin.
 */
package com.zaltatro.android.welberex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.utils.CommonLoginHandler;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.pressedLayout.KGPressedAlphaRelativeLayout;

import skincolor.SkinColorKey;

import app.user.CommonEnvManager;

import skin.custom.SkinManager;

public class SharePlaylistEntranceWelbeRexInviteView extends KGPressedAlphaRelativeLayout {
    private TextView tipsTextView;
    public OnInviteClickListener inviteClickListener;
    private View rootView;

    public interface OnInviteClickListener {
        void onInvite();
    }

    public SharePlaylistEntranceWelbeRexInviteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePlaylistEntranceWelbeRexInviteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout and returns that root, so rootView is
        // this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_share_playlist_entrance_follow_listen_invite_view, this);
        // Must come after rootView is assigned, because updateBackground draws on it.
        updateBackground();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleInviteClick();
            }
        });
        tipsTextView = (TextView) rootView.findViewById(R.id.text);
    }

    /**
     * Registers the login callback before opening the login screen, so the result can reach it.
     */
    private void handleInviteClick() {
        if (CommonEnvManager.isLoggedIn()) {
            if (inviteClickListener != null) {
                inviteClickListener.onInvite();
            }
        } else {
            CommonLoginHandler.getInstance().startLogin(new CommonLoginHandler.LoginCallback() {
                @Override
                public void onLoginSuccess(AbsBaseActivity activity) {
                    // Every outcome resets the shared handler; on success the listener is read at
                    // that moment, so one set during login is still called.
                    CommonLoginHandler.getInstance().reset();
                    if (inviteClickListener != null) {
                        inviteClickListener.onInvite();
                    }
                }

                @Override
                public void onLoginFailed(AbsBaseActivity activity) {
                    CommonLoginHandler.getInstance().reset();
                }

                @Override
                public void onLoginCanceled(AbsBaseActivity activity) {
                    CommonLoginHandler.getInstance().reset();
                }
            });
            // Without a current fragment no login screen opens, but the callback stays registered.
            if (TopFragmentProvider.getCurrentFragment() != null) {
                KGSystemUtil.startLoginFragment(TopFragmentProvider.getCurrentFragment().getActivity(),
                        false, "其他");
            }

        }
    }

    public void updateBackground() {
        int backgroundColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(backgroundColor);
        // 25 dp is converted to pixels, for example 75 px at a density of 3.
        backgroundDrawable.setCornerRadius(SystemUtils.dipToPx(25.0F));
        rootView.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * The field is also public, so it can be assigned directly without this setter.
     */
    public void setOnInviteClickListener(OnInviteClickListener listener) {
        this.inviteClickListener = listener;
    }

    public void setTipsText(String text) {
        tipsTextView.setText(text);
    }

}

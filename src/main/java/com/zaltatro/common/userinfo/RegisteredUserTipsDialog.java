/*
 * Shows a message dialog about an existing account: an avatar loaded through Glide, the nickname,
 * the user name and a VIP badge. For account types 0, 3, 4 and 5 it also shows a title naming the
 * bound account kind and a highlighted listening and favourite summary. makeBodyView inflates the
 * body and is the only place the view fields are assigned. The constructor then calls bindData,
 * which writes into those fields, so makeBodyView must have run before it. Dismissing the dialog
 * also sends a statistic.
 */
package com.zaltatro.common.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.SystemUtils;

import app.image.effect.CircleCropTransform;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import app.trace2.VipIconHelper;

import app.dialog3.MessageDialog;

/**
 * 该用户已注册-弹窗
 */
public class RegisteredUserTipsDialog extends MessageDialog {

    private TextView tipsText;

    private ImageView userPic;

    private TextView nicknameText;

    private TextView nameText;

    private TextView userInfoText;

    private ImageView vipPic;

    private View bodyView;

    /**
     * Supplies every text and count shown; the counts are held as strings and parsed when they are
     * checked.
     */
    private MobileIsRegisteredTipsDialog.UserInfo2 info;

    /**
     * Decides whether the bound-account layout is applied and which account kind the title names.
     */
    private int accountType;

    public RegisteredUserTipsDialog(Context context,MobileIsRegisteredTipsDialog.UserInfo2 userInfo, int accountType) {
        super(context);
        info = userInfo;
        this.accountType = accountType;
        // Must come after info and accountType are assigned, because bindData reads both.
        bindData();
    }

    @Override
    public void show() {
        super.show();
    }

    private void bindData() {
        // The body keeps the resource's horizontal padding on both sides, gets no top padding and
        // gets 20dp at the bottom.
        int dimension = (int) getContext().getResources().getDimension(com.zaltatro.common.R.dimen.dialog8_padding_bodycontainer_horizontal);
        int P = SystemUtils.dip2px(getContext(), 20.0f);
        getBodyArea().setPadding(dimension, 0, dimension, P);
        // The circle-cropped avatar arrives later through the Glide callback; a failed load or a
        // null or recycled bitmap leaves userPic as the layout set it.
        Glide.with(getContext()).load(info.avatarUrl).asBitmap().transform(new CircleCropTransform(mContext)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    userPic.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
            }
        });
        // Only a null nickname falls back to the user name; an empty nickname is shown as it is.
        nicknameText.setText(info.nickname == null ? info.userName : info.nickname);
        nameText.setText(info.userName);
        // vipType 0 hides the badge, 1 shows the sign VIP icon, and any other value shows the
        // music package icon.
        if (info.vipType == 0) {
            vipPic.setVisibility(View.GONE);
        } else {
            vipPic.setVisibility(View.VISIBLE);
            if (info.vipType == 1) {
                vipPic.setImageDrawable(mContext.getResources().getDrawable(VipIconHelper.getSignVipIcon()));
            } else {
                vipPic.setImageDrawable(mContext.getResources().getDrawable(VipIconHelper.getSignMusicPacIcon()));
            }
        }

        // For other account types the title, buttons, tips and user name stay as the parent and
        // the layout left them.
        if (isBoundAccountType()) {
            setTitle("该" + getAccountTypeName() + "已被以下账号绑定");
            int P2 = SystemUtils.dip2px(getContext(), 18.0f);
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.dialog8_title_padding_bottom);
            // The title gets 18dp on each side, no top padding and the resource's bottom padding.
            getTitleView().setPadding(P2, 0, P2, dimensionPixelSize);
            // The summary depends on which counts are positive: listenCount "30" with favCount "0"
            // shows only the listening line, and both empty hides the summary.
            if (isPositiveCount(info.listenCount) && isPositiveCount(info.favCount)) {
                userInfoText.setVisibility(View.VISIBLE);
                userInfoText.setText(buildListenAndCollectText());
            } else if (isPositiveCount(info.listenCount)) {
                userInfoText.setVisibility(View.VISIBLE);
                userInfoText.setText(buildListenText());
            } else if (isPositiveCount(info.favCount)) {
                userInfoText.setVisibility(View.VISIBLE);
                userInfoText.setText(buildCollectText());
            } else {
                userInfoText.setVisibility(View.GONE);
            }
            tipsText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);

            setButtonMode(1);
            setPositiveHint("确认");
        }
    }

    /**
     * 是否为已绑定类型账号
     */
    private boolean isBoundAccountType() {
        return accountType == 0 || accountType == 3 || accountType == 4 || accountType == 5;
    }

    /**
     * 大于0，才有收藏、听歌分钟
     */
    private boolean isPositiveCount(String i) {
        // A null or empty string counts as no value; "12" gives true, while "0" or "-3" give
        // false. A non-numeric string makes Integer.parseInt throw, and nothing here catches it.
        if (TextUtils.isEmpty(i)) {
            return false;
        } else {
            return Integer.parseInt(i) > 0 ? true : false;
        }
    }

    /**
     * Maps the same codes that isBoundAccountType accepts, and any unlisted code gets the
     * phone-number label.
     */
    private String getAccountTypeName() {
        if (accountType == 3) {
            return "微信号";
        } else if (accountType == 0) {
            return "手机号";
        } else if (accountType == 4) {
            return "QQ号";
        } else if (accountType == 5) {
            return "微博";
        } else return "手机号";
    }

    /**
     * Colours the whole given text with the skin's headline colour, so after it is appended to a
     * builder only the number stands out.
     */
    private SpannableString buildHighlightedNumber(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(SkinManager.getInstance()
                        .getColor(SkinColorKey.HEADLINE_TEXT)),
                0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    private SpannableStringBuilder buildListenText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("听歌")
                .append(buildHighlightedNumber(info.listenCount))
                .append("分钟");

        return builder;
    }

    private SpannableStringBuilder buildCollectText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("收藏")
                .append(buildHighlightedNumber(info.favCount))
                .append("首歌");
        return builder;
    }

    /**
     * With listenCount "30" and favCount "5" this builds 听歌30分钟，收藏5首歌, with only 30 and 5
     * coloured.
     */
    private SpannableStringBuilder buildListenAndCollectText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("听歌")
                .append(buildHighlightedNumber(info.listenCount))
                .append("分钟，收藏")
                .append(buildHighlightedNumber(info.favCount))
                .append("首歌");
        return builder;
    }

    @Override
    public View makeBodyView() {
        // The layout is inflated without a parent view.
        bodyView = LayoutInflater.from(getContext()).inflate(com.zaltatro.common.R.layout.common_mobile_isregistered_dialog, null);
        tipsText = bodyView.findViewById(com.zaltatro.common.R.id.mobile_isregistered_tips);
        userPic = bodyView.findViewById(com.zaltatro.common.R.id.registered_user_pic);
        nicknameText = bodyView.findViewById(com.zaltatro.common.R.id.registered_user_nickname);
        nameText = bodyView.findViewById(com.zaltatro.common.R.id.registered_user_name);
        userInfoText = bodyView.findViewById(com.zaltatro.common.R.id.mobile_register_user_info);
        vipPic = bodyView.findViewById(com.zaltatro.common.R.id.registered_user_vip_pic);
        return bodyView;
    }

    @Override
    public void dismiss() {
        // The statistic is sent after the parent's dismiss has run, on every dismissal of this
        // dialog.
        super.dismiss();
        sendStatistic(2);
    }
}

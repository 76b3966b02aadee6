/*
 * Shows a dialog when a phone number or third-party account collides with an existing account,
 * choosing its layout and buttons from a numeric login type. The constructor stores the account
 * info and login type, then bindViews fills the views that makeBodyView inflated and
 * setupClickListener wires the buttons. In binding mode the confirm button either reports an
 * account action to AccountDetailListener or opens a second dialog offering merge or give-up;
 * otherwise it notifies MobileIsRegisteredListener and may log out and start the login screen.
 * Every show, confirm, cancel and option choice also emits a trace event tagged with getSourceName
 * or getLoginTypeName.
 */
package com.zaltatro.common.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.dialog3.MessageDialog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;
import app.logout.StatisticsHelper;
import app.trace2.VipIconHelper;
import app.image.effect.CircleCropTransform;
import resids.ColorRes2;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import login.presenter.FeatureGate;

/**
 * 注册时，引导用户登录的提示框
 */
public class MobileIsRegisteredTipsDialog extends MessageDialog {
    /**
     * These view fields are assigned in makeBodyView; bindViews and the click handlers read them,
     * so they must be set before bindViews runs.
     */
    ImageView userPicView;
    TextView nicknameText;
    TextView userNameText;
    TextView userInfoText;
    ImageView vipPicView;
    TextView tipsText;
    View contentView;
    private int loginType;// 0手机 1注册 2登录强制绑定 3微信 4QQ 5微博 6QQ绑定冲突 7微信绑定冲突
    /**
     * Notified only by a positive click outside binding mode; it may be null, and each use checks
     * for that.
     */
    MobileIsRegisteredListener mobileIsRegisteredListener;
    /**
     * Receives onDismissed on dismiss and cancel paths, and onAccountAction when the user confirms
     * giving up or merging the old account.
     */
    AccountDetailListener accountDetailListener;
    /**
     * Supplies the avatar, names, VIP type, mobile number and the string counts that decide which
     * message lines appear.
     */
    UserInfo2 accountInfo;

    /**
     * 获取登录源，为了区分不同的入口或不同的源
     */
    public String getSourceName() {
        // For example, loginType 2 gives the forced-bind-at-login label, while 0 and 3 through 7
        // all fall through to the plain bind label.
        if (loginType == 1) {
            return "注册";
        }
        if (loginType == 2) {
            return "登录强制绑定";
        }

        return "绑定";
    }

    public void setAccountDetailListener(AccountDetailListener accountDetailListener) {
        this.accountDetailListener = accountDetailListener;
    }

    /**
     * Runs the parent dismissal first, then tells the account listener, so any dismiss call
     * reaches it and not only the cancel button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (accountDetailListener != null) {
            accountDetailListener.onDismissed();
        }
    }

    public void setMobileIsRegisteredListener(MobileIsRegisteredListener mobileIsRegisteredListener) {
        this.mobileIsRegisteredListener = mobileIsRegisteredListener;
    }

    /**
     * accountInfo and loginType are assigned before bindViews and setupClickListener because both
     * read them to pick texts, buttons and actions.
     */
    public MobileIsRegisteredTipsDialog(Context context, UserInfo2 accountInfo,
                                        int loginType) {
        super(context);
        this.accountInfo = accountInfo;
        this.loginType = loginType;
        bindViews();
        setupClickListener();
    }

    /**
     * Routes the two buttons by mode: sendStatistic gets 1 on confirm and 2 on cancel, and the
     * option-row callback is left empty because this dialog adds no option rows.
     */
    private void setupClickListener() {
        setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                sendStatistic(1);
                // Binding mode covers types 0, 3, 4 and 5; all other types take the login branch
                // below.
                if (isBindingMode()) {
                    // The third-party types report the give-up action directly, with the loading
                    // window on and merge off; type 0 instead opens the merge or give-up dialog.
                    if (loginType == 3 || loginType == 4 ||
                            loginType == 5) {
                        accountDetailListener.onAccountAction(loginType, true, false);
                    } else {
                        showMergeDialog(accountInfo);
                    }
                    BackgroundServiceUtil.trace(new WidgetTraceTask(EasyTraceEvent.UNBIND_CONFIRM).setSvar1(getLoginTypeName()));
                } else {
                    if (mobileIsRegisteredListener != null) {
                        mobileIsRegisteredListener.onPositiveClick();
                    }

                    // Types 6 and 7 only notify the listener on confirm; every other non-binding
                    // type logs out and opens the login screen.
                    if (loginType != 6 && loginType != 7) {
                        // An existing session is ended first, so the login screen starts without a
                        // user already logged in.
                        if (CommonEnvManager.isLoggedIn()) {
                            StatisticsHelper.logout();
                            DebugLog.writeMvLog("绑定第三方信息冲突登出");
                        }

                        // Passes the colliding mobile number to the login screen along with a
                        // false from_first flag.
                        Bundle b = new Bundle();
                        b.putBoolean("from_first", false);
                        b.putString("current_mobilephone", accountInfo.mobile);
                        Intent i = KGSystemUtil.createLoginIntent(getContext(), "注册");
                        i.putExtras(b);
                        mContext.startActivity(i);
                        BackgroundServiceUtil.trace(new WidgetTraceTask(FunctionPart1.MOBILE_REGISTERED_LOGIN)
                                .setSvar1(getSourceName()));
                    }
                }
            }

            @Override
            public void onNegativeClick() {
                // Cancel traces with the same source label used when the dialog was shown, so show
                // and cancel events pair up.
                BackgroundServiceUtil.trace(new WidgetTraceTask(FunctionPart1.MOBILE_REGISTERED_CANCEL)
                        .setSvar1(getSourceName()));
                if (accountDetailListener != null) {
                    accountDetailListener.onDismissed();
                }
                sendStatistic(2);
            }

            @Override
            public void onOptionClick(OptionRow opt) {
            }
        });
    }

    /**
     * Inflates the body layout and keeps references to its views; bindViews later sets their text
     * and visibility.
     */
    @Override
    public View makeBodyView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.common_mobile_isregistered_dialog, null);
        this.tipsText = (TextView) contentView.findViewById(R.id.mobile_isregistered_tips);
        userPicView = (ImageView) contentView.findViewById(R.id.registered_user_pic);
        nicknameText = (TextView) contentView.findViewById(R.id.registered_user_nickname);
        userNameText = (TextView) contentView.findViewById(R.id.registered_user_name);
        userInfoText = (TextView) contentView.findViewById(R.id.mobile_register_user_info);
        vipPicView = (ImageView) contentView.findViewById(R.id.registered_user_vip_pic);
        return contentView;
    }

    /**
     * The trace is sent after the parent show; binding mode tags only the login type name, while
     * the other modes tag both the source label and the login type name.
     */
    @Override
    public void show() {
        super.show();
        if (isBindingMode()) {
            BackgroundServiceUtil.trace(new WidgetTraceTask(EasyTraceEvent.BIND_TIPS_SHOW).setSvar1(getLoginTypeName()));
        } else {
            BackgroundServiceUtil.trace(new WidgetTraceTask(FunctionPart1.MOBILE_REGISTERED_SHOW)
                    .setSvar1(getSourceName()).setSvar2(getLoginTypeName()));
        }
    }

    private void bindViews() {
        // Horizontal padding comes from a dimension resource, top padding is zero and bottom
        // padding is 20dp converted to pixels.
        int dimen = (int) getContext().getResources().getDimension(R.dimen.dialog8_padding_bodycontainer_horizontal);
        int top = 0;
        int bottom = SystemUtils.dipToPxWith(getContext(), 20.0f);
        getBodyArea().setPadding(dimen, top, dimen, bottom);

        // Loads the avatar asynchronously as a circle-cropped bitmap; the image view only changes
        // once the bitmap arrives.
        Glide.with(getContext()).load(accountInfo.avatarUrl)
                .asBitmap().transform(new CircleCropTransform(mContext)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                // A null or recycled bitmap is ignored, and a failed load also leaves the image
                // view as it was.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                BitmapDrawable bmd = new BitmapDrawable(mContext.getResources(),
                        bitmap);
                userPicView.setImageDrawable(bmd);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
            }
        });
        // Falls back to the user name when no nickname is set.
        nicknameText.setText(accountInfo.nickname != null ? accountInfo.nickname : accountInfo.userName);
        userNameText.setText(accountInfo.userName);
        // vipType 0 hides the badge, 1 shows the sign VIP icon, and any other non-zero value shows
        // the music pack icon.
        if (accountInfo.vipType == 0) {
            vipPicView.setVisibility(View.GONE);
        } else {
            vipPicView.setVisibility(View.VISIBLE);
            if (accountInfo.vipType == 1) {
                vipPicView.setImageDrawable(mContext.getResources().getDrawable(VipIconHelper.getSignVipIcon()));
            } else {
                vipPicView.setImageDrawable(mContext.getResources().getDrawable(VipIconHelper.getSignMusicPacIcon()));
            }
        }

        if (isBindingMode()) {
            String tips = "";
                // With the feature gate on and loginType 3 the title reads that this WeChat number
                // is already bound to the account; with it off the title asks whether to unbind
                // the original account.
                tips = FeatureGate.INSTANCE.isEnabled() ? "此" + getPhoneLabel() + "已绑定该账号" : "是否解绑原账号？";
            this.setTitle(tips);
            // The gate wins first; otherwise the listen and favourite counts pick the message,
            // e.g. listenCount "30" and favCount "0" give only the listening-minutes line, and
            // both zero or empty hide the line.
            if (FeatureGate.INSTANCE.isEnabled()) {
                userInfoText.setVisibility(View.GONE);
            } else if (hasPositiveId(accountInfo.listenCount) && hasPositiveId(accountInfo.favCount)) {
                userInfoText.setVisibility(View.VISIBLE);
                userInfoText.setText(buildListenAndFavMessage());
            } else if (hasPositiveId(accountInfo.listenCount)) {
                userInfoText.setVisibility(View.VISIBLE);
                userInfoText.setText(buildListenMessage());
            } else if (hasPositiveId(accountInfo.favCount)) {
                userInfoText.setVisibility(View.VISIBLE);
                userInfoText.setText(buildFavMessage());
            } else {
                userInfoText.setVisibility(View.GONE);
            }

            // Binding mode hides the tips line and the user name, showing only the avatar,
            // nickname, badge and optional counts.
            tipsText.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            setNegativeHint("取消");
            setPositiveHint("解绑原账号");
        } else {
            this.setTitle("绑定失败");
            setNegativeHint("取消");
            setPositiveHint("去登录");
            // Types 6 and 7 name the colliding third-party account in the tips line, e.g. type 6
            // reads that this QQ number is bound to the account below.
            if (isOtherAccountRegistered()) {
                tipsText.setText("该" + getAccountLabel() + "号已绑定到如下账号");
                tipsText.setVisibility(View.VISIBLE);
                userInfoText.setVisibility(View.GONE);
                userNameText.setVisibility(View.VISIBLE);
            } else {
                // Other non-binding types show the formatted mobile message followed by help text
                // that is coloured and made clickable.
                String message = mContext.getString(R.string.kg_mobile_isregistered_tips, accountInfo.mobile);
                String help = mContext.getString(R.string.kg_mobile_isregistered_help);
                SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
                SpannableString helpSpan = new SpannableString(help);
                // Both spans cover the whole help text, so the colour and the click target match
                // exactly.
                helpSpan.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), 0, helpSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helpSpan.setSpan(new LinkSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The help page opener is looked up by name at runtime and invoked with a
                        // null receiver, which requires a static method; any failure is reported
                        // rather than thrown.
                        try {
                            KugouWebUtils.class.getMethod("openMobileHasBindedAccountHelp",
                                    Context.class).invoke(null, MobileIsRegisteredTipsDialog.this.getContext());
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                    }
                }), 0, helpSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                messageBuilder.append(message);
                messageBuilder.append(helpSpan);

                tipsText.setText(messageBuilder);
                // LinkMovementMethod is what lets the TextView pass touches to ClickableSpan;
                // without it the help text would not respond.
                tipsText.setMovementMethod(LinkMovementMethod.getInstance());
                tipsText.setHighlightColor(this.getContext().getResources().getColor(ColorRes2.linkHighlight));

                tipsText.setVisibility(View.VISIBLE);
                userInfoText.setVisibility(View.GONE);
                userNameText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Types 3, 4 and 5 map to WeChat, QQ and Weibo; every other type, including 6 and 7, reports
     * phone.
     */
    private String getLoginTypeName() {
        if (loginType == 3) {
            return "微信";
        } else if (loginType == 4) {
            return "QQ";
        } else if (loginType == 5) {
            return "微博";
        } else {
            return "手机";
        }
    }

    /**
     * 获得绑定冲突提示语账号类型
     */
    private String getAccountLabel() {
        // The fallback yields the generic account character, so the tips line reads as a plain
        // account number for types other than 6 and 7.
        if (loginType == 7) {
            return "微信";
        } else if (loginType == 6) {
            return "QQ";
        } else {
            return "账";
        }
    }

    /**
     * With listenCount "30" and favCount "5" this yields listened for 30 minutes, collected 5
     * songs, with both numbers highlighted.
     */
    private SpannableStringBuilder buildListenAndFavMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("听歌")
                .append(makeHighlightText(accountInfo.listenCount))
                .append("分钟，收藏")
                .append(makeHighlightText(accountInfo.favCount))
                .append("首歌");
        return builder;
    }

    private SpannableStringBuilder buildFavMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("收藏")
                .append(makeHighlightText(accountInfo.favCount))
                .append("首歌");
        return builder;
    }

    private SpannableStringBuilder buildListenMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("听歌")
                .append(makeHighlightText(accountInfo.listenCount))
                .append("分钟");
        return builder;
    }

    /**
     * 获得提示语中的账号类型
     */
    private String getPhoneLabel() {
        // The Weibo label has no number suffix, unlike the others; types 1, 2, 6, 7 and unknown
        // values fall back to the phone label.
        if (loginType == 3) {
            return "微信号";
        } else if (loginType == 0) {
            return "手机号";
        } else if (loginType == 4) {
            return "QQ号";
        } else if (loginType == 5) {
            return "微博";
        } else {
            return "手机号";
        }
    }


    /**
     * Types 6 and 7 are the QQ and WeChat binding conflicts described on the loginType field.
     */
    private boolean isOtherAccountRegistered() {
        return loginType == 6 || loginType == 7;
    }

    /**
     * Types 0, 3, 4 and 5 put the dialog in unbind mode with the unbind title and buttons.
     */
    private boolean isBindingMode() {
        return loginType == 0 || loginType == 3
                || loginType == 4 || loginType == 5;
    }

    /**
     * Empty or null text gives false, "0" or a negative number gives false, and "12" gives true;
     * non-numeric text lets NumberFormatException reach the caller.
     */
    private boolean hasPositiveId(String id) {
        return !TextUtils.isEmpty(id) && Integer.parseInt(id) > 0;
    }

    /**
     * Opens a second, untitled dialog with option rows; a favourite count above zero adds a merge
     * row in front of the give-up and cancel rows and switches to the message that mentions the
     * songs.
     */
    private void showMergeDialog(final UserInfo2 accountInfo) {
        final MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.mDialogInfoBean = new DialogInfoBean("D-691").setDialogType(1);

        // Captured as final so the option callback below uses the same row layout that was built
        // here.
        final boolean hasFavorite = hasPositiveId(accountInfo.favCount);
        if (hasFavorite) {
            messageDialog.addOptionRow(mContext.getString(R.string.kg_mobile_registered_merge_account, accountInfo.favCount));
            messageDialog.setMessage(buildMergeMessage());
        } else {
            messageDialog.setMessage(buildUnbindMessage());
        }
        messageDialog.setTitleVisible(false);
        messageDialog.addOptionRow("放弃账号");
        messageDialog.addOptionRow("取消");
        messageDialog.setButtonMode(3);
        messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                if (accountDetailListener != null) {
                    accountDetailListener.onDismissed();
                }
                messageDialog.sendStatistic(1);
            }

            @Override
            public void onNegativeClick() {
                if (accountDetailListener != null) {
                    accountDetailListener.onDismissed();
                }
                messageDialog.sendStatistic(1);
            }

            @Override
            public void onOptionClick(OptionRow opt) {
                // The cases assume option indexes follow the order addOptionRow was called:
                // without favourites 0 is give up and 1 is cancel.
                if (!hasFavorite) {
                    switch (opt.getIndex()) {
                        case 0:

                            if (accountDetailListener != null) {
                                BackgroundServiceUtil.trace(new WidgetTraceTask(EasyTraceEvent.GIVE_UP_ACCOUNT)
                                        .setSvar1(getLoginTypeName()));
                                accountDetailListener.onAccountAction(
                                        loginType, true, false);
                                messageDialog.sendStatistic(1);
                            }
                            break;
                        case 1:

                            messageDialog.dismiss();
                            if (accountDetailListener != null) {
                                accountDetailListener.onDismissed();
                            }
                            messageDialog.sendStatistic(2);
                            break;
                    }
                } else {
                    // With favourites the merge row shifts the others: 0 merges (merge flag true),
                    // 1 gives up (merge flag false), 2 cancels.
                    switch (opt.getIndex()) {
                        case 0:
                            if (accountDetailListener != null) {
                                BackgroundServiceUtil.trace(new WidgetTraceTask(EasyTraceEvent.MERGE_ACCOUNT)
                                        .setSvar1(getLoginTypeName()));
                                accountDetailListener.onAccountAction(
                                        loginType, true, true);
                                messageDialog.sendStatistic(1);
                            }
                            break;
                        case 1:
                            if (accountDetailListener != null) {
                                BackgroundServiceUtil.trace(new WidgetTraceTask(EasyTraceEvent.GIVE_UP_ACCOUNT)
                                        .setSvar1(getLoginTypeName()));
                                accountDetailListener.onAccountAction(
                                        loginType, true, false);
                                messageDialog.sendStatistic(1);
                            }
                            break;

                        case 2:

                            messageDialog.dismiss();
                            if (accountDetailListener != null) {
                                accountDetailListener.onDismissed();
                            }
                            messageDialog.sendStatistic(2);

                            break;
                    }
                }
            }
        });
        // The show trace is sent from the show listener, so it fires only once the dialog is
        // actually shown.
        messageDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BackgroundServiceUtil.trace(new WidgetTraceTask(EasyTraceEvent.UNBIND_DIALOG_SHOW)
                        .setSvar1(getLoginTypeName()));
            }
        });
        messageDialog.show();
    }


    /**
     * For a WeChat bind with nickname Amy and favCount "8" this warns that the WeChat number can
     * no longer log in to Amy and the 8 collected songs may be lost, then asks to confirm.
     */
    private SpannableStringBuilder buildMergeMessage() {
        return new SpannableStringBuilder()
                .append("解绑后将无法用此")
                .append(getPhoneLabel())
                .append("登录\"")
                .append(makeHighlightText(accountInfo.nickname))
                .append("\"，也可能无法再次找回该账号，收藏的")
                .append(makeHighlightText(accountInfo.favCount))
                .append("首歌也可能无法找回，确认操作？");
    }

    private SpannableStringBuilder buildUnbindMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("解绑后将无法用此")
                .append(getPhoneLabel())
                .append("登录\"")
                .append(makeHighlightText(accountInfo.nickname))
                .append("\"，也可能无法再次找回该账号，确认操作？");
        return builder;
    }

    /**
     * Colours the whole text with the skin's headline colour, so counts and nicknames stand out in
     * the surrounding message.
     */
    private SpannableString makeHighlightText(String text) {
        SpannableString spString = new SpannableString(text);
        spString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), 0, spString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     * Forwards span clicks to the wrapped listener, letting a plain View.OnClickListener act as a
     * clickable text span.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v);
        }

        /**
         * Skipping the parent implementation leaves the paint colour unchanged and draws no
         * underline, so the ForegroundColorSpan alone decides the link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Called only from a positive click outside binding mode, before any logout or login screen
     * start.
     */
    public interface MobileIsRegisteredListener {
        public void onPositiveClick();
    }

    /**
     * onDismissed can be called more than once for one dialog, for example by the cancel button
     * and then by dismiss.
     */
    public interface AccountDetailListener {

        public void onDismissed();

        public void onAccountSelected(UserInfo2 account, boolean isLogin, boolean isUnbind);

        /**
         * merge is true only for the merge option; the give-up paths and the direct third-party
         * confirm pass false, and every call here passes true for showLoadingWindow.
         */
        public void onAccountAction(int loginType, boolean showLoadingWindow, boolean merge);
    }

    /**
     * Plain data holder for the existing account shown in the dialog.
     */
    public static class UserInfo2 {
        public String userName;
        public String mobile;
        public String nickname;
        public String avatarUrl;
        public String remark;
        public Boolean enabled;
        /**
         * Counts are kept as text and parsed by hasPositiveId, so they must be numeric or empty.
         */
        public String listenCount;
        public String favCount;
        /**
         * Defaults to 0, which hides the VIP badge.
         */
        public int vipType = 0;
    }
}

/*
 * Shows a message dialog saying that a phone number or linked account is already bound to another
 * user, and lets the user act on that. The constructor maps fromType to an accountType,
 * refreshContent fills the views inflated by makeBodyView and picks one of three layouts, and
 * bindDialogClicks wires the buttons. A positive click either passes the account straight to the
 * AccountDetailListener, opens a second instance of this class (fromType 8) with option rows, or
 * opens a MobileIsRegisteredTipsDialog, handing on this dialog's listeners. Shows and clicks are
 * reported as WidgetTraceTask events tagged with the account-type label. Many methods first return
 * a SwordProxy result when SwordSwitches.switches1 is set and the proxy reports isSupported.
 */
package com.zaltatro.common.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;
import app.image.effect.CircleCropTransform;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import app.trace2.VipIconHelper;
import skincolor.SkinColorKey;
import login.presenter.FeatureGate;
import resids.ColorRes2;
import skin.custom.SkinManager;

public class AccountIsRegisteredTipsFirstDialog extends MessageDialog {

    private final String tag = "AccountIsBindedTipsFirstDialog";
    /**
     * Source of every displayed value (avatar, names, vipType, listen and favourite counts,
     * mobile) and the object passed back through onAccountSelected.
     */
    MobileIsRegisteredTipsDialog.UserInfo2 dialogInfo;
    /**
     * Selects the layout in refreshContent: 8 is the options variant, 0, 3, 4 and 5 are the
     * already-bound variant, and anything else is the bind-failed variant.
     */
    private int fromType;
    /**
     * 3: 微信   4: QQ   5: 微博
     */
    private int accountType;
    /**
     * Set in makeBodyView together with the view fields below, and read by refreshContent, so they
     * must be assigned before the constructor body reaches refreshContent.
     */
    View bodyView;
    TextView mobileTipsText;
    ImageView userPicView;
    ImageView vipPicView;
    TextView nicknameText;
    TextView userNameText;
    TextView registerInfoText;

    /**
     * Derives accountType from fromType, so fromType 7 shows the same labels as 3, and 6 the same
     * as 4.
     */
    public AccountIsRegisteredTipsFirstDialog(Context context, MobileIsRegisteredTipsDialog.UserInfo2 dialogInfo, int fromType) {
        this(context, dialogInfo, fromType, mapTypeToAccountType(fromType));
    }

    /**
     * The fields must be assigned before refreshContent, since that method reads all three to
     * choose titles, labels and visibility.
     */
    public AccountIsRegisteredTipsFirstDialog(Context context, MobileIsRegisteredTipsDialog.UserInfo2 dialogInfo, int fromType, int accountType) {
        super(context);
        this.dialogInfo = dialogInfo;
        this.fromType = fromType;
        this.accountType = accountType;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("AccountIsBindedTipsFirstDialog", "constructor, mFromType:%d, %s", fromType, getAccountLabel());
        }
        // Content is filled before the click listener is attached. Both run once per instance, so
        // changing dialogInfo later does not redraw the dialog.
        refreshContent();
        bindDialogClicks();
    }

    /**
     * Colours the whole string with the skin's HEADLINE_TEXT colour. The summaries use this to
     * highlight only the numbers.
     */
    private SpannableString createHighlightText(String raw) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(raw, this, 42185169409549L);
            if (result.isSupported) {
                return (SpannableString) result.result;
            }
        }
        SpannableString span = new SpannableString(raw);
        span.setSpan(new ForegroundColorSpan(SkinManager.getInstance()
                .getColor(SkinColorKey.HEADLINE_TEXT)), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Gives the short label used as svar1 on every trace event. It differs from getAccountLabel,
     * which gives the longer wording used in titles.
     */
    private String getAccountTypeLabel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42159399605263L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Any accountType outside 3, 4 and 5, including the -1 from mapTypeToAccountType, falls
        // through to the phone label.
        if (isAccountTypeSpecial()) {
            switch (accountType) {
                case 3:
                    return "微信";
                case 4:
                    return "QQ";
                case 5:
                    return "微博";
                default:
                    return "手机";
            }
        }
        return "手机";
    }

    /**
     * Used when both counts are positive. For listenCount "120" and favCount "35" the counts are
     * inserted between fixed text, each coloured by createHighlightText.
     */
    private SpannableStringBuilder buildFullSummary() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42172284507658L);
            if (result.isSupported) {
                return (SpannableStringBuilder) result.result;
            }
        }
        // 听歌 + 收藏
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("听歌").append(createHighlightText(dialogInfo.listenCount)).append("分钟，收藏").append(createHighlightText(dialogInfo.favCount)).append("首歌");
        return builder;
    }

    /**
     * Chosen by refreshContent when only listenCount parses to a positive number.
     */
    private SpannableStringBuilder buildListenSummary() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42176579474955L);
            if (result.isSupported) {
                return (SpannableStringBuilder) result.result;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 只有听歌
        builder.append("听歌").append(createHighlightText(dialogInfo.listenCount)).append("分钟");
        return builder;
    }

    /**
     * Chosen by refreshContent when only favCount parses to a positive number.
     */
    private SpannableStringBuilder buildFavoriteSummary() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42180874442252L);
            if (result.isSupported) {
                return (SpannableStringBuilder) result.result;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 只有收藏
        builder.append("收藏").append(createHighlightText(dialogInfo.favCount)).append("首歌");
        return builder;
    }

    /**
     * Supplies the noun placed in titles such as the fromType 8 title and the already-bound tips.
     * The constructor also logs it.
     */
    private String getAccountLabel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42198054311944L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isAccountTypeSpecial()) {
            switch (accountType) {
                case 3:
                    return "微信号";
                case 4:
                    return "QQ号";
                case 5:
                    return "微博";
                default:
                    return "手机号";
            }
        }
        return "手机号";
    }

    /**
     * Collapses several fromType values onto the three account types. For example, 3 or 7 give 3,
     * 4 or 6 give 4, 5 gives 5, and 0, 8 or any other value give -1, which the label methods treat
     * as a phone number.
     */
    private static int mapTypeToAccountType(@IntRange(from = -1, to = Integer.MAX_VALUE) int fromType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fromType, null, 42150809670669L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (fromType == 3 || fromType == 7) {
            return 3;
        }
        if (fromType == 4 || fromType == 6) {
            return 4;
        }
        return fromType == 5 ? 5 : -1;
    }

    /**
     * Attaches the main button handlers. The options instance made by showAccountOptionsDialog
     * replaces this listener with its own right after construction.
     */
    private void bindDialogClicks() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42163694573064L).isSupported) {
            return;
        }
        setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(optionRow, this, 41450729991178L);
                }
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 41455024958475L).isSupported) {
                    return;
                }
                // Reports the negative click, then sends statistic 2. Dismissal itself is left to
                // the base dialog.
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.BIND_TIPS_NEGATIVE_CLICK).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
                AccountIsRegisteredTipsFirstDialog.this.sendStatistic(2);
            }

            @Override
            public void onPositiveClick() {
                // Three paths. With the feature gate on and dialogInfo.enabled, the account is
                // handed over as onAccountSelected(info, true, false), the same arguments as the
                // deregister option. With only enabled, the options dialog opens. Otherwise a
                // MobileIsRegisteredTipsDialog follows.
                if (FeatureGate.INSTANCE.isEnabled() && AccountIsRegisteredTipsFirstDialog.this.dialogInfo.enabled) {
                    if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                        AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onAccountSelected(AccountIsRegisteredTipsFirstDialog.this.dialogInfo, true, false);
                    }
                } else if (AccountIsRegisteredTipsFirstDialog.this.dialogInfo.enabled) {
                    AccountIsRegisteredTipsFirstDialog.this.showAccountOptionsDialog(AccountIsRegisteredTipsFirstDialog.this.dialogInfo);
                } else {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.BIND_TIPS_POSITIVE_CLICK).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
                    // The follow-up dialog receives the original fromType and both listeners, so
                    // callers that set listeners here also hear from it.
                    MobileIsRegisteredTipsDialog dialog = new MobileIsRegisteredTipsDialog(AccountIsRegisteredTipsFirstDialog.this.mContext, AccountIsRegisteredTipsFirstDialog.this.dialogInfo, AccountIsRegisteredTipsFirstDialog.this.fromType);
                    dialog.mDialogInfoBean = new DialogInfoBean("D-853").setDialogType(1);
                    dialog.setMobileIsRegisteredListener(AccountIsRegisteredTipsFirstDialog.this.registeredListener);
                    dialog.setAccountDetailListener(AccountIsRegisteredTipsFirstDialog.this.accountDetailListener);
                    dialog.show();
                }
                // Runs on all three paths, so every positive click sends statistic 1 once.
                AccountIsRegisteredTipsFirstDialog.this.sendStatistic(1);
            }
        });
    }

    /**
     * Called only from the constructor. It fills the views once and returns early from whichever
     * of the three layouts applies.
     */
    private void refreshContent() {
        // Bottom padding is a fixed 20dp converted to pixels, while the side padding comes from
        // the dialog8 dimension resource.
        int dip16 = (int) getContext().getResources().getDimension(R.dimen.dialog8_padding_bodycontainer_horizontal);
        int dip20 = SystemUtils.dipToPxWith(getContext(), 20.0F);
        getBodyArea().setPadding(dip16, 0, dip16, dip20);
        // vipType 0 hides the badge (8 is View.GONE). 1 shows the sign-VIP icon, and any other
        // value shows the music-pack icon.
        if (this.dialogInfo.vipType == 0) {
            this.vipPicView.setVisibility(8);
        } else {
            this.vipPicView.setVisibility(0);
            if (this.dialogInfo.vipType == 1) {
                this.vipPicView.setImageDrawable(this.mContext.getResources().getDrawable(VipIconHelper.getSignVipIcon()));
            } else {
                this.vipPicView.setImageDrawable(this.mContext.getResources().getDrawable(VipIconHelper.getSignMusicPacIcon()));
            }
        }

        // Loads the avatar asynchronously as a circle-cropped bitmap. On failure nothing is set,
        // so userPicView keeps whatever the layout gives it.
        Glide.with(getContext()).load(this.dialogInfo.avatarUrl).asBitmap().transform(new CircleCropTransform(this.mContext)).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(resource, glideAnimation, this, 40909564103692L).isSupported) {
                    return;
                }
                // A null or already recycled bitmap is skipped, since wrapping a recycled bitmap
                // in a BitmapDrawable would fail when drawn.
                if (resource != null && !resource.isRecycled()) {
                    userPicView.setImageDrawable(new BitmapDrawable(mContext.getResources(), resource));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy2Arg(e, errorDrawable, this, 40913859070989L);
                }
            }
        });
        // Only a null nickname falls back to userName. An empty nickname is shown as is.
        String str = this.dialogInfo.nickname;
        if (str == null) {
            str = this.dialogInfo.userName;
        }
        this.nicknameText.setText(str);
        this.userNameText.setText(this.dialogInfo.userName);
        // The options variant built by showAccountOptionsDialog. The title uses getAccountLabel
        // with the accountType passed in, because mapping 8 would give -1 and the phone label.
        if (this.fromType == 8) {
            setTitle(getAccountLabel() + "已绑定如下账号");
            this.mobileTipsText.setVisibility(8);
            int dip = SystemUtils.dipToPxWith(getContext(), 18.0F);
            getTitleView().setPadding(dip, 0, dip, getContext().getResources().getDimensionPixelSize(R.dimen.dialog8_title_padding_bottom));
            // Counts are strings. For example, listenCount "0" and favCount "12" skip the first
            // two tests and show the favourites summary. When neither is positive the summary view
            // is hidden.
            if (isPositiveNumber(this.dialogInfo.listenCount) && isPositiveNumber(this.dialogInfo.favCount)) {
                this.registerInfoText.setVisibility(0);
                this.registerInfoText.setText(buildFullSummary());
            } else if (isPositiveNumber(this.dialogInfo.listenCount)) {
                this.registerInfoText.setVisibility(0);
                this.registerInfoText.setText(buildListenSummary());
            } else if (isPositiveNumber(this.dialogInfo.favCount)) {
                this.registerInfoText.setVisibility(0);
                this.registerInfoText.setText(buildFavoriteSummary());
            } else {
                this.registerInfoText.setVisibility(8);
            }
            return;
        }
        // The already-bound variant for fromType 0, 3, 4 or 5. It shows the account card and
        // summary and hides the mobile tips and the user name line.
        if (isFromTypeRegistered()) {
            String tips = "此" + getAccountLabel() + "已绑定到如下账号，请确认是否是你的账号？";
            // With the feature gate on, a shorter statement replaces the confirmation question.
            if (FeatureGate.INSTANCE.isEnabled()) {
                tips = "此" + getAccountLabel() + "已绑定该账号";
            }
            setTitle(tips);
            int dip = SystemUtils.dipToPxWith(getContext(), 18.0F);
            getTitleView().setPadding(dip, 0, dip, getContext().getResources().getDimensionPixelSize(R.dimen.dialog8_title_padding_bottom));

            if (isPositiveNumber(this.dialogInfo.listenCount) && isPositiveNumber(this.dialogInfo.favCount)) {
                this.registerInfoText.setVisibility(0);
                this.registerInfoText.setText(buildFullSummary());
            } else if (isPositiveNumber(this.dialogInfo.listenCount)) {
                this.registerInfoText.setVisibility(0);
                this.registerInfoText.setText(buildListenSummary());
            } else if (isPositiveNumber(this.dialogInfo.favCount)) {
                this.registerInfoText.setVisibility(0);
                this.registerInfoText.setText(buildFavoriteSummary());
            } else {
                this.registerInfoText.setVisibility(8);
            }
            this.mobileTipsText.setVisibility(8);
            this.userNameText.setVisibility(8);
            setNegativeHint("取消");
            // With the gate on and dialogInfo.enabled, the positive button gets the deregister
            // text. With the gate on and not enabled, no positive hint is set here. With the gate
            // off, it asks the user to confirm the account is theirs.
            if (FeatureGate.INSTANCE.isEnabled()) {
                if (this.dialogInfo.enabled) {
                    setPositiveHint(this.dialogInfo.enabled ? "注销原账号" : "解绑原账号");
                    return;
                }
                return;
            }
            setPositiveHint("是我的");
            return;
        }
        // The bind-failed variant for every other fromType except 8. It shows the mobile tips with
        // a help link and the user name, and hides the counts.
        setTitle("绑定失败");
        setNegativeHint("取消");
        setPositiveHint("去登录");
        // The mobile number is formatted into the tips string resource. The help text is appended
        // after it as a coloured, clickable span.
        String bindRegisteredTip = this.mContext.getString(R.string.kg_mobile_isregistered_tips, new Object[]{this.dialogInfo.mobile});
        String onClickTip = this.mContext.getString(R.string.kg_mobile_isregistered_help);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(onClickTip);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance()
                .getColor(SkinColorKey.HEADLINE_TEXT)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The span looks up openMobileHasBindedAccountHelp(Context) by reflection and calls it as
        // a static method. Any exception, such as a missing method, is reported through DebugLog
        // instead of crashing the click.
        spannableString.setSpan(new LinkClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    KugouWebUtils.class.getMethod("openMobileHasBindedAccountHelp", new Class[]{Context.class}).invoke(null, new Object[]{AccountIsRegisteredTipsFirstDialog.this.getContext()});
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr.append(bindRegisteredTip);
        spannableStr.append(spannableString);
        this.mobileTipsText.setText(spannableStr);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan. The
        // highlight colour controls what shows while the link is pressed.
        this.mobileTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        this.mobileTipsText.setHighlightColor(getContext().getResources().getColor(ColorRes2.tips_highlight));
        this.mobileTipsText.setVisibility(0);
        this.registerInfoText.setVisibility(8);
        this.userNameText.setVisibility(0);
    }

    /**
     * True for fromType 0, 3, 4 and 5. These select the already-bound layout in refreshContent.
     */
    private boolean isFromTypeRegistered() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42193759344143L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.fromType == 0 || this.fromType == 3 || this.fromType == 4 || this.fromType == 5;
    }

    /**
     * Empty or null text counts as not positive. Text that is not an integer, such as "1.5" or
     * "1万", makes Integer.parseInt throw NumberFormatException.
     */
    private boolean isPositiveNumber(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 42189464376846L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !TextUtils.isEmpty(str) && Integer.parseInt(str) > 0;
    }

    /**
     * True only for accountType 3, 4 or 5. Both label methods gate their switch on this.
     */
    private boolean isAccountTypeSpecial() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42155104637966L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return accountType == 3 || accountType == 4 || accountType == 5;
    }

    /**
     * Builds and shows a second dialog of this class with fromType 8 and this dialog's
     * accountType. The option rows depend on whether favCount is positive, and the click indexes
     * below must stay in step with that row order.
     */
    private void showAccountOptionsDialog(final MobileIsRegisteredTipsDialog.UserInfo2 dialogInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dialogInfo, this, 42210939213835L).isSupported) {
            return;
        }
        // The new instance has no AccountDetailListener of its own. Its handlers therefore call
        // the outer dialog's listener explicitly, and its own dismiss notifies no one.
        final AccountIsRegisteredTipsFirstDialog me = new AccountIsRegisteredTipsFirstDialog(this.mContext, dialogInfo, 8, this.accountType);
        me.mDialogInfoBean = new DialogInfoBean("BI-666").setDialogType(1);
        // Evaluated once and captured, so the row list and the index switch agree. For favCount
        // "20" there are four rows (transfer, delete, deregister, cancel); for "0" or empty there
        // are two (deregister, cancel).
        final boolean isPositiveNumber = isPositiveNumber(dialogInfo.favCount);
        if (isPositiveNumber) {
            me.addOptionRow(this.mContext.getString(R.string.kg_mobile_transfer_registered_merge_account, new Object[]{dialogInfo.favCount}));
            me.addOptionRow(this.mContext.getString(R.string.kg_mobile_delete_registered_merge_account, new Object[]{dialogInfo.favCount}));
        }
        me.addOptionRow("注销原账号");
        me.addOptionRow("取消");
        me.setButtonMode(3);
        me.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(optionRow, this, 42133629801481L).isSupported) {
                    return;
                }
                // Indexes 0 to 2 map to onAccountSelected(info, false, true), (true, true) and
                // (true, false) in that order, and send statistic 1 without dismissing. Index 3
                // cancels.
                if (isPositiveNumber) {
                    switch (optionRow.getIndex()) {
                        case 0:
                            if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                                // The transfer row reports through
                                // EasyTraceReporter.reportDefault, while the delete and deregister
                                // rows use BackgroundServiceUtil.reportTask.
                                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.OPTION_TRANSFER_CLICK).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
                                AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onAccountSelected(AccountIsRegisteredTipsFirstDialog.this.dialogInfo, false, true);
                            }
                            me.sendStatistic(1);
                            return;
                        case 1:
                            if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.OPTION_DELETE_CLICK).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
                                AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onAccountSelected(AccountIsRegisteredTipsFirstDialog.this.dialogInfo, true, true);
                            }
                            me.sendStatistic(1);
                            return;
                        case 2:
                            if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.OPTION_DEREGISTER_CLICK).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
                                AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onAccountSelected(AccountIsRegisteredTipsFirstDialog.this.dialogInfo, true, false);
                            }
                            me.sendStatistic(1);
                            return;
                        case 3:
                            // Cancel dismisses the options dialog, tells the outer listener it was
                            // dismissed, and sends statistic 2. The fall-through into default only
                            // returns.
                            me.dismiss();
                            if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                                AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onDismissed();
                            }
                            me.sendStatistic(2);
                        default:
                            return;
                    }
                } else {
                    // In the two-row list, index 0 is deregister and index 1 is cancel. They
                    // behave like indexes 2 and 3 of the four-row list.
                    switch (optionRow.getIndex()) {
                        case 0:
                            if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.OPTION_DEREGISTER_CLICK).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
                                AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onAccountSelected(AccountIsRegisteredTipsFirstDialog.this.dialogInfo, true, false);
                            }
                            me.sendStatistic(1);
                            return;
                        case 1:
                            me.dismiss();
                            if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                                AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onDismissed();
                            }
                            me.sendStatistic(2);
                        default:
                            return;
                    }
                }
            }

            // The positive button of the options dialog only reports a dismissal and sends
            // statistic 1. It makes no account selection.
            @Override
            public void onPositiveClick() {
                if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                    AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onDismissed();
                }
                me.sendStatistic(1);
            }

            // Sends statistic 2 before notifying, the reverse of the order used by the positive
            // handler.
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42137924768778L).isSupported) {
                    return;
                }
                me.sendStatistic(2);
                if (AccountIsRegisteredTipsFirstDialog.this.accountDetailListener != null) {
                    AccountIsRegisteredTipsFirstDialog.this.accountDetailListener.onDismissed();
                }
            }
        });
        // Reports a separate show event for the options dialog when it becomes visible.
        me.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dialog, this, 42116449931789L).isSupported) {
                    return;
                }
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.ACCOUNT_OPTIONS_SHOW).setSvar1(AccountIsRegisteredTipsFirstDialog.this.getAccountTypeLabel()));
            }
        });
        me.askShow();
    }

    /**
     * Receives account choices and dismissal events. It may be null, and every call site checks
     * for that. It is also handed on to any MobileIsRegisteredTipsDialog this dialog opens.
     */
    MobileIsRegisteredTipsDialog.AccountDetailListener accountDetailListener;

    public void setAccountDetailListener(MobileIsRegisteredTipsDialog.AccountDetailListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 42206644246538L).isSupported) {
            return;
        }
        this.accountDetailListener = listener;
    }

    /**
     * Not used by this dialog itself. It is only passed to the MobileIsRegisteredTipsDialog opened
     * from the positive button.
     */
    MobileIsRegisteredTipsDialog.MobileIsRegisteredListener registeredListener;

    /**
     * Must be called before the positive click to reach the follow-up dialog, because the value is
     * copied into it at that moment.
     */
    public void setRegisteredListener(MobileIsRegisteredTipsDialog.MobileIsRegisteredListener registeredListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(registeredListener, this, 42202349279241L).isSupported) {
            return;
        }
        this.registeredListener = registeredListener;
    }

    /**
     * Every dismissal of this dialog notifies the listener after the base class closes it. A
     * caller that also notifies on its own path can be told twice.
     */
    @Override
    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42167989540361L).isSupported) {
            return;
        }
        super.dismiss();
        if (this.accountDetailListener != null) {
            this.accountDetailListener.onDismissed();
        }
    }

    /**
     * Inflates the shared layout without a parent and stores each child view in its field.
     * refreshContent depends on these lookups having run first.
     */
    @Override
    public View makeBodyView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42146514703372L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        bodyView = LayoutInflater.from(getContext()).inflate(R.layout.common_mobile_isregistered_dialog, null);
        this.mobileTipsText = (TextView) bodyView.findViewById(R.id.mobile_isregistered_tips);
        this.userPicView = (ImageView) bodyView.findViewById(R.id.registered_user_pic);
        this.vipPicView = (ImageView) bodyView.findViewById(R.id.registered_user_vip_pic);
        this.nicknameText = (TextView) bodyView.findViewById(R.id.registered_user_nickname);
        this.userNameText = (TextView) bodyView.findViewById(R.id.registered_user_name);
        this.registerInfoText = (TextView) bodyView.findViewById(R.id.mobile_register_user_info);
        return bodyView;
    }

    /**
     * Reports the show event after the base class displays the dialog. The report is skipped only
     * if super.show throws.
     */
    @Override
    public void show() {
        super.show();
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.BIND_TIPS_SHOW).setSvar1(getAccountTypeLabel()));
    }

    /**
     * A ClickableSpan that forwards taps to a wrapped listener. It lets an ordinary
     * View.OnClickListener serve as the action of a text link.
     */
    class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public LinkClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            this.listener.onClick(widget);
        }

        /**
         * The super call is left out, so the span neither applies the link colour nor underlines.
         * The ForegroundColorSpan set on the same range keeps the headline colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ds, this, 42017665682446L).isSupported) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }
}

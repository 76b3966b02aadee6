/*
 * Lists the accounts bound to one phone number as rows of an Android list, and lets the user
 * unbind an account or recover a deactivated one. getView fills each recycled row from a
 * NameplateData item with an avatar, a name, listened minutes, the unbind controls and either a
 * nameplate image or a VIP badge. Tapping unbind opens a confirm dialog. If more than one account
 * is listed, its positive action sends one of two unbind requests on an IO thread, parses the JSON
 * reply on the main thread and removes the row when the status is 1. The phone, token and type
 * from the constructor, plus optional unbindParams, feed that request. One progress dialog is
 * shown before the request and dismissed on every outcome.
 */
package account.unbind;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.useraccount.app.AccountRecoverDialog;
import com.zaltatro.common.useraccount.plate.PlateStatReporter;
import com.zaltatro.common.useraccount.protocol.UnbindMobileProtocolAuto;
import com.zaltatro.common.useraccount.protocol.UnbindMobileProtocolV3;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.AnimateImageView;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.DetailInfo;
import account.NameplateData;

import app.alarm.store.AdConfig;

import app.skin2.SkinColorUtil;

import app.dialog3.MessageDialog;

import app.image.effect.CircleCropTransform;

import java.util.List;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

import app.account3.NameplateImageLoader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import app.stats.EasyTraceReporter;

import app.util8.StringUtils2;


import app.trace2.VipIconHelper;

/**
 * The items list is held by reference, not copied, and a successful unbind removes from it
 * directly, so the caller's list shrinks too.
 */
public class AccountAdapter extends BaseAdapter {
    private Context context;
    private String phone;
    private String token;
    private List<NameplateData> items;
    /**
     * When set and oneKeyLogin is true, unbinding uses the one-key protocol with this object's
     * mobile, access token, auth code, request id and carrier type. When null or false, it uses
     * the phone and token given to the constructor.
     */
    private DetailInfo unbindParams;
    private int type;
    /**
     * getView reads this only to add or remove the vertical-centering rule on the base info block,
     * keeping it centred when the unbind area is hidden.
     */
    private boolean compact = false;
    /**
     * When false, every row hides its unbind area, so neither unbind nor recover can be reached.
     */
    private boolean showUnbind = false;

    public AccountAdapter(Context context, List<NameplateData> items, int type, String phone, String token, boolean showUnbind) {
        this.context = context;
        this.type = type;
        this.phone = phone;
        this.token = token;
        this.showUnbind = showUnbind;
        setItems(items);
    }

    private void setItems(List<NameplateData> items) {
        // Each method here starts with this gate: when the switch table exists and the proxy
        // reports the call as handled, the body is skipped. Methods that return a value return the
        // proxy's result instead.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(items, this, 38663296174601L).isSupported) {
            return;
        }
        this.items = items;
    }

    /**
     * Created lazily by showProgress and then reused; dismissProgress closes it only when it is
     * showing.
     */
    protected KGProgressDialog progressDialog;

    @Override
    public int getCount() {
        // This reads the live list, which the unbind success path shrinks by one, so the count
        // drops after each successful unbind.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caps the name at 150dp so the badge placed next to it stays visible, then shows the given
     * drawable resource.
     */
    private void showIcon(TextView userName, ImageView view, int resId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userName, view, resId, this, 38671886109195L).isSupported) {
            return;
        }
        userName.setMaxWidth(SystemUtils.dipToPx(150.0F));
        view.setVisibility(View.VISIBLE);
        view.setImageResource(resId);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(position, convertView, parent, this, 38667591141898L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // A new row is inflated without a parent, and its child views are looked up once and
        // cached in a ViewHolder stored as the view's tag; reused rows read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kg_account_detail_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.userPic = (ImageView) convertView.findViewById(R.id.user_pic);
            holder.nameLayout = convertView.findViewById(R.id.name_layout);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.userId = (TextView) convertView.findViewById(R.id.user_id);
            holder.unbindLayout = convertView.findViewById(R.id.unbind_ly);
            holder.unbindTip = (TextView) convertView.findViewById(R.id.unbindtip);
            holder.unbindButton = (Button) convertView.findViewById(R.id.unbind);
            holder.vipImage = (AnimateImageView) convertView.findViewById(R.id.vip_image);
            holder.rightIcon = convertView.findViewById(R.id.right_icon);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        NameplateData data = items.get(position);
        // The avatar is loaded from getTitle() as a bitmap and cropped to a circle; getIconUrl()
        // supplies the displayed name.
        Glide.with(context).load(data.getTitle()).asBitmap().transform(new CircleCropTransform(context)).into(holder.userPic);
        holder.userName.setText(data.getIconUrl());
        // A timestamp of 0 or less shows the "not listened" text; otherwise the value is shown as
        // minutes, so 42 yields "已听歌42分钟". Both branches set VISIBLE because a recycled row may
        // arrive hidden.
        if (data.getTimestamp() <= 0) {
            holder.userId.setVisibility(View.VISIBLE);
            holder.userId.setText("未听歌");
        } else {
            holder.userId.setVisibility(View.VISIBLE);
            holder.userId.setText("已听歌" + data.getTimestamp() + "分钟");
        }
        if (!showUnbind) {
            holder.unbindLayout.setVisibility(View.GONE);
            // The compact layout rule is changed only when compact is set; otherwise the base info
            // block keeps whatever rules the layout defines.
            if (compact)
                ViewUtils.addLayoutRule(convertView.findViewById(R.id.ll_base_info), RelativeLayout.CENTER_VERTICAL);
        } else {
            holder.unbindLayout.setVisibility(View.VISIBLE);
            if (compact)
                ViewUtils.removeLayoutRule(convertView.findViewById(R.id.ll_base_info), RelativeLayout.CENTER_VERTICAL);
        }
        // isVisible() true marks a deactivated account: the tip and button text change, the button
        // opens recovery instead of unbind, and the row is dimmed.
        holder.unbindTip.setText(data.isVisible() ? "账号已注销" : "不是我的账号？");
        holder.unbindButton.setText(data.isVisible() ? "恢复账号" : "解绑");
        // A fresh listener is attached on every bind, so a recycled button always acts on the item
        // and position of its current row.
        View.OnClickListener clickListener =
                data.isVisible() ? new LoginClickListener() : new UnbindClickListener(data, position);
        holder.unbindButton.setOnClickListener(clickListener);
        // Deactivated rows are drawn at 0.3 alpha. Normal rows are reset to 1 so a recycled row
        // does not stay dimmed.
        float alpha = data.isVisible() ? 0.3f : 1f;
        holder.userPic.setAlpha(alpha);
        holder.nameLayout.setAlpha(alpha);
        holder.userId.setAlpha(alpha);
        holder.unbindTip.setAlpha(alpha);
        holder.rightIcon.setAlpha(alpha);
        // The button background must be a GradientDrawable in the layout, or this cast throws. Its
        // fill becomes the skin gradient colour with its alpha replaced by 0.1.
        GradientDrawable drawable = (GradientDrawable) holder.unbindButton.getBackground();
        int color = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
        drawable.setColor(SkinColorUtil.replaceAlpha(color, 0.1f));

        // The nameplate path shows a nameplate image and reports a stat event. That event carries
        // a VIP type derived from getHeight(), the rank, and getSubtitle() parsed as a long, with
        // -1 when it does not parse.
        if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(data)) {
            holder.vipImage.setVisibility(View.VISIBLE);
            holder.userName.setMaxWidth(SystemUtils.dipToPx(150.0F));
            NameplateImageLoader.loadNameplate(data, Glide.with(context), holder.vipImage);
            PlateStatReporter.report(315113,
                    PlateStatReporter.toVipType(data.getHeight()),
                    data.getRank(),
                    StringUtils2.parseLongOrDefault(data.getSubtitle(), -1));
        } else {
            // Badge priority: flag16 on height (with the year icon if sortIndex has the secondary
            // flag16), then the secondary flag8 and flag1 on sortIndex, then flag8 and flag1 on
            // height, then width. For example, a height with only flag1 and a sortIndex with
            // secondary flag8 shows the year VIP icon, because the sortIndex check comes first.
            if (VipPrivilegeChecker.hasFlag16(data.getHeight())) {
                if (VipPrivilegeChecker.hasFlag16Secondary(data.getSortIndex())) {
                    showIcon(holder.userName, holder.vipImage, VipIconHelper.getSsignYearVipIcon());
                } else {
                    showIcon(holder.userName, holder.vipImage, VipIconHelper.getSsignVipIcon());
                }
            } else if (VipPrivilegeChecker.hasFlag8Secondary(data.getSortIndex())) {
                showIcon(holder.userName, holder.vipImage, VipIconHelper.getSignYearVipIcon());
            } else if (VipPrivilegeChecker.hasFlag1Secondary(data.getSortIndex())) {
                showIcon(holder.userName, holder.vipImage, VipIconHelper.getSignYearMusicPacIcon());
            } else if (VipPrivilegeChecker.hasFlag8(data.getHeight())) {
                showIcon(holder.userName, holder.vipImage, VipIconHelper.getSignVipIcon());
            } else if (VipPrivilegeChecker.hasFlag1(data.getHeight())) {
                showIcon(holder.userName, holder.vipImage, VipIconHelper.getSignMusicPacIcon());
            } else if (data.getWidth() > 0) {
                if (data.getWidth() == 1) {
                    showIcon(holder.userName, holder.vipImage, VipIconHelper.getSignVipIcon());
                } else {
                    showIcon(holder.userName, holder.vipImage, VipIconHelper.getSignMusicPacIcon());
                }
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }
            // On the badge path any nameplate previously loaded into this recycled image view is
            // cleared, so it cannot replace the badge just set.
            NameplateImageLoader.clearNameplate(holder.vipImage, true);
        }

        return convertView;
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden. Any exception from
     * dismiss is swallowed, so the response handlers that call this always finish.
     */
    public void dismissProgress() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38684771011086L).isSupported) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) {
            }
        }
    }


    @Override
    public NameplateData getItem(int position) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 38693360946184L);
            if (result.isSupported) {
                return (NameplateData) result.result;
            }
        }
        return items.get(position);
    }

    /**
     * Takes effect only on the next getView; nothing is redrawn here.
     */
    public void setCompact(boolean compact) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(compact, this, 38650411272206L).isSupported) {
            return;
        }
        this.compact = compact;
    }


    /**
     * Read when the unbind confirmation is accepted, not when the row is bound, so setting it any
     * time before that tap is enough.
     */
    public void setUnbindParams(DetailInfo unbindParams) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(unbindParams, this, 38659001207304L).isSupported) {
            return;
        }
        this.unbindParams = unbindParams;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows change only after the caller refreshes
     * the list.
     */
    public void setShowUnbind(boolean showUnbind) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showUnbind, this, 38654706239503L).isSupported) {
            return;
        }
        this.showUnbind = showUnbind;
    }


    /**
     * Holds the row's item and its position as they were when the row was bound. The request reads
     * the item's subtitle as the account id, and a successful reply removes the list entry at that
     * position.
     */
    private class UnbindClickListener implements View.OnClickListener {
        public UnbindClickListener(NameplateData account, int position) {
            this.account = account;
            this.position = position;
        }

        NameplateData account;
        int position;
        /**
         * Stays null unless the context is an AbsFrameworkActivity. Every failure branch checks it
         * and shows a toast instead when it is null.
         */
        LoadInfo2 callback = null;

        /**
         * The masking pattern replaces the first run of 11 digits, so 13812345678 becomes
         * 138****5678. A number with no such run is shown unchanged.
         */
        @Override
        public void onClick(View v) {
            // The phone number is shown with its middle four digits masked
            MessageDialog dialog = new MessageDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage("解绑后，手机号" + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "将无法登录此账号(" + account.getIconUrl() + ")，确认解绑？")
                    .setNegativeHint("取消").setPositiveHint("解绑").setCanceledOnTouchOutside(false)
                    .setOnDialogClickListener(new OnPopDialogClickListener() {
                        @Override
                        public void onPositiveClick() {

                            // On a legacy special device for a user who is not ad-free, a default
                            // dialog is shown and no request is sent.
                            if (SystemUtils.isLegacySpecialDevice(context) && !AdConfig.isAdFreeUser()) {
                                SystemUtils.showDefaultDialog(context);
                                return;
                            }
                            // Unbinding is refused while only one account is listed: the else
                            // branch shows a toast and sends nothing.
                            if (getCount() > 1) {
                                if (context instanceof AbsFrameworkActivity) {
                                    callback = LoadInfoReporter.obtainFallbackSettings().setActivity(
                                            (AbsFrameworkActivity) context)
                                            .build();
                                }

                                // The progress dialog is shown before the request starts; the
                                // empty, parsed, malformed and error paths each end in
                                // dismissProgress.
                                showWaiting();
                                // The click trace records which login method is in use, using the
                                // same oneKeyLogin test that picks the protocol below.
                                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.UNBIND_MOBILE_CLICK)
                                        .setSvar1(unbindParams != null && unbindParams.oneKeyLogin ? "一键登录" : "验证码登录"));
                                // observeOn(Schedulers.io()) moves the map step, and so the
                                // blocking network call, onto an IO thread. The later observeOn
                                // returns the result to the main thread for UI updates.
                                Observable.just(null).observeOn(Schedulers.io()).map(new Func1<Object, String>() {
                                    @Override
                                    public String call(Object t) {
                                        if (SwordSwitches.switches1 != null) {
                                            SwordProxyResult result = SwordProxy.proxy1Arg(t, this, 38706245848075L);
                                            if (result.isSupported) {
                                                return (String) result.result;
                                            }
                                        }
                                        ResponseBody response = null;
                                        // The one-key request parses the carrier type with 2 as
                                        // the default. Both requests parse the account's subtitle
                                        // as a long, giving 0 when it does not parse.
                                        if (unbindParams != null && unbindParams.oneKeyLogin) {
                                            UnbindMobileProtocolAuto protocolAuto = new UnbindMobileProtocolAuto();
                                            response = protocolAuto.unbindMobile(unbindParams.mobile,
                                                    unbindParams.accessToken, unbindParams.authCode, unbindParams.requestId, StringUtils2.parseIntOrDefault(unbindParams.carrierType, 2), NumberParser.parseLongOrZero(account.getSubtitle()));
                                        } else {
                                            UnbindMobileProtocolV3 protocolV3 = new UnbindMobileProtocolV3();
                                            response = protocolV3.requestUnbind(type, phone, token, NumberParser.parseLongOrZero(account.getSubtitle()));
                                        }
                                        // body stays null when there is no response or reading it
                                        // throws; the subscriber treats null like an empty string,
                                        // as a failure.
                                        String body = null;
                                        if (response != null) {
                                            try {
                                                body = response.string();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return body;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String s) {
                                                if (SwordSwitches.switches1 != null
                                                        && SwordProxy.proxy1Arg(s, this, 38736310619658L).isSupported) {
                                                    return;
                                                }
                                                // An empty or null body reports the generic failure,
                                                // closes the progress dialog, and returns before any
                                                // JSON parsing.
                                                if (TextUtils.isEmpty(s)) {
                                                    if (callback != null) {
                                                        callback.showFailureMessage("解绑失败");
                                                    } else {
                                                        ToastUtil.show(context, "解绑失败");
                                                    }
                                                    dismissProgress();
                                                    return;
                                                }
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    // Only a status of 1 counts as success. Any other
                                                    // status shows the reply's data field as the error,
                                                    // or the generic failure text when that field is
                                                    // blank.
                                                    if (jsonObject.optInt("status") == 1) {
                                                        if (callback != null) {
                                                            callback.markSucceeded();
                                                        }
                                                        ToastUtil.show(context, "解绑成功");
                                                        // Removes the entry at the captured position and
                                                        // redraws, so the getCount() > 1 guard sees the
                                                        // smaller list on the next tap.
                                                        items.remove(position);
                                                        AccountAdapter.this.notifyDataSetChanged();
                                                        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.UNBIND_MOBILE_SUCCESS)
                                                                .setSvar1(unbindParams != null && unbindParams.oneKeyLogin ? "一键登录" : "验证码登录"));
                                                    } else {
                                                        String err = jsonObject.optString("data");
                                                        if (!StringUtils2.isBlankOrNull(err)) {
                                                            if (callback != null) {
                                                                callback.showFailureMessage(err);
                                                            } else {
                                                                ToastUtil.show(context, err);
                                                            }
                                                        } else {
                                                            if (callback != null) {
                                                                callback.showFailureMessage("解绑失败");
                                                            } else {
                                                                ToastUtil.show(context, "解绑失败");
                                                            }
                                                        }

                                                    }
                                                } catch (JSONException e) {
                                                    // A body that is not valid JSON gets the same
                                                    // generic failure message as an empty reply.
                                                    e.printStackTrace();
                                                    if (callback != null) {
                                                        callback.showFailureMessage("解绑失败");
                                                    } else {
                                                        ToastUtil.show(context, "解绑失败");
                                                    }
                                                }
                                                // Runs after both the success branch and the failure
                                                // branches, so the dialog always closes once a body
                                                // was received.
                                                dismissProgress();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // Exceptions thrown inside the IO map step arrive
                                                // here instead of in the result handler, and also
                                                // end with the progress dialog closed.
                                                throwable.printStackTrace();
                                                if (callback != null) {
                                                    callback.showFailureMessage("解绑失败");
                                                } else {
                                                    ToastUtil.show(context, "解绑失败");
                                                }
                                                dismissProgress();
                                            }
                                        });
                            } else {
                                // Shown when only one account is listed; the dialog closes and
                                // nothing is sent.
                                ToastUtil.show(context, "解绑后无法登录任何账号，再考虑考虑吧！");
                            }
                        }

                        @Override
                        public void onOptionClick(OptionRow optionRow) {
                            // No option rows are set on this dialog; the handler does nothing
                            // beyond the gate.
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(optionRow, this, 38598871664138L).isSupported) {
                                return;
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            // Cancel does nothing beyond the gate; the dialog closing is all it
                            // needs.
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38603166631435L).isSupported) {
                                return;
                            }
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Bound only to rows whose item reports isVisible() true, and opens the account recovery
     * dialog with the account type "mobile".
     */
    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AccountRecoverDialog dialog = new AccountRecoverDialog(context);
            dialog.setAccountType("mobile");
            dialog.askShow();
        }
    }


    /**
     * Shows the shared progress dialog with the waiting text; it cannot be cancelled by back press
     * or an outside touch.
     */
    public void showWaiting() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38676181076492L).isSupported) {
            return;
        }
        showProgress(false, false, context.getString(R.string.waiting));
    }

    /**
     * The first flag feeds setCancelable and the second setCanceledOnTouchOutside, and both are
     * reapplied on every call. show() is called only when the dialog is not already visible, so
     * repeated calls update one dialog rather than stacking several.
     */
    private void showProgress(boolean fullscreen, boolean cancelable, String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fullscreen, cancelable, text, this, 38680476043789L).isSupported) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(context, new DialogInfoBean("D-975").setDialogType(1));
        }

        progressDialog.setCancelable(fullscreen);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * One holder per inflated row, stored as its tag by getView so reused rows skip the
     * findViewById lookups.
     */
    public class ViewHolder {
        ViewGroup nameLayout;
        ImageView userPic;
        TextView userName, userId;
        TextView unbindTip;
        Button unbindButton;
        View unbindLayout;
        AnimateImageView vipImage;
        ImageView rightIcon;
    }

}

/*
 * Guides the user to bind a WeChat account, follow a public account and claim a reward. Each
 * resume starts one bind-status request unless one is already in flight. The response sets the
 * name, bind icon, button texts and enabled states, saves the follow status, and reports each
 * exposure event at most once per fragment instance. A click on any of the three buttons first
 * needs a network connection and a passing CommonEnvManager.checkNetMode; otherwise it shows a
 * toast or starts login. After that it reports a click event: follow also copies the account name
 * and opens the app, and the reward button shows MetalDialog.
 */
package com.zaltatro.android.msgcenter;

import app.stats.EasyTraceReporter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.msgcenter.protocol.CheckWeChatPublicAccountProtocol;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.user.CommonEnvManager;

import app.realtime.ConfigManager2;

import retrofit2.Call;
import retrofit2.Response;

@PageInfoAnnotation(id = 931918593)
public class SubscribeWeChatAccountFragment extends DelegateFragment implements View.OnClickListener {

    /**
     * Stops a second status request from starting while one is in flight. It is set before the
     * request and cleared in both onResponse and onFailure.
     */
    boolean checking = false; // 是否正在检测
    /**
     * These three flags make each exposure event fire at most once per fragment instance, even
     * though the status is fetched again on every resume.
     */
    boolean reportedFollow = false;  // 是否关注时进行过上报
    boolean reportedUnfollow = false;
    boolean reportedUnbind = false;
    TextView nameText;
    TextView iconText; // 绑定图标
    KGCommonButton bindButton;
    KGCommonButton followButton;
    /**
     * Starts disabled and is enabled only when a response reports the account as followed.
     */
    KGCommonButton getMetalButton;
    KGImageView tipImage;
    TextView stepTwoText;

    private String sourcePage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_subscribe_wechat_account_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setRightButtonVisible(false);
        getTitleDelegate().setTitle("绑定微信公众号");
        nameText = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_name);
        iconText = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_icon);
        bindButton = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_btn_bind);
        bindButton.setOnClickListener(this);
        followButton = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_btn_follow);
        followButton.setOnClickListener(this);
        getMetalButton = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_btn_get_metal);
        getMetalButton.setEnabled(false);
        getMetalButton.setOnClickListener(this);
        tipImage = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_iv_tip);
        // The tip image URL comes from remote config, and the placeholder shows while it loads.
        String tipUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.mcWsTip);
        Glide.with(getContext()).load(tipUrl)
                .placeholder(R.drawable.kg_newest_usercenter_wechat_bg)
                .into(tipImage);
        stepTwoText = view.findViewById(R.ViewIdResources.kg_subscribe_wechat_step_two_text);
        String accountName = ConfigManager2.getInstance().getString(CommonConfigKeys.mcWsText);
        // With no name configured, the step-two text from the layout stays as it is.
        if (accountName != null && !TextUtils.isEmpty(accountName)) {
            stepTwoText.setText("关注“" + accountName + "”微信公众号");
        }
        // Assumes arguments were supplied. A missing source-page key yields an empty string, which
        // getSourcePath treats as absent.
        sourcePage = getArguments().getString("key_wechat_source_page", "");
    }

    @Override
    public String getSourcePath() {
        // For example, a sourcePage of "A" gives "A" followed by this page's suffix; when it is
        // empty, the inherited path gets the same suffix.
        if (!TextUtils.isEmpty(sourcePage))
            return sourcePage + "/关注公众号引导页";
        return super.getSourcePath()+ "/关注公众号引导页";
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onFragmentResume share the checking flag, so when both fire in one resume
        // only the first one starts a request.
        if (!checking) {
            checking = true;
            requestWeChatStatus();
        }
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!checking) {
            checking = true;
            requestWeChatStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch checks the network first and then checkNetMode, so an offline user gets the
        // toast rather than the login screen.
        int id = v.getId();
        if (id == R.ViewIdResources.kg_subscribe_wechat_btn_bind) {
            if (!SystemUtils.isNetworkAvailable(getContext())) {
                ToastUtil.show(getContext(), com.zaltatro.common.R.string.kg_no_network);
                return;
            }
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.startLogin(getContext());
                return;
            }
            // The bind button does nothing here beyond reporting the click.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_BIND_CLICK));
        } else if (id == R.ViewIdResources.kg_subscribe_wechat_btn_follow) {
            if (!SystemUtils.isNetworkAvailable(getContext())) {
                ToastUtil.show(getContext(), com.zaltatro.common.R.string.kg_no_network);
                return;
            }
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.startLogin(getContext());
                return;
            }
            // The name is copied and the app opened before the click is reported; if the app is
            // missing, a toast is shown instead.
            copyAccountName();
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_FOLLOW_CLICK));
        } else if (id == R.ViewIdResources.kg_subscribe_wechat_btn_get_metal) {
            if (!SystemUtils.isNetworkAvailable(getContext())) {
                ToastUtil.show(getContext(), com.zaltatro.common.R.string.kg_no_network);
                return;
            }
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.startLogin(getContext());
                return;
            }
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_GET_METAL_CLICK));
            // The dialog holds this fragment as its host, and the DialogInfoBean with priority 1
            // is attached before askShow is called.
            MetalDialog dialog = new MetalDialog(this);
            dialog.mDialogInfoBean = new DialogInfoBean("D-973").setPriority(1);
            dialog.askShow();
        }
    }

    private void requestWeChatStatus() {
        CheckWeChatPublicAccountProtocol protocol =
                new CheckWeChatPublicAccountProtocol(getContext(), CommonEnvManager.getUserId());
        // Asynchronous Retrofit call. On Android its callbacks are delivered on the main thread by
        // default, which the view updates in onResponse rely on.
        protocol.requestBindInfo().enqueue(new retrofit2.Callback<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult>() {
            @Override
            public void onResponse(Call<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult> call, Response<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult> response) {
                // Cleared before anything else, so a null body or an error status still lets the
                // next resume check again.
                checking = false;
                CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult result = response.body();
                if (result == null) return;
                // The views change only for status 1 with data present; any other response leaves
                // them as they were.
                if (result.getStatus() == 1 && result.getData() != null) {
                    //绑定，关注，取关。
                    String accountName = result.getData().getNickname();
                    int bindStatus = result.getData().getBind_wx();

                    // Only the exact value 1 counts as bound, and the same rule applies to
                    // followed below; any other value counts as no.
                    boolean binded = bindStatus == 1;
                    int followStatus = result.getData().getSubscribe();
                    boolean followed = followStatus == 1;

                    // A missing or empty nickname hides the name view rather than showing blank
                    // text.
                    if (accountName != null && !TextUtils.isEmpty(accountName)) {
                        nameText.setText(accountName);
                        nameText.setVisibility(View.VISIBLE);
                    } else {
                        nameText.setText("");
                        nameText.setVisibility(View.GONE);
                    }
                    // 跟随关注值的
                    if (followed) {
                        // Being followed disables the follow button and enables the reward button;
                        // not being followed does the reverse.
                        followButton.setText("已关注");
                        followButton.setEnabled(false);
                        getMetalButton.setEnabled(true);
                        // 关注
                        if (!reportedFollow) {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_FOLLOWED_EXPOSE));
                            reportedFollow = true;
                        }
                    } else {
                        // 未关注
                        getMetalButton.setEnabled(false);
                        followButton.setText("去关注");
                        followButton.setEnabled(true);
                        if (!reportedUnfollow) {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_UNFOLLOWED_EXPOSE));
                            reportedUnfollow = true;
                        }
                    }
                    // 跟随绑定的值
                    if (binded) {
                        // The icon is sized to 18dp square with setBounds because
                        // setCompoundDrawables draws with the bounds as given, unlike
                        // setCompoundDrawablesWithIntrinsicBounds.
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.kg_newest_usercenter_wechat_ic);
                        drawable.setBounds(0, 0, SystemUtils.dip2px(getContext(), 18.0f), SystemUtils.dip2px(getContext(), 18.0f));
                        iconText.setCompoundDrawables(drawable, null, null, null);
                        bindButton.setText("已绑定");
                        bindButton.setEnabled(false);
                    } else {
                        // 未绑定
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.kg_newest_usercenter_wechat_ic_gray);
                        drawable.setBounds(0, 0, SystemUtils.dip2px(getContext(), 18.0f), SystemUtils.dip2px(getContext(), 18.0f));
                        iconText.setCompoundDrawables(drawable, null, null, null);
                        bindButton.setText("去绑定");
                        bindButton.setEnabled(true);
                        if (!reportedUnbind) {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_UNBOUND_EXPOSE));
                            reportedUnbind = true;
                        }
                    }
                    // Saves the raw follow value from the response for the current user id,
                    // whatever that value is.
                    CommonSettingPrefs.getInstance().setWeChatSubscribed(followStatus, CommonEnvManager.getUserId());

                } else if (result.getStatus() == 0) {
                    result.getErrcode();
                }
            }

            @Override
            public void onFailure(Call<CheckWeChatPublicAccountProtocol.CheckWeChatAccountResult> call, Throwable t) {
                checking = false;
            }
        });
    }

    private boolean isWeChatInstalled() {
        // Detects the app by checking whether its package name is installed.
        return SystemUtils.isAppInstalled(getContext(), "com.tencent.mm");
    }

    private void copyAccountName() {
        if (isWeChatInstalled()) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String wechatName = ConfigManager2.getInstance().getString(CommonConfigKeys.mcWsText);
            // A missing or empty config value falls back to a fixed name, so some text is always
            // copied.
            if (wechatName == null || TextUtils.isEmpty(wechatName)) wechatName = "ExampleMusicVIP";
            ClipData clipData = ClipData.newPlainText("examplemusic", wechatName);
            // The clipboard service may be null. A SecurityException from setPrimaryClip is
            // reported, and the app is opened either way.
            if (cm != null) {
                try {
                    cm.setPrimaryClip(clipData);
                } catch (SecurityException e) {
                    DebugLog.reportException(e);
                }
            }
            SystemUtils.openWeChat(getContext());
        } else {
            showToast(getContext().getResources().getString(com.zaltatro.common.R.string.kg_weixin_login_toast));
        }
    }

    /**
     * Reward dialog with a custom body and no title. Touches outside do not cancel it, and the
     * close icon reports an event before dismissing.
     */
    public class MetalDialog extends AlertDialogView implements View.OnClickListener {

        private DelegateFragment host;
        private View dialogView;
        private KGImageView closeButton;
        private KGCommonButton metalButton;

        public MetalDialog(DelegateFragment fragment) {
            super(fragment.getContext());
            this.host = fragment;
            // Turns off the default background; getCustomBgBitmap supplies the bitmap from
            // createColorBitmap(0) instead.
            isUseBackground = false;
            setTitleVisible(false);
            setCanceledOnTouchOutside(false);
            setButtonMode(3);
        }

        @Override
        public Bitmap getCustomBgBitmap() {
            return BitmapCropUtils.createColorBitmap(0);
        }

        @Override
        protected View makeBodyView() {
            // Inflated with no parent; both click targets are wired to this dialog's onClick.
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.kg_dialog_wechat_metal, null);
            closeButton = dialogView.findViewById(R.ViewIdResources.iv_dialog_close);
            closeButton.setOnClickListener(this);
            metalButton = dialogView.findViewById(R.ViewIdResources.btn_album_buy);
            metalButton.setOnClickListener(this);
            return dialogView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.ViewIdResources.btn_album_buy) {

            } else if (v.getId() == R.ViewIdResources.iv_dialog_close) {
                // Reports the close before dismissing, so the event is sent even though the dialog
                // goes away right after.
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.WECHAT_METAL_DIALOG_CLOSE));
                dismiss();
            }
        }
    }
}

/*
 * A dialog that cannot be cancelled and asks for the young-mode password; on a match it calls the
 * listener's unlock. Its text and unlock side effects depend on an int mode (1, 2 or 3).
 * makeBodyView inflates the layout and wires the views in initViews. setup records the listener
 * and mode and fills in the text. show focuses the password field and reports the mode to the
 * listener. A password is checked locally first; in one case it falls back to a server query whose
 * pending Subscription is cancelled in dismiss, and a static weak reference answers whether the
 * last created dialog is showing.
 */
package com.zaltatro.common.youngmode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;
import app.toast.CustomToast;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.setting.PasswordEditText;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGTransButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import misc.YoungModeStatusEvent;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import skin.ImageCacheType;

/**
 * 未成年输入密码弹窗
 */
public class YoungModeInputPwdDialog extends AlertDialogView implements DialogInterface {

    /**
     * View references assigned in initViews from contentView; they stay null until makeBodyView
     * has run, so every method that touches them depends on that order.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView introView;
    private KGTransTextView finishView;
    private KGTransButton jumpButton;
    private View contentView;
    private PasswordEditText passwordView;
    private OnDialogClickListener clickListener;
    /**
     * Selects both the tip strings in updateTipText and which YoungModeManager reset runs on a
     * successful unlock: 1 refreshes limit minutes, 2 schedules the night-mode end and 3 clears
     * the enable period.
     */
    private int mode;
    /**
     * Holds the in-flight server password check so dismiss can unsubscribe it, which stops its
     * callbacks from toasting or touching views after the dialog is gone.
     */
    private Subscription subscription;

    private View appealView;

    private static WeakReference<YoungModeInputPwdDialog> currentDialog; // 记录最近创建的弹窗，用于判断是否正在显示

    /**
     * Only the constructor calls setup, and it always passes a null show listener.
     */
    public YoungModeInputPwdDialog(Context context, int mode, OnDialogClickListener onDialogClickListener) {
        super(context);
        setup(mode, onDialogClickListener, null);
    }

    private void initViews() {
        iconView = contentView.findViewById(R.id.dialog_icon);
        titleView = contentView.findViewById(R.id.dialog_title);
        introView = contentView.findViewById(R.id.dialog_intro);
        finishView = contentView.findViewById(R.id.dialog_finish_btn);
        jumpButton = contentView.findViewById(R.id.jump_to_young_mode_btn);
        passwordView = contentView.findViewById(R.id.parental_pattern_setting_pwd_view);
        appealView = contentView.findViewById(R.id.young_mode_appeal);
        // Cached here because dismiss and the delayed keyboard runnable both use it; dismiss would
        // throw if initViews had not run.
        inputMethodManager = (InputMethodManager) passwordView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);


        // mutate() gives this button its own drawable state, so the SRC_IN skin tint does not
        // spread to other views that share the same drawable resource.
        for (Drawable drawable : jumpButton.getCompoundDrawables()) {
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.skin_common_widget),
                        PorterDuff.Mode.SRC_IN));
            }
        }
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with a toast and never reaches the local or server
                // check.
                if (TextUtils.isEmpty(getInputPwd())) {
                    CustomToast.showIconToast(mContext, -1, "请输入密码", 0);
                    return;
                }

                // Local check first. On success the mode-specific reset runs before the listener's
                // unlock, then the field is cleared, the keyboard hidden and the dialog dismissed.
                if (YoungModeManager.isAccountAllowed(getInputPwd())) {
                    if (mode == 2) {
                        YoungModeManager.scheduleNightModeEnd();
                    } else if (mode == 1) {
                        YoungModeManager.refreshLimitMinutes();
                        YoungModeManager.resetTodayPlayTime();
                    } else if (mode == 3) {
                        YoungModeManager.clearEnablePeriod();
                    }

                    if (clickListener != null)
                        clickListener.unlock();

                    passwordView.setText("");
                    DeviceInfoUtils.hideSoftInputForView(mContext, passwordView);
                    dismiss();
                } else {
                    // A local mismatch is only final when logged in or when
                    // SystemUtils.isSpecialDevice() is false. Only a special device that is not
                    // logged in goes on to ask the server for the current password.
                    if (CommonEnvManager.isLoggedIn()) {
                        CustomToast.showIconToast(mContext, -1, "密码错误", 0);
                        passwordView.setText("");
                    } else if (!SystemUtils.isSpecialDevice()) {
                        CustomToast.showIconToast(mContext, -1, "根据政策要求，未成年开关信息需要同步到云端，请联网后重试", 0);
                        passwordView.setText("");
                    } else {
                        CustomToast.showIconToast(mContext, -1, "密码校验中", 0);

                        // The query runs on the IO scheduler and delivers on the main thread, so
                        // the callbacks can update views and show toasts directly.
                        subscription =
                                new YoungModeProtocol().getYoungModeStatus(0L)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<GetYoungModeResponse>() {
                                            @Override
                                            public void call(GetYoungModeResponse response) {
                                                // When SwordSwitches.switches5 is set and SwordProxy
                                                // reports isSupported, the callback returns early
                                                // and skips all handling below; every method here
                                                // with the same guard behaves this way.
                                                if (SwordSwitches.switches5 != null) {
                                                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(response, this, 428246894353964L);
                                                    if (swordProxyResult.isSupported)
                                                        return;
                                                }
                                                if (DebugLog.getReportLogEnabled()) {
                                                    DebugLog.debug("YoungModeInputPwdDialog", "getYoungModeInfo success:" + response.toString());
                                                }
                                                // Response status 1 means the query succeeded.
                                                // Stored expiry info is cleared first, so only what
                                                // this response supplies stays saved.
                                                if (response.getStatus() == 1) {
                                                    YoungModeManager.clearExpireInfo();
                                                    if (response.getData().getStatus() == 1) {
                                                        if (!TextUtils.isEmpty(response.getData().getPwd())) {
                                                            // An expiry of -1 or below is saved as -1/-1.
                                                            // Otherwise the second argument is days left and the
                                                            // third is days since the epoch. For example, an
                                                            // expiry 172800 s after now gives (172800)/86400.0 =
                                                            // 2.0 days left.
                                                            if (response.getData().getExpired_at() <= -1) {
                                                                YoungModeManager.saveExpireInfo(response.getData().getPwd(), -1, -1);
                                                            } else {
                                                                YoungModeManager.saveExpireInfo(response.getData().getPwd(), (response.getData().getExpired_at() - SystemUtils.currentTimeSeconds()) / (24 * 60 * 60.0f), response.getData().getExpired_at() / (24 * 60 * 60.0f));
                                                            }
                                                        }

                                                        // The typed password is checked again against the
                                                        // freshly saved server password. Unlike the local
                                                        // path, this only handles modes 2 and 1 before
                                                        // unlocking.
                                                        if (YoungModeManager.isAccountAllowed(getInputPwd())) {
                                                            if (mode == 2) {
                                                                YoungModeManager.scheduleNightModeEnd();
                                                            } else if (mode == 1) {
                                                                YoungModeManager.refreshLimitMinutes();
                                                            }

                                                            if (clickListener != null)
                                                                clickListener.unlock();

                                                            // Null checks guard against views not being
                                                            // assigned, since this runs later on the main
                                                            // thread.
                                                            if (passwordView != null) {
                                                                passwordView.setText("");
                                                                DeviceInfoUtils.hideSoftInputForView(mContext, passwordView);
                                                            }

                                                            dismiss();
                                                        } else {
                                                            CustomToast.showIconToast(mContext, -1, "密码错误", 0);
                                                            if (passwordView != null) {
                                                                passwordView.setText("");
                                                            }
                                                        }
                                                    } else if (response.getData().getStatus() == 0) {
                                                        CustomToast.showIconToast(mContext, -1, "未成年人模式已关闭", 0);
                                                        YoungModeManager.saveExpireInfo("", -2, -1);
                                                        if (passwordView != null) {
                                                            passwordView.setText("");
                                                        }

                                                        if (clickListener != null)
                                                            clickListener.unlock();


                                                        if (passwordView != null) {
                                                            passwordView.setText("");
                                                            DeviceInfoUtils.hideSoftInputForView(mContext, passwordView);
                                                        }

                                                        dismiss();
                                                    }

                                                    // Runs after either data status, including values
                                                    // other than 0 and 1, so listeners of
                                                    // YoungModeStatusEvent refresh and the prefs record
                                                    // that the cloud password was fetched.
                                                    EventBus.getDefault().post(new YoungModeStatusEvent());
                                                    YoungModePrefs.getInstance().setCloudPasswordGetSuccess(true);
                                                } else {
                                                    // A response status other than 1 is treated like a
                                                    // network failure: a toast, a cleared field and the
                                                    // dialog left open.
                                                    CustomToast.showIconToast(mContext, -1, "密码校验失败", 0);
                                                    if (passwordView != null) {
                                                        passwordView.setText("");
                                                    }
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // Errors from the query get the same toast and
                                                // cleared field as a failed response; the detail is
                                                // only logged when report logging is on.
                                                CustomToast.showIconToast(mContext, -1, "密码校验失败", 0);
                                                if (passwordView != null) {
                                                    passwordView.setText("");
                                                }
                                                if (DebugLog.getReportLogEnabled()) {
                                                    DebugLog.error("YoungModeInputPwdDialog", "getYoungModeInfo throw exception:" + throwable.toString());
                                                }
                                            }
                                        });
                    }
                }
            }
        });


        // The finish button shows only when young mode status is 1 and not in the locked state. It
        // gives the user a way out without a password, since the dialog cannot be cancelled.
        if (YoungModeManager.getYoungModeStatus() == 1) {
            if (YoungModeManager.isYoungModeLockedState()) {
                finishView.setVisibility(View.GONE);
            } else {
                finishView.setVisibility(View.VISIBLE);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener's dismiss runs before the dialog's own dismiss, so the
                        // listener is told before the keyboard is hidden and any pending query is
                        // cancelled.
                        if (clickListener != null)
                            clickListener.dismiss();
                        dismiss();
                    }
                });
            }
        } else {
            finishView.setVisibility(View.GONE);
        }

        String swtich = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.youngmodeAppealSwitch);
        TextUtils.equals(swtich, "1");

        // The appeal entry is hidden whatever the config value read above.
        appealView.setVisibility(View.GONE);

        // The icon is set last, after all view references are assigned.
        updateIcon();
    }

    /**
     * Callable from anywhere without an instance. It reports on the most recently constructed
     * dialog, not the most recently shown one.
     */
    public static boolean isDialogShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 427697138531884L);
            if (swordProxyResult.isSupported)
                return ((Boolean) swordProxyResult.result).booleanValue();
        }
        // Gives false when no dialog has been built yet or the weak reference has been cleared, so
        // the static field never keeps a dismissed dialog alive.
        Dialog dialog = (Dialog) ((currentDialog == null) ? null : currentDialog.get());
        return !(dialog == null || !dialog.isShowing());
    }


    /**
     * Package-visible input manager set in initViews; needed later to show the keyboard and to
     * hide it in dismiss.
     */
    InputMethodManager inputMethodManager;

    private void focusPasswordAndShowKeyboard() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 427740088205358L);
            if (swordProxyResult.isSupported)
                return;
        }
        // Focus is requested at once. The selection and showSoftInput are posted 50 ms later on
        // the calling thread's looper, after show() has returned, so they act on the displayed
        // window.
        passwordView.setFocusable(true);
        passwordView.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Places the cursor after any existing text, e.g. at index 4 for a four-character
                // entry.
                passwordView.setSelection(passwordView.getText().toString().length());
                inputMethodManager.showSoftInput(passwordView, 0);
            }
        }, 50);
    }

    /**
     * introView and titleView are read here, so initViews must already have assigned them when
     * setup calls this. Mode 2 leaves the title unchanged.
     */
    private void updateTipText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 427727203303467L);
            if (swordProxyResult.isSupported)
                return;
        }
        if (mode == 2) {
            // The first string of each pair is used only while status is 1 and the mode is not
            // locked; this matches the rule for showing the finish button.
            if (YoungModeManager.getYoungModeStatus() == 1 && !YoungModeManager.isYoungModeLockedState()) {
                introView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_isnight));
            } else {
                introView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_isnight2));
            }
        } else {
            // The limit is cast to int, so a stored 30.7 minutes is formatted as 30 in the intro
            // text.
            int minute = (int) YoungModePrefs.getInstance().getLimitMinutes();
            titleView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_title2));
            if (YoungModeManager.getYoungModeStatus() == 1 && !YoungModeManager.isYoungModeLockedState()) {
                introView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_isdue, minute));
            } else {
                introView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_isdue2, minute));
            }
        }
    }

    /**
     * Runs from the constructor after super(context). It registers this instance as the current
     * dialog before doing anything else, so isDialogShowing reflects the newest dialog even before
     * show().
     */
    private void setup(@IntRange(from = 0L) final int mode, OnDialogClickListener
            onDialogClickListener, OnShowListener onShowListener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(mode, onDialogClickListener, onShowListener, this, 427692843564587L);
            if (swordProxyResult.isSupported)
                return;
        }


        currentDialog = new WeakReference<YoungModeInputPwdDialog>(this);



        this.clickListener = onDialogClickListener;
        // setButtonMode(3) and the hidden title set the base dialog's chrome; the body padding and
        // the popup's top margin are then zeroed so the inflated layout fills the frame.
        setButtonMode(3);
        setTitleVisible(false);
        this.mode = mode;
        getBodyArea().setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getmLlPopDialog().getLayoutParams();
        params.topMargin = 0;

        updateTipText();
        setOnShowListener(onShowListener);

        // Both flags are off, so back presses and outside taps never close it. It closes only
        // through unlock, the finish button or a server report that the mode is off.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }


    public void updateIcon() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 427718613368873L);
            if (swordProxyResult.isSupported)
                return;
        }
        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.young_mode_open_state));
    }

    /**
     * After the base setup, each side of the decor view gets twice the dialog8 horizontal margin
     * (40 px for a 20 px dimen). Width is set to MATCH_PARENT (-1) and height to WRAP_CONTENT
     * (-2).
     */
    @Override
    public void configWindow(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context, this, 427710023433775L);
            if (swordProxyResult.isSupported)
                return;
        }
        super.configWindow(context);
        Window dialogWindow = getWindow();
        int marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        dialogWindow.getDecorView().setPadding(marginHorizontal * 2, 0, marginHorizontal * 2, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Every close path goes through here: success, the finish button and the server-off case.
     */
    @Override
    public void dismiss() {


        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 427722908336170L);
            if (swordProxyResult.isSupported)
                return;
        }

        // The keyboard is hidden only when the manager is active and a focused view with a window
        // token exists. Otherwise the hide call is skipped, which avoids a null token.
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), inputMethodManager.HIDE_NOT_ALWAYS);

        }
        // Cancelling the pending query keeps its main-thread callback from running on a dismissed
        // dialog.
        if (subscription != null)
            subscription.unsubscribe();

        super.dismiss();
    }

    /**
     * Supplies a screen-sized bitmap from BitmapCropUtils.createColorBitmap with -1 as its first
     * argument, using the resolution array's first two entries as width and height, in place of a
     * skin image.
     */
    @Override
    public Bitmap getFullSkinImg(ImageCacheType imageCacheType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(imageCacheType, this, 427714318401576L);
            if (swordProxyResult.isSupported)
                return (android.graphics.Bitmap) swordProxyResult.result;
        }

        int[] screenSize = SystemUtils.getScreenResolution(mContext);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapCropUtils.createColorBitmap(-1, screenSize[0], screenSize[1]));
        return bitmapDrawable.getBitmap();
    }

    /**
     * The only place contentView is created; it then assigns every view field through initViews,
     * which later methods rely on.
     */
    @Override
    public View makeBodyView() {


        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 427705728466478L);
            if (swordProxyResult.isSupported)
                return (android.view.View) swordProxyResult.result;
        }

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.yong_mode_pwd_dialog_layout, null);

        initViews();
        return contentView;
    }

    /**
     * Reads the field live on each call. Callers read it both before and after the server round
     * trip, so text typed in between is what gets checked.
     */
    public String getInputPwd() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 427735793238061L);
            if (swordProxyResult.isSupported)
                return (java.lang.String) swordProxyResult.result;
        }

        return passwordView.getText().toString();
    }


    /**
     * The keyboard is requested only after super.show(), when the window exists. The listener then
     * learns which mode was shown.
     */
    @Override
    public void show() {
        super.show();
        focusPasswordAndShowKeyboard();
        if (clickListener != null) {
            clickListener.onDialogShow(mode);
        }
    }

    /**
     * Callbacks to the owner. unlock follows a password match or a server report that the mode is
     * off; dismiss comes only from the finish button; onDialogShow receives the mode after each
     * show.
     */
    public interface OnDialogClickListener {
        void unlock();

        void onDialogShow(int dialogMode);

        void dismiss();
    }
}

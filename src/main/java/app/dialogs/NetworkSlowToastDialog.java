/*
 * Shows a full-width, toast-style dialog warning of a slow network. The message is followed on a
 * new line by a colored, tappable action text. Tapping the text view or that action opens a help
 * web page with the app version appended, then dismisses the dialog. onCreate builds the view and
 * schedules autoDismiss after getDisplayDuration; autoDismiss dismisses only while the host
 * activity is alive. show() does nothing unless FragmentChecker reports the ktv page visible, and
 * most methods first defer to SwordProxy when SwordSwitches.switches3 is set and the proxy reports
 * the call supported.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.android.common.util.FragmentChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ktv.speed.SpeedCheckConfig;

import ktv.host.JumpToKuGouHelperLoader;

import resids.ColorRes2;

public class NetworkSlowToastDialog extends ControlDialog implements View.OnClickListener {
    private final String messageText;
    private final String actionText;
    private final Context hostContext;
    private TextView hintView;

    public NetworkSlowToastDialog(@NonNull Context context, String message) {
        // The window layout is applied right after the parent constructor and before the fields
        // below are assigned; applyWindowLayout reads none of them.
        super(context, R.style.ToastDialogTheme, new DialogInfoBean("D-1336"));
        applyWindowLayout();
        hostContext = context;
        messageText = message;
        // The action label is resolved once here and later appended after the message in
        // setupMessage.
        actionText = context.getString(R.string.ktv_network_slow_speed_tip_action);
    }

    /**
     * A null context gives false and a non-Activity context gives true. An Activity gives false
     * once it is destroyed or finishing, which keeps autoDismiss from dismissing against a dead
     * activity.
     */
    private boolean isActivityAlive(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 223776386318365L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    public void applyWindowLayout() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 223784976252959L).isSupported) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the dialog
                // spans the window width and is only as tall as its content; zeroing the decor
                // padding above removes the inset around that width.
                params.width = -1;
                params.height = -2;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String helpUrl = SpeedCheckConfig.INSTANCE.getHelpUrl();
        // The version parameter is joined with & when the help URL already has a query and with ?
        // otherwise. For example, a URL ending in /help becomes /help?version=N, while /help?a=1
        // becomes /help?a=1&version=N, where N is the app's version code.
        String url = helpUrl.contains("?") ? helpUrl + "&" : helpUrl + "?";
        url += "version=" + SystemUtils.getVersionCode(hostContext);
        Bundle data = new Bundle();
        data.putString("web_title", "帮助与反馈");
        data.putString("web_url", url);
        data.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        // The page is opened from the host context given to the constructor rather than the
        // dialog's own context, and the dialog closes right after.
        JumpToKuGouHelperLoader.loadHelper().startWebPage(hostContext, data);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 223767796383771L).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_kg12_play_toast);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // hintView must be looked up before setupMessage runs, since setupMessage writes to
            // it; the delayed autoDismiss is also posted on this view.
            hintView = (TextView) findViewById(R.id.tv_hint);
            setupMessage();
            // With the default 3000 from getDisplayDuration, autoDismiss runs about three seconds
            // after creation.
            hintView.postDelayed(
                    this::autoDismiss,
                    getDisplayDuration()
            );
        }
    }

    public long getDisplayDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 223780681285662L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Display time in milliseconds before autoDismiss fires.
        return 3000;
    }

    public void autoDismiss() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 223772091351068L).isSupported) {
            // If the dialog is showing, it is dismissed only while the host activity is alive; if
            // it is not showing, cancelShow is called instead.
            if (isShowing()) {
                if (isActivityAlive(hostContext)) {
                    dismiss();
                }
            } else {
                cancelShow();
            }
        }
    }

    public void setupMessage() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 223789271220760L).isSupported) {
            // The whole text view is clickable and routes to onClick above, the same handler the
            // action span reaches.
            hintView.setOnClickListener(this);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(messageText);
            // The leading newline puts the action text on its own line under the message.
            SpannableString spannableString = new SpannableString("\n" + actionText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00BAFF"));
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Forwards span taps to the view's click listener, so both tap paths run the
                    // same onClick.
                    hintView.performClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ds, this, 223583112787480L).isSupported) {
                        return;
                    }
                    // Keeps the action text colored but drops the default link underline.
                    ds.setUnderlineText(false);
                }
            }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            hintView.setText(spannableStringBuilder);
            // LinkMovementMethod lets the ClickableSpan receive touches; without it, taps on the
            // span inside the text would not reach it.
            hintView.setMovementMethod(LinkMovementMethod.getInstance());
            hintView.setHighlightColor(getContext().getResources().getColor(ColorRes2.playerHighlight));
        }
    }

    @Override
    public void show() {
        // When the ktv page is not visible, the call is ignored and the dialog stays hidden.
        if (FragmentChecker.isKtvPageVisible()) {
            super.show();
        }
    }
}

package voicedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.android.voicehelper.VoiceDialogManager;
import com.zaltatro.android.voicehelper.VoiceHelperPresenter;
import com.zaltatro.android.voicehelper.view.IVoiceHelperView;
import com.zaltatro.android.voicehelper.view.MicroPhoneView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.dialogs.AbstractBodyDialog;

/**
 * Voice search dialog: a microphone level meter, a prompt line, the recognized text and a
 * loading indicator, with one cancel button. It is the presenter's view; showing it starts
 * recognition, and cancelling it (button or back) releases the whole voice session through
 * VoiceDialogManager.
 */
public class VoiceHelperDialog extends AbstractBodyDialog implements IVoiceHelperView {

    private VoiceHelperPresenter presenter;
    private MicroPhoneView microPhoneView;
    private TextView promptText;
    private TextView resultText;
    private ProgressBar loadingView;
    private boolean dismissed;

    public VoiceHelperDialog(Context context) {
        super(context);
        init();
    }

    public VoiceHelperDialog(Context context, DialogInfoBean dialogInfo) {
        super(context, dialogInfo);
        init();
    }

    private void init() {
        setTitleVisible(false);
        setButtonMode(0);
        setNegativeHint("取消");
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VoiceDialogManager.getInstance().release();
            }
        });
    }

    @Override
    public View createBodyView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = SystemUtils.dipToPxWith(context, 16.0F);
        body.setPadding(padding, padding, padding, padding);

        promptText = new TextView(context);
        promptText.setGravity(Gravity.CENTER);
        promptText.setTextSize(16);
        promptText.setText("请说出你想听的歌");
        body.addView(promptText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        microPhoneView = new MicroPhoneView(context, null);
        LinearLayout.LayoutParams micParams = new LinearLayout.LayoutParams(
                SystemUtils.dipToPxWith(context, 50.0F), SystemUtils.dipToPxWith(context, 80.0F));
        micParams.topMargin = padding;
        body.addView(microPhoneView, micParams);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.topMargin = padding;
        body.addView(loadingView, loadingParams);

        resultText = new TextView(context);
        resultText.setGravity(Gravity.CENTER);
        resultText.setTextSize(14);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultParams.topMargin = padding;
        body.addView(resultText, resultParams);
        return body;
    }

    /** Becomes the presenter's view; screenOff tells the presenter's reports the screen state. */
    public void setPresenter(VoiceHelperPresenter presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.setVoiceView(this, isScreenOffDialog());
        }
    }

    /** True for the dialog shown over the lock screen. */
    protected boolean isScreenOffDialog() {
        return false;
    }

    /** Shows the dialog and starts recognition. */
    @Override
    public void show() {
        dismissed = false;
        super.show();
        showListening();
        if (presenter != null) {
            presenter.startRecognize();
        }
    }

    @Override
    protected void onNegativeBtnClick() {
        VoiceDialogManager.getInstance().release();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    /**
     * Closes the dialog; with release false the voice session is released too (as on cancel),
     * with true only the dialog closes (the caller is already releasing it).
     */
    public void dismiss(boolean release) {
        if (isShowing()) {
            dismiss();
        } else {
            dismissed = true;
        }
        if (!release) {
            VoiceDialogManager.getInstance().release();
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void showIdle() {
        setLoading(false);
        if (microPhoneView != null) {
            microPhoneView.setPercentage(0);
        }
    }

    @Override
    public void showVolume(int v) {
        if (microPhoneView != null) {
            // Levels run up to about 33 (dB), so three points per step fill the meter.
            microPhoneView.setPercentage(v * 3);
        }
    }

    @Override
    public void showListening() {
        if (promptText != null) {
            promptText.setText("正在聆听…");
        }
    }

    @Override
    public void showText(String text) {
        if (promptText != null) {
            promptText.setText(text);
        }
        setLoading(false);
    }

    /** Recognized text; text still being recognized is shown greyed. */
    @Override
    public void showResult(String text, boolean bValidText) {
        if (resultText != null) {
            resultText.setText(TextUtils.isEmpty(text) ? "" : text);
            resultText.setAlpha(bValidText ? 1.0F : 0.6F);
        }
    }

    @Override
    public void setLoading(boolean b) {
        if (loadingView != null) {
            loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        if (microPhoneView != null) {
            microPhoneView.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Shows a two-button message dialog with a title, a message body and its own background, built on
 * ControlDialog. The constructor looks up the views once and the setters fill in text. A click on
 * either button first dismisses the dialog and then reports positive or negative to the
 * ClickListener if one is set. Each setter returns early without touching its view when
 * SwordSwitches.switches5 is set and SwordProxy reports the call as supported.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrashFeedbackDialog extends ControlDialog implements View.OnClickListener {

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView titleView;
    private TextView messageView;
    private ClickListener listener;

    public CrashFeedbackDialog(@NonNull Context context) {
        super(context, R.style.PopDialogTheme);
        setContentView(R.layout.base_pop_dialog_layout);
        titleView = findViewById(R.id.title);
        ViewGroup bodyArea = findViewById(R.id.bodyArea);
        // The message body is inflated into bodyArea and attached, so the findViewById for
        // R.id.text below can only find the message view after this line.
        LayoutInflater.from(context).inflate(R.layout.dialog_body_message, bodyArea, true);
        messageView = findViewById(R.id.text);
        negativeButton = findViewById(R.id.negativeBtn);
        negativeButton.setOnClickListener(this);
        positiveButton = findViewById(R.id.positiveBtn);
        positiveButton.setOnClickListener(this);
        FrameLayout parent = findViewById(R.id.fl_pop_dialog);
        // Replaces the frame's background from the shared pop-dialog layout with the
        // crash-feedback drawable.
        parent.setBackgroundResource(R.drawable.bg_crash_feedback_dialog);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(title, this, 494745873988655L).isSupported) {
            return;
        }
        titleView.setText(title);
    }

    public void setMessage(@Nullable CharSequence message) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(message, this, 494750168956456L).isSupported) {
            return;
        }
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs with the dialog already closing. A
        // click on any other view id still dismisses but reports nothing. With no listener set,
        // both buttons just close the dialog.
        dismiss();
        if (v.getId() == R.id.positiveBtn) {
            if (listener != null) {
                listener.onPositiveClick();
            }
        } else if (v.getId() == R.id.negativeBtn) {
            if (listener != null) {
                listener.onNegativeClick();
            }
        }
    }

    public void setClickListener(ClickListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 494763053858347L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public void setNegativeHint(@Nullable CharSequence hint) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hint, this, 494754463923753L).isSupported) {
            return;
        }
        negativeButton.setText(hint);
    }

    public void setPositiveHint(@Nullable CharSequence hint) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hint, this, 494758758891050L).isSupported) {
            return;
        }
        positiveButton.setText(hint);
    }

    public interface ClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}

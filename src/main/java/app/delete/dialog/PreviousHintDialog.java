/*
 * Hint dialog explaining the play-previous behaviour. Its window spans the full width, inset by a
 * horizontal margin. The message text is chosen by the sign of the stored play-previous interval.
 * Creating it records that the hint has been shown.
 */
package app.delete.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;

public class PreviousHintDialog extends ControlDialog implements View.OnClickListener {
    public PreviousHintDialog(@NonNull Context context) {
        super(context, R.style.PopDialogTheme);
        // The window is configured in the constructor, so the size and padding apply before the
        // first show.
        configWindow(context);
    }

    protected void configWindow(Context context) {
        Window window = getWindow();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        window.getDecorView().setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT for full width and -2 is WRAP_CONTENT for height. The decor padding
        // above supplies the side margins.
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        // Shared by the OK button and the close icon, so both simply dismiss.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_previous_hint);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView textView = (TextView) findViewById(R.id.tv_content);
        int playPreviousInterval = SettingPrefs.getInstance().getPlayPreviousInterval();
        // A positive interval selects the "play start" wording with the value as is. Zero or a
        // negative value selects the "play end" wording with the absolute value, so -5 is shown as
        // 5.
        if (playPreviousInterval > 0) {
            textView.setText(String.format(getContext().getString(R.string.new_play_previous_hint_play_start), new Object[]{Integer.valueOf(playPreviousInterval)}));
        } else {
            textView.setText(String.format(getContext().getString(R.string.new_play_previous_hint_play_end), new Object[]{Integer.valueOf(Math.abs(playPreviousInterval))}));
        }
        // Written in onCreate, so the flag is set as soon as the dialog is first created,
        // whichever button closes it.
        DefaultPrefs.getInstance().putBoolean("show_previous_hint", true);
    }
}

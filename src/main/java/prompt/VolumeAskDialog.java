/*
 * onCreate builds the layout in code: the message text sits above a right-aligned row of two
 * buttons. The message given to the constructor is read only when the dialog is first created.
 * raiseVolume changes the music stream through the system AudioManager, and the dialog closes
 * right after it.
 */
package prompt;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.dialog.control.ControlDialog;

/**
 * Asks whether to raise the music volume when the system reports it too low for playback (the
 * message comes with the broadcast). "调高音量" raises the music stream to half of its range when
 * it is below that; either button closes the dialog.
 */
public class VolumeAskDialog extends ControlDialog {

    private final String message;

    public VolumeAskDialog(@NonNull Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        TextView text = new TextView(context);
        // A null or empty message falls back to the built-in prompt.
        text.setText(message == null || message.isEmpty() ? "当前音量较低，是否调高音量？" : message);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button raise = new Button(context);
        raise.setText("调高音量");
        raise.setOnClickListener(v -> {
            raiseVolume(context);
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(raise);
        root.addView(buttons);
        setContentView(root);
        setCancelable(true);
        // The back key and a touch outside both close the dialog without changing the volume.
        setCanceledOnTouchOutside(true);
    }

    private static void raiseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service, the button only closes the dialog.
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division: a maximum of 15 gives a target of 7, so only a volume of 0 to 6 is
        // raised; a higher volume is never lowered.
        int target = max / 2;
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < target) {
            // FLAG_SHOW_UI makes the system volume panel appear with the new level.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, AudioManager.FLAG_SHOW_UI);
        }
    }
}

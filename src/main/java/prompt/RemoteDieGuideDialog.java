package prompt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.dialog.control.ControlDialog;

/**
 * Shown when the playback process was stopped by the system: it explains that playback stopped
 * because the app was killed in the background and offers the app's settings page, where
 * background running can be allowed.
 */
public class RemoteDieGuideDialog extends ControlDialog {

    public RemoteDieGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        TextView text = new TextView(context);
        text.setText("播放被系统中断：应用在后台被关闭。请在设置中允许应用后台运行，以免播放停止。");
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button later = new Button(context);
        later.setText("知道了");
        later.setOnClickListener(v -> dismiss());
        Button settings = new Button(context);
        settings.setText("去设置");
        settings.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException ignored) {
                // No settings screen on this device: the dialog just closes.
            }
            dismiss();
        });
        buttons.addView(later);
        buttons.addView(settings);
        root.addView(buttons);
        setContentView(root);
        setCancelable(true);
    }
}

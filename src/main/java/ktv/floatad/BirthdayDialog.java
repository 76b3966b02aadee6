/*
 * Builds the card's views in code, once, in the constructor: a vertical, centred column of a 64dp
 * square avatar over a name line and a tip line, padded 20dp on every side. Each showWithInfo call
 * refills those same views from a BirthdayInfo and then shows the dialog, so one instance can be
 * shown again with other info.
 */
package ktv.floatad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;

import app.user.model.BirthdayInfo;

/**
 * The KTV home's birthday card (KtvMainDelegate shows it once a day on the card's date): the
 * card's avatar, nickname and tip; a tap closes it.
 */
public class BirthdayDialog extends ControlDialog {

    /**
     * Kept so that showWithInfo can skip a finishing activity and can hand the activity to Glide
     * for the avatar load.
     */
    private final Activity activity;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView tipView;

    public BirthdayDialog(Activity activity) {
        super(activity, R.style.Ktv_DialogFloat);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = SystemUtils.dipToPx(20.0F);
        root.setPadding(padding, padding, padding, padding);
        int avatarSize = SystemUtils.dipToPx(64.0F);
        avatarView = new ImageView(activity);
        root.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(activity);
        nameView.setGravity(Gravity.CENTER);
        root.addView(nameView);
        tipView = new TextView(activity);
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        // Besides a tap on the card, a touch outside the card also closes the dialog.
        setCanceledOnTouchOutside(true);
    }

    /** Shows the card of info; nothing when the activity is gone. */
    public void showWithInfo(BirthdayInfo info) {
        if (info == null || activity == null || activity.isFinishing()) {
            return;
        }
        // A null or empty image URL hides the avatar rather than leave an empty square. The other
        // branch makes it visible again, because an earlier call on this same instance may have
        // hidden it.
        if (TextUtils.isEmpty(info.headImage)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(info.headImage).into(avatarView);
        }
        nameView.setText(info.nickname);
        tipView.setText(info.tip);
        show();
    }
}

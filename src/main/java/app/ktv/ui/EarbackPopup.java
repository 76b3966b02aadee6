/*
 * A popup with an on/off switch and a 0–100 slider for earback volume. It reads its state from an
 * EarbackController and sends changes back to it. The constructor builds and styles the views and
 * seeds the slider from the current record volume percent. refreshState syncs the switch, slider
 * enablement and dimming from the controller. A volume is sent only when a touch ends after a
 * user-made change.
 */
package app.ktv.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.ktv.android.common.widget.KtvSwitchView;

import app.ktv.segue.EarbackController;

import app.context2.AppState;
import app.audio3.VolumeController;

public class EarbackPopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener, KtvSwitchView.OnCheckChangeListener {
    protected View contentView;
    /**
     * Set on any user-made slider change and cleared only by refreshState, so callers can tell
     * whether the volume moved since the last sync.
     */
    public boolean userChanged = false;
    private KtvSwitchView earbackSwitch;
    private KGSeekBar volumeSeekBar;
    private View earbackLayout;
    private View settingRoot;
    private boolean touchingUser;
    private EarbackController callback;

    public EarbackPopup(Context context, EarbackController callback, int dialogWidth) {
        super(context);
        // The content view must exist before bindViews looks up its children; createContentView is
        // overridable and runs before callback is assigned.
        this.contentView = createContentView(context);
        setContentView(contentView);
        this.callback = callback;
        bindViews(contentView);
        // A transparent background is set rather than none, because PopupWindow relies on a
        // background for outside-touch dismissal on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(DeviceInfoUtils.dpToPx(AppState.getContext(), 210.0f));
        setHeight(DeviceInfoUtils.dpToPx(AppState.getContext(), 82.0f));
    }

    private void bindViews(View contentView) {
        earbackSwitch = (KtvSwitchView) contentView.findViewById(R.id.ktv_record_earback_switch);
        volumeSeekBar = (KGSeekBar) contentView.findViewById(R.id.ktv_record_earback_seek);
        settingRoot = contentView.findViewById(R.id.ktv_record_setting_root);
        earbackLayout = contentView.findViewById(R.id.ktv_record_earback_layout);
        earbackSwitch.setCheckBgColor(Color.parseColor("#FFE032"));
        GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(Color.WHITE);
        // The thumb is a 17 dp square with a corner radius of half its side, 8.5 dp, so it draws
        // as a circle.
        thumb.setSize(SystemUtils.dipToPxWith(AppState.getContext(), 17.0f), SystemUtils.dipToPxWith(AppState.getContext(), 17.0f));
        thumb.setCornerRadius(SystemUtils.dipToPxWith(AppState.getContext(), 17 * 0.5f));
        Drawable[] drawables = DeviceInfoUtils.createProgressDrawables(Color.parseColor("#FFE032"),
                Color.parseColor("#1B1A1E"), Color.WHITE, DeviceInfoUtils.dpToPx(AppState.getContext(), 5.0f), DeviceInfoUtils.dpToPx(AppState.getContext(), 5 * 0.5f));
        volumeSeekBar.setThumb(thumb);
        // The listener is attached before the initial setProgress, so any callback from that call
        // has fromUser false and leaves userChanged false.
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setProgressDrawable(drawables[0]);
        // With max 100 the slider position is the volume percent itself, e.g. progress 40 is sent
        // as 40.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setThumbOffset(0);
        volumeSeekBar.setProgress(VolumeController.getInstance().getRecordVolumePercent());
        volumeSeekBar.setContentDescription("耳返音量");
        settingRoot.setBackgroundDrawable(DeviceInfoUtils.createRoundRectDrawable(Color.parseColor("#3B393F"), DeviceInfoUtils.dpToPx(AppState.getContext(), 5.0f)));
        earbackSwitch.setOnCheckChangeListener(this);
    }

    public void refreshState() {
        userChanged = false;
        if (callback.isEarbackEnabled()) {
            earbackSwitch.setChecked(true);
            volumeSeekBar.setEnabled(true);
            earbackLayout.setAlpha(1.0f);
        } else {
            earbackSwitch.setChecked(false);
            volumeSeekBar.setEnabled(false);
            earbackLayout.setAlpha(0.5f);
        }
    }

    protected View createContentView(Context context) {
        return LayoutInflater.from(context)
                .inflate(R.layout.ktv_record_dialog_earback, null);
    }

    /**
     * Only turning on can be filtered. When Bluetooth earback is limited but soft earback is
     * supported, it shows a toast and returns true. Turning off always returns false.
     */
    @Override
    public boolean needFilter(boolean isCheck) {
        if (isCheck) {
            if (callback.isBluetoothEarbackLimited()) {
                if (callback.isSoftEarbackSupported()) {
                    ToastUtil.showToast(AppState.getContext(), "该机型不支持蓝牙耳返");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSwitchCheck(boolean isCheck) {
        if (isCheck) {
            // Earback is enabled before the volume is restored; the row then matches
            // refreshState's enabled look.
            callback.enableEarback();
            callback.restoreVolume();
            earbackLayout.setAlpha(1.0f);
            volumeSeekBar.setEnabled(true);
        } else {
            callback.disableEarbackAndSave();
            earbackLayout.setAlpha(0.5f);
            volumeSeekBar.setEnabled(false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        touchingUser = fromUser;
        if (fromUser) {
            userChanged = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A touch with no user-made change since the last programmatic setProgress sends nothing.
        if (touchingUser) {
            int volume = seekBar.getProgress();
            callback.setEarbackVolume(volume);
        }
    }
}

/*
 * Prompt offering to turn on one-key volume enhancement. It has a "don't remind me" checkbox whose
 * whole row toggles it. Confirming enables the enhancement and, if the box is checked, turns on
 * auto-open. Declining with the box checked resets the volume setting and, on the play page,
 * toasts where the feature can be found. Show, open and close each report a trace event.
 */
package app.delete.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.core2.OneKeyVolumeGuide;
import app.stats.EasyTraceReporter;
import app.volume.OneKeyVolumeUtils;

public class VolumeBoostDialog extends AlertDialogView {
    private View btnNoTips;
    private CheckBox checkBoxNoTips;

    private Context context;
    private boolean playPage;

    public VolumeBoostDialog(Context context, boolean playPage) {
        super(context);
        this.context = context;
        this.playPage = playPage;
        initDialogText();
    }

    private void toggleCheckBox(View view) {
        this.checkBoxNoTips.toggle();
    }

    private void initDialogText() {
        setTitle(R.string.dialog_onekey_increase_volumn_title);
        setPositiveHint("开启");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getConfigWindowPadding(Context context) {
        // The window padding is the smaller of 47dp and half the width left beside a 265dp body.
        // For example, on a 1080px screen at density 3: (1080 − 795) / 2 = 142, and 47dp is 141,
        // so 141 is used.
        int dipToPx = SystemUtils.dipToPx(47.0f);
        int screenWidthOrDefault = (SystemUtils.getScreenWidthOrDefault() - SystemUtils.dipToPx(265.0f)) / 2;
        return screenWidthOrDefault < dipToPx ? screenWidthOrDefault : dipToPx;
    }

    @Override
    protected View makeBodyView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_onekey_increase_volumn, null);
        this.btnNoTips = inflate.findViewById(R.id.btn_no_tips);
        this.checkBoxNoTips = (CheckBox) inflate.findViewById(R.id.checkBox_no_tips);
        this.checkBoxNoTips.setChecked(false);
        // Clicking the surrounding row toggles the checkbox, so the whole row acts as its label.
        this.btnNoTips.setOnClickListener(view -> toggleCheckBox(view));
        return inflate;
    }

    @Override
    public boolean onKeyDown(int i, @NonNull KeyEvent keyEvent) {
        // Key code 25 is KEYCODE_VOLUME_DOWN. Volume is restored only when the supported decoder
        // is present, and the key is still passed on to super.
        if (KGSystemUtil.isSupportedKugouDecoder() && keyEvent.getKeyCode() == 25) {
            OneKeyVolumeGuide.getInstance().restoreVolume(this.context);
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onNegativeBtnClick() {
        super.onNegativeBtnClick();
        if (this.checkBoxNoTips.isChecked()) {
            OneKeyVolumeUtils.resetVolumeSetting();
            if (this.playPage) {
                ToastUtil.showToast(this.context, "播放页右下角“ ┇ ”中\n可开启一键强音");
            }
        }
        // svar1 records the checkbox state as "1" for checked and "0" for unchecked.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(this.mContext, EasyTraceEvent.ONEKEY_VOLUME_DIALOG_CLOSE).setSvar1(this.checkBoxNoTips.isChecked() ? "1" : "0"));
    }

    @Override
    protected void onPositiveBtnClick() {
        super.onPositiveBtnClick();
        if (this.checkBoxNoTips.isChecked()) {
            OneKeyVolumeUtils.enableAutoOpen();
        }
        // Enhancement is switched on regardless of the checkbox, which only controls auto-open.
        MusicFileQualityUtils.toggleOneKeyEnhance(this.mContext, true, this.playPage);
        EasyTraceReporter.reportDefault(new FunctionTraceTask(this.mContext, EasyTraceEvent.ONEKEY_VOLUME_DIALOG_OPEN).setSvar1(this.checkBoxNoTips.isChecked() ? "1" : "0"));
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // svar2 is "1" when opened from the play page and "2" otherwise.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(this.mContext, EasyTraceEvent.ONEKEY_VOLUME_DIALOG_SHOW).setSvar2(this.playPage ? "1" : "2"));
    }
}

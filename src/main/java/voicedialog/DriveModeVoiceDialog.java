package voicedialog;

import android.content.Context;

import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * Voice dialog of driving mode (recognize state 3, where the presenter queries by fixed text
 * instead of recording): the voice dialog, which a touch outside does not cancel while driving.
 */
public class DriveModeVoiceDialog extends VoiceHelperDialog {

    public DriveModeVoiceDialog(Context context, DialogInfoBean dialogInfo) {
        super(context, dialogInfo);
        setCanceledOnTouchOutside(false);
    }
}

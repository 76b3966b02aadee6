/*
 * Base for overlay dialogs that grays the overlay frame once content is set, but only when the
 * subclass allows it and the gray-mode helper reports type-one gray mode. setContentView hands the
 * view to the superclass first and runs the check afterwards.
 */
package app.dialog7;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.unifydialog.OverlayFrameDialog;

import ui.gray.GrayModeHelper;

public abstract class ExposureDialog extends OverlayFrameDialog {

    public ExposureDialog(MainFragmentContainer mainFragmentContainer, DialogInfoBean dialogInfoBean) {
        super(mainFragmentContainer, dialogInfoBean);
    }

    private void reportExposure() {
        if (shouldReport()) {
            if (GrayModeHelper.isTypeOneGray()) {
                GrayModeHelper.grayView(mOverlayFrame);
            }
        }
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        reportExposure();
    }

    /**
     * Default lets every dialog through the gray-mode check; subclasses return false to skip it.
     */
    protected boolean shouldReport() {
        return true;
    }
}

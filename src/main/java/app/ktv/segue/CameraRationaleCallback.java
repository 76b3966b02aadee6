/*
 * Cancel listener passed to the camera permission rationale dialog; it keeps a reference to the
 * record button listener that built it.
 */
package app.ktv.segue;

import com.zaltatro.common.permission.KGCommonRational;

class CameraRationaleCallback implements KGCommonRational.OnPermissionListener {
    private final RecordButtonListener recordListener;

    CameraRationaleCallback(RecordButtonListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void callback() {

    }
}

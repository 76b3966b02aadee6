package nortatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.permission.PermissionRationalDialog;
import com.zaltatro.modulewbcloudfacelive.KGWbNortaTiaLiveRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A web page starts face verification (the registered face-verify implementation): without the
 * camera the rationale comes up, and confirming it asks the system for the camera from the page's
 * screen (the request was bound to the application context, which has no screen to ask from, so
 * it was refused at once and the page heard "no permission" without the user ever being asked).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyCameraPermissionTest {

    @Test
    public void confirmingTheRationaleAsksTheSystemForTheCameraFromThePage() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new KGWbNortaTiaLiveRegister().startDetect(page, "{\"faceId\":\"f1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertNotNull(rationale);
        assertNull(shadowOf(page).getLastRequestedPermission());
        ((PermissionRationalDialog) rationale).findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}

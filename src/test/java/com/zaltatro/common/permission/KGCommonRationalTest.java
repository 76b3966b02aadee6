package com.zaltatro.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import app.skin.StoragePermissionHelper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin screens ask for storage with a rationale dialog first: confirming it asks the system,
 * cancelling it tells the screen and keeps that business's dialog from showing again for the
 * block interval (unless the caller skips that cache).
 */
@RunWith(RobolectricTestRunner.class)
public class KGCommonRationalTest {

    private FragmentActivity activity;
    private final List<String> heard = new ArrayList<>();
    private final IStoragePermissionListener listener = new IStoragePermissionListener() {
        @Override
        public void onGranted() {
            heard.add("granted");
        }

        @Override
        public void onDenied() {
            heard.add("denied");
        }

        @Override
        public void onCanceled() {
            heard.add("canceled");
        }
    };

    // The denial times stay in the app's cached settings for the whole run, so each test uses
    // its own business codes.
    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private PermissionRationalDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof PermissionRationalDialog && dialog.isShowing() ? (PermissionRationalDialog) dialog : null;
    }

    @Test
    public void confirmingTheRationaleAsksTheSystemAndTheGrantReachesTheScreen() {
        StoragePermissionHelper.requestStoragePermission(activity, false, "skin-confirm", listener);

        PermissionRationalDialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.tt_message_for_requiring_storage_permission),
                ((TextView) dialog.findViewById(R.id.permission_rational_dialog_content)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.positiveBtn).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), heard);
    }

    @Test
    public void aCancelledRationaleIsNotShownAgainForThatBusinessUnlessTheCacheIsSkipped() {
        StoragePermissionHelper.requestStoragePermission(activity, false, "skin-cancel", listener);
        PermissionRationalDialog first = shownDialog();
        first.findViewById(R.id.negativeBtn).performClick();

        assertFalse(first.isShowing());
        assertEquals(List.of("canceled"), heard);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Asked again at once: neither the dialog nor the system request comes up.
        StoragePermissionHelper.requestStoragePermission(activity, false, "skin-cancel", listener);
        assertNull(shownDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Another business still gets its dialog, and so does one that skips the cache.
        StoragePermissionHelper.requestStoragePermission(activity, false, "other-business", listener);
        assertNotNull(shownDialog());
        shownDialog().dismiss();
        StoragePermissionHelper.requestStoragePermission(activity, true, "skin-cancel", listener);
        assertNotNull(shownDialog());
    }
}

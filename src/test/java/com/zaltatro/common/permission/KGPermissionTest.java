package com.zaltatro.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.ktv.android.common.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen asks for a runtime permission (the KTV download asks for storage): what is already
 * granted is answered at once, the rest is asked of the system through the request fragment, and
 * the user's answer is handed back as granted or as the list of what was refused.
 */
@RunWith(RobolectricTestRunner.class)
public class KGPermissionTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private FragmentActivity startActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Delivers the user's answer to the pending system request, as the framework does. */
    private static void answer(FragmentActivity activity, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageAskedOfTheSystemBeforeADownloadRunsTheDownloadOnceGranted() {
        FragmentActivity activity = startActivity();
        final List<String> calls = new ArrayList<>();
        PermissionHelper.requestStoragePermission(activity, () -> calls.add("granted"), () -> calls.add("denied"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Arrays.asList(READ, WRITE), Arrays.asList(request.requestedPermissions));
        assertTrue(calls.isEmpty());
        // The request fragment waits for the answer, then leaves.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("kg_permission_request"));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        assertEquals(Arrays.asList("granted"), calls);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("kg_permission_request"));
    }

    @Test
    public void alreadyGrantedPermissionsAreAnsweredAtOnceWithoutAskingTheSystem() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        FragmentActivity activity = startActivity();
        final List<List<String>> granted = new ArrayList<>();
        KGPermission.with(activity).runtime().permission(Permission.Group.STORAGE)
                .onGranted((Action<List<String>>) granted::add)
                .onDenied(data -> granted.add(null))
                .onRequest(() -> granted.add(null))
                .start();

        assertEquals(Arrays.asList(Arrays.asList(READ, WRITE)), granted);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(KGPermission.hasPermissions(activity, Permission.Group.STORAGE));
    }

    @Test
    public void refusedPermissionsAreHandedBackAsTheDeniedListOnly() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ);
        FragmentActivity activity = startActivity();
        final List<List<String>> denied = new ArrayList<>();
        final boolean[] grantedOrAsked = {false, false};
        KGPermission.with(activity).runtime().permission(new String[]{READ}, new String[]{WRITE, Manifest.permission.CAMERA})
                .onGranted((Action<List<String>>) data -> grantedOrAsked[0] = true)
                .onDenied(denied::add)
                .onRequest(() -> grantedOrAsked[1] = true)
                .start();
        shadowOf(Looper.getMainLooper()).idle();

        // Only what is not yet granted is asked for.
        assertTrue(grantedOrAsked[1]);
        assertEquals(Arrays.asList(WRITE, Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(activity, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);

        assertFalse(grantedOrAsked[0]);
        assertEquals(Arrays.asList(Arrays.asList(WRITE)), denied);
        assertFalse(KGPermission.hasPermissions(activity, new String[]{READ}, new String[]{WRITE}));
    }

    @Test
    public void withoutAnActivityToAskFromTheRequestIsDenied() {
        final List<List<String>> denied = new ArrayList<>();
        KGPermission.with(RuntimeEnvironment.getApplication()).runtime().permission(WRITE)
                .onDenied(denied::add)
                .start();
        assertEquals(Arrays.asList(Arrays.asList(WRITE)), denied);

        final boolean[] deniedNoActivity = {false};
        PermissionHelper.requestStoragePermission(null, () -> { }, () -> deniedNoActivity[0] = true);
        assertTrue(deniedNoActivity[0]);
        assertFalse(KGPermission.hasPermissions(null, WRITE));
    }
}

package com.zaltatro.android.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.common.imagecrop.CustomRatioCropTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/**
 * Editing the profile's avatar: the picture picked from the album (request 11) goes to the crop
 * screen (request 13); the crop screen answers with the action "inline-data" and the saved JPEG's
 * path in "data" (as the avatar picker and the avatar change page read it), and the page hands
 * the decoded picture to its presenter's upload (it decoded the path as Base64: nothing, so the
 * crop was dropped and no upload started).
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarCropUploadTest {

    private static File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_pick.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    @Test
    public void theCroppedAlbumPictureIsHandedToTheAvatarUpload() throws Exception {
        // As on a device, bytes that are no picture decode to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Opened for the Kan profile: its presenter starts the upload by showing the loading dialog
        // (the upload itself is answered by an event), so nothing goes to the network.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ModifyUserInfoActivity.class)
                .putExtra(ModifyUserInfoActivity.EXTRA_SOURCE, ModifyUserInfoActivity.FROM_KAN);
        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class, start).setup();
        ModifyUserInfoActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(page);

        // The album (request 11) answers with the picked picture.
        Intent picked = new Intent().setData(Uri.fromFile(picture()));
        shadow.callOnActivityResult(11, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull(crop);
        assertEquals(13, crop.requestCode);

        // The crop screen runs on that intent and its OK answers the page.
        ActivityController<CropImage> cropController = Robolectric.buildActivity(CropImage.class, crop.intent).setup().visible();
        CropImage cropPage = cropController.get();
        View root = cropPage.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 800);
        CustomRatioCropTest.okButton(root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropPage).getResultCode());

        shadow.receiveResult(crop.intent, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the upload's loading dialog", loading instanceof ProgressDialog && loading.isShowing());
        cropController.destroy();
        controller.pause().stop().destroy();
    }
}

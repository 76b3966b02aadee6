package com.zaltatro.android.app.msgchat.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.picker.PickerOptions;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.utils.TakingUserImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The chat picture page's library pick: the album picker opens in single choice (the mode in which
 * it hands the picked image back as the result's data), and the picked image goes on to the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureLibraryPickTest {

    @Test
    public void aLibraryPickOpensThePickerForOneImageAndPreviewsIt() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TakingUserImageUtil.storagePermissions);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putExtra(PictureActivity.MODE, PictureActivity.GET_PHOTO_PIC);
        PictureActivity page = Robolectric.buildActivity(PictureActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.zaltatro.android.gallery.albums.KGImagePickerAlbumActivity",
                picker.intent.getComponent().getClassName());
        assertEquals(PictureActivity.SELECT_PICTURE_FROM_LIB, picker.requestCode);
        assertTrue(PickerOptions.getInstance().isSingleChoice());

        Uri picked = Uri.parse("file:///sdcard/DCIM/picked.jpg");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picked, preview.getData());
    }
}

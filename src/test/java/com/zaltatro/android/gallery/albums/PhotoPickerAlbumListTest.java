package com.zaltatro.android.gallery.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.process3.ProcessType;
import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.utils.TakingUserImageUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The photo picker (KGImagePickerAlbumActivity, as a page starts it to pick an image) switches
 * albums: a tap on the album arrow opens the album list over the grid, and a tap on the shade
 * around the list closes it; the cancel on the left of its title bar closes the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerAlbumListTest {

    @Test
    public void theAlbumArrowOpensTheAlbumListAndTheShadeClosesIt() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // The user has let the app read images, so the picker loads its albums at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TakingUserImageUtil.getImagePermissions());
        Activity host = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        PickerFactory.forActivity(host).createFromItems(ChooserItem.ofImage()).start(1);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull(open);
        ActivityController<KGImagePickerAlbumActivity> controller =
                Robolectric.buildActivity(KGImagePickerAlbumActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGImagePickerAlbumActivity picker = controller.get();

        assertTrue(picker.findViewById(R.id.album_arrow).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = picker.findViewById(R.id.album_selectlist_layout);
        assertNotNull("the picker has its album list", list);
        assertEquals(View.VISIBLE, list.getVisibility());
        View shade = picker.findViewById(R.id.album_select_bg_cover);
        assertEquals(View.VISIBLE, shade.getVisibility());

        assertTrue(shade.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, shade.getVisibility());

        // The title bar's cancel closes the picker.
        View cancel = picker.findViewById(R.id.common_title_bar_horizontal_left_text);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertTrue(cancel.performClick());
        assertTrue(picker.isFinishing());
        controller.destroy();
    }
}

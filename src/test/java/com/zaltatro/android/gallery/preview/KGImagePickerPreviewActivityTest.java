package com.zaltatro.android.gallery.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.gallery.albums.AlbumImagesSelectAdapter;
import com.zaltatro.android.gallery.albums.KGImagePickerAlbumActivity;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.utils.TakingUserImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The image picker's preview page (KGImagePickerPreviewActivity), opened as the picker opens it on
 * a tap on a photo: it shows that photo of the grid's, its select button selects it, and the send
 * button hands the selection back, which the picker's confirm button then counts.
 */
@RunWith(RobolectricTestRunner.class)
public class KGImagePickerPreviewActivityTest {

    @Test
    public void aTappedPhotoIsShownSelectedAndHandedBackToThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).grantPermissions(TakingUserImageUtil.getImagePermissions());
        Activity host = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        PickerFactory.forActivity(host).createFromItems(ChooserItem.ofImage()).withMaxCount(9).start(1);
        KGImagePickerAlbumActivity picker = Robolectric.buildActivity(KGImagePickerAlbumActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<MediaItem> items = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            items.add(new MediaItem(null, "/sdcard/DCIM/" + i + ".jpg", "image/jpeg", 1024, 100, 100, 0));
        }
        ((AlbumImagesSelectAdapter) ((GridView) picker.findViewById(R.id.images_gridView)).getAdapter()).setItems(items);
        // A tap on the second photo of the grid.
        picker.onItemClick(1, items.get(1));
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();

        ActivityController<KGImagePickerPreviewActivity> controller =
                Robolectric.buildActivity(KGImagePickerPreviewActivity.class, open.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGImagePickerPreviewActivity page = controller.get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.images_preview_viewpager)).getCurrentItem());
        assertEquals("2/3", page.getTitleDelegate().getTitleTextView().getText().toString());

        assertTrue(page.findViewById(R.id.common_title_bar_checkbox2).performClick());
        TextView send = page.findViewById(R.id.images_send_textview);
        assertEquals("确定 (1/9)", send.getText().toString());
        assertTrue(send.performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        shadowOf(picker).receiveResult(open.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("确定 (1/9)", ((TextView) picker.findViewById(R.id.btn_select_ok)).getText().toString());
        controller.destroy();
    }
}

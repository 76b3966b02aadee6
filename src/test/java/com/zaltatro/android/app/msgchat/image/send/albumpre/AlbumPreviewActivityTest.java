package com.zaltatro.android.app.msgchat.image.send.albumpre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.msgchat.image.model.AlbumDataCache;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ImageSession;
import app.process3.ProcessType;

/** The chat album preview, opened as the album page opens it, pages through the handed images, selects the shown one and returns to send. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {

    @Test
    public void thePreviewSelectsTheShownImageAndReturns() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        List<ImageEntry> images = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ImageEntry entry = new ImageEntry();
            entry.setPath("/sdcard/DCIM/" + i + ".jpg");
            entry.setSize(1024);
            images.add(entry);
        }
        // What the album page's presenter (openPreview) hands over before it opens the preview.
        ImageSession.getInstance().setImages(images);
        ImageSession.getInstance().setCount(1);
        ImageSession.getInstance().setSelected(false);
        ImageSession.getInstance().setLoaded(false);
        Intent intent = new Intent(app, AlbumPreviewActivity.class).putExtra("max_selected_image_count", 9).putExtra("confirm_text", "发送");
        ActivityController<AlbumPreviewActivity> controller = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlbumPreviewActivity page = controller.get();
        assertEquals("2/2", ((TextView) page.findViewById(R.id.common_title_bar_text)).getText().toString());

        page.findViewById(R.id.common_title_bar_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AlbumDataCache.getInstance().isSelected(images.get(1)));
        assertEquals("1", ((TextView) page.findViewById(R.id.images_selected_count_textview)).getText().toString());
        page.findViewById(R.id.images_send_textview).performClick();
        assertEquals(22, shadowOf(page).getResultCode());
        controller.destroy();
    }
}

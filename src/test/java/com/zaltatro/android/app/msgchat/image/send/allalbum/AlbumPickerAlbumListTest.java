package com.zaltatro.android.app.msgchat.image.send.allalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The image picker (AlbumMainActivity): once its albums are loaded, a tap on the album selector
 * opens the album list, whose first row (the recent-images album, selected at start) shows its
 * name and its check mark.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerAlbumListTest {

    @Test
    public void theAlbumSelectorListsTheRecentAlbumChecked() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumMainActivity.class);
        ActivityController<AlbumMainActivity> controller =
                Robolectric.buildActivity(AlbumMainActivity.class, intent).setup();
        AlbumMainActivity activity = controller.get();
        ListView albums = activity.findViewById(R.id.album_list_dir);
        for (int i = 0; i < 100 && albums.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        activity.findViewById(R.id.album_select_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View row = albums.getChildAt(albums.getHeaderViewsCount());
        assertNotNull(row);
        assertEquals("最近图片", ((TextView) row.findViewById(R.id.album_item_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.album_select).getVisibility());
        controller.destroy();
    }
}

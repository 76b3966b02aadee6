package com.zaltatro.android.gallery.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.process3.ProcessType;
import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.gallery.data.CameraMediaItem;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's grid (AlbumImagesSelectAdapter, as KGImagePickerAlbumActivity makes it for
 * its GridView) binds its cells:
 * a photo cell gets its check box, GIF mark and the RelativeLayout box around the check box from
 * its layout, and a camera tile the grid hands back for a photo is replaced by a photo cell.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerGridCellTest {

    @Test
    public void photoCellsBindAndARecycledCameraTileBecomesAPhotoCell() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        GridView grid = new GridView(activity);
        // The picker's options as a page sets them before starting it (images, multiple choice: the
        // check boxes show), then the grid's adapter as the picker page makes it.
        PickerFactory.forActivity(activity).createFromItems(ChooserItem.ofImage());
        AlbumImagesSelectAdapter adapter = new AlbumImagesSelectAdapter(activity, new ArrayList<MediaItem>(), false,
                new ImageSelectionController(null, false), null);
        grid.setAdapter(adapter);
        List<MediaItem> items = new ArrayList<>();
        items.add(new CameraMediaItem());
        items.add(new MediaItem(null, "/sdcard/DCIM/a.jpg", "image/jpeg", 1000, 100, 100, 0));
        items.add(new MediaItem(null, "/sdcard/DCIM/b.gif", "image/gif", 1000, 100, 100, 0));
        adapter.setItems(items);

        View camera = adapter.getView(0, null, grid);
        View photo = adapter.getView(1, camera, grid);
        assertNotSame(camera, photo);
        View check = photo.findViewById(R.id.image_item_select);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals("图片1未选中", check.getContentDescription().toString());

        View gif = adapter.getView(2, photo, grid);
        assertEquals(View.VISIBLE, gif.findViewById(R.id.image_item_sign_gif).getVisibility());
    }
}

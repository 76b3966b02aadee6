package com.zaltatro.android.app.msgchat.image.send.allalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.gallery.ImageScanner;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.msgchat.image.model.AlbumDataCache;
import com.zaltatro.common.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The image picker (AlbumMainActivity) lists the device's photos in its grid, one cell each
 * (AlbumImagesAdapter), and a tap on a cell's select box selects that photo: the cell shows its
 * selected cover and the toolbar counts one selected photo. The cell layout was an empty
 * placeholder, so binding the first photo failed on its missing image view.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerPhotoCellTest {

    private ActivityController<AlbumMainActivity> controller;

    /** The media store as the picker's scanner queries it: one PNG photo in a Camera folder. */
    public static class OnePhotoMediaStore extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_data": row[i] = path; break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    case "_size": row[i] = new File(path).length(); break;
                    case "date_modified": row[i] = 1700000000L; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        dropScanner();
        AlbumDataCache.getInstance().reset();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        dropScanner();
        AlbumDataCache.getInstance().reset();
        OnePhotoMediaStore.path = null;
    }

    @Test
    public void aPhotoCellSelectsItsPhoto() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        OnePhotoMediaStore.path = photo.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OnePhotoMediaStore());

        controller = Robolectric.buildActivity(AlbumMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumMainActivity.class)).setup();
        AlbumMainActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.images_gridView);
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View cell = grid.getChildAt(0);
        assertNotNull("the grid shows no photo", cell);
        assertEquals(1, grid.getAdapter().getCount());

        View selectBox = cell.findViewById(R.id.image_item_select_container);
        assertNotNull("the photo cell has no select box", selectBox);
        selectBox.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView count = activity.findViewById(R.id.images_selected_count_textview);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        View shown = grid.getChildAt(0);
        assertTrue(shown.findViewById(R.id.image_item_cover).getVisibility() == View.VISIBLE);
    }

    private static void dropScanner() throws Exception {
        Field instance = ImageScanner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}

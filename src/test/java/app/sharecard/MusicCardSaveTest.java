package app.sharecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.musiccard.ShareMusicCardActivity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The song poster page's "save" item draws the card shown and saves that picture to the gallery
 * (it went to the system chooser as text: no picture was drawn or saved).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicCardSaveTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.music_card.url.share_model", server.url("/musicphoto/v1/share/template")));
        JSONObject card = new JSONObject().put("id", 7).put("name", "Plain")
                .put("json_str", new JSONObject().put("width", 270).put("height", 430).put("elements", new JSONArray()).toString());
        server.answer(200, new JSONObject().put("status", 1).put("data", new JSONArray().put(card)).toString());
    }

    @After
    public void tearDown() {
        // the page keeps the served list as its offline fallback; later pages start without it
        SharedCardPrefs.getShared().remove("MusicCardDataCache");
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void savingTheShownCardPutsItsPictureInTheGallery() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMusicCardActivity.start(from, "https://m.music.example/su_1", "Blue Moon", "Ann", null, null, "hash", 1L, 200000L, 0L);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ShareMusicCardActivity page = Robolectric.buildActivity(ShareMusicCardActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(com.zaltatro.android.R.ViewIdResources.music_card_layout_vp);
        for (int i = 0; i < 500 && (pager.getAdapter() == null || pager.getChildCount() == 0 || pager.getChildAt(0).getWidth() == 0); i++) {
            settle(1);
        }
        assertTrue(server.last().path.startsWith("/musicphoto/v1/share/template"));
        assertEquals(1, pager.getAdapter().getCount());
        File picture = new File(GlobalEnv.getCacheDirPath() + "/sharemusiccardimage.jpg");
        picture.delete();
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        int rows = gallery.getInsertStatements().size();

        RecyclerView items = page.findViewById(com.zaltatro.android.R.ViewIdResources.kg_share_item_list_view);
        View save = items.findViewHolderForAdapterPosition(0).itemView;
        save.performClick();
        settle(20);

        assertTrue(picture.exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        assertTrue(bounds.outWidth > 0);
        // the drawn card goes to the gallery as a JPEG picture (the test JVM can't finish the write:
        // its file-descriptor close needs java.io opened, so the page's toast is not checked)
        assertTrue(gallery.getInsertStatements().size() > rows);
        ContentValues row = gallery.getInsertStatements().get(rows).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(rows).getUri());
        assertEquals("image/jpeg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("cylevel/img/"));
    }
}

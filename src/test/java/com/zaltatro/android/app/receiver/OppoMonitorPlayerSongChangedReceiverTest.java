package com.zaltatro.android.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The song-change receiver the manifest declares for the player's metachanged broadcast: on an OPPO
 * fold phone with the fold-mode switch on, half a second after the change it puts the playing song on
 * the phone's bracket space as a music card (names split from "singer - song", album, the card's deep
 * link with the song's hash and mix id), and the cover from the song's address at size 400 as the
 * card's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OppoMonitorPlayerSongChangedReceiverTest {

    private static final String HASH = "0cc175b9c0f1b6a831c399e269772661";
    private static final long MIX_ID = 320_117L;

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    /** The bracket space's provider: it keeps the cards it is given and the pictures written to it. */
    public static class BracketSpace extends ContentProvider {
        static final List<Bundle> cards = new CopyOnWriteArrayList<>();
        static File pictures;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("METHOD_INSERT".equals(method)) {
                cards.add(extras);
            }
            Bundle result = new Bundle();
            result.putInt("call_result", 1);
            return result;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = new File(pictures, uri.getLastPathSegment());
                file.createNewFile();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private LoopbackServer server;

    @After
    public void tearDown() throws Exception {
        BracketSpace.cards.clear();
        ConfigManager2.getInstance().clearCache();
        if (server != null) {
            server.close();
        }
        // The album lookup opened the app's database.
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aSongChangeOnAFoldPhonePutsTheSongOnTheBracketSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        // An OPPO fold phone with its bracket space, and the main app the card opens.
        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        PackageInfo bracketSpace = new PackageInfo();
        bracketSpace.packageName = "com.oplus.bracketspace";
        shadowOf(app.getPackageManager()).installPackage(bracketSpace);
        ComponentName launcher = new ComponentName("com.zaltatro.android", "com.zaltatro.android.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, launch);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.oplus.bracketspace.outward.provider";
        BracketSpace.pictures = Files.createTempDirectory("bracket").toFile();
        Robolectric.buildContentProvider(BracketSpace.class).create(info);
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.oppo_player_fold_mode", "1"));

        // The playing song, whose cover the server serves.
        server = new LoopbackServer().answer(200, new byte[]{1, 2, 3, 4}, "image/jpeg");
        KGMusic music = new KGMusic("/daily");
        music.setDisplayName("Singer A - Song B");
        music.setHashValue(HASH);
        music.setMixId(MIX_ID);
        music.setAlbumName("Album C");
        music.setImgUrl(server.url("/stdmusic/{size}/cover.jpg"));
        KGTalleRel playing = new KGTalleRel(music, "/daily");
        service.publish((method, args) -> "getNextMusic".equals(method) ? playing : PlaybackServiceStandIn.REFUSE);

        // As Android delivers the player's song change to the manifest's receiver once the user has
        // agreed (before that, the privacy-less entry's component factory puts its own receiver in place).
        new OppoMonitorPlayerSongChangedReceiver().onReceive(app, new Intent("com.zaltatro.android.music.metachanged"));
        shadowOf(Looper.getMainLooper()).idle();
        File picture = new File(BracketSpace.pictures, "com.zaltatro.android_1.png");
        for (int i = 0; i < 200 && (BracketSpace.cards.isEmpty() || picture.length() < 4); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, BracketSpace.cards.size());
        Bundle card = BracketSpace.cards.get(0);
        assertEquals("Song B", card.getString("title"));
        assertEquals("Singer A", card.getString("summary"));
        assertEquals("Album C", card.getString("content"));
        assertEquals("com.zaltatro.android_1.png", card.getString("picture_name"));
        Intent target = Intent.parseUri(card.getString("target_intent"), 0);
        assertEquals("com.zaltatro.android", target.getComponent().getPackageName());
        String link = Uri.decode(String.valueOf(target.getData()));
        assertTrue(link, link.contains("\"hash\":\"" + HASH + "\"") && link.contains("\"mixId\":" + MIX_ID));
        assertNotNull(server.last());
        assertEquals("/stdmusic/400/cover.jpg", server.last().path);
        assertEquals(4, picture.length());
    }
}

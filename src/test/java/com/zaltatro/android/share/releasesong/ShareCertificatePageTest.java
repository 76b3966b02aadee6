package com.zaltatro.android.share.releasesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The release certificate share page, opened for a song as a message or web page opens it
 * (launchForEvleLio): it shows the song's certificate from the server and its row of share
 * channels, and a channel gets the certificate drawn as a picture. The channel row's item layout
 * held the page's own views instead of the icon and title that its adapter binds, so the page threw
 * when it laid out the row; the page's certificate block was an empty view beside the certificate's
 * texts and QR code, so the picture handed to a channel was blank. Native graphics, as the picture
 * is drawn and read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareCertificatePageTest {

    private ActivityController<MediaActivity> controller;
    private LoopbackServer certificateServer;
    private LoopbackServer linkServer;

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        certificateServer = new LoopbackServer();
        linkServer = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.certificate.url.get_song_certificate", certificateServer.url("/v1/user_song/get_song_certificate"))
                .put("listen.share.url.share_song_cylevel", linkServer.url("/shortlink/v1/share/song/cylevel")));
        certificateServer.answer(200, new JSONObject().put("status", 1).put("data", new JSONObject()
                .put("mixsongid", 123).put("song_name", "Blue Moon").put("singer_name", "Ann")
                .put("certificate_no", "A-77").put("publish_time", "2024-01-02")).toString());
        linkServer.answer(200, new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("short_link", "https://s.example/x1")).toString());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        settle();
        // the signed-in user, as the sign-in keeps it
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
    }

    @After
    public void tearDown() {
        CommonEnvManager.clearUserData();
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        controller.destroy();
        certificateServer.close();
        linkServer.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theCertificateShowsWithItsShareChannels() throws Exception {
        ShareCertificateFragment.launchForEvleLio("123", "456");
        settle();

        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(page instanceof ShareCertificateFragment);
        View view = page.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.ViewIdResources.release_certificate_layout).getVisibility());
        assertEquals("NO. A-77", ((TextView) view.findViewById(R.ViewIdResources.tv_release_num)).getText().toString());
        assertEquals("Blue Moon", ((TextView) view.findViewById(R.ViewIdResources.tv_song_name)).getText().toString());
        RecyclerView channels = view.findViewById(R.ViewIdResources.kg_share_item_list_view);
        assertEquals(5, channels.getAdapter().getItemCount());
        View wechat = channels.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("微信好友", ((TextView) wechat.findViewById(R.ViewIdResources.share_item_tv)).getText().toString());
    }

    @Test
    public void theSharedPictureShowsTheCertificate() throws Exception {
        ShareCertificateFragment.launchForEvleLio("123", "456");
        settle();
        View view = TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView();
        File picture = new File(GlobalEnv.getPath("cylevel/.releaseCertificate") + File.separator + "release_certificate_tmp.jpg");
        picture.delete();

        RecyclerView channels = view.findViewById(R.ViewIdResources.kg_share_item_list_view);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();

        // the certificate block is drawn into the picture handed to the channel: its QR code shows
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        Bitmap drawn = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(drawn != null);
        boolean plain = true;
        int first = drawn.getPixel(0, 0);
        for (int y = 0; y < drawn.getHeight() && plain; y += 2) {
            for (int x = 0; x < drawn.getWidth() && plain; x += 2) {
                plain = Math.abs(Color.red(drawn.getPixel(x, y)) - Color.red(first)) < 40;
            }
        }
        assertFalse(plain);
    }
}

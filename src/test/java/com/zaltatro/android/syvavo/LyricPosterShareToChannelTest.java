package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The lyric poster page's "微信好友" item draws the poster shown to the picture file the bottom
 * view names and hands that picture to WeChat. The share was handed an empty path (a never-set
 * global) and stopped at once: no channel got anything, and nothing drew the poster.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricPosterShareToChannelTest {

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        com.zaltatro.android.app.boot.fast.BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // the page's wallpaper strip asks its list here (answered "{}": the built-in posters stay)
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.sharemodule.vip.lyric.poster_new", server.url("/poster/list")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theWeChatItemSendsTheDrawnPosterToWeChat() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SyvaVoActivity.class)
                .putExtra("sharelrc", false)
                .putExtra("lyrics", new String[]{"First line", "Second line"})
                .putExtra("KRC_ID", "12345")
                .putExtra("SongName", "Song")
                .putExtra("SingerName", "Singer")
                .putExtra("HashValue", "0123456789ABCDEF0123456789ABCDEF")
                .putExtra("albumAudioId", "67890")
                .putExtra("duration", 200000L)
                .putExtra("Filename", "Singer - Song")
                .putExtra("SingerPicture", "")
                .putExtra("source", "播放页")
                .putExtra(SyvaVoActivity.SHARE_SHORT_PATH, "https://m.music.example/su_67890");
        SyvaVoActivity page = Robolectric.buildActivity(SyvaVoActivity.class, intent).setup().get();
        View bottom = page.findViewById(R.ViewIdResources.ll_bottom_singer_and_font);
        // the test's stand-in panel layout fills the page; held to a panel's height, the poster
        // above it gets the rest of the screen as on a device
        bottom.getLayoutParams().height = 300;
        bottom.requestLayout();
        for (int i = 0; i < 20; i++) {
            idle();
        }
        // the user swipes to the second poster
        ViewPager posters = page.findViewById(R.ViewIdResources.kg_lyric_viewpager);
        posters.setCurrentItem(1);
        idle();

        RecyclerView channels = bottom.findViewById(R.ViewIdResources.kg_share_item_list_view);
        channels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 2000, 400);
        MultiItemTypeAdapter<?> adapter = (MultiItemTypeAdapter<?>) channels.getAdapter();
        int weChat = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((ShareItem) adapter.getItem(i)).getType() == 1) weChat = i;
        }
        channels.findViewHolderForAdapterPosition(weChat).itemView.performClick();

        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            idle();
            sharePage = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the poster was not handed to a share page", sharePage);
        File poster = new File(GlobalEnv.sharePicPath);
        assertTrue(poster.exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(poster.getPath(), bounds);
        assertTrue(bounds.outWidth > 0);

        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        Intent toWeChat = null;
        for (int i = 0; i < 100 && toWeChat == null; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                toWeChat = next;
            }
        }
        assertNotNull("nothing was handed to WeChat", toWeChat);
        assertEquals(poster.getPath(), toWeChat.getStringExtra("_wximageobject_imagePath"));
    }
}

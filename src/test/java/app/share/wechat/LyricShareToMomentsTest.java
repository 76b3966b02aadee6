package app.share.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.CSMusicListShareAdapter;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.share.delegateImpl.CalroVioDelegate2;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareSongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Copied lyric lines shared from the lyric share panel's "微信朋友圈" item go to WeChat Moments: the
 * request handed to WeChat asks for the timeline scene (1). The moments branch asks for its song
 * link share on channel 1 (moments, as the song panel numbers it), but the link share took its
 * scene from the other flag, so the lyric went to a chat (scene 0).
 */
@RunWith(RobolectricTestRunner.class)
public class LyricShareToMomentsTest {

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CSMusicListShareAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMomentsItemSendsTheLyricToTheTimeline() throws Exception {
        com.zaltatro.android.app.boot.fast.BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        Activity lyricPage = Robolectric.buildActivity(Activity.class).setup().get();
        ShareSong song = new ShareSong();
        song.trackName = "晴天";
        song.artistName = "周同学";
        song.hashValue = "h1";
        song.mixId = 11L;
        song.shareLink = "https://m.example/s/11";
        ShareSongInfo info = new ShareSongInfo();
        info.song = song;
        info.songName = "故事的小黄花";
        info.albumName = "h1";
        info.coverUrl = "11";

        new CalroVioDelegate2<>(info).show(lyricPage, Initiator.fromId(923340312L));
        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            idle();
            sharePage = shadowOf(lyricPage).getNextStartedActivity();
        }
        assertNotNull("the share panel was not opened", sharePage);
        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        RecyclerView channels = findList(panel.getWindow().getDecorView());
        channels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 2000, 400);
        CSMusicListShareAdapter adapter = (CSMusicListShareAdapter) channels.getAdapter();
        int moments = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getType() == 0) moments = i;
        }
        findClickable(channels.findViewHolderForAdapterPosition(moments).itemView).performClick();

        Intent toWeChat = null;
        for (int i = 0; i < 100 && toWeChat == null; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                toWeChat = next;
            }
        }
        assertNotNull("nothing was handed to WeChat", toWeChat);
        assertEquals(1, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}

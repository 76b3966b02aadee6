package com.norratra.venus.video.single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import videores.VideoSingleIds;

/**
 * The single-video (MV) page opened with an MV id asks the detail service for that id and shows
 * the answered video's song, author and AI tag.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSingleLoadTest {

    private LoopbackServer server;

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void thePageShowsTheVideoTheServerAnswersForItsId() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.video.url.get_video_detail_info", server.url("/detail")));
        server.answer(200, "{\"status\":1,\"data\":{\"list\":[{\"mv_id\":5,\"song_name\":\"SONG\",\"is_ai_mv\":1,"
                + "\"author_info\":{\"id\":3,\"user_name\":\"USER\"},\"recommend_hash_url\":\"" + server.url("/v.mp4") + "\"}]}}",
                "application/json");
        KGShareBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        VideoSingleFragment page = new VideoSingleFragment();
        Bundle args = new Bundle();
        args.putLong("key_mv_id", 5L);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View root = page.getView();
        TextView song = root.findViewById(VideoSingleIds.songName);
        for (int i = 0; i < 100 && song.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"mv_ids\":[5]}", server.last().bodyText());
        assertEquals("SONG", song.getText().toString());
        assertEquals("USER", ((TextView) root.findViewById(VideoSingleIds.authorName)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(VideoSingleIds.aiTag).getVisibility());
    }
}

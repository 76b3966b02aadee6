package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.syvavo.widget.PosterDynView;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A lyric poster whose template the server sends as a DSL (SharePosterFragment makes a PosterDynView
 * of it) builds the template's views: the tagged ones the poster fills (song name, lyric, the cover
 * change button, which makes it ready to share) and the template's own texts. A text's "content"
 * has no value converter, so the inflater read it as absent and every fixed text stayed empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPosterTemplateTest {

    @Test
    public void aServerTemplateBuildsItsViews() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        JSONObject template = new JSONObject().put("type", "linear").put("width", 280).put("orientation", "vertical")
                .put("children", new JSONArray()
                        .put(new JSONObject().put("type", "text").put("id", "songName").put("size", "16"))
                        .put(new JSONObject().put("type", "text").put("id", "lyric").put("marginTop", "12"))
                        .put(new JSONObject().put("type", "text").put("id", "label").put("content", "Lyric poster"))
                        .put(new JSONObject().put("type", "image").put("id", "cover_edit").put("width", "24").put("height", "24")));
        PosterDynView poster = new PosterDynView(activity);

        poster.setTemplate(template.toString());

        assertTrue(poster.isShareReady());
        assertTrue(poster.findViewWithTag("songName") instanceof TextView);
        assertTrue(poster.findViewWithTag("cover_edit") instanceof ImageView);
        assertEquals("Lyric poster", ((TextView) poster.findViewWithTag("label")).getText().toString());
    }
}

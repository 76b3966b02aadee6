package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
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
 * A poster template's nodes that leave an attribute out take the DSL's own default for it (the
 * attribute holders app.peanut.view.LinearAttrs and TextAttrs): a linear stacks its children
 * vertically, a text is black and centred vertically. The inflater left Android's defaults in
 * place, so such a column came out as a row.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterTemplateDefaultsTest {

    @Test
    public void leftOutAttributesTakeTheDslDefaults() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        JSONObject template = new JSONObject().put("type", "linear").put("width", 280)
                .put("children", new JSONArray()
                        .put(new JSONObject().put("type", "text").put("id", "songName"))
                        .put(new JSONObject().put("type", "text").put("id", "lyric")));
        PosterDynView poster = new PosterDynView(activity);

        poster.setTemplate(template.toString());

        TextView songName = poster.findViewWithTag("songName");
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) songName.getParent()).getOrientation());
        assertEquals(0xff000000, songName.getCurrentTextColor());
        assertEquals(Gravity.CENTER_VERTICAL, songName.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }
}

package com.zaltatro.android.app.voicehelper.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;

import com.google.gson.JsonParser;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import voiceevent.VoiceTextEvent;

/**
 * The voice debug page (route 547735225) lists each semantic result the voice parse posts on the
 * event bus, field by field, and its clear button empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceDebugPageTest {

    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void aPostedSemanticResultIsListedAndCleared() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(DebugFragment.class, null);
        idle();
        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof DebugFragment);

        SemanticResult result = new SemanticResult();
        result.typeResult = "命令";
        result.intent = "next";
        result.data = new JsonParser().parse("{\"domain\":\"control\",\"query\":\"下一首\"}");
        EventBus.getDefault().post(new VoiceTextEvent(result));
        idle();

        RecyclerView list = (RecyclerView) page.getView().findViewById(R.ViewIdResources.rvLog);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        String row = ((TextView) list.getChildAt(0).findViewById(R.ViewIdResources.tvlog)).getText().toString();
        assertTrue(row, row.startsWith("typeResult : 命令\nquery : 下一首\nintent : next\ndomain : control\n"));

        page.getView().findViewById(R.ViewIdResources.btnclear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

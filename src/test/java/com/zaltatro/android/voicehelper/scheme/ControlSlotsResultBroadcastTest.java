package com.zaltatro.android.voicehelper.scheme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.voicehelper.KGSemanticParse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An outside app's control request (semantic slots of the "control" domain) runs the command at once
 * (KGSemanticParse.parseSemanticSlots -> ActionFactory -> execute) and the outcome goes back to it
 * as the "com.zaltatro.android.voicehelper.semanticresult" broadcast, whose code is the command's
 * result mapped as for the caller's reply (VoiceResultConverter): 1 -> 0, -1 -> 11, 2..7 -> 12..17.
 * "Next" with nothing playing (5) and an intent no command knows (6) are not successes.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlSlotsResultBroadcastTest {

    private static final String RESULT_ACTION = "com.zaltatro.android.voicehelper.semanticresult";

    private int[] runControl(String intent) throws Exception {
        final int[] outcome = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        KGSemanticParse.parseSemanticSlots(RuntimeEnvironment.getApplication(),
                "{\"domain\":\"control\",\"intent\":\"" + intent + "\"}", "test", null, null,
                (errorCode, msg, result, res) -> outcome[0] = result);
        for (int i = 0; i < 250 && outcome[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent it : sent) {
            if (RESULT_ACTION.equals(it.getAction())) {
                last = it;
            }
        }
        outcome[1] = new JSONObject(last.getStringExtra("result")).getInt("code");
        return outcome;
    }

    @Test
    public void aControlRequestThatDidNothingIsNotReportedAsASuccess() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());

        int[] next = runControl("next");
        assertEquals(5, next[0]);
        assertEquals(15, next[1]);

        int[] unknown = runControl("no_such_intent");
        assertEquals(6, unknown[0]);
        assertEquals(16, unknown[1]);

        int[] shuffle = runControl("ctrl_shuffle");
        assertEquals(1, shuffle[0]);
        assertEquals(0, shuffle[1]);
    }
}

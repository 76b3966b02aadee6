package com.zaltatro.framework.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A partner app's status query reaches the manifest's BasicStatusBroadcastReceiver, which answers
 * with the basic-status broadcast: a new user, who has not agreed to the privacy policy, reads 0.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicStatusBroadcastReceiverTest {

    @Test
    public void aNewUsersStatusSaysThePrivacyPolicyIsNotAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);

        // As Android delivers the query to the manifest's receiver.
        new BasicStatusBroadcastReceiver().onReceive(app, new Intent());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent status = sent.get(sent.size() - 1);
        assertEquals("com.zaltatro.android.action.basic.status", status.getAction());
        assertEquals(0, status.getIntExtra("agreed_privacy", -1));
    }
}

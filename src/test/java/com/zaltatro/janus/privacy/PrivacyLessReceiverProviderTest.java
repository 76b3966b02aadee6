package com.zaltatro.janus.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.zaltatro.janus.app.JanusAndroidComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * Before a new user agrees to the privacy policy, a receiver or a provider Android creates for the
 * app is made by the manifest's component factory as the privacy-less stub: the receiver does
 * nothing, the provider answers nothing, and a process woken only for them ends, unless a screen
 * or service is created.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLessReceiverProviderTest {

    private static final String RECEIVER = "com.zaltatro.android.app.globalbusiness.MediaReceiver";

    @Test
    public void aBroadcastBeforeConsentReachesTheStubAndTheProcessEnds() {
        Application app = RuntimeEnvironment.getApplication();
        JanusAndroidComponentFactory factory = JanusAndroidComponentFactory.Holder.get();
        BroadcastReceiver receiver = factory.instantiateReceiver(app.getClassLoader(), RECEIVER, new Intent());
        assertEquals(AbsPrivacyLessMercifulProcessEntry.PrivacyLessReplaceBroadcastReceiver.class, receiver.getClass());

        ContentProvider provider = factory.instantiateProvider(app.getClassLoader(), "com.zaltatro.common.database.CommonProvider");
        assertTrue(provider.onCreate());
        assertNull(provider.query(Uri.parse("content://com.norratra.venus.provider/x"), null, null, null, null));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aScreenCreatedAfterTheBroadcastKeepsTheProcess() {
        Application app = RuntimeEnvironment.getApplication();
        JanusAndroidComponentFactory factory = JanusAndroidComponentFactory.Holder.get();
        factory.instantiateReceiver(app.getClassLoader(), RECEIVER, new Intent());
        String splash = "com.zaltatro.android.app.splash.SplashActivity";
        factory.instantiateActivity(app.getClassLoader(), splash, new Intent().setClassName(app, splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}

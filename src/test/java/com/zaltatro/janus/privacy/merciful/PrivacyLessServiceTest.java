package com.zaltatro.janus.privacy.merciful;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.zaltatro.janus.app.JanusAndroidComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Before a new user agrees to the privacy policy, a service Android starts for the app is made by
 * the manifest's component factory as the privacy-less stand-in
 * (DefaultPrivacyLessMercifulReplaceService); the policy replaces no service, so it stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLessServiceTest {

    @Test
    public void aServiceStartedBeforeConsentStopsItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.zaltatro.common.service.KGMessageService");
        JanusAndroidComponentFactory factory = JanusAndroidComponentFactory.Holder.INSTANCE.get();
        assertNotNull(factory);

        Service service = factory.instantiateService(app.getClassLoader(), "com.zaltatro.common.service.KGMessageService", intent);
        assertTrue(service instanceof DefaultPrivacyLessMercifulReplaceService);
        ServiceController.of(service, intent).create();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

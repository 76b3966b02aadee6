package com.zaltatro.framework.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.media.MediaBrowserServiceCompat;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import app.process3.ProcessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * Car launchers and other media browsers find the playback service by the browse action and bind
 * it; a client whose browsing the config does not allow gets no root.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMediaPlaybackServiceTest {

    @Test
    public void aMediaBrowserFindsAndBindsTheServiceAndAnUnallowedClientGetsNoRoot() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent browse = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(browse, 0);
        assertEquals(1, found.size());
        assertEquals(KGMediaPlaybackService.class.getName(), found.get(0).serviceInfo.name);
        assertTrue(found.get(0).serviceInfo.exported);

        ServiceController<KGMediaPlaybackService> controller = Robolectric.buildService(KGMediaPlaybackService.class, browse).create();
        assertNotNull(controller.get().onBind(browse));
        Bundle hints = new Bundle();
        hints.putBoolean("UCAR", true);
        assertNull(controller.get().onGetRoot("com.example.browser", 10001, hints));
        controller.destroy();
    }
}

package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.engine.SkinLoader;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import skin.custom.SkinManager2;

/**
 * The solid-colour skin page tells "skin changed" only when the skin engine reports the load as a
 * success: a skin package that cannot be loaded shows no such toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SolidColorSkinApplyToastTest {

    private static final String CHANGED = "皮肤更换成功";

    @Test
    public void theSuccessToastFollowsOnlyASuccessfulLoad() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MediaActivity.class).setup();

        openPage();
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no_such_skin.ks");
        applyAndWait(missing.getAbsolutePath());
        assertNotEquals(CHANGED, ShadowToast.getTextOfLatestToast());

        openPage();
        applyAndWait(new File(RuntimeEnvironment.getApplication().getFilesDir(), "online_skin").getAbsolutePath());
        assertEquals(CHANGED, ShadowToast.getTextOfLatestToast());
    }

    private static void openPage() {
        // A page opened within the framework's continuous-open interval of the last one is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TopFragmentProvider.openFragment(SkinLocalSolidColorFragment.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void applyAndWait(String skinPath) throws InterruptedException {
        SkinManager2.getInstance().applySkin(skinPath);
        // The engine loads on its own thread and clears the flag just before telling the listeners.
        for (int i = 0; i < 200 && SkinLoader.isLoading; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        // The page answers 300 ms after the load's outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

package com.lordaren.tuned.entry.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;

/**
 * The inspire tab's first two pages: the music library and the inspiration page each embed their
 * render page (the library's page and the home page) in their container.
 */
@RunWith(RobolectricTestRunner.class)
public class InspireTabPagesTest {

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void theLibraryAndInspirationPagesEmbedTheirRenderPages() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        NavigationUtils.openInspireTabByIndex(1);
        idle();

        InspireTabFragment inspire = findInspireTab(controller.get());
        KGJalderelRenderEmbeddedFragment library = embeddedIn(inspire, VmMusicLibraryFragment.class);
        KGJalderelRenderEmbeddedFragment inspiration = embeddedIn(inspire, InspirationTabFragment.class);
        assertTrue(inspiration instanceof RecommendTabFragment);
        assertTrue(library.getArguments().getString("Key.JalderelRouterInfo").contains("TunedMusicLibraryPage"));
        assertTrue(inspiration.getArguments().getString("Key.JalderelRouterInfo").contains("TunedHomePage"));
        assertTrue(inspiration.getView() != null && inspiration.getView().isAttachedToWindow());
        controller.destroy();
    }

    private static KGJalderelRenderEmbeddedFragment embeddedIn(InspireTabFragment inspire, Class<?> pageClass) {
        for (Fragment page : inspire.getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(page)) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof KGJalderelRenderEmbeddedFragment) {
                        return (KGJalderelRenderEmbeddedFragment) child;
                    }
                }
                throw new AssertionError("no render page in " + pageClass.getSimpleName());
            }
        }
        throw new AssertionError("no " + pageClass.getSimpleName());
    }

    private static InspireTabFragment findInspireTab(MediaActivity activity) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : top.getChildFragmentManager().getFragments()) {
                if (tab instanceof InspireTabFragment) {
                    return (InspireTabFragment) tab;
                }
            }
        }
        throw new AssertionError("no inspire tab");
    }
}

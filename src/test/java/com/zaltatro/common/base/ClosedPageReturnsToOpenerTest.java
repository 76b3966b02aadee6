package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.file.ui.FileSelectFragment;
import com.zaltatro.android.useraccount.WalletWithdrawGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A page on top of the main screen's stack that closes itself (finish, as its title bar's back
 * does) gives way to the page below it, which becomes the current page and is resumed again.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosedPageReturnsToOpenerTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aPageThatClosesItselfBringsBackThePageBelow() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        TopFragmentProvider.openFragment(WalletWithdrawGuideFragment.class, new Bundle());
        idle();
        AbsFrameworkFragment guide = stack.getCurrentFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("file_suffix", new ArrayList<>(List.of(".mp3")));
        args.putInt("max_count", 1);
        TopFragmentProvider.openFragment(FileSelectFragment.class, args);
        idle();
        AbsFrameworkFragment picker = stack.getCurrentFragment();
        assertTrue(picker instanceof FileSelectFragment);
        assertFalse(guide.isShowing());

        picker.finish();
        idle();

        assertSame(guide, stack.getCurrentFragment());
        assertTrue(guide.isShowing());
        assertFalse(picker.isAdded());
        assertEquals(2, stack.getStackSize());
    }
}

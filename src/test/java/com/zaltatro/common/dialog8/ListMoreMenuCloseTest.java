package com.zaltatro.common.dialog8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu (ListMoreDialog, as the KTV square builds it: rows from ListMoreHolders with
 * their listener, a header title and subtitle) closes from its close button, and a reopened
 * dialog starts without the old subtitle.
 */
@RunWith(RobolectricTestRunner.class)
public class ListMoreMenuCloseTest {

    private Activity activity;

    @Before
    public void openAScreen() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
    }

    private static void waitUntilShown(android.app.Dialog dialog) {
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theCloseButtonClosesTheMenuAndClearsItsSubtitle() {
        List<String> picked = new ArrayList<>();
        ListMoreDialog.ListMoreHolders rows = new ListMoreDialog.ListMoreHolders(
                (item, view) -> picked.add(item.getTitle().toString()));
        ListMoreDialog dialog = new ListMoreDialog(activity, rows);
        dialog.setHeaderTitle("歌曲：晴天");
        dialog.setHeaderSubtitle("周同学");

        dialog.show();
        waitUntilShown(dialog);
        assertTrue(dialog.isShowing());

        dialog.getNegativeBtn().performClick();

        assertFalse(dialog.isShowing());
        assertTrue(picked.isEmpty());
        // The subtitle is the dialog's message: emptied when it closes, set again on the next open.
        assertEquals("", dialog.getMessageView().getText().toString());
        assertEquals("歌曲：晴天", dialog.titleView2.getText().toString());
    }
}

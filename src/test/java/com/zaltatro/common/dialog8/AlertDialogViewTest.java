/*
 * Drives a publish confirm dialog through the app's dialog queue under Robolectric and records
 * every callback, by name and in order, in clicks. Each test marks boot complete, sets the
 * application up and opens an activity. confirm() then builds, wires and shows a dialog and waits
 * for the queue to put it on screen. After each test every shown dialog is dismissed, so none
 * carries into the next.
 */
package com.zaltatro.common.dialog8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import dialog.publish.PublishConfirmDialog;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert dialogs (AlertDialogView: title, body, option rows, up to two buttons) are shown
 * through the dialog queue and hand each click to their OnPopDialogClickListener after
 * dismissing themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogViewTest {

    private Activity activity;
    /**
     * The page callbacks and the listener both append here, so one list equality checks the order
     * as well as which callbacks fired.
     */
    private final List<String> clicks = new ArrayList<>();

    private final OnPopDialogClickListener listener = new OnPopDialogClickListener() {
        @Override
        public void onNegativeClick() {
            clicks.add("negative");
        }

        @Override
        public void onPositiveClick() {
            clicks.add("positive");
        }

        @Override
        public void onOptionClick(OptionRow optionRow) {
            // Records the row's index and text, so a test can tell which row was clicked.
            clicks.add("option " + optionRow.getIndex() + " " + optionRow.getText());
        }
    };

    @Before
    public void openAScreen() {
        // The queue holds dialogs back until the boot has completed (CompletedPhaseArranger marks it).
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // setup() brings the activity to a resumed, visible state, so a dialog has a window to
        // attach to.
        activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
    }

    @After
    public void closeDialogs() {
        // Walks a copy, since dismissing a dialog may change the list of shown dialogs while it is
        // being walked.
        for (android.app.Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        idle();
    }

    private static void idle() {
        // Runs the main looper's tasks due within ten seconds of its clock, so posted show and
        // dismiss work completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static void waitUntilShown(android.app.Dialog dialog) {
        // At most 100 rounds of idling plus a 20 ms real sleep, about two seconds, give work on
        // the queue's thread time to finish. The method returns without failing if the dialog
        // never shows, so the caller makes the check.
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // The publish page's confirm dialog, as the page sets it up: its own callbacks and the listener.
    private PublishConfirmDialog confirm() {
        PublishConfirmDialog dialog = new PublishConfirmDialog(activity, new DialogInfoBean("D-981"));
        dialog.setTitle("发布视频");
        dialog.setPositiveHint("发布");
        dialog.setNegativeHint("取消");
        dialog.setButtonMode(2);
        dialog.positiveCallback = () -> clicks.add("page positive");
        dialog.negativeCallback = () -> clicks.add("page negative");
        dialog.setOnDialogClickListener(listener);
        dialog.show();
        // The queue checks the dialog on a work thread, then shows it on the main thread.
        waitUntilShown(dialog);
        return dialog;
    }

    @Test
    public void aShownConfirmDialogHandsThePositiveClickToThePageThenItsListenerAndCloses() {
        PublishConfirmDialog dialog = confirm();
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("发布视频", dialog.getTitleView().getText().toString());
        // The body text is not set by the test, so this is the text the dialog supplies itself.
        assertEquals("确认发布该视频？", ((TextView) dialog.getBodyView()).getText().toString());

        dialog.getPositiveBtn().performClick();

        // The page's own callback runs before the listener's.
        assertEquals(List.of("page positive", "positive"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNegativeButtonReachesOnlyTheNegativeCallbacksAndMayKeepTheDialogOpen() {
        PublishConfirmDialog dialog = confirm();
        // With dismiss-on-click turned off, the dialog stays open after a button click.
        dialog.setDismissOnClickView(false);

        dialog.getNegativeBtn().performClick();

        assertEquals(List.of("page negative", "negative"), clicks);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void buttonModesShowOneButtonBothOrNone() {
        // Never shown: the button views exist once the dialog is built, so modes can be checked on
        // its layout alone.
        PublishConfirmDialog dialog = new PublishConfirmDialog(activity, new DialogInfoBean("D-981"));
        View buttons = dialog.getLayout().findViewById(R.id.buttonArea);

        dialog.setButtonMode(1);
        assertEquals(View.GONE, dialog.getNegativeBtn().getVisibility());
        assertEquals(View.VISIBLE, dialog.getPositiveBtn().getVisibility());
        dialog.setButtonMode(0);
        assertEquals(View.VISIBLE, dialog.getNegativeBtn().getVisibility());
        assertEquals(View.GONE, dialog.getPositiveBtn().getVisibility());
        dialog.setButtonMode(2);
        assertEquals(View.VISIBLE, dialog.getNegativeBtn().getVisibility());
        assertEquals(View.VISIBLE, dialog.getPositiveBtn().getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // Mode 3 hides the whole button area rather than either button.
        dialog.setButtonMode(3);
        assertEquals(View.GONE, buttons.getVisibility());
        // An unknown mode leaves the buttons as they are.
        dialog.setButtonMode(7);
        assertEquals(View.GONE, buttons.getVisibility());
    }

    @Test
    public void optionRowsAreNumberedInOrderAndAClickOnOneReachesTheListener() {
        PublishConfirmDialog dialog = confirm();
        dialog.addOptionRow("仅自己可见");
        dialog.addOptionRow("公开发布");
        // A null text adds no row, so only two rows follow.
        dialog.addOptionRow((CharSequence) null);

        LinearLayout options = dialog.getmOptionArea();
        assertEquals(2, options.getChildCount());
        assertEquals("公开发布", ((TextView) options.getChildAt(1).findViewById(R.id.optionHint)).getText().toString());

        // Rows are numbered from zero, so the second row reports index 1.
        options.getChildAt(1).performClick();

        assertEquals(List.of("option 1 公开发布"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondDialogWaitsInTheQueueUntilTheShownOneIsGone() {
        PublishConfirmDialog first = confirm();
        PublishConfirmDialog second = new PublishConfirmDialog(activity, new DialogInfoBean("D-982"));
        second.show();
        // Here the wait is expected to run all its rounds, giving the queue time to show the
        // second dialog if it would.
        waitUntilShown(second);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        // Closing the first dialog lets the queue show the one it held back.
        first.getPositiveBtn().performClick();
        waitUntilShown(second);

        assertTrue(second.isShowing());
    }
}

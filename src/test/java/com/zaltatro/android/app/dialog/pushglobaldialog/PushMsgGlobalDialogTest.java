package com.zaltatro.android.app.dialog.pushglobaldialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import app.boot.startup.ForegroundIndicatorInitTask;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import popup2.FrequencyRecordStorage;

/**
 * An advertisement push handed to the global push dialog (as GlobalWorkHandler hands new messages
 * on) shows its button's label, and a press on the button opens the web page the button names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgGlobalDialogTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @After
    public void tearDown() {
        MsgGlobalDialogManager.destroy();
    }

    @Test
    public void thePushButtonOpensItsWebPage() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        new ForegroundIndicatorInitTask().run();
        // Fresh dialog rules, so the dialog queue does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        MsgEntity push = new MsgEntity();
        push.tag = "advertisement";
        push.msgtype = 1;
        push.msgid = 8001L;
        push.message = "{\"msgtype\":1,\"jumptype\":1,\"title\":\"新歌首发\",\"imgurl\":\"https://example.com/a.png\","
                + "\"content\":\"抢先听\",\"button\":{\"title\":\"去听听\",\"url\":\"https://example.com/new\"}}";

        MsgGlobalDialogManager.getInstance(new WeakReference<>(controller.get())).dispatchMsg(push);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.ViewIdResources.kg_dialog_push_event);
        assertEquals("去听听", button.getText().toString());
        // Its bottom is backed by the skin's main background picture.
        Drawable bottom = dialog.findViewById(R.ViewIdResources.kg_dialog_bottom_bg).getBackground();
        assertTrue(String.valueOf(bottom), bottom instanceof BitmapDrawable && ((BitmapDrawable) bottom).getBitmap() != null);

        button.performClick();
        idle();
        AbsFrameworkFragment page = stack.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof KGFelxoWebFragment);
        assertEquals("https://example.com/new", page.getArguments().getString("web_url"));
        controller.destroy();
    }
}

package app.share.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.CustomContentShareDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * A page's share whose picture comes as Base64 text, sent through the panel's "QQ空间": the Qzone
 * share decodes the picture into a file and posts that (the Qzone stand-in then answers "no Qzone
 * share service"). Its picture step answered the Base64 text of a file read at that text as a
 * path, so no picture was made and the post fell back to the link's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class QzoneCustomPictureShareTest {

    private static GridView channels(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof ShareItemAdapter) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = channels(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean holdsFile(File dir, byte[] bytes) throws Exception {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory() ? holdsFile(f, bytes) : Arrays.equals(bytes, Files.readAllBytes(f.toPath()))) return true;
        }
        return false;
    }

    @Test
    public void theQzoneItemPostsThePagesBase64PictureAsAFile() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 7, 7, 7};
        ShareCustomContent content = ShareUtils.createCustomContent("一起聊聊晴天", "来看看大家的留言",
                "https://m.example/p/7.jpg", "https://m.example/topic/7");
        content.setImageUrl("data:image/png;base64," + Base64.encodeToString(picture, Base64.NO_WRAP));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomContentShareDelegate(content).show(page, Initiator.fromId(1L), 0);

        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sharePage = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the share panel was not opened", sharePage);
        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        GridView grid = channels(panel.getWindow().getDecorView());
        ShareItemAdapter adapter = (ShareItemAdapter) grid.getAdapter();
        int qzone = adapter.indexOfType(4);
        assertEquals(4, adapter.getItem(qzone).getType());
        findClickable(adapter.getView(qzone, null, grid)).performClick();

        String toast = null;
        for (int i = 0; i < 100 && toast == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals("not shared: no Qzone share service", toast);
        assertTrue("the Base64 picture was not made a file for the post",
                holdsFile(RuntimeEnvironment.getApplication().getCacheDir(), picture));
    }
}

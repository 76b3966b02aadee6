package app.ktv.segue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.segue.fragment.SegueMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The segue sing page started without a usable song (its song entry carries no song info):
 * SegueLyricDelegate shows its tip "选择伴奏后点击录制" in place of the loading and lyric views. The
 * tip was written but left hidden, so the page stayed blank.
 */
@RunWith(RobolectricTestRunner.class)
public class SegueTipTest {

    @Test
    public void withoutASongThePageShowsItsTip() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SegueMainFragment page = new SegueMainFragment();
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.SONG_INFO, null);
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = page.getView().findViewById(R.id.ktv_segue_tip);
        assertEquals("选择伴奏后点击录制", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.ktv_segue_loading).getVisibility());
        controller.destroy();
    }
}

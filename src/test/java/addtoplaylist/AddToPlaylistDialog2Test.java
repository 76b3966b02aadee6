package addtoplaylist;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The add-to-playlist sheet for songs picked from a list titles itself with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistDialog2Test {

    @Test
    public void theSheetShowsHowManySongsAreAdded() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        AbsBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        AddToPlaylistDialog2 dialog = new AddToPlaylistDialog2(activity, Initiator.fromId(-699562687),
                Arrays.asList(new KGMusic(), new KGMusic()), 5, null, null, false);
        int title = activity.getResources().getIdentifier("common_botton_dialog_titleview", "id", activity.getPackageName());
        assertEquals("所选2首歌添加到", ((TextView) dialog.findViewById(title)).getText().toString());
    }
}

package addtoplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.dialog.playlist.MusicSelectDownCreatePLDialog;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A playlist created from the add-to-playlist sheet (its name dialog hands the name to
 * CloudPlaylistManager.createNewPlaylist; the create risk check is switched off here) is announced on
 * the new-list channel the sheet listens on (add_net_fav_success with the list's id), so the sheet
 * shows it as one more row, already selected.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePlaylistFromAddSheetTest {

    private long signedInBefore;

    // The sheet lists a signed-out user's lists: no sign-in left by another test.
    @Before
    public void setUp() {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        signedInBefore = LoginHelper.getInstance().getLoginInfo().timestamp;
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
        LoginHelper.getInstance().getLoginInfo().timestamp = signedInBefore;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(AbsBaseActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void aListCreatedFromTheSheetBecomesASelectedRowOfIt() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.switchparam.create_playlist_risk_ctr_enable", "0"));
        AbsBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        KGMusic song = new KGMusic("test");
        song.setDisplayName("Singer - Song");
        song.setHashValue("AAAA");
        song.setMixId(101);
        ArrayList<KGMusic> songs = new ArrayList<>();
        songs.add(song);
        AddToPlaylistDialog2 sheet = new AddToPlaylistDialog2(activity, Initiator.fromId(1), songs, 5, null,
                new CloudMusicModel(), false);
        sheet.show();
        RecyclerView rows = sheet.findViewById(id(activity, "play_list"));
        waitFor(() -> rows.getAdapter() != null);
        int before = rows.getAdapter().getItemCount();
        TextView done = sheet.findViewById(id(activity, "btn_add_to"));
        String doneBefore = done.getText().toString();

        // What the sheet's name dialog does with the name typed (its create button).
        CloudPlaylistManager.getInstance().createNewPlaylist(activity, Initiator.fromId(1), new ArrayList<KGMusic>(), "",
                null, new CloudMusicModel(), "road trip", false);
        waitFor(() -> rows.getAdapter().getItemCount() > before);

        assertEquals(before + 1, rows.getAdapter().getItemCount());
        // The new row counts as one more selected list on the done button.
        assertTrue(done.getText().toString(), done.getText().toString().startsWith("完成(已选"));
        assertTrue(doneBefore + " -> " + done.getText(), !doneBefore.equals(done.getText().toString()));
    }

    @Test
    public void theSheetsCreateRowAsksForTheNewListsName() throws Exception {
        AbsBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        AddToPlaylistDialog2 sheet = new AddToPlaylistDialog2(activity, Initiator.fromId(1), new ArrayList<KGMusic>(), 5,
                null, new CloudMusicModel(), false);
        sheet.show();
        waitFor(sheet::isShowing);

        // No playlist limit has been stored: the user has no lists at all.
        sheet.findViewById(id(activity, "common_botton_dialog_create")).performClick();
        // The dialog queue holds what the tap asked for until the sheet is gone.
        sheet.dismiss();
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof MusicSelectDownCreatePLDialog);
    }
}

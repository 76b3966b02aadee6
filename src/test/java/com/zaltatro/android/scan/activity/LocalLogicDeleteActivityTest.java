package com.zaltatro.android.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.KGFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.process3.ProcessType;
import de.greenrobot.event.EventBus;

/** The deleted-songs page, opened as the scan page opens it, lists the songs the scan page answers with and selects them all. */
@RunWith(RobolectricTestRunner.class)
public class LocalLogicDeleteActivityTest {

    @Test
    public void theDeletedSongsPageListsAndSelectsTheAnsweredSongs() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<LocalLogicDeleteActivity> controller =
                Robolectric.buildActivity(LocalLogicDeleteActivity.class, new KGIntent(app, LocalLogicDeleteActivity.class)).setup();
        ArrayList<LocalMusic> songs = new ArrayList<>();
        for (String name : new String[] {"晴天", "七里香"}) {
            KGFile file = new KGFile();
            file.setMusicName(name);
            LocalMusic music = new LocalMusic();
            music.setKgFile(file);
            songs.add(music);
        }
        // The scan page answers the page's LoadStateEvent with this reply.
        EventBus.getDefault().post(new LocalLogicDeleteActivity.LoadedMusicEvent(songs));
        shadowOf(Looper.getMainLooper()).idle();

        LocalLogicDeleteActivity page = controller.get();
        ListView list = page.findViewById(R.ViewIdResources.localDelete_list);
        assertEquals(2, list.getAdapter().getCount());
        page.findViewById(R.ViewIdResources.localSelectorAll_layout).performClick();
        assertEquals("已选2首", ((TextView) page.findViewById(R.ViewIdResources.selector_count_text)).getText().toString());
        controller.destroy();
    }
}

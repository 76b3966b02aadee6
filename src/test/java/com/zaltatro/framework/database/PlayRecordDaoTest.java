package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.playback2.PlayHistoryWriter;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.DownloadTaskInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A play's record (KGPlayerManager.recordPlayback through PlayHistoryWriter) is kept through the
 * statistics provider (StatisticProvider, reached by the app's database provider): today's records
 * list it with its type and play time, the player's progress updates its position and marks a
 * finished play (type 5), and the statistics task's delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordDaoTest {

    @Test
    public void aPlayRecordIsKeptUpdatedAndDeletedThroughTheStatisticsProvider() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());

        long id = PlayHistoryWriter.insertPlayHistory(RuntimeEnvironment.getApplication(), 7301L, 215000L, 3, "local", "");
        assertTrue(id > 0);
        PlayRecordDao.updatePosition(id, 64000L);
        PlayRecordDao.updateType(id, 5);

        List<DownloadTaskInfo> today = PlayRecordDao.queryByDate(1);
        assertEquals(1, today.size());
        assertEquals(id, (long) today.get(0).getState());
        assertEquals(7301L, today.get(0).getDownloadedBytes());
        assertEquals(5, today.get(0).getRetryCount());
        assertEquals(64000L, today.get(0).getStartTime());
        assertEquals(215000L, today.get(0).getEndTime());
        assertEquals(0, PlayRecordDao.queryByDate(2).size());

        PlayRecordDao.deleteByIds(String.valueOf(id));
        assertEquals(0, PlayRecordDao.queryByDate(1).size());
    }
}

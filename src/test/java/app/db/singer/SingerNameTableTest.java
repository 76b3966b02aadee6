package app.db.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonSettingPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The artist matcher's singer-name table, rebuilt and looked up through the app's database
 * provider (its singer-name part): a rebuild replaces the names in batches and marks the table
 * ready at its version, and a lookup finds only names the table holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SingerNameTableTest {

    /** The settings' memory cache outlives the test's preference files in this JVM. */
    @After
    public void tearDown() {
        CommonSettingPrefs.getInstance().reload();
    }

    @Test
    public void aRebuiltTableAnswersItsNamesAndIsMarkedReady() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        String[] names = new String[2003];
        for (int i = 0; i < names.length; i++) {
            names[i] = "singer" + i;
        }
        assertTrue(SingerNameDao.replaceAll(new String[]{"old"}, 1));
        assertTrue(SingerNameDao.replaceAll(names, 7));

        assertEquals(2003, SingerNameDao.count3());
        assertTrue(SingerNameDao.checkNameExists("singer2002"));
        assertFalse(SingerNameDao.checkNameExists("old"));
        assertTrue(CommonSettingPrefs.getInstance().isSingerNameSavedToDb());
        assertEquals(7, CommonSettingPrefs.getInstance().getSingerNameVersion());
    }
}

/*
 * Opens obtano.db through a process-wide singleton and builds its tables. onCreate issues every
 * CREATE TABLE directly on a fresh database, while onUpgrade enters at the stored version's case
 * and falls through the per-step helper methods up to the version-12 step. The helpers reuse
 * onCreate's CREATE statements, so fresh and upgraded databases get the same tables, though a
 * column added by ALTER may carry a different default. getWritableDatabase and getReadableDatabase
 * open the file by path when the helper's own open throws. Every method first offers its call to
 * SwordProxy and returns early when the proxy reports support.
 */
package obtano;

import android.content.Context;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.database.util.TableUtils;

/**
 * One shared helper for obtano.db at schema version 12. Every table is created with IF NOT
 * EXISTS and every added column is checked first, so any step can run more than once without
 * failing.
 */
public class ObtaNoDbHelper extends SQLiteHelperBase {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile ObtaNoDbHelper instance;
    /**
     * Kept only for the fallback opens, which resolve obtano.db through getDatabasePath.
     */
    private Context context;

    /**
     * Only the context from the first successful call builds the helper; later calls get the same
     * instance whatever context they pass.
     */
    public static ObtaNoDbHelper getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 393341696155173L);
            if (result.isSupported) {
                return (ObtaNoDbHelper) result.result;
            }
        }
        if (instance == null) {
            synchronized (ObtaNoDbHelper.class) {
                if (instance == null) {
                    instance = new ObtaNoDbHelper(context);
                }
            }
        }
        return instance;
    }

    private ObtaNoDbHelper(Context context) {
        super(context, "obtano.db", null, 12, DatabaseConfig.create());
        // Write-ahead logging lets readers continue while a writer holds the database.
        setWriteAheadLoggingEnabled(true);
        this.context = context;
    }

    /**
     * Version-12 step, reached from case 12 and by fall-through from every earlier case; it
     * matches the last statement in onCreate.
     */
    private void createAiVideoInfoTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393423300535328L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ai_video_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,data_id LONG,data_type INTEGER,have_fee_video INTEGER default 0,save_timestamp LONG DEFAULT 0)");
    }

    /**
     * Version-6 step, run after createUgcTables; both statements match the ai_parent_audio and
     * ai_parent_novel_record lines in onCreate.
     */
    public void createAiParentTables(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393397530731042L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ai_parent_audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,audio_name TEXT,audio_last_modify_time LONG DEFAULT 0)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ai_parent_novel_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,book_id TEXT,title TEXT,author_name TEXT,cover_url TEXT,all_words INTEGER,status, INTEGER DEFAULT 4,intro TEXT,category_id INTEGER,category_name TEXT,reading_chapter_id INTEGER,reading_chapter_name TEXT,reading_page_position INTEGER,reading_percentage INTEGER,display_word_index INTEGER,soundplay_word_index INTEGER,play_chapter_words_count INTEGER,soundplay_complete INTEGER,last_reading_date INTEGER );");
    }

    /**
     * Version-7 step; same statement as the radio_detail_info line in onCreate.
     */
    public void createRadioDetailInfoTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393401825698339L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS radio_detail_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,radio_id LONG,radio_name TEXT,radio_img TEXT,author_name TEXT,total INTEGER DEFAULT 0,secondary_label INTEGER DEFAULT 0,special_tag INTEGER DEFAULT 0,category INTEGER DEFAULT 0,last_modify_time LONG DEFAULT 0)");
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393354581057568L).isSupported) {
            return;
        }
        // The statements run in order inside one try, so an exception on any of them skips all
        // that follow and is only logged, never rethrown; the caller sees onCreate return
        // normally.
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS incentive_free (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_id TEXT,ad_ids TEXT,start_time LONG,user_id LONG,expire_time LONG DEFAULT 0)");
            // Already includes radio_add_time and expose_time, the columns that later versions add
            // by ALTER, so on a database created here the column helpers find them and skip the
            // ALTER.
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS listen_audio_duration (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,radio_name TEXT,radio_img TEXT,radio_add_time LONG DEFAULT 0 ,total INTEGER DEFAULT 0,special_tag INTEGER DEFAULT 0,duration_ms LONG DEFAULT 0,pro_sec_tag_id INTEGER DEFAULT 0,day_start_time LONG DEFAULT 0,expose_time LONG DEFAULT 1)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subscribe_guide_opt (_id INTEGER PRIMARY KEY AUTOINCREMENT,radio_id LONG,guide_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS radio_detail_ads (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,toady_start_time LONG,expose_count INTEGER DEFAULT 0,last_colse_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS radio_detail_novel (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,toady_start_time LONG,expose_count INTEGER DEFAULT 0,last_colse_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ugc_close_time (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT,close_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ugc_show_rec (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT,expose_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ugc_cache_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT,save_data TEXT,save_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ai_parent_audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,audio_name TEXT,audio_last_modify_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ai_parent_novel_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,book_id TEXT,title TEXT,author_name TEXT,cover_url TEXT,all_words INTEGER,status, INTEGER DEFAULT 4,intro TEXT,category_id INTEGER,category_name TEXT,reading_chapter_id INTEGER,reading_chapter_name TEXT,reading_page_position INTEGER,reading_percentage INTEGER,display_word_index INTEGER,soundplay_word_index INTEGER,play_chapter_words_count INTEGER,soundplay_complete INTEGER,last_reading_date INTEGER );");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS radio_detail_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,radio_id LONG,radio_name TEXT,radio_img TEXT,author_name TEXT,total INTEGER DEFAULT 0,secondary_label INTEGER DEFAULT 0,special_tag INTEGER DEFAULT 0,category INTEGER DEFAULT 0,last_modify_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS listen_audio_play_duration (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,duration_ms LONG DEFAULT 0 ,day_start_time LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS long_audio_real_time_rec (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id INTEGER,day_start_time LONG DEFAULT 0)");
            // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the rowid alias, so SQLite may
            // reuse the ids of deleted rows here, unlike in the other tables.
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS paster_fee_opt (_id INTEGER PRIMARY KEY,radio_id LONG DEFAULT 0)");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ai_video_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,data_id LONG,data_type INTEGER,have_fee_video INTEGER default 0,save_timestamp LONG DEFAULT 0)");
        } catch (Throwable th) {
            DebugLog.logDebugPair("LisBookDBHelper", "onCreate:" + th.getStackTrace());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sQLiteDatabase, i, i2, this, 393358876024865L).isSupported) {
            return;
        }
        // When upgrades are disabled, no step runs and no table changes; the log line is written
        // only when debug logging is on.
        if (SharedPreferencesForeProcess.isDbUpgradeDisabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LisBookDBHelper", "禁止数据库升级");
                return;
            }
            return;
        }
        // Cases fall through on purpose so every later migration runs too.
        switch (i) {
            case 1:
                addIncentiveFreeAdIdsColumn(sQLiteDatabase);
            case 2:
                // Creates listen_audio_duration with all its current columns, so an upgrade that
                // starts at 1 or 2 finds radio_add_time and expose_time already present at cases 8
                // and 11 and skips both ALTERs.
                createListenAudioDurationTable(sQLiteDatabase);
            case 3:
                createSubscribeGuideOptTable(sQLiteDatabase);
            case 4:
                createRadioDetailAdsTable(sQLiteDatabase);
            case 5:
                createRadioDetailNovelTable(sQLiteDatabase);
            case 6:
                createUgcTables(sQLiteDatabase);
                createAiParentTables(sQLiteDatabase);
            case 7:
                createRadioDetailInfoTable(sQLiteDatabase);
            case 8:
                addListenAudioRadioAddTimeColumn(sQLiteDatabase);
            case 9:
                createListenAudioPlayDurationTable(sQLiteDatabase);
            case 10:
                createEvbeVikRealTimeRecTable(sQLiteDatabase);
            case 11:
                createPasterFeeOptTable(sQLiteDatabase);
                addListenAudioExposeTimeColumn(sQLiteDatabase);
            case 12:
                createAiVideoInfoTable(sQLiteDatabase);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy3Arg(sQLiteDatabase, i, i2, this, 393363170992162L).isSupported;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393350286089767L);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
        // Any exception from the helper, not only a missing file, falls back to opening
        // obtano.db directly from the context's database path.
        try {
            return super.getWritableDatabase();
        } catch (Exception unused) {
            return SQLiteDatabase.openDatabase(this.context.getDatabasePath("obtano.db").getPath(), null, 17, DatabaseConfig.create());
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393345991122470L);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
        try {
            return super.getReadableDatabase();
        } catch (Exception unused) {
            // Same fallback by path as getWritableDatabase, differing only in the flags value
            // passed (16 here, 17 there).
            return SQLiteDatabase.openDatabase(this.context.getDatabasePath("obtano.db").getPath(), null, 16, DatabaseConfig.create());
        }
    }

    /**
     * Version-4 step; the table has the same columns as radio_detail_novel from the version-5
     * step, so the two differ only by name.
     */
    public void createRadioDetailAdsTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393384645828647L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS radio_detail_ads (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,toady_start_time LONG,expose_count INTEGER DEFAULT 0,last_colse_time LONG DEFAULT 0)");
    }

    public void createRadioDetailNovelTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393388940796448L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS radio_detail_novel (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,toady_start_time LONG,expose_count INTEGER DEFAULT 0,last_colse_time LONG DEFAULT 0)");
    }

    /**
     * Version-11 step, run after createPasterFeeOptTable. Rows already in a table altered here
     * read expose_time as the DEFAULT 1.
     */
    public void addListenAudioExposeTimeColumn(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393419005567527L).isSupported) {
            return;
        }
        String str = "ALTER TABLE listen_audio_duration ADD COLUMN expose_time LONG DEFAULT 1";
        // The log line is written before the column check, so it appears even when the ALTER is
        // then skipped.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("dev_user", "========addIds:::" + str);
        }
        if (!TableUtils.hasColumn(sQLiteDatabase, "listen_audio_duration", "expose_time")) {
            sQLiteDatabase.execSQL(str);
        }
    }

    /**
     * Version-8 step. Unlike the CREATE statement, this ALTER gives radio_add_time no default, so
     * rows already in the table read NULL for it rather than 0.
     */
    public void addListenAudioRadioAddTimeColumn(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393371760926756L).isSupported) {
            return;
        }
        String str = "ALTER TABLE listen_audio_duration ADD COLUMN radio_add_time LONG ";
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("dev_user", "========addIds:::" + str);
        }
        if (!TableUtils.hasColumn(sQLiteDatabase, "listen_audio_duration", "radio_add_time")) {
            sQLiteDatabase.execSQL(str);
        }
    }

    /**
     * Version-1 step, run only when an upgrade starts at 1; no upgrade step creates
     * incentive_free, so the table must already exist in a version-1 database.
     */
    public void addIncentiveFreeAdIdsColumn(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393367465959459L).isSupported) {
            return;
        }
        if (!TableUtils.hasColumn(sQLiteDatabase, "incentive_free", "ad_ids")) {
            sQLiteDatabase.execSQL("ALTER TABLE incentive_free ADD COLUMN ad_ids TEXT ");
        }
    }

    /**
     * Version-2 step; same statement as the listen_audio_duration line in onCreate.
     */
    public void createListenAudioDurationTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393376055894053L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS listen_audio_duration (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,radio_name TEXT,radio_img TEXT,radio_add_time LONG DEFAULT 0 ,total INTEGER DEFAULT 0,special_tag INTEGER DEFAULT 0,duration_ms LONG DEFAULT 0,pro_sec_tag_id INTEGER DEFAULT 0,day_start_time LONG DEFAULT 0,expose_time LONG DEFAULT 1)");
    }

    /**
     * Version-9 step; same statement as in onCreate.
     */
    public void createListenAudioPlayDurationTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393406120665636L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS listen_audio_play_duration (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id LONG,duration_ms LONG DEFAULT 0 ,day_start_time LONG DEFAULT 0)");
    }

    /**
     * Version-10 step, which creates long_audio_real_time_rec. Its lbook_radio_id is declared
     * INTEGER where the other tables use LONG; under SQLite's affinity rules INTEGER gives integer
     * affinity and LONG gives numeric affinity, and both store whole numbers as integers.
     */
    public void createEvbeVikRealTimeRecTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393410415632933L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS long_audio_real_time_rec (_id INTEGER PRIMARY KEY AUTOINCREMENT,lbook_radio_id INTEGER,day_start_time LONG DEFAULT 0)");
    }

    /**
     * First of the two version-11 steps; addListenAudioExposeTimeColumn follows it.
     */
    public void createPasterFeeOptTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393414710600230L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS paster_fee_opt (_id INTEGER PRIMARY KEY,radio_id LONG DEFAULT 0)");
    }

    /**
     * Version-3 step; same statement as in onCreate.
     */
    public void createSubscribeGuideOptTable(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393380350861350L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subscribe_guide_opt (_id INTEGER PRIMARY KEY AUTOINCREMENT,radio_id LONG,guide_time LONG DEFAULT 0)");
    }

    /**
     * First version-6 step, run before createAiParentTables; it creates the three tables keyed by
     * album_id.
     */
    public void createUgcTables(SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sQLiteDatabase, this, 393393235763745L).isSupported) {
            return;
        }
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ugc_close_time (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT,close_time LONG DEFAULT 0)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ugc_show_rec (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT,expose_time LONG DEFAULT 0)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ugc_cache_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT,save_data TEXT,save_time LONG DEFAULT 0)");
    }
}

/*
 * Opens and maintains the app's main SQLite database as a process-wide singleton built on
 * MigrationDatabaseHelper. The private constructor passes a fixed file name and version to the
 * base class, turns migrations off, sets a hash-check preference, and then asks DBBackupManager to
 * restore the file with this object as its callback. getReadableDatabase and getWritableDatabase
 * first try the base class; if it throws, they open the same file directly and cache that handle
 * in a field. createBaseTables lays down the whole schema in one pass and seeds three playlist
 * rows. getMigrations returns versioned upgrade operations in a fixed order, and clearStaleRows
 * empties a group of message and contact tables.
 */
package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import adlog.ZhuangjiAdShowLogTable;
import telrenor.TelreNorPlaylistContract;
import aivoice.data.AiVoiceOpusContract;
import app.album2.AlbumAvatarContract;
import app.album2.AlbumMultiCoverContract;
import apm.ApmContract;
import app.author.AuthorIdContract;
import app.author.AuthorInfoContract;
import app.author.LocalAuthorContract;
import app.author.SongAuthorLinkContract;
import app.background.BackgroundTask;
import app.database.boughtsongs.MyBoughtSongContract;
import app.cache4.CacheExpirationTableMigration;
import app.chat.db.FollowUserContract;
import app.chat.db.FriendContract;
import app.chat.db.PriribexMemberContract;
import app.chat.db.MsgContract;
import app.chat.db.MsgSettingContract;
import app.endplay.EndPlayContract;
import musicdb.ExposeRecordContract;
import com.zaltatro.framework.database.music.FavMusicExtendContract;
import lanlelix.cache.LanleLixListenSongTable;
import quamedex.QuameDexBuyInfoTable;
import app.lorrerel.LorreRelPartCreateMigration;
import app.follow3.FollowContract;
import app.oblevel.ObleVelRecordTable;
import app.oblevel.ObleVelSpecialRecordTable;
import app.welmetra.WelmeTraTable;
import app.welmetra.WelmeTraTmpTable;
import app.welmetra.HistoryIotContract;
import app.db.norritia.NorriTiaExposeContract;
import database.album.AudioAlbumTable;
import linkidentify.LinkIdentifyPasteRecordTable;
import app.listen.db.ListenSongRecordDeviceTable;
import app.listen.db.ListenSongRecordTable;
import app.localmusic.match.IntelligentMatchContract;
import soldevio.SoldeVioProvider;
import app.database.migration.AccompanimentColumnsMigration;
import app.database.migration.AddFeeAlbumIdColumnMigration;
import app.database.migration.AddLyricMakeModuleMigration;
import app.database.migration.AddLyricUserColumnsMigration;
import app.database.migration.AddLyricUserDateAvatarMigration;
import app.database.migration.AddMixIdColumnMigration;
import app.database.migration.AddMusicZoneRecommendColumnsMigration;
import app.database.migration.AddMusicZoneStatColumnsMigration;
import app.database.migration.AlbumColumnsMigration;
import app.database.migration.AuthorIdMigration;
import app.database.migration.ChannelParentIdUpgrade;
import app.database.migration.ContactTablesMigration;
import app.database.migration.CorrectSongColumnsMigration;
import app.database.migration.CreateAuthorTablesMigration;
import app.database.migration.CreateLocalAlbumMigration;
import app.database.migration.CreateCaltaBexMigration;
import app.database.migration.CreateMusicZoneRecommendMigration;
import app.database.migration.CreateMvCareListMigration;
import app.database.migration.CreateMvInfoMigration;
import app.database.migration.CreatePersonalFmSettingSongMigration;
import app.database.migration.CreatePlayCountMigration;
import app.database.migration.CreateTopTenThousandMigration;
import app.database.migration.CreateUgcTaskMigration;
import app.database.migration.DownloadAndRecentColumnsMigration;
import app.database.migration.DownloadTaskColumnsUpgrade;
import app.database.migration.FeaturedPlaylistUpgrade;
import app.database.migration.FeeStatusMigration;
import app.database.migration.FileManagerDbMigration;
import app.database.migration.FilePinyinUpgrade;
import app.database.migration.FriendsPinyinUpgrade;
import app.database.migration.FullScreenAvatarMigration;
import app.database.migration.GlobalIdUpgrade;
import app.database.migration.HashStdUpgrade;
import app.database.migration.IotDevicesUpgrade;
import app.database.migration.LyricAuditStatusMigration;
import app.database.migration.MessageTablesMigration;
import app.database.migration.MixIdUpgrade;
import app.database.migration.MultiTableColumnUpgrade;
import app.database.migration.MusicHunterMigration;
import app.database.migration.MusicZoneTableMigration;
import app.database.migration.PlaylistEditColumnUpgrade;
import app.database.migration.PlaylistPrivacyMigration;
import app.database.migration.PlaylistUniqueCodeMigration;
import app.database.migration.AddLyricUploadColumnsMigration;
import app.database.migration.ShareLibraryMigration;
import app.database.migration.SingerFansPinyinUpgrade;
import app.database.migration.SingerUserMigration;
import app.database.migration.SongFlagMigration;
import app.database.migration.SqHashFixMigration;
import app.database.migration.SyncUserIdsMigration;
import app.database.migration.ThirdSongsMigration;
import app.database.migration.UpdateGroupMsgNotifyFlagMigration;
import app.database.migration.UserFollowSingerUpgrade;
import app.database.migration.UserStarVipUpgrade;
import app.database.migration.ValidLocalRecentPlayUpgrade;
import app.caltabex.dao.CaltaBexContract;
import app.novel.download.AudioBookNovelBookTable;
import app.novel.download.NovelAlbumTable;
import app.novel.download.NovelBookBuyTable;
import app.novel.download.NovelBookDownloadTable;
import app.novel.download.NovelBookInfoLocalTable;
import app.novel.download.NovelDownloadTaskTable;
import com.zaltatro.framework.database.PendingFileContract;
import playcount.PlayCountContract;
import app.database3.PlayerCdAdTable;
import app.playhistory.FavHistoryContract;
import app.playlistdb.ChildPlaylistTable;
import playrecord.VipSongPlayRecordContract;
import program.database.schema.AiReadRecordTable;
import program.database.schema.AudioBookCountAlbumTable;
import program.database.schema.ProgramFollowListTable;
import program.database.schema.ProgramInfoListTable;
import program.database.schema.ProgramPositivePlayVisibleTable;
import program.database.schema.ProgramRecommendPlayCompleteTable;
import program.database.schema.ProgramTagsInfoTable;
import program.database.schema.RecordAudioDraft;
import app.radio.db.RadioRecentPlayTable;
import app.recent.RecentListenContract;
import app.db.singer.FollowTaskSinger;
import app.db.singer.SingerInfo2;
import app.db.singer.RalraRioAlbum;
import app.history.snapshot.HistorySnapshotContract;
import songcache.provider.SongCacheExtContract;
import app.songdb.SongAvatarContract;
import app.soundeffect.PlaylistLocalSoundContract;
import app.soundeffect.SoundEffectContract;
import app.db.splash.SplashShowLogContract;
import app.stats.EasyTraceReporter;
import app.database.tables.UserFollowSingerContract;
import app.database.tables.UserFollowedListContract;
import app.database.tables.UserInfoRelationContract;
import taskdb.LimitTimeTaskContract;
import taskdb.TaskSysInfoContract;
import app.fenlavio.VipSongCollectionContract;
import app.aivoice.clip.ClipContract;
import app.elrenor.ElreNorContract;

import com.zaltatro.android.userCenter.invite.ContactFriendNotificationDAO;
import com.zaltatro.common.R;
import com.zaltatro.common.filemanager.FileDownloadingTable;
import com.zaltatro.common.filemanager.FileManagerTableSql;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.FileSchema;
import com.zaltatro.common.p2psharelibrary.ShareLibraryContract;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.localprogram.ProgramChapterContract;
import com.zaltatro.framework.database.localprogram.ProgramFeeContract;
import com.zaltatro.framework.database.localprogram.ProgramLocalAudioContract;
import com.zaltatro.framework.database.localprogram.RecentPlayProgramContract;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.recover.DBBackupHelper;
import com.zaltatro.framework.database.recyclebin.MyRecycleBinSongContract;
import com.zaltatro.framework.database.utils.DBBackupManager;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.setting.operator.KugouSongsUpdatePrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.TraceItems;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is both the open helper and a DBBackupHelper.Callback, which lets the constructor hand
 * itself to the backup manager. It overrides the base-class hooks createBaseTables and
 * getMigrations and both database getters, so opens made through this helper return the project's
 * wrapper SQLiteDatabase type rather than the platform one.
 */
public class DatabaseHelperV7 extends MigrationDatabaseHelper implements DatabaseInterface, DBBackupHelper.Callback {

    /**
     * Holding a Context in a static field normally triggers the lint warning that this annotation
     * silences. The super call and the context field receive only the application context, so the
     * singleton keeps the process-wide context rather than whatever component called getInstance.
     * volatile makes the fully built instance visible to threads that read the field outside the
     * lock in getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DatabaseHelperV7 sInstance;
    /**
     * Application context, kept for two later needs: resolving the on-disk path of the database
     * file when the fallback opens run, and reading the localized names of the three playlists
     * seeded in createBaseTables.
     */
    private Context context;

    /**
     * Fallback write handle. It stays null until the base getWritableDatabase throws. After that
     * it is reused for as long as it reports isOpen, and it is replaced with a fresh open once it
     * has been closed.
     */
    private SQLiteDatabase writableDb = null;
    /**
     * Read-side counterpart of writableDb, filled only from the catch block of
     * getReadableDatabase. The two fallback fields are separate, so a failing read path and a
     * failing write path can each hold their own open handle to the same file at the same time.
     */
    private SQLiteDatabase readableDb = null;

    /**
     * Private, so instances come only from getInstance. The order of steps matters: the context
     * field is assigned before the restore call passes this as a callback, so any callback during
     * restore already finds the context set. The file name given here must match the one used by
     * the two fallback opens, or those opens would reach a different file.
     */
    private DatabaseHelperV7(@NonNull Context appContext, int dbVersion) {
        super(appContext.getApplicationContext(), "kugou_music_phone_v7.db", null, dbVersion);
        this.context = appContext.getApplicationContext();
        // Migrations are switched off on the base class during construction, before the restore
        // call below runs.
        setMigrationsDisabled(true);
        // Runs once per constructed instance. Because of the singleton, that is once per process:
        // the hash-check flag in the update preferences is set to true whenever the process first
        // asks for this database.
        initUpdatePrefs();
        // Last step of construction. The boolean and integer arguments pass straight through to
        // the backup manager. This object is registered as the callback, so the restore can reach
        // the callback method this class implements.
        DBBackupManager.getInstance().restoreDatabaseWithCallback(appContext, "kugou_music_phone_v7.db", true, 1, this);
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each building an instance.
     * Example: threads A and B both see null; A takes the lock and constructs; B then takes the
     * lock, sees A's instance and returns it. The context argument matters only on the first call;
     * later callers get the existing instance whatever context they pass.
     */
    public static DatabaseHelperV7 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DatabaseHelperV7.class) {
                if (sInstance == null)
                    sInstance = new DatabaseHelperV7(context, 1359034441);
            }
        }
        // Because the field is volatile, a thread that skips the lock sees the instance only after
        // its constructor, including the restore call, has finished.
        return sInstance;
    }

    /**
     * Kept as a separate method called from the constructor. It only sets one preference flag and
     * touches no database state, so it does not depend on the database being open.
     */
    private void initUpdatePrefs() {
        KugouSongsUpdatePrefs.getInstance().setHashCheckEnabled(true);
    }

    /**
     * 用于修复数据库的代码
     * @param sqLiteDatabase
     */
    @Override
    public void clearStaleRows(org.sqlite.database.sqlite.SQLiteDatabase sqLiteDatabase) {
        // One literal is shared by the insert and the delete, so both statements name exactly the
        // same value. The pair only works if the two strings match character for character.
        String DEFAULT_HASH = "00000000000000000000000000000000";

        // The statement is built by plain concatenation with no bind arguments. Every piece is a
        // literal in this method, so the resulting SQL is fixed text.
        String insert = "insert into " + "kugou_songs" + "(" + "hashValue" + ") values('" + DEFAULT_HASH
                + "');";
        // The delete removes every row whose hashValue equals the literal, not only the row the
        // insert just added, so any earlier rows holding that value disappear too. Because the
        // songs table uses AUTOINCREMENT, the insert still advances its entry in sqlite_sequence.
        // For example, if the largest _id ever used was 41, the temporary row gets 42, and after
        // the delete the next real song gets 43.
        String delete = "delete from " + "kugou_songs" + " where " + "hashValue" + " = '"
                + DEFAULT_HASH + "';";
        // The insert runs before the delete. In the other order the delete would find nothing new
        // and the temporary row would stay in the table.
        sqLiteDatabase.execSQL(insert);
        sqLiteDatabase.execSQL(delete);

        // A null where clause deletes all rows. The five tables emptied here are the message,
        // message-extra and message-increment tables plus the two contact tables, and they are
        // wiped whole rather than filtered. Their schemas stay in place, so they can be refilled
        // afterwards.
        sqLiteDatabase.delete("contact_friend_notification_message", null, null);
        sqLiteDatabase.delete("kg_contact_register_user", null, null);
        sqLiteDatabase.delete("msg", null, null);
        sqLiteDatabase.delete("msg_con", null, null);
        sqLiteDatabase.delete("msg_extra", null, null);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Starts null and is assigned either by the base call or by the catch block whenever the
        // method returns normally.
        SQLiteDatabase kuDB = null;

        // The base open is tried first on every call, and the fallback is consulted only after it
        // throws. Once the base class opens successfully again, callers go back to receiving its
        // handle.
        try {
            kuDB = super.getReadableDatabase();
        } catch (Exception e) {

            // The cached fallback is reused while it is open and rebuilt otherwise. Example: the
            // first failure opens a handle and stores it, and a second failure a moment later
            // reuses it. If some caller has since closed it, isOpen is false and a new handle
            // replaces it.
            if (readableDb == null || !readableDb.isOpen()) {
                // The path comes from getDatabasePath with the same file name the constructor gave
                // the base class, so the fallback opens that same file rather than creating a new
                // one.
                String dbName = context.getDatabasePath("kugou_music_phone_v7.db").getPath();
                // Opens the file directly through the wrapper, using the base flags OR'ed with an
                // extra constant and a fresh DatabaseConfig. This path goes straight to
                // openDatabase, so createBaseTables is not run from here. If this open also fails,
                // its exception leaves the method.
                readableDb = SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.getBaseOpenFlags() | 0x11, DatabaseConfig.create());
                // Logged only when a new fallback handle is opened, not when the cached one is
                // reused, so the feedback log counts openings rather than failures.
                DebugLog.writeFeedbackLog("DatabaseHelperV7 getReadableDatabase onException");
            }
            // Whether it was just opened or reused, the cached handle is what the caller receives
            // on the failure path.
            kuDB = readableDb;
        }
        return kuDB;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase kuDB = null;

        try {
            // Same shape as the read getter, with its own cache field and its own flag constant.
            kuDB = super.getWritableDatabase();
        } catch (Exception e) {
            // Unlike the read getter, the write path prints the caught exception's stack trace
            // before falling back.
            e.printStackTrace();
            // Same reuse-or-reopen rule as the read side: an open cached handle is returned as is,
            // and a null or closed one is replaced.
            if (writableDb == null || !writableDb.isOpen()) {
                String dbName = context.getDatabasePath("kugou_music_phone_v7.db").getPath();
                // The flag constant OR'ed into the base flags differs from the one used by the
                // read fallback. Otherwise the open call matches the read path, including the same
                // path and a fresh DatabaseConfig.
                writableDb = SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.getBaseOpenFlags() | 0x10, DatabaseConfig.create());
                // Written only when a fresh handle is opened, not when the cached one is reused.
                DebugLog.writeFeedbackLog("DatabaseHelperV7 getWritableDatabase onException");
            }
            // On the failure path the caller receives the cached write handle, whether it was just
            // opened or reused.
            kuDB = writableDb;
        }
        return kuDB;
    }

    @Override
    protected void createBaseTables(SQLiteDatabase kuDB) {
        // The new Throwable is never thrown. It only captures the current call stack, so the
        // feedback log shows which code path led to this create step.
        DebugLog.writeFeedbackLog("DatabaseHelperV7 onDbCreate, stack: \n" + Log.getStackTraceString(new Throwable()));

        // Either preference value shows that a database was created before, so reaching this point
        // again means the schema is being created once more. Example: on a first install both are
        // unset, so nothing is reported and the time is stored further down. If createBaseTables
        // runs again later, the stored time is above 0 and this branch runs.
        if (CloudLostPrefs.getInstance().isDbInstalled() || CloudLostPrefs.getInstance().getDbInstallTime() > 0L) {
            // This debug pair is written only when the report-log switch is on.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("onDbCreate", "install_time:" + CloudLostPrefs.getInstance().getDbInstallTime());
            }
            // A count of recreations kept in preferences, not the schema version passed to the
            // constructor. Example: a stored value of 2 becomes 3, is saved, and 3 is sent as
            // ivar1. It is final so the anonymous Runnable can capture it.
            final int dbVersion = CloudLostPrefs.getInstance().getDbInstallVer() + 1;
            // Saved on the calling thread before the report is posted, so the counter goes up even
            // when the report below is skipped.
            CloudLostPrefs.getInstance().setDbInstallVer(dbVersion);
            // report the re-creation only once per process
            if (!BackgroundTask.running) {
                // The static flag is set on the calling thread before the Runnable is posted. A
                // second create in the same process therefore sees it already true and posts
                // nothing.
                BackgroundTask.running = true;
                // The report is posted to a worker thread so that schema creation does not wait on
                // it.
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        // Numbers are turned into strings by concatenation before they are set.
                        // Brand, OS release and SDK level describe the device. The remaining slots
                        // carry the recreation counter, the stored install time, the current
                        // wall-clock time and the new-install date from settings.
                        EasyTraceReporter.reportDefault(
                                new WidgetTraceTask(TraceItems.ON_DB_CREATE)
                                        .setSvar1(Build.BRAND)
                                        .setSvar2(Build.VERSION.RELEASE)
                                        .setAbsSvar3(Build.VERSION.SDK_INT + "")
                                        .setIvar1(dbVersion + "")
                                        .setIvar2(CloudLostPrefs.getInstance().getDbInstallTime() + "")
                                        .setIvar3(System.currentTimeMillis() + "")
                                        .setIvar4(SettingPrefs.getInstance().getNewInstallDate() + "")
                                        .setFo("onDbCreate"));
                    }
                });
            }
        }
        // Stamped after the check above, so that check sees the time from the previous creation
        // rather than this one.
        CloudLostPrefs.getInstance().setDbInstallTime();
        //kugou songs
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_songs (_id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER,display_name TEXT,trackName TEXT,albumName TEXT,album_id INTEGER DEFAULT 0,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,add_date INTEGER,modified_date INTEGER,sorted_index FLOAT,size INTEGER,hash_std TEXT, hashValue TEXT COLLATE NOCASE ,bitrate INTEGER,duration INTEGER,m4a_size INTEGER,m4a_hash TEXT COLLATE NOCASE,m4aUrl TEXT,size_320 INTEGER,hash_320 TEXT COLLATE NOCASE,sq_hash TEXT COLLATE NOCASE,sq_size INTEGER, mvHashvalue TEXT COLLATE NOCASE,mv_match_time INTEGER, genre_id INTEGER default -1, album_match_time INTEGER, is_server_hash BOOLEAN, accompaniment_hash TEXT, originalFileName TEXT, accompaniment_id INTEGER default 0,accompaniment_time INTEGER,origin_is_accompany INTEGER default 0,charge INTEGER,hash_high TEXT, filesize_high INTEGER default 0,duration_high INTEGER default 0,bitrate_high INTEGER default 0,privilege_high INTEGER default 0,hash_super TEXT, filesize_super INTEGER default 0,duration_super INTEGER default 0,bitrate_super INTEGER default 0,privilege_super INTEGER default 0,extname_super TEXT, flag INTEGER default 0,mix_id INTEGER default 0,audio_id INTEGER DEFAULT 0, quality_map INTEGER DEFAULT 0, song_name_suffix TEXT,author_id INTEGER default 0,publish_year TEXT,is_user_set_publish_year INTEGER DEFAULT 0, language TEXT,is_user_set_language INTEGER DEFAULT 0, bpm_type INTEGER DEFAULT 0, genre_tags_ids LONG DEFAULT 0, image_url TEXT,local_music_match_time LONG DEFAULT 0,audio_info_update_time LONG DEFAULT 0,extra_id TEXT,singers TEXT,aik_extra TEXT,web_has_file INTEGER DEFAULT -1,ai_biz_type INTEGER DEFAULT 0,ai_sing_enable INTEGER DEFAULT 0,class_map_attr0 LONG DEFAULT 0,ip_map_attr0 LONG DEFAULT 0);");
        //kugou playlists 歌单表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_id TEXT,owner_global_id TEXT,multi_periods INTEGER,name TEXT CHECK( name != '' ),type INTEGER,create_type INTEGER,list_id INTEGER DEFAULT 0,weight INTEGER,version INTEGER,add_date INTEGER,modified_date INTEGER,status INTEGER DEFAULT 0, userAccount TEXT,list_type INTEGER DEFAULT 0,list_create_userid TEXT,list_create_listid TEXT,list_create_username TEXT,list_ico TEXT,list_tags TEXT,list_intro TEXT,list_create_version INTEGER,list_create_source INTEGER DEFAULT 1,list_special_id INTEGER DEFAULT 0,list_album_id INTEGER DEFAULT 0,list_create_time INTEGER,list_fav_version INTEGER DEFAULT 0,download_song_num INTEGER DEFAULT 0,list_sort INTEGER DEFAULT 0,list_new_sort  INTEGER DEFAULT -1,list_sync_user_ids TEXT,list_musiclib_id  INTEGER DEFAULT 0,is_update_music_lib INTEGER DEFAULT 1,is_private INTEGER DEFAULT 0,iot_devices TEXT,is_edit INTEGER DEFAULT 0,is_drop INTEGER DEFAULT 0,is_delete INTEGER DEFAULT 0,post_state  INTEGER DEFAULT 1,pub_type INTEGER DEFAULT 0,is_custom_pic INTEGER DEFAULT 0,is_featured INTEGER DEFAULT 0,num_of_songs INTEGER DEFAULT -1,origin_red_dot TEXT,local_red_dot TEXT,sound_id TEXT,sound_type INTEGER DEFAULT 0,sound_arg TEXT,skin_theme_id TEXT, unique_code TEXT,ai_magic_type TEXT,ai_magic_arg TEXT,ai_magic_user_extra TEXT,list_sub_type INTEGER DEFAULT 0, CONSTRAINT unique_code UNIQUE (unique_code COLLATE NOCASE ASC) ON CONFLICT IGNORE);");
        //Recent Play
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS recentplay (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,fileid INTEGER,lastplaytime INTEGER,playedduration INTEGER,fee_album_id TEXT);");

        //本地音乐表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS localmusic (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,fileid INTEGER,musictype INTEGER,addedtime INTEGER,is_delete INTEGER DEFAULT 0,is_user_add INTEGER DEFAULT 1,weight INTEGER DEFAULT 0,mix_id INTEGER DEFAULT 0,fee_album_id TEXT,lastmotifytime INTEGER,is_finish_correct_song INTEGER DEFAULT 0,is_need_correct_song INTEGER DEFAULT 0, match_status INTEGER DEFAULT 0, is_edit_album_info INTEGER DEFAULT 0, old_sid INTEGER DEFAULT -1, audio_bpm FLOAT DEFAULT 0, is_user_set_audio_bpm INTEGER DEFAULT 0, audio_bpm_match_time LONG DEFAULT 0, column_correct_name_status INTEGER DEFAULT 0, column_genre TEXT, genre_match_time LONG DEFAULT 0, column_scan_for_no_exist_type INTEGER DEFAULT 0 );");

        //歌单和歌曲的映射表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS playlistsong (_id INTEGER PRIMARY KEY AUTOINCREMENT,plistid INTEGER,songid INTEGER,cloudfid INTEGER,cloudfileorderweight INTEGER,addtime INTEGER,updatetime INTEGER,fee_album_id TEXT,mix_id INTEGER DEFAULT 0,is_music_cloud INTEGER DEFAULT 0,list_flags INTEGER DEFAULT 0,islocalmusic INTEGER DEFAULT 0,singer_pinyin_name TEXT,singer_pinyin_name_simple TEXT,singer_digit_name TEXT,singer_digit_name_simple TEXT,song_pinyin_name TEXT,song_pinyin_name_simple TEXT,song_digit_name TEXT,song_digit_name_simple TEXT,song_sync_user_ids TEXT,unique_code TEXT,last_user_manual_operate_time INTEGER, audio_type INTEGER DEFAULT -1,free_for_ad INTEGER DEFAULT -1,show_mv_type INTEGER DEFAULT 0,vvid TEXT,collect_level INTEGER DEFAULT 0,cover_pic_update_time INTEGER DEFAULT 0,fav_level_update_time INTEGER DEFAULT 0,cover_pic TEXT,album_name TEXT)");

        //歌曲试听表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS listencache (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,fileid INTEGER,addtime INTEGER);");

        // downloadkey is UNIQUE with SQLite's default ABORT resolution, so inserting a second task
        // with an existing key fails the statement. filetype and downloadtype are NOT NULL with
        // defaults: leaving them out stores 0, while an explicit null is rejected.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS downloadtask (_id INTEGER PRIMARY KEY AUTOINCREMENT,downloadsize INTEGER,filesize INTEGER,downloadstate INTEGER,download_error_code INTEGER,downloadkey TEXT  UNIQUE,quality INTEGER,downloadmode INTEGER,addtime INTEGER,songid INTEGER,fileid INTEGER,iscover INTEGER,module TEXT,fee_album_id TEXT,statuscode INTEGER,uploadstate INTEGER DEFAULT 0,mix_id INTEGER DEFAULT 0,filetype INTEGER NOT NULL DEFAULT 0,downloadtype INTEGER NOT NULL DEFAULT 0,source_hash TEXT,initiator TEXT,download_coupon TEXT,download_buy_errcode TEXT,is_pause INTEGER DEFAULT 0);");

        //操作本地歌单的表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlist_operate (_id INTEGER PRIMARY KEY,type INTEGER,musicId INTEGER,localListId INTEGER,serverListId INTEGER,global_id TEXT,playlistName TEXT,hashValue TEXT,sqHashValue TEXT,h320HashValue TEXT,duration INTEGER,size INTEGER,weight INTEGER,bitrate INTEGER,displayName TEXT,extname TEXT,fileID INTEGER,listVersion INTEGER,addtime INTEGER,updatetime INTEGER,useraccount TEXT,fee_album_id TEXT,playlist_operate TEXT,audio_type INTEGER DEFAULT -1,free_for_ad INTEGER DEFAULT -1,mix_id INTEGER DEFAULT 0,show_mv_type INTEGER DEFAULT 0,vvid TEXT,status INTEGER DEFAULT 0);");

        // The hash columns are declared COLLATE NOCASE, so equality tests and ORDER BY on them
        // ignore ASCII letter case; a lookup with an upper-case hash finds a row stored in lower
        // case. record_type defaults to 0 and is_publish to 1 when they are not given.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS music_hunter_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER,display_name TEXT,trackName TEXT,topic TEXT,albumName TEXT,album_id INTEGER,track_id INTEGER,artistName TEXT,genre TEXT,artist_id INTEGER,add_date INTEGER,modified_date INTEGER,sorted_index FLOAT,size INTEGER,hashValue TEXT COLLATE NOCASE ,bitrate INTEGER,duration INTEGER,m4a_size INTEGER,m4a_hash TEXT COLLATE NOCASE,m4aUrl TEXT,size_320 INTEGER,hash_320 TEXT COLLATE NOCASE,sq_hash TEXT COLLATE NOCASE,sq_size INTEGER, hash_high TEXT COLLATE NOCASE,filesize_high INTEGER, hash_super TEXT COLLATE NOCASE,filesize_super INTEGER, mvHashvalue TEXT COLLATE NOCASE,mvtrack INTEGER,mvtype INTEGER,mv_match_time INTEGER, save_date_time TEXT, result_type INTEGER, save_path TEXT, result_type_count INTEGER, record_type INTEGER default 0, finish_time REAL,songType TEXT,is_publish INTEGER default 1, mix_id INTEGER,is_server_hash BOOLEAN,log_id INTEGER);");

        // mv信息表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS mvinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,videoid INTEGER,hash TEXT COLLATE NOCASE UNIQUE,lehash TEXT COLLATE NOCASE,lesize INTEGER,sdhash TEXT COLLATE NOCASE,sdsize INTEGER,hdhash TEXT COLLATE NOCASE,hdsize INTEGER,sqhash TEXT COLLATE NOCASE,sqsize INTEGER,rqhash TEXT COLLATE NOCASE,rqsize INTEGER,filename TEXT,singer TEXT,mvinfo TEXT,user_id TEXT,img_url TEXT COLLATE NOCASE,video_type INTEGER,add_date INTEGER,modified_date INTEGER);");

        // Uses the same handle, so those tables are created in this same pass, between the
        // video-info table and the message tables. The same class also supplies the entry tagged
        // 411 in getMigrations.
        CylevelVideoMigrations.createCylevelVideoTables(kuDB);

        // UNIQUE(msgid, myuid, tag) with default ABORT means storing the same message id twice for
        // one user and tag fails, unless the caller picks another conflict algorithm. The type
        // name written for showType and msgtype contains the letters INT, which under SQLite's
        // affinity rules gives those columns integer affinity.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL ,tag TEXT NOT NULL ,msgid INTEGER NOT NULL ,message TEXT NOT NULL,addtime INTEGER NOT NULL,myuid INTEGER NOT NULL, islast INTEGER NOT NULL, type INTEGER NOT NULL, sendstate INTEGER NOT NULL, isdelete INTEGER NOT NULL, isMsgDone INTEGER NOT NULL, showType INTERGER NOT NULL, msgtype INTERGER NOT NULL, UNIQUE(msgid, myuid, tag));");

        //扩展信息表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS msg_extra (_id INTEGER PRIMARY KEY AUTOINCREMENT,myuid INTEGER ,tag TEXT ,ser_rd_msgid INTEGER ,loc_rd_msgid INTEGER ,ser_max_msgid INTEGER ,ser_unread_count INTEGER ,UNIQUE(myuid, tag));");

        //msg增量表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS msg_con (_id INTEGER PRIMARY KEY AUTOINCREMENT,myuid INTEGER ,tag TEXT ,oldid INTEGER ,newid INTEGER );");

        //创建索引
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_tag_msgid ON msg ( tag,msgid);");

        // Covers only the tag column of the message-extra table.
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_extra_tag_msgid ON msg_extra ( tag);");

        // Also covers only tag, here on the message-increment table, so a query that filters on
        // oldid or newid alone cannot use it.
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_con_tag_msgid ON msg_con ( tag);");

        //priribex info。保存酷群的信息
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS priribex_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid INTEGER ,name TEXT ,url TEXT ,UNIQUE (groupid) ON CONFLICT REPLACE );");

        //priribex member。保存酷群的成员
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS priribex_member (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid INTEGER NOT NULL ,memberid INTEGER NOT NULL ,name TEXT ,nickname TEXT ,imgurl TEXT ,role INTEGER ,status INTEGER ,UNIQUE(groupid, memberid));");

        //create priribex member index
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_priribex_mermber_groupid_memberid ON priribex_member ( groupid,memberid);");
        //PC频道的创建
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_channellists (_id INTEGER PRIMARY KEY,fmid INTEGER,fmname TEXT CHECK( fmname != '' ),classid INTEGER,classname TEXT CHECK( classname != '' ),history INTEGER,fmtype INTEGER,isnew TEXT CHECK( isnew != '' ),imageurl TEXT CHECK( imageurl != '' ),bannerurl TEXT ,offset TEXT CHECK( offset != '' ),fmorder INTEGER,hashvalue CHAR(32),m4a_hash TEXT,size_320 INTEGER,hash_320 TEXT,m4aurl TEXT,displayname CHAR(256),trackname CHAR(256),artistname CHAR(100),extname CHAR(10),duration INTEGER,bitrate INTEGER,value1 TEXT CHECK( value1 != '' ),value2 TEXT CHECK( value2 != '' ),value3 TEXT CHECK( value3 != '' ),add_date INTEGER,modified_date INTEGER,parentId TEXT);");

        // create kugou full screen avatar table
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_full_screen_avatar (_id INTEGER PRIMARY KEY,artist_name TEXT,author_id INTEGER DEFAULT 0,show_mode INTEGER,last_download_time INTEGER,set_photo_from_user INTEGER,small_avatar_lastDown INTEGER, small_avatar_url TEXT, avatar_down_num INTEGER, set_photo_update_to_720 INTEGER,add_date INTEGER,modified_date INTEGER);");

        //歌词的偏移量
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_lyr_offsets (_id INTEGER PRIMARY KEY,path TEXT,offset INTEGER,ext1 TEXT,ext2 TEXT,add_date INTEGER,modified_date INTEGER);");

        // mv download info
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kugou_mv_download (_id INTEGER PRIMARY KEY,fileName TEXT,filePath TEXT,mvHash TEXT,singer TEXT,mvIntro TEXT,mvBitrate INTEGER,add_date INTEGER,modified_date INTEGER);");

        // create index
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_kugou_music_hashvalue ON kugou_songs ( mix_id,hash_std,display_name);");

        // create index
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_kugou_music_mixid ON kugou_songs ( mix_id);");

        // Composite index on localListId, musicId and type. By the left-prefix rule it serves
        // filters on localListId, on localListId with musicId, or on all three, but not a filter
        // on musicId or type alone.
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_offline_music_hashvalue ON kugou_playlist_operate ( localListId,musicId,type);");

        // create index
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_localmusic_id ON localmusic ( fileid,songid,addedtime);");

        // A capacity of 5 matches the five values put into each entry below.
        ContentValues iValues[] = new ContentValues[]{new ContentValues(5), new ContentValues(5), new ContentValues(5)};
        // The names come from string resources, so they are stored in whatever language is active
        // when the table is first filled. A later locale change does not rename these stored rows.
        iValues[0].put("name", this.context.getString(R.string.navigation_my_fav));
        // All three seed rows share the same type and create_type values; only the name differs.
        iValues[0].put("type", 1);
        iValues[0].put("create_type", 1);
        // add_date and modified_date come from separate currentTimeMillis calls, so they can
        // differ by a millisecond or so.
        iValues[0].put("add_date", System.currentTimeMillis());
        iValues[0].put("modified_date", System.currentTimeMillis());

        // Second seed row, with the same shape as the first and a different resource name.
        iValues[1].put("name", this.context.getString(R.string.menu_recent));
        iValues[1].put("type", 1);
        iValues[1].put("create_type", 1);
        iValues[1].put("add_date", System.currentTimeMillis());
        iValues[1].put("modified_date", System.currentTimeMillis());

        // Third seed row, again the same shape.
        iValues[2].put("name", this.context.getString(R.string.netlisten_playlist_name));
        iValues[2].put("type", 1);
        iValues[2].put("create_type", 1);
        iValues[2].put("add_date", System.currentTimeMillis());
        iValues[2].put("modified_date", System.currentTimeMillis());

        // Inserted in array order, so on an empty table they get _id 1, 2 and 3 from
        // AUTOINCREMENT. The table has no uniqueness on name, and these rows leave unique_code
        // NULL, which never collides under UNIQUE. Running this method against a table that
        // already holds them therefore adds three more rows. The name column is passed as the
        // null-column hack.
        kuDB.insert("kugou_playlists", "name", iValues[0]);
        kuDB.insert("kugou_playlists", "name", iValues[1]);
        kuDB.insert("kugou_playlists", "name", iValues[2]);

        // Every literal statement in this method uses IF NOT EXISTS. Statements built by
        // FileSchema, FileManagerTableSql, LocalBelriVikStatusTable, AudioBookSelreTraProfile
        // and CylevelVideoMigrations carry whatever guard their own SQL has.
        FileSchema.createTables(kuDB);
        // fileid is UNIQUE, so each file has one play-count row, and a second insert for the same
        // fileid fails under default ABORT. playcount starts at 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS playcount (_id integer PRIMARY KEY AUTOINCREMENT,fileid integer UNIQUE,playcount integer DEFAULT 0);");
        // The statement text comes from FileManagerTableSql and is executed unchanged.
        kuDB.execSQL(FileManagerTableSql.createTableSql);

        //create local album
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS localalbum (_id INTEGER PRIMARY KEY AUTOINCREMENT,albumid INTEGER,albumname TEXT,album_pinying TEXT,album_pinying_simple TEXT,album_digit TEXT,album_digit_simple TEXT,albumartist TEXT,albumicon TEXT,tracknumber INTEGER,type INTEGER,oid INTEGER,orid INTEGER,addedtime INTEGER,lastmotifytime INTEGER,publishtime text,categoty INTEGER DEFAULT 0);");

        // UNIQUE on name makes SQLite build an automatic index on that column too.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS toptenthousand (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE);");
        // The explicit index on name also uses IF NOT EXISTS, so a repeated run leaves it
        // untouched.
        kuDB.execSQL("CREATE INDEX IF NOT EXISTS idx_name ON toptenthousand ( name );");

        //create lyric download for server
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS lyriclist (_id INTEGER PRIMARY KEY AUTOINCREMENT,lyric_id INTEGER,default_offset INTEGER,is_user_set INTEGER,lyric_audit_status INTEGER,lyric_upload_status INTEGER,lyric_in_lab INTEGER,is_user_closed INTEGER,lyric_file_name TEXT,last_download_time TEXT,recommend_heat TEXT,lyric_user_id LONG,lyric_user_nick_name TEXT,lyric_user_date INTEGER,lyric_user_nick_avatar TEXT,lyric_user_upload_entrance TEXT,lyric_song_hash TEXT,lyric_song_name TEXT,lyric_song_duration LONG,lyric_mix_song_id LONG,lyric_pt INTEGER,lyric_trans_id TEXT,lyric_special_id TEXT,lyric_download_id TEXT,lyric_kg_svr_version TEXT,lyric_song_display_name TEXT,lyric_artist_name TEXT,lyric_make_module INTEGER,lyric_companys TEXT,has_complete_right INTEGER,lyric_expire_time LONG,lyric_quality_type INTEGER);");

        //第三方歌曲
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS third_songs (_id integer PRIMARY KEY AUTOINCREMENT,old_hash TEXT,new_hash TEXT,is_third integer DEFAULT -1);");

        // UNIQUE(friend_id) allows one row per friend id. NULL friend ids are not treated as
        // duplicates of each other.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS friends (_id integer PRIMARY KEY AUTOINCREMENT,friend_id TEXT,name_ting TEXT,name_kan TEXT,name_chang TEXT,name_wan TEXT,headurl_ting TEXT,headurl_kan TEXT,headurl_chang TEXT,headurl_wan TEXT,pingyin_name TEXT,pingyin_name_simple TEXT,UNIQUE(friend_id));");

        //消息设置表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS msg_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,ser_state INTEGER DEFAULT 0,tag TEXT NOT NULL ,status INTEGER NOT NULL ,group_msg_notify_flag INTEGER DEFAULT -1,UNIQUE(user_id, tag));");

        //用户信息关系表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS userinfo_relation (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,gender INTEGER,source INTEGER,grade INTEGER,relation INTEGER,is_star INTEGER,kq_talent INTEGER,live_status INTEGER,live_notice INTEGER,star_vip INTEGER,tme_star_vip INTEGER,biz_vip INTEGER,auth_info TEXT,is_friend INTEGER,live_addr TEXT,friend_letter TEXT,add_time LONG,remark TEXT,publish_list_info TEXT,show_publish_list_info INTEGER DEFAULT 0,vip_type INTEGER DEFAULT -1,m_type INTEGER DEFAULT -1,y_type INTEGER DEFAULT -1,iden INTEGER DEFAULT 0,user_type INTEGER DEFAULT 0,user_y_type INTEGER DEFAULT 0,nameplate_url TEXT,nameplate_dynamic TEXT,nameplate_id INTEGER DEFAULT 0,nameplate_type INTEGER DEFAULT 0,nameplate_url_v1 TEXT,nameplate_dynamic_v1 TEXT,nameplate_loves TEXT,level_type INTEGER DEFAULT -1,score_type INTEGER DEFAULT -1,iden_type INTEGER DEFAULT -1,extra_params TEXT,state INTEGER DEFAULT 0,source_desc TEXT DEFAULT '',toy_avatar TEXT DEFAULT '',score INTEGER DEFAULT 0,self_user_id INTEGER);");

        // LONG contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so under SQLite's
        // rules dead_line and modified_time get NUMERIC affinity, which still stores whole numbers
        // as integers. No uniqueness is declared, so the same ad_id can appear in several rows.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS player_cd_ad (_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_id TEXT,hash TEXT,authorName TEXT,albumId INTEGER,authorId INTEGER,dead_line LONG,modified_time LONG)");

        // CREATE user_follow_singer
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS user_follow_singer (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,singer_id LONG NOT NULL ,singer_name TEXT NOT NULL ,singer_pic TEXT NOT NULL,pingyin_name TEXT ,pingyin_name_simple TEXT ,singer_addtime LONG NOT NULL,singer_fans_num LONG,singer_user_id INTEGER,singer_identity INTEGER,UNIQUE(user_id, singer_id));");

        // The UNIQUE pair means one row per user and followed user; a repeated pair fails under
        // default ABORT.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS user_followed_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL,followed_user_id INTEGER NOT NULL,UNIQUE(user_id, followed_user_id));");

        // create contact table
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS contacts_kg_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,user_name TEXT NOT NULL ,mobile TEXT NOT NULL ,nick_name TEXT NOT NULL,pic TEXT NOT NULL,UNIQUE(mobile));");

        // A plain pair table mapping one hash to another with no uniqueness, so several rows may
        // share an error_hash.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS errormusic (_id INTEGER PRIMARY KEY AUTOINCREMENT,error_hash TEXT,correct_hash TEXT);");


        // old_server_id and create_time default to -1 rather than 0, while type, state, progress
        // and error_code default to 0.
        kuDB.execSQL("CREATE TABLE  IF NOT EXISTS ugctask ( _id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,state INTEGER DEFAULT 0,progress INTEGER DEFAULT 0,message TEXT,content TEXT,user TEXT,error_code INTEGER DEFAULT 0,old_server_id INTEGER DEFAULT -1,create_time INTEGER DEFAULT -1)");

        // is_edit defaults to 0, and every other column is left NULL when not supplied.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS recentplaylist (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_id TEXT,list_id INTEGER,list_count INTEGER,lastplaytime INTEGER,special_id INTEGER,list_type INTEGER,list_source INTEGER,source_type INTEGER,user_id INTEGER,list_user_id INTEGER,is_album INTEGER,singer_name TEXT,list_img TEXT,list_name TEXT,musiclib_id INTEGER,owner_global_id TEXT,is_edit INTEGER DEFAULT 0);");

        // audio climax
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS audioclimax (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_id LONG,hash TEXT,audio_id INTEGER,start_time LONG,end_time LONG,add_time LONG);");
        // authorId
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS authorid (_id INTEGER PRIMARY KEY AUTOINCREMENT,fileName TEXT,hash TEXT,authorId INTEGER,modified_time LONG,mixsongid LONG DEFAULT -1)");
        // author info
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS author_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,authorId INTEGER,author_name TEXT,author_ip_id INTEGER,author_Type INTEGER DEFAULT -1)");

        // Only the primary key constrains this table, so one album_id can have several rows.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS album_avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id INTEGER,avatar_num INTEGER,album_down_time INTEGER)");
        // UNIQUE(_id) ON CONFLICT REPLACE on the key column means an insert that names an existing
        // _id replaces that row instead of failing. Example: inserting _id 7 while row 7 exists
        // deletes the old row 7 and writes the new values under 7.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS apm_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,identify TEXT ,bussiness TEXT ,time BIGINT ,type TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );");

        //mv特别关注列表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS mv_care_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,loginuser_id INTEGER NOT NULL ,video_id INTEGER , mv_tag INTEGER , mv_addtime LONG , video_id_before INTEGER , is_publish INTEGER , UNIQUE(loginuser_id,video_id));");

        //mv 最近播放
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS mv_recent (_id INTEGER PRIMARY KEY AUTOINCREMENT,video_id INTEGER,hash TEXT COLLATE NOCASE,recent_time INTEGER);");

        // Stores search keywords per userid, with the date as an integer; bak1 is a spare text
        // column.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS user_recent_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,keyword TEXT,search_date INTEGER,bak1 TEXT);");

        // The timing columns are TEXT with NOCASE collation, so comparisons on them are string
        // comparisons, not numeric ones. Example: as text, '10' sorts before '9'.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS recent_play_statistics (_id INTEGER PRIMARY KEY AUTOINCREMENT,song_hash TEXT,play_duration TEXT COLLATE NOCASE,play_moment TEXT COLLATE NOCASE,last_play_moment INTEGER,last_play_status_moment INTEGER,play_status TEXT COLLATE NOCASE,play_info TEXT);");

        // Uniqueness is on the pair (singer_id, singer_name). singer_name is NOT NULL, but
        // singer_id may be NULL, and rows with a NULL singer_id never conflict with each other.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kg_singer_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,singer_id INTEGER ,singer_avatar TEXT ,singer_settled INTEGER  ,singer_name TEXT NOT NULL ,UNIQUE(singer_id, singer_name));");

        // UNIQUE(contact_id) allows one row per contact id.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kg_local_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_id TEXT ,mobile_number TEXT ,contact_name TEXT  ,UNIQUE(contact_id));");

        // One row per (user_id, contact_id). clearStaleRows empties this table completely.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kg_contact_register_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,contact_id TEXT ,contact_name TEXT ,kg_name TEXT ,kg_id INTEGER ,kg_pic TEXT ,is_new INTEGER  ,follow_status INTEGER  ,UNIQUE(user_id, contact_id));");

        // UNIQUE(user_id) keeps at most one notification row per user; a second insert for the
        // same user fails under default ABORT. clearStaleRows also empties this table.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS contact_friend_notification_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,type INTEGER ,add_time INTEGER ,flags INTEGER ,new_friend_name TEXT ,new_friend_mobile TEXT ,UNIQUE(user_id));");

        // The SQL comes from LocalBelriVikStatusTable, which also supplies several later entries
        // in getMigrations, such as those tagged 111, 129 and 131.
        kuDB.execSQL(LocalBelriVikStatusTable.createTableSql);

        // The CHECK rejects a filesize of 0 or less, such as 0 or -1. It lets a NULL filesize
        // through, because a CHECK that evaluates to NULL passes. filepath is UNIQUE and NOT NULL,
        // so each path appears once.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS sharelibrary (_id integer PRIMARY KEY AUTOINCREMENT, filepath text UNIQUE not null, filesize integer check(filesize>0), fileid integer default 0, filehash text not null, parentpath text not null, lastmodified integer default 0, count integer default 0, updatetime integer default 0, updatestate boolean default false, hashattr text, count6 integer default 0, updatetime6 integer default 0, updatestate6 boolean default false)");

        //个性化电台歌曲表
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS personal_fm_setting_song_after_896 (_id INTEGER PRIMARY KEY AUTOINCREMENT ,weight INTEGER ,song_hash TEXT NOT NULL ,display_name TEXT COLLATE NOCASE ,add_time INTEGER ,from_type INTEGER ,user_id INTEGER  ,song_name TEXT COLLATE NOCASE ,artist_name TEXT COLLATE NOCASE , mark INTEGER ,origin_data TEXT ,data_type INTEGER DEFAULT  1,source INTEGER ) ;");
        // A second personal FM table with the older column set. It lacks the mark, origin_data,
        // data_type and source columns that the table created just above has, and both are
        // created.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS personal_fm_setting_song (_id INTEGER PRIMARY KEY AUTOINCREMENT ,weight INTEGER ,song_hash TEXT NOT NULL ,display_name TEXT COLLATE NOCASE ,add_time INTEGER ,from_type INTEGER ,user_id INTEGER  ,song_name TEXT COLLATE NOCASE ,artist_name TEXT COLLATE NOCASE) ;");

        // Holds comment rows with their user fields; stat, music and user_extra_info are free text
        // columns.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS musiczone (_id INTEGER PRIMARY KEY AUTOINCREMENT,commentid INTEGER,fileid INTEGER,userid INTEGER,listid INTEGER,dynamic_userid INTEGER,dynamic_type INTEGER,sex INTEGER,username TEXT,userpic TEXT,collect_time TEXT,comment TEXT,music TEXT,stat TEXT,user_extra_info TEXT,recommend_reason TEXT);");

        // Keyed by _id only, so song_id, song_hash and mix_id can repeat across rows.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS valid_local_recentplay (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,song_id INTEGER,song_hash TEXT,lastplaytime INTEGER,mix_id INTEGER,local_type INTEGER);");

        // Stores a status per hash with no uniqueness on hash, so a hash can have several status
        // rows.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS lyricscanstatus (_id INTEGER PRIMARY KEY AUTOINCREMENT,hash TEXT,status INTEGER);");

        // recommend_offset, follow_type, sid and dynamic_id default to 0 when not supplied.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS musiczone_recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,fileid INTEGER,userid INTEGER,dynamic_userid INTEGER,dynamic_type INTEGER,sex INTEGER,username TEXT,userpic TEXT,collect_time TEXT,music TEXT,recommend_offset INTEGER DEFAULT 0,stat TEXT,follow_type INTEGER DEFAULT 0,similar TEXT,user_extra_info TEXT,origin_music_Hash TEXT,sid INTEGER DEFAULT 0,recommend_reason TEXT,dynamic_id LONG DEFAULT 0);");

        // Upload-related counters, ids, the pause flag and the risk level default to 0. Pinyin and
        // digit name columns are plain text.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS music_cloud (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,song_id INTEGER,cloud_file_id INTEGER,file_name TEXT ,track_name TEXT,file_hash TEXT,ext TEXT,singer_name TEXT,hash_value TEXT,mix_id INTEGER,audio_id INTEGER,file_path TEXT,file_size INTEGER,time_Len INTEGER,song_digit_name TEXT, song_digit_name_simple TEXT, song_pinyin_name TEXT, song_pinyin_name_simple TEXT, singer_digit_name TEXT, singer_digit_name_simple TEXT, singer_pinyin_name TEXT, singer_pinyin_name_simple TEXT, upload_status INTEGER DEFAULT 0,upload_error INTEGER DEFAULT 0,upload_net_error_code INTEGER DEFAULT 0,is_pause INTEGER DEFAULT 0,quality_type INTEGER, uploaded_length INTEGER DEFAULT 0, upload_host TEXT, upload_id INTEGER DEFAULT 0, local_file_hash TEXT, album_id INTEGER DEFAULT 0, album_name TEXT, new_mix_id INTEGER DEFAULT 0, kmr_risk_level INTEGER DEFAULT 0, add_time INTEGER DEFAULT 0, ext_params TEXT )");

        // expiredtime is TEXT, so any expiry comparison on it inside SQL compares strings.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS searchh5dao (_id INTEGER PRIMARY KEY AUTOINCREMENT,h5id TEXT,expiredtime TEXT,h5url TEXT);");

        // name is UNIQUE, so an insert with an existing name fails under default ABORT.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS fxavailablesongs (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE);");

        // eventsourceint, eventtype and sid are NOT NULL, so an insert must supply them; mix_id
        // and uploadType default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS personalrecommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,addtime LONG,eventsourceint INTEGER NOT NULL ,eventsourcestring TEXT,eventtype INTEGER NOT NULL ,sid INTEGER NOT NULL ,mix_id LONG DEFAULT 0,hashValue TEXT,uploadType INTEGER DEFAULT 0);");

        // Size, duration and charge columns default to 0; ext1 to ext3 are spare text columns.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS personalrecommendsong (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,audioid INTEGER,albumid TEXT ,albumaudioid INTEGER,addtime INTEGER,bitrate INTEGER DEFAULT 0,filesize INTEGER DEFAULT 0,filesize320 INTEGER DEFAULT 0,sqfilesize INTEGER DEFAULT 0,duration INTEGER DEFAULT 0,uploadtype INTEGER DEFAULT 0,musiccharge INTEGER DEFAULT 0,songname TEXT,singername TEXT,filename TEXT,hash TEXT,cover TEXT,hash320 TEXT,sqhash TEXT,source TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT,ztcmark TEXT,singerinfos TEXT,trans_param TEXT,remark TEXT)");

        // The SQL comes from AudioBookSelreTraProfile, which also supplies the entries tagged 165,
        // 365 and 403 in getMigrations.
        kuDB.execSQL(AudioBookSelreTraProfile.createTableSql);

        // The hash columns use NOCASE; the millisecond and byte bounds are LONG, so they have
        // NUMERIC affinity.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS fee_listen_part (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_hash TEXT COLLATE NOCASE,music_hash TEXT COLLATE NOCASE,file_id INTEGER,mixid LONG,start_ms LONG,ed_ms LONG,start_byte LONG,end_byte LONG,create_time LONG );");

        // Match results tied to a local music id, with no uniqueness, so one id may have several
        // candidate rows.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS intelligent_match (_id INTEGER PRIMARY KEY AUTOINCREMENT,column_local_music_id INTEGER, column_match_artist_name TEXT, column_match_tracker_name TEXT, column_match_mix_id INTEGER, column_file_id INTEGER )");

        // ad_id is UNIQUE. ad_tosvip defaults to 1, ad_showed_status to 0 and ad_query_user_id to
        // 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS blue_ad (_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_id LONG UNIQUE,ad_title TEXT,ad_content TEXT,ad_btn_content TEXT,ad_precise INTEGER,ad_target TEXT,start_time LONG,end_time LONG,ad_type LONG,ad_extra TEXT , ad_tosvip INTEGER DEFAULT  1,ad_query_user_id LONG DEFAULT 0 , ad_showed_status INTEGER DEFAULT  0 );");

        // Each row pairs a simplified and a traditional text value with a polysemy flag.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS zh_convert (_id INTEGER PRIMARY KEY AUTOINCREMENT,column_zh_simple TEXT, column_zh_traditional TEXT, column_is_polysemous INTEGER )");

        // Stores a folder path with a weight and no uniqueness on file_path.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS localfolder (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,weight INTEGER );");

        // UNIQUE(user_id, data_id) allows one follow row per user and item. new_chapter_count and
        // tag_id default to -1, and is_publish defaults to 1.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_follow_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,data_id INTEGER , data_name TEXT COLLATE NOCASE,cover_img_url TEXT COLLATE NOCASE,special_tag INTEGER DEFAULT 0,is_publish INTEGER DEFAULT 1,chapter_count INTEGER,new_chapter_count INTEGER DEFAULT -1,collect_time LONG , is_mine_bar_tab_click INTEGER DEFAULT 0, is_mine_subscriber_tab_click INTEGER DEFAULT 0, tag_id INTEGER DEFAULT -1, UNIQUE(user_id,data_id));");

        // count starts at 1 for a new row, and user_id and mixid default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS short_video_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER DEFAULT  0,videoid TEXT,mixid INTEGER DEFAULT  0,count INTEGER DEFAULT  1,row_id TEXT,create_time TEXT );");

        // Most flag and index columns here default to 0; the identifiers and names are left NULL
        // unless given.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_recentplay (_id INTEGER PRIMARY KEY AUTOINCREMENT,list_id INTEGER,list_name TEXT,list_img TEXT,list_count INTEGER,fee_type INTEGER,lastplaytime INTEGER,author_name TEXT,anchor_name TEXT,special_tag INTEGER DEFAULT 0,sort_type INTEGER DEFAULT 0,source_from INTEGER DEFAULT 0,ext_source_from INTEGER DEFAULT 0,audio_index INTEGER DEFAULT 0,user_id INTEGER,fileid INTEGER,songid INTEGER, mixid INTEGER,upload_status INTEGER DEFAULT 0,audio_hash TEXT, song_name TEXT, book_id TEXT, book_cid INTEGER, album_type INTEGER );");

        // Holds the chapter index and sort order per songid and mixId, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_chapter_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,mixId INTEGER,chapter_index INTEGER,chapter_sort INTEGER);");

        // Each time is stored twice, as a LONG and as formatted TEXT. These are independent
        // columns, and nothing here keeps them in step.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS cpm_dialog_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_id INTEGER,start_time LONG,end_time LONG,show_time LONG,start_time_format TEXT , end_time_format TEXT , show_time_format TEXT  );");

        // Uses the same paired LONG and TEXT time columns, plus count, click and duration fields.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS splash_show_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_id INTEGER,start_time LONG,end_time LONG,display_time LONG,start_time_format TEXT , end_time_format TEXT , display_time_format TEXT ,splash_type TEXT ,count INTEGER ,ad_cate INTEGER ,image TEXT ,click INTEGER ,display_duration LONG ,redirect TEXT , unified_url TEXT , define_duration LONG  );");

        // tabposition, icontype and position default to 0; type and iscover have no default.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS searchrecommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,keyword TEXT,jumpurl TEXT,tabname TEXT,tabposition  INTEGER DEFAULT  0,intro TEXT,icontype  INTEGER DEFAULT  0,position  INTEGER DEFAULT  0,type INTEGER,jsonurl TEXT,iscover INTEGER,extra TEXT );");

        // keyword_index, notice_time and keyword_time have no defaults and stay NULL unless set.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS searchhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,keyword TEXT,keyword_index INTEGER,notice_time LONG,keyword_time LONG);");

        // VARCHAR(100) and VARCHAR(50) get TEXT affinity, and SQLite does not enforce the length,
        // so longer strings are stored whole.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS music_zone_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,fid VARCHAR(100),like_count INTEGER,is_liked BOOLEAN,cmt_count INTEGER,is_local BOOLEAN,json_string TEXT,cas BIGINT,poster_id BIGINT,cur_uid BIGINT,chash VARCHAR(50));");

        // mix_song_id is NOT NULL, so an insert without it fails; update_status defaults to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS fee_cache_expiration (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_song_id INTEGER NOT NULL UNIQUE,update_status INTEGER DEFAULT 0,create_time LONG,UNIQUE (mix_song_id) ON CONFLICT IGNORE  );");

        // UNIQUE(msg_id, horn_query_user_id) lets the same message have one row per querying user.
        // priority_time defaults to 3.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS online_horn (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id LONG,horn_icon TEXT,horn_content TEXT,start_time LONG,end_time LONG,duration_time LONG,priority_time INTEGER DEFAULT 3,horn_extra TEXT,horn_jump TEXT,horn_query_user_id LONG DEFAULT 0 , horn_showed_status INTEGER DEFAULT  0,UNIQUE(msg_id, horn_query_user_id) );");

        // UNIQUE(uid, myuid), with both NOT NULL, so each pair is stored once.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS kg_follow_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL ,myuid INTEGER NOT NULL, UNIQUE(uid, myuid));");

        // The id, payment, size and bid columns default to 0; the name and category columns are
        // text.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS download_font (_id INTEGER PRIMARY KEY AUTOINCREMENT,font_id INTEGER DEFAULT  0,payment INTEGER DEFAULT  0,size INTEGER DEFAULT  0,bid INTEGER DEFAULT  0,name TEXT,img TEXT,category TEXT,category2 TEXT);");

        // Holds a metric value per userid and task_id, with no uniqueness across those columns.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS task_sys_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,task_id INTEGER,metrics_name TEXT,value INTEGER,date LONG,end_time LONG,series_type INTEGER);");

        // free_for_ad defaults to -1, while pro_sort, mix_id and is_delete default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_localaudio (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,fileid INTEGER,addedtime INTEGER,lastmotifytime INTEGER,pro_sort INTEGER DEFAULT 0,mix_id INTEGER DEFAULT 0,free_for_ad INTEGER DEFAULT -1,fee_album_id TEXT,is_delete INTEGER DEFAULT 0);");

        // Holds album data per pro_albumid, with no uniqueness on that id.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_info_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,pro_albumid INTEGER,pro_albumname TEXT,pro_albumicon TEXT,pro_albumartist TEXT,total INTEGER,special_tag INTEGER,lastmotifytime INTEGER,publishtime TEXT);");

        // Records share actions as singerid, userid, type and addtime, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS singershare (_id INTEGER PRIMARY KEY AUTOINCREMENT,singerid INTEGER,userid INTEGER,type INTEGER,addtime INTEGER);");

        // play_time is TEXT with NOCASE, so any ordering on it is by string.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS collect_special_play (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_id INTEGER,play_time TEXT COLLATE NOCASE,global_id TEXT ,survice_id TEXT ,time_cycle INTEGER,special_count INTEGER,full_count INTEGER,source INTEGER);");

        // Holds fee_type per book_id, mix_id and user_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_fee_status (_id INTEGER PRIMARY KEY AUTOINCREMENT,book_id INTEGER,mix_id INTEGER,user_id INTEGER,fee_type INTEGER);");

        // Stores vid as text alongside mixid and userid, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS shortvideored (_id INTEGER PRIMARY KEY AUTOINCREMENT,vid TEXT,mixid INTEGER,userid INTEGER);");

        // Holds local playlist header data; last_add_music_time is an integer.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS localplaylist (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_collection_id TEXT,play_list_source INTEGER,cover_url TEXT,last_add_music_time INTEGER,music_lib_id INTEGER,play_list_name TEXT,play_list_author TEXT );");

        // A link table between a local playlist id and a song id with no uniqueness rule, so one
        // pair can be stored twice.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS localfileplaylist (_id INTEGER PRIMARY KEY AUTOINCREMENT,local_play_list_id INTEGER, song_id INTEGER );");

        // user_id, action and mvID must be supplied; mvID is INTEGER here, and sourceInt defaults
        // to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS video_rec_statis (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,addtime LONG,action INTEGER NOT NULL ,sourceInt INTEGER DEFAULT 0,source TEXT ,flag INTEGER ,mvID INTEGER NOT NULL ,hashValue TEXT,duration LONG,mute INTEGER,timeLength LONG);");

        // Keyed by _id, with unique_key as a plain text column, so it is not enforced as unique.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS zhuangji_ad_show_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,unique_key TEXT,content TEXT,is_ad INTEGER ,showtimes INTEGER,last_update_ts LONG );");

        // Same idea as the video table above, except that mvID is TEXT NOT NULL here.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS short_video_rec_statis (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,addtime LONG,action INTEGER NOT NULL ,sourceInt INTEGER DEFAULT 0,flag INTEGER ,mvID TEXT NOT NULL ,duration LONG );");

        // mix_id defaults to 0, and the other song fields stay NULL unless given.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS radio_music_recentplay (_id INTEGER PRIMARY KEY AUTOINCREMENT,channel_id INTEGER,channel_type INTEGER,type INTEGER,hashValue TEXT,size INTEGER,bitrate INTEGER,mix_id INTEGER DEFAULT 0,extName TEXT,duration INTEGER,display_name TEXT, artistName TEXT, trackName TEXT,mvHashvalue TEXT, mvtype INTEGER, m4a_size INTEGER, m4a_hash TEXT, hash_320 TEXT, size_320 INTEGER, sq_hash TEXT, sq_size INTEGER );");

        // Holds a value per userid and task_id, with an end date and series type.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS limit_time_task (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,task_id INTEGER,end_date LONG,series_type INTEGER,value TEXT);");

        // singer_id is TEXT here, so comparisons on it are string comparisons.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS singer_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,singer_id TEXT,singer_name TEXT,Avatar TEXT);");

        // Holds show and update times per user and singer, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS follow_task_singer (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,singer_id INTEGER,show_follow_time INTEGER,last_update_time INTEGER);");

        // The three score columns default to -1 when not given.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS soldevio (_id INTEGER PRIMARY KEY AUTOINCREMENT,lyricid TEXT,userid TEXT,soldevio INTEGER DEFAULT  -1, translationscore  INTEGER DEFAULT  -1, transliterationscore INTEGER DEFAULT  -1 );");

        // Stores content with speed and tone as integers and date_time as LONG.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS ai_read_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT,status INTEGER,title TEXT,date_time LONG,person_type TEXT,speed INTEGER,tone INTEGER );");

        // line_mix_id is UNIQUE and NOT NULL, and rate_times defaults to 1 for a new row.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS svccplayrate (_id INTEGER PRIMARY KEY AUTOINCREMENT,line_mix_id TEXT UNIQUE NOT NULL ,rate_times INTEGER DEFAULT 1);");

        // pro_sec_tag_id, total and special_tag default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_tags_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,pro_albumid LONG,pro_sec_tag_id INTEGER DEFAULT 0,three_tags_id TEXT,three_tags_name TEXT,txt_book_id TEXT,radio_name TEXT,radio_img TEXT,all_tags TEXT,total INTEGER DEFAULT 0,special_tag INTEGER DEFAULT 0);");

        // listen_count defaults to 0, and the id columns are LONG with NUMERIC affinity.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS free_listen_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_song_id LONG,listen_count INTEGER DEFAULT 0,user_id LONG,listen_time LONG );");

        // Holds a start time per user_id and global_collection_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS free_listen_special_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,global_collection_id TEXT,start_play_time LONG );");

        // SQLite table names are case-insensitive, so this mixed-case name can be referred to in
        // any case. is_new and is_active default to 1, while is_dirty, Weight and RemoteId default
        // to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS ScenePlaylists (_id INTEGER PRIMARY KEY AUTOINCREMENT,userID TEXT,SceneListID TEXT,Title TEXT,Intro TEXT,CoverUrl TEXT,is_new INTEGER DEFAULT 1,is_dirty INTEGER DEFAULT 0,is_active INTEGER DEFAULT 1,Weight INTEGER DEFAULT 0,RemoteId INTEGER DEFAULT 0);");

        // A single text column per row, keyed only by _id.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS link_identify_paste_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,record TEXT );");

        // Play counters per album_id and user_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_recommend_play_complete (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id INTEGER,user_id LONG,play_time LONG,album_count INTEGER,album_full_count INTEGER,album_complete_count INTEGER,album_play_total_time LONG,album_initiative_play INTEGER);");

        // cc_type and cc_subtype default to -1; the other columns stay NULL unless given.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS svccunlikevideo (_id INTEGER PRIMARY KEY AUTOINCREMENT,cc_tag_id TEXT ,cc_video_id TEXT ,cc_ad_id TEXT ,cc_type INTEGER DEFAULT -1 ,cc_subtype INTEGER DEFAULT -1 ,add_time LONG);");

        // Stores an exposure count and sort order per channel, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS hot_radio_expose_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,evlelio_id TEXT,channle_id INTEGER,expose_count INTEGER,sort INTEGER,song_name TEXT );");

        // songhash uses NOCASE, and every counter and date column defaults to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS sharestatistics (_id INTEGER PRIMARY KEY AUTOINCREMENT, songhash TEXT COLLATE NOCASE, sharecount INTEGER DEFAULT 0, showsharecount INTEGER DEFAULT 0, shareshowchecked INTEGER DEFAULT 0, showplaycount INTEGER DEFAULT 0, showsharesources INTEGER DEFAULT 0, showsharedate LONG DEFAULT 0, sharedate LONG DEFAULT 0, showplaydate LONG DEFAULT 0 );");

        // is_edit defaults to 0; duplicate_global_id is plain text.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS child_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,local_folder_id INTEGER,folder_collection_id TEXT,local_child_id INTEGER,collection_id TEXT,playlist_name TEXT,multi_periods INTEGER,song_count INTEGER,create_userid INTEGER,create_listid INTEGER,user_name TEXT,pic TEXT,weight INTEGER,is_delete INTEGER,is_drop INTEGER,is_pri INTEGER,is_featured INTEGER,save_time INTEGER,is_edit INTEGER DEFAULT 0,duplicate_global_id TEXT )");

        // status defaults to 0, upload_record_status to 1 and allow_download to 0; the
        // reading-position columns have no defaults.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS audio_book_novel_book (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,book_id TEXT,title TEXT,author_name TEXT,cover_url TEXT,all_words INTEGER,status INTEGER DEFAULT 0,upload_record_status INTEGER DEFAULT 1,allow_download INTEGER DEFAULT 0,intro TEXT,category_id INTEGER,category_name TEXT,new_chapter_name TEXT,chapter_update_date TEXT,first_chapter_id INTEGER,listid INTEGER,is_sold_out INTEGER, is_added INTEGER, add_shelf_date INTEGER, reading_chapter_id INTEGER,reading_chapter_name TEXT,reading_page_position INTEGER,reading_percentage INTEGER,reading_word_index INTEGER,last_reading_date INTEGER );");

        // Maps album_id to book_id with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS audio_book_novel_album (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id INTEGER,book_id TEXT );");
        // type defaults to 0, and action_time is an integer timestamp.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS albumexposurecount (_id INTEGER PRIMARY KEY AUTOINCREMENT,action_time INTEGER ,type INTEGER DEFAULT 0);");

        // Holds status columns per user_id and album_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS audio_book_count_album (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,album_id INTEGER,program_total INTEGER,program_icon_status INTEGER,program_subscrible_status INTEGER,date_time LONG);");

        // date and type are NOT NULL; mix_id and total default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS vipSong_play_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT NOT NULL,mix_id INTEGER DEFAULT 0,type INTEGER NOT NULL,song_name TEXT,album_id INTEGER,total INTEGER DEFAULT 0);");

        // _id is declared INTEGER without PRIMARY KEY, so it is an ordinary column. It is not
        // assigned automatically and stays NULL when omitted, while the hidden rowid serves as the
        // real key.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS recent_listen (_id INTEGER ,mix_id INTEGER,file_id INTEGER,listen_time INTEGER,play_duration INTEGER,user_id INTEGER )");

        // Holds a book_id per user_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS novel_book_buy (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,book_id TEXT);");

        // Uses the same plain _id column as the recent-listen table, so its ids come only from
        // what callers insert.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS history_cloud (_id INTEGER ,user_id INTEGER ,mix_id INTEGER,last_time INTEGER,play_count INTEGER,action INTEGER )");

        // Has the same columns as the cloud history table above except action.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS history_cloud_tmp (_id INTEGER ,user_id INTEGER ,mix_id INTEGER,last_time INTEGER,play_count INTEGER )");

        // Holds draft fields as text and integers, with paths stored as TEXT.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS record_audio_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,record_audio_content TEXT,record_audio_text TEXT,record_audio_type INTEGER,record_audio_article_id INTEGER,record_audio_chapter_id INTEGER,record_audio_name_repeat INTEGER,record_audio_path TEXT, record_audio_file_name TEXT);");

        // Holds author fields per lyric_key, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS lyric_producer (_id INTEGER PRIMARY KEY AUTOINCREMENT,lyric_key TEXT,author_id INTEGER,author_name TEXT,author_avatar TEXT);");

        // Holds iden_type per user_id and singer_id.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS user_status_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,singer_id INTEGER,iden_type INTEGER);");

        // Has both _id and id columns; id is an ordinary integer without constraints.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS singer_photo_album (_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER,singer_id INTEGER,hash TEXT,path TEXT,url TEXT);");

        // Records operations per mix_id and user_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS my_fav_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_id INTEGER,sid INTEGER,operate_type INTEGER,operate_time INTEGER,user_id INTEGER,operate_collect_level INTEGER,extra_id TEXT)");

        // Has no _id or other key column. eqid is NOT NULL but not unique, so rows are told apart
        // only by the hidden rowid.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS sound_effect (eqid TEXT NOT NULL, eqtype INTEGER, sound_id TEXT, name TEXT, icon TEXT, singerid INTEGER, sound TEXT, sound_bk TEXT, vpf TEXT, vpf_bk TEXT, playlist_on_icon_url TEXT, playlist_off_icon_url TEXT, extra TEXT ) ");

        // Holds one visibility integer per album_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS program_positive_play_visible (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id INTEGER , album_player_visible INTEGER );");

        // Stores play counts per user, mix_id and device_type, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS history_iot_cloud (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,mix_id INTEGER,device_type INTEGER,last_time INTEGER,action INTEGER,play_count INTEGER )");

        // Holds size and total columns per user and book, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS novel_book_download (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,book_id TEXT,book_name TEXT,book_cover TEXT,book_state INTEGER,book_last_total INTEGER,book_last_filesize LONG,book_total INTEGER,book_filesize LONG,lastmotifytime LONG);");

        // downloadkey has no UNIQUE here, unlike the song download table, so duplicate keys are
        // accepted. source_type is NOT NULL DEFAULT 0, and privilege and is_pause default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS novel_downloadtask (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,book_id TEXT,fileid INTEGER,privilege INTEGER DEFAULT 0,filesize INTEGER,downloadsize INTEGER,downloadstate INTEGER,download_error_code INTEGER,downloadkey TEXT,addtime INTEGER,source_type INTEGER NOT NULL DEFAULT 0,book_cid INTEGER,content_hash TEXT,res_url TEXT,res_backup_url TEXT,yinwen_info TEXT,append_state TEXT,status_code INTEGER,iscover INTEGER,is_pause INTEGER DEFAULT 0);");

        // status and allow_download default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS novel_book_info_local (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,book_id TEXT,title TEXT,author_name TEXT,cover_url TEXT,all_words INTEGER,status INTEGER DEFAULT 0,allow_download INTEGER DEFAULT 0,intro TEXT,category_id INTEGER,category_name TEXT,new_chapter_name TEXT,chapter_update_date TEXT,first_chapter_id INTEGER,listid INTEGER);");

        // mix_id, total, the time columns and is_music_pack_advance default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS vip_song_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_id INTEGER DEFAULT 0,song_name TEXT,total INTEGER DEFAULT 0,last_show_time INTEGER DEFAULT 0,add_time INTEGER DEFAULT 0,update_time INTEGER DEFAULT 0,is_music_pack_advance INTEGER DEFAULT 0);");
        // Holds the cover choice per user_id and album_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS album_multi_cover (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,album_id LONG,is_select INTEGER,select_url TEXT,select_gif_url TEXT,cover_id LONG);");

        // The key column is author_id with AUTOINCREMENT instead of _id, so ids of deleted authors
        // are not reused.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS local_author (author_id INTEGER PRIMARY KEY AUTOINCREMENT,author_name TEXT,is_publish INTEGER,avatar TEXT,pinyin_name TEXT,pinyin_name_simple TEXT,digit_name TEXT,digit_name_simple TEXT) ");

        // The composite primary key (mix_id, author_id) allows one link per song and author, and a
        // repeated pair fails under default ABORT. It is not an INTEGER PRIMARY KEY, so the table
        // also keeps a hidden rowid.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS song_author_link (mix_id INTEGER,author_id INTEGER,match_time LONG DEFAULT 0 ,PRIMARY KEY (mix_id, author_id))");

        // The primary key (mix_id, user_id) allows one row per song per user.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS my_bought_song (user_id INTEGER,mix_id INTEGER,song_name TEXT,author_name TEXT,statues INTEGER,add_time INTEGER,good_scid INTEGER,PRIMARY KEY (mix_id, user_id))");

        // mixsongid defaults to 0, and the url, hash and file_name columns are text.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS song_avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT,mixsongid LONG DEFAULT 0,url TEXT,hash TEXT,file_name TEXT);");

        // mix_song_id has no uniqueness here, so one song can have several extend rows.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS fav_music_extend (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_song_id LONG,publish_date TEXT,language TEXT,bpm_type TEXT,tag_genre0 LONG,ip_map LONG,bpm INTEGER,singer_info TEXT,is_publish INTEGER,last_update_time LONG);");

        // show_cloud defaults to 0, and the time and date columns are TEXT.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS history_snapshot (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,time TEXT ,date TEXT ,cover TEXT ,save_time LONG ,song_count INTEGER ,type INTEGER ,source_list_json TEXT ,db_path TEXT ,show_cloud INTEGER DEFAULT 0 )");

        // fragment_page_hash and ate_id are NOT NULL; the other columns may be left out.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS ate_expose_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,fragment_page_hash INTEGER NOT NULL ,fragment_page_id INTEGER  ,ate_id TEXT NOT NULL ,ate_ui_type INTEGER ,ate_dialog_type INTEGER ,expose_ts LONG,dismiss_ts LONG,ate_id_desc TEXT, extend_info TEXT );");

        // Holds counters per user, mid, type and date, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS listen_song_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,mid TEXT,type INTEGER,date_type INTEGER,date TEXT,id LONG,times LONG,need_report INTEGER,update_time LONG);");

        // Holds upload times per user, date and mid.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS listen_song_record_device (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id LONG,date_type INTEGER,date TEXT,mid TEXT,upload_time LONG);");

        // Holds time and hash per user_id and mix_id.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS end_play (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,time TEXT ,mix_id INTEGER ,hash TEXT)");

        // The key includes hashValue, so one user can hold the same mix_id more than once when the
        // hashes differ.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS my_recycle_bin_song (user_id INTEGER,mix_id INTEGER,add_time INTEGER,source TEXT,good_scid INTEGER,extra_map TEXT,hashValue TEXT,PRIMARY KEY (mix_id, user_id, hashValue))");

        // One count row per (mix_id, user_id); is_cloud defaults to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS play_count_v2 (user_id INTEGER,mix_id INTEGER,total INTEGER,is_cloud INTEGER DEFAULT 0,PRIMARY KEY (mix_id, user_id))");

        // Holds text arguments per global_collection_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS ai_magic_play_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_collection_id TEXT, type TEXT, args TEXT, is_open INTEGER, author_rec_type TEXT, author_rec_args TEXT, user_id TEXT, update_time INTEGER ) ");

        // user_id defaults to 0, and play_time is TEXT with NOCASE.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS global_special_play_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_id INTEGER,play_time TEXT COLLATE NOCASE,global_id TEXT ,survice_id TEXT ,full_count INTEGER,user_id INTEGER DEFAULT 0 );");

        // file_hash uses NOCASE, and the ids are LONG with NUMERIC affinity.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS fee_kubi_buy_info_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_hash TEXT COLLATE NOCASE,mixid LONG,userid LONG,version INTEGER,update_time LONG,create_time LONG,albumId LONG );");

        // UNIQUE(album_id) ON CONFLICT REPLACE means inserting an existing album_id deletes the
        // old row and inserts a new one with a new _id. Example: if row _id 5 holds the album and
        // 5 is the largest id used so far, re-inserting it leaves a single row with _id 6.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS lbook_audio_album (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id TEXT, is_pay INTEGER, special_tag INTEGER, update_time INTEGER, UNIQUE (album_id) ON CONFLICT REPLACE ) ");

        // duration, songid, filesize and mixid default to 0, and the three text key columns use
        // NOCASE.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS pending_file (_id INTEGER PRIMARY KEY AUTOINCREMENT, songhash TEXT COLLATE NOCASE, filename TEXT COLLATE NOCASE, fileuserkey TEXT COLLATE NOCASE, duration LONG DEFAULT 0 ,songid LONG DEFAULT 0 ,filesize LONG DEFAULT 0 ,mixid LONG DEFAULT 0 );");

        // Holds sound settings per global_collection_id and user_id, with no uniqueness.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS playlist_local_sound (_id INTEGER PRIMARY KEY AUTOINCREMENT, global_collection_id TEXT, eq_id TEXT, eq_type INTEGER, eq_extra TEXT, rec_eq_id TEXT, rec_eq_type INTEGER, rec_eq_extra TEXT, user_id TEXT ) ");

        // mode defaults to 1, and show_dialog_count and listen_count default to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS fee_limited_listen_song_ab (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id LONG DEFAULT 0 ,mix_id LONG DEFAULT 0 ,mode INTEGER DEFAULT 1 ,song_name TEXT COLLATE NOCASE ,update_time TEXT COLLATE NOCASE ,show_dialog_count INTEGER DEFAULT 0 ,listen_count INTEGER DEFAULT 0);");

        // Has no key column, so one mix_id may have several rows, told apart only by rowid.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS ai_change_voice_clip (mix_id LONG DEFAULT 0 ,quality LONG DEFAULT 0 ,clip_info Text ,update_time LONG);");

        // Every LONG and status column defaults to 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS ai_voice_opus (_id INTEGER PRIMARY KEY AUTOINCREMENT, opus_mix_id LONG DEFAULT 0 ,aik_song_id LONG DEFAULT 0 ,user_id LONG DEFAULT 0 ,mix_id LONG DEFAULT 0 ,voice_id LONG DEFAULT 0 ,duration LONG DEFAULT 0 ,synthesis_status INTEGER DEFAULT 0 ,hash TEXT);");

        // UNIQUE(song_key, listen_mode_id): listen_mode_id is NOT NULL with a default, so two rows
        // with the same non-null song_key and the default mode collide. cache_source and
        // is_cache_consumed are NOT NULL with a default of 0.
        kuDB.execSQL("CREATE TABLE IF NOT EXISTS song_cache_ext (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_key TEXT, mix_id INTEGER DEFAULT 0, hash TEXT COLLATE NOCASE, file_id INTEGER DEFAULT 0, alg_path TEXT, listen_mode_id TEXT NOT NULL DEFAULT '', listen_mode_name TEXT, listen_mode_icon_url TEXT, cover_url TEXT, author_avatar TEXT, author_name TEXT, music_bi_data TEXT, bi_biz TEXT, tracker_info TEXT, cache_source INTEGER NOT NULL DEFAULT 0, is_cache_consumed INTEGER NOT NULL DEFAULT 0, updated_time INTEGER DEFAULT 0, UNIQUE(song_key, listen_mode_id));");

        // Reached only if no statement above threw; the closing debug line is written only when
        // the global log switch is on.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_listen", "onDbCreate: ");
        }
    }


    /**
     * Builds a new list on every call; nothing here caches it.
     */
    @Override
    protected List<IMigrateOperation> getMigrations() {
        // An ArrayList keeps the order of the add calls. Nothing in this method sorts by tag, so
        // an entry's list position and its tag number are separate things.
        List<IMigrateOperation> migrations = new ArrayList<>();

        // The integer argument is each entry's tag. Tags start at 1, and the last entry uses 412.
        // The tag 6 is not used: 5 is followed by 7.
        migrations.add(new FileManagerDbMigration(1));
        migrations.add(new CreatePlayCountMigration(2));
        migrations.add(new CreateLocalAlbumMigration(3));
        migrations.add(new MusicHunterMigration(4));
        migrations.add(new AccompanimentColumnsMigration(5));
        migrations.add(new CreateTopTenThousandMigration(7));
        migrations.add(new DownloadTaskColumnsUpgrade(8));
        migrations.add(new DownloadAndRecentColumnsMigration(9));
        // Entries come from two sources: constructors of dedicated migration classes, and static
        // factory methods on table classes. LyricListContract supplies many later entries as well,
        // for example those tagged 149, 150, 181 and 218.
        migrations.add(LyricListContract.createLyricListTableMigration(10));
        migrations.add(new ThirdSongsMigration(11));
        migrations.add(new CreateMvInfoMigration(13));
        migrations.add(KugouPlaylistTable.addListSortColumnMigration(14));
        migrations.add(new AddFeeAlbumIdColumnMigration(15));
        migrations.add(new AuthorIdMigration(16));
        migrations.add(new MessageTablesMigration(17));
        migrations.add(new FilePinyinUpgrade(18));
        migrations.add(new SongFlagMigration(19));
        migrations.add(MsgContract.createAddMsgTypeMigration(20));
        migrations.add(PriribexMemberContract.createPriribexMemberMigration(21));
        migrations.add(UserInfoRelationContract.friendLetterMigration(22));
        migrations.add(FileContract.songNameMigration(23));
        migrations.add(UserInfoRelationContract.genderMigration(24));
        migrations.add(new UserFollowSingerUpgrade(26));
        migrations.add(MsgSettingContract.createAddGroupMsgNotifyFlagMigration(27));
        migrations.add(new FriendsPinyinUpgrade(28));
        migrations.add(PredictionConfig.createErrorMusicTable(29));
        migrations.add(new CorrectSongColumnsMigration(30));
        migrations.add(PlayerCdAdTable.createTableMigration(31));
        migrations.add(PlayerCdAdTable.addAuthorNameMigration(32));
        migrations.add(RecentPlaylistTable.createRecentPlaylistMigration(34));
        migrations.add(FriendContract.createTableOperation(35));
        migrations.add(new FullScreenAvatarMigration(36));
        migrations.add(FileContract.thumbnailMigration(37));
        migrations.add(new SingerFansPinyinUpgrade(38));
        migrations.add(MusicHunterRecordMigrations.addTopicColumn(39));
        migrations.add(DownloadTaskMigrations.addSourceHashColumn(40));
        migrations.add(new CreateUgcTaskMigration(41));
        migrations.add(AudioClimaxContract.createTableMigration(42));
        migrations.add(new CreateAuthorTablesMigration(45));
        // A new LogFileUtil instance is created only to obtain its operation, and nothing else
        // keeps that instance.
        migrations.add(LogFileUtil.create().getMigrateOperation(46));
        migrations.add(UserInfoRelationContract.starVipMigration(47));
        migrations.add(new PlaylistUniqueCodeMigration(48));
        migrations.add(new SyncUserIdsMigration(49));
        migrations.add(ApmContract.createMigration(50));
        migrations.add(new ChannelParentIdUpgrade(51));
        migrations.add(new CreateMvCareListMigration(53));
        migrations.add(AlbumAvatarContract.createAlbumAvatarTable(54));
        migrations.add(LocalAlbumContract.addPublishTimeColumnMigration(55));
        migrations.add(UserFollowSingerContract.singerUserIdMigration(57));
        migrations.add(new SingerUserMigration(58));
        migrations.add(UserInfoRelationContract.authInfoMigration(59));
        migrations.add(new ContactTablesMigration(60));
        migrations.add(RecentPlaylistTable.addMusicLibIdColumnMigration(61));
        migrations.add(ContactFriendNotificationDAO.createMigration(62));
        migrations.add(KugouPlaylistTable.addListMusicLibIdColumnMigration(63));
        migrations.add(MusicHunterRecordMigrations.addRecordTypeColumn(65));
        migrations.add(new AddLyricUserColumnsMigration(66));
        migrations.add(new MultiTableColumnUpgrade(75));
        migrations.add(new UserStarVipUpgrade(76));
        // This entry and the previous one both carry the tag 76; the next two entries both carry
        // 77.
        migrations.add(SongTableMigrations.publishYearMigration(76));
        migrations.add(new UpdateGroupMsgNotifyFlagMigration(77));
        migrations.add(new MusicZoneTableMigration(77));
        migrations.add(new CreatePersonalFmSettingSongMigration(78));
        migrations.add(new AddLyricUserDateAvatarMigration(79));
        migrations.add(new MixIdUpgrade(80));
        migrations.add(UserInfoRelationContract.bizVipMigration(81));
        migrations.add(new ShareLibraryMigration(82));
        migrations.add(RecentPlayStatisticsContract.addPlayStatusMigration(83));
        migrations.add(new LyricAuditStatusMigration(84));
        migrations.add(new ValidLocalRecentPlayUpgrade(86));
        migrations.add(LyricScanStatusContract.createTableMigration(87));
        migrations.add(SongTableMigrations.languageMigration(88));
        migrations.add(new AddLyricUploadColumnsMigration(89));
        migrations.add(new CreateMusicZoneRecommendMigration(91));
        migrations.add(SongTableMigrations.userSetLanguageMigration(92));
        migrations.add(new CreateCaltaBexMigration(95));
        migrations.add(SongTableMigrations.audioIdMigration(96));
        migrations.add(PlaylistSongTable.isCaltaBexMigration(97));
        migrations.add(SearchH5Migrations.createSearchH5Table(98));
        migrations.add(CaltaBexContract.uploadColumnsMigration(99));
        migrations.add(new AddLyricMakeModuleMigration(100));
        migrations.add(CaltaBexContract.isPauseColumnMigration(101));
        migrations.add(PersonalFmSongContract.createPersonalFmSongAfter896Migration(102));
        migrations.add(KugouPlaylistTable.addListSpecialIdColumnMigration(103));
        // Tag 107 is appended before 104, so list position follows the add calls, not the tag.
        migrations.add(FxAvailableSongsProfile.createTableOperation(107));
        migrations.add(FileContract.dradeRexMarkMigration(104));
        migrations.add(new AddMusicZoneStatColumnsMigration(105));
        migrations.add(new AddMusicZoneRecommendColumnsMigration(106));
        migrations.add(new PersonalRecommendTable.CreatePersonalRecommendTableOperation(108));
        migrations.add(CaltaBexContract.localFileHashColumnMigration(109));
        migrations.add(new PersonalRecommendSongTable.CreatePersonalRecommendSongTableOperation(110));
        migrations.add(LocalBelriVikStatusTable.musicpackAdvanceMigration(111));
        migrations.add(new LorreRelPartCreateMigration(112));
        migrations.add(CaltaBexContract.fileNameColumnMigration(113));
        migrations.add(LocalMusicTable.matchStatusMigration(114));
        migrations.add(FileContract.dradeRexBiStringMigration(115));
        migrations.add(DownloadTaskMigrations.addInitiatorColumn(116));
        migrations.add(LocalMusicTable.audioBpmMigration(117));
        migrations.add(RecentPlayStatisticsContract.addPlayInfoMigration(118));
        migrations.add(PersonalFmSongContract.addMarkColumnMigration(119));
        migrations.add(PersonalFmSongContract.addSourceColumnMigration(120));
        migrations.add(LocalMusicTable.columnCorrectNameStatusMigration(121));
        migrations.add(IntelligentMatchContract.createTableOperation(122));
        migrations.add(new AlbumColumnsMigration(123));
        migrations.add(new AddMixIdColumnMigration(125));
        migrations.add(new HashStdUpgrade(126));
        migrations.add(AuthorIdContract.addEvleLioIdColumnMigration(127));
        migrations.add(BlueAdContract.createBlueAdTableMigration(128));
        migrations.add(LocalBelriVikStatusTable.haveListenPartMigration(129));
        migrations.add(LocalMusicTable.genreMigration(130));
        migrations.add(LocalBelriVikStatusTable.allQualityFreeMigration(131));
        migrations.add(LocalBelriVikStatusTable.updataFlagMigration(132));
        migrations.add(CaltaBexContract.newMixIdColumnMigration(133));
        migrations.add(LocalFolderContract.createTableMigration(134));
        migrations.add(ProgramFollowListTable.createTableMigration(135));
        migrations.add(BlueAdContract.addToSvipColumnMigration(136));
        migrations.add(ShortVideoHistoryTable.createTableMigration(137));
        migrations.add(AccompanimentColumnsMigration.accompanimentIdOperation(138));
        // Carries 138, the same tag as the entry just above.
        migrations.add(UserInfoRelationContract.vipTypeMigration(138));
        migrations.add(DialogHistoryTable.createTableMigration(139));
        migrations.add(LocalBelriVikStatusTable.limitedFreeMigration(140));
        migrations.add(ShortVideoHistoryTable.addVideoidColumn(141));
        migrations.add(ShortVideoHistoryTable.addMixidColumn(142));
        migrations.add(ShortVideoHistoryTable.addCreateTimeColumn(143));
        migrations.add(RecentPlayProgramContract.createRecentPlayTableOperation(144));
        migrations.add(ProgramChapterContract.createTableMigration(145));
        migrations.add(LocalAlbumContract.addCategoryColumnMigration(146));
        migrations.add(SearchRecommendTable.createTable(147));
        migrations.add(SearchHistoryProfile.createSearchHistoryTable(148));
        migrations.add(LyricListContract.addLyricCompanysMigration(149));
        migrations.add(LyricListContract.addHasCompleteRightMigration(150));
        migrations.add(MusicZoneCacheMigrations.createMusicZoneCacheTable(152));
        migrations.add(SplashShowLogContract.createSplashShowLogTable(153));
        migrations.add(KugouPlaylistTable.addListNewSortColumnMigration(154));
        migrations.add(new CacheExpirationTableMigration(155));
        migrations.add(OnlineHornProfile.createOnlineHornTable(156));
        // Tag 163 is appended between 156 and 157.
        migrations.add(FollowUserContract.createTableOperation(163));
        migrations.add(DownloadFontTable.createMigration(157));
        migrations.add(SearchRecommendTable.addTabNameColumn(158));
        migrations.add(SearchRecommendTable.addTabPositionColumn(159));
        migrations.add(SearchRecommendTable.addIntroColumn(160));
        migrations.add(SearchRecommendTable.addPositionColumn(161));
        migrations.add(SearchRecommendTable.addIconTypeColumn(162));
        migrations.add(TaskSysInfoContract.createTable(164));
        migrations.add(AudioBookSelreTraProfile.createTableMigration(165));
        migrations.add(FileContract.audioTypeMigration(166));
        migrations.add(ProgramLocalAudioContract.createTableMigration(167));
        migrations.add(ProgramInfoListTable.createTableMigration(168));
        migrations.add(ProgramChapterContract.addMixIdColumnMigration(169));
        migrations.add(ProgramFollowListTable.addSpecialTagColumn(170));
        migrations.add(SingerShareContract.createSingerShareTable(171));
        migrations.add(ShortVideoHistoryTable.addCountColumn(172));
        migrations.add(ShortVideoHistoryTable.addRowIdColumn(173));
        migrations.add(SplashShowLogContract.addRedirectColumn(174));
        migrations.add(SplashShowLogContract.addUnifiedUrlColumn(175));
        migrations.add(new GlobalIdUpgrade(176));
        migrations.add(SpecialPlayContract.createSpecialPlayTableMigration(177));
        migrations.add(new PlaylistPrivacyMigration(178));
        migrations.add(ProgramFeeContract.createTableMigration(179));
        migrations.add(new FeeStatusMigration(180));
        migrations.add(LyricListContract.addLyricExpireTimeMigration(181));
        migrations.add(ShortVideoRedTable.createShortVideoRedTable(182));
        migrations.add(LocalPlaylistTable.createLocalPlaylistMigration(183));
        migrations.add(LocalFilePlaylistTable.createLocalFilePlaylistTable(184));
        migrations.add(FileContract.localPlayListInfoMigration(185));
        migrations.add(DownloadTaskMigrations.addDownloadCouponColumn(186));
        migrations.add(new VideoRecStatisTable.VideoRecStatisCreateMigration(187));
        migrations.add(ZhuangjiAdShowLogTable.createTableMigration(188));
        migrations.add(new PlaylistEditColumnUpgrade(189));
        migrations.add(new FeaturedPlaylistUpgrade(190));
        migrations.add(ProgramFollowListTable.addIsPublishColumn(191));
        migrations.add(UserInfoRelationContract.kqTalentMigration(192));
        migrations.add(PersonalRecommendSongTable.addSourceColumn(193));
        migrations.add(PlaylistOperateTable.createPlaylistOperateMigration(194));
        migrations.add(new SpecialPlayContract.GlobalIdColumnMigration(195));
        migrations.add(UserInfoRelationContract.levelAndScoreTypeMigration(196));
        migrations.add(ProgramFollowListTable.addNewChapterCountColumn(197));
        migrations.add(ElreNorContract.createMigration(198));
        migrations.add(LocalMusicTable.scanForNoExistTypeMigration(199));
        migrations.add(PlaylistSongTable.audioTypeMigration(200));
        migrations.add(PlaylistOperateTable.createAudioTypeMigration(201));
        migrations.add(SearchRecommendTable.addExtraColumn(202));
        migrations.add(PersonalRecommendSongTable.addZtcmarkColumn(203));
        migrations.add(FileContract.ztcmarkMigration(204));
        migrations.add(RecentPlayProgramContract.addSpecialTagColumn(205));
        migrations.add(new ShortVideoRecStatisTable.ShortVideoRecStatisCreateMigration(206));
        migrations.add(RadioRecentPlayTable.createMigration(207));
        // Tag 216 is appended before 208.
        migrations.add(CaltaBexContract.addTimeColumnMigration(216));
        migrations.add(LimitTimeTaskContract.createTable(208));
        migrations.add(TaskSysInfoContract.createSeriesTypeMigration(209));
        migrations.add(TaskSysInfoContract.createEndTimeMigration(210));
        migrations.add(ProgramFollowListTable.addIsMineBarTabClickColumn(211));
        migrations.add(ProgramFollowListTable.addIsMineSubscriberTabClickColumn(212));
        migrations.add(SingerInfo2.createTable(213));
        migrations.add(FollowTaskSinger.createTable(214));
        // 歌词评分表
        migrations.add(SoldeVioProvider.createSoldeVioMigration(217));
        migrations.add(LyricListContract.addLyricUserUploadEntranceMigration(218));
        migrations.add(PersonalRecommendSongTable.addSingerInfosColumn(219));
        migrations.add(FileContract.contentExpMigration(220));
        //svc点播率表
        migrations.add(SvccPlayRateTable.createTableMigration(222));
        //AI朗读记录表
        migrations.add(AiReadRecordTable.createTableMigration(221));
        migrations.add(LinkIdentifyPasteRecordTable.createTableMigration(223));
        migrations.add(UserInfoRelationContract.publishListInfoMigration(224));
        migrations.add(ProgramTagsInfoTable.createTableMigration(225));
        migrations.add(ObleVelRecordTable.createMigration(226));
        migrations.add(ScenePlaylistsTable.createScenePlaylistsMigration(227));
        migrations.add(new SpecialPlayContract.SourceColumnMigration(228));
        migrations.add(AccompanimentColumnsMigration.originIsAccompanyOperation(229));
        //哼唱是否发布到服务器发布云端做标记
        migrations.add(MusicHunterRecordMigrations.addIsPublishColumn(230));
        migrations.add(ObleVelSpecialRecordTable.createMigration(231));
        migrations.add(ProgramRecommendPlayCompleteTable.createTableMigration(232));
        migrations.add(ProgramLocalAudioContract.createFreeForAdMigration(233));
        migrations.add(PlaylistSongTable.freeForAdMigration(234));
        migrations.add(PlaylistOperateTable.createFreeForAdMigration(235));
        migrations.add(FileContract.freeForAdMigration(236));
        migrations.add(SvcCunlikeVideoTable.createSvcCunlikeVideoMigration(237));
        migrations.add(NorriTiaExposeContract.createNorriTiaExposeTable(238));
        migrations.add(SearchHistoryProfile.addKeywordIndexColumn(239));
        migrations.add(RecentPlayProgramContract.addSortTypeColumn(240));
        migrations.add(ShareStatisticsContract.createTableMigration(241));
        migrations.add(FileContract.searchKwMigration(242));
        migrations.add(PersonalFmSongContract.addOriginDataAndDataTypeMigration(243));
        migrations.add(ChildPlaylistTable.createTableMigration(244));
        migrations.add(UserFollowSingerContract.singerIdentityMigration(245));
        // The ProgramTagsInfoTable entries use 247 to 251 in a row; the novel and recent-program
        // entries that follow use 247 to 250 again.
        migrations.add(SongTableMigrations.hashHighMigration(246));
        migrations.add(ProgramTagsInfoTable.addTxtBookIdColumn(247));
        migrations.add(ProgramTagsInfoTable.addRadioNameColumn(248));
        migrations.add(ProgramTagsInfoTable.addRadioImgColumn(249));
        migrations.add(ProgramTagsInfoTable.addTotalColumn(250));
        migrations.add(ProgramTagsInfoTable.addSpecialTagColumn(251));
        migrations.add(AudioBookNovelBookTable.createTableMigration(247));
        migrations.add(RecentPlayProgramContract.addBookIdColumn(248));
        migrations.add(RecentPlayProgramContract.addBookCidColumn(249));
        migrations.add(NovelAlbumTable.createAlbumMigration(250));
        migrations.add(UserInfoRelationContract.idenMigration(256));
        migrations.add(PlaylistSongTable.coverPicUpdateTimeMigration(257));
        migrations.add(PlaylistOperateTable.addVvidAndShowMvTypeMigration(257));
        migrations.add(AudioBookCountAlbumTable.createTableMigration(259));
        migrations.add(AlbumExposureCountTable.createAlbumExposureCountMigration(258));
        migrations.add(ProgramRecommendPlayCompleteTable.addAlbumPlayTotalTimeColumn(260));
        migrations.add(ProgramRecommendPlayCompleteTable.addAlbumCompleteCountColumn(261));
        migrations.add(SvcCunlikeVideoTable.ccAdIdMigration(262));
        migrations.add(UserInfoRelationContract.toyAvatarMigration(263));
        migrations.add(VipSongPlayRecordContract.createMigrationOperation(264));
        migrations.add(ProgramRecommendPlayCompleteTable.addAlbumInitiativePlayColumn(265));
        migrations.add(OnlineHornProfile.addDurationAndPriorityColumns(267));
        // The companion object is held in a local, so a later call can reuse it: this one is
        // tagged 268, and the one further down is tagged 286.
        RecentListenContract.Companion recentListen = RecentListenContract.Companion;
        migrations.add(recentListen.newCreateTableOperation(268));
        migrations.add(UserInfoRelationContract.idenTypeMigration(269));
        migrations.add(NovelBookBuyTable.createTableMigration(270));
        migrations.add(new SqHashFixMigration(271));
        migrations.add(LocalBelriVikStatusTable.voiceStartHashMigration(272));
        migrations.add(LocalBelriVikStatusTable.voiceStartTimeMigration(273));
        // Both the main table and its temporary table are reached through their companion objects,
        // tagged 274 and 275. The three PlaylistSongTable entries after them also use 274.
        migrations.add(WelmeTraTable.Companion.createMigration(274));
        migrations.add(WelmeTraTmpTable.Companion.createMigration(275));
        migrations.add(PlaylistSongTable.collectLevelMigration(274));
        migrations.add(PlaylistSongTable.favLevelUpdateTimeMigration(274));
        migrations.add(PlaylistSongTable.coverPicMigration(274));
        migrations.add(RecordAudioDraft.createTable(276));
        migrations.add(LocalBelriVikStatusTable.freeForAdMigration(277));
        migrations.add(LyricProducerTable.createLyricProducerMigration(279));
        migrations.add(UserInfoRelationContract.userTypeMigration(280));
        migrations.add(UserInfoRelationContract.userYTypeMigration(281));
        migrations.add(UserInfoRelationContract.stateMigration(282));
        migrations.add(UserInfoRelationContract.sourceDescMigration(283));
        migrations.add(UserInfoRelationContract.extraParamsMigration(284));
        migrations.add(VideoRecStatisTable.createAddColumnsMigration(285));
        migrations.add(recentListen.newAddUserIdOperation(286));
        migrations.add(RalraRioAlbum.createTable(287));
        migrations.add(FollowContract.createMigration(288));
        migrations.add(RecentPlayProgramContract.addSourceFromColumn(289));
        migrations.add(RecentPlayProgramContract.addAudioIndexColumn(290));
        migrations.add(LyricListContract.addLyricEvleLioIdMigration(291));
        migrations.add(LocalBelriVikStatusTable.cpyAttr0Migration(292));
        // Held in a local for reuse; the same companion supplies the entry tagged 341 later.
        FavHistoryContract.Companion favHistory = FavHistoryContract.Companion;
        migrations.add(favHistory.createTableMigration(293));
        migrations.add(KugouPlaylistTable.addSoundColumnsMigration(294));
        migrations.add(SoundEffectContract.createMigration(295));
        migrations.add(MusicHunterRecordMigrations.addHashColumns(297));
        migrations.add(ShareLibraryContract.createUpdateStateMigration(298));
        migrations.add(ShareLibraryContract.createUpdateTimeMigration(299));
        migrations.add(ShareLibraryContract.createCount6Migration(300));
        migrations.add(SongTableMigrations.qualityMapMigration(301));
        migrations.add(UserInfoRelationContract.scoreMigration(302));
        migrations.add(RecentPlayProgramContract.addAlbumTypeColumn(304));
        migrations.add(RecentPlayProgramContract.addExtSourceFromColumn(305));
        migrations.add(CaltaBexContract.kmrRiskLevelMigration(306));
        migrations.add(FileContract.volumeGainMigration(307));
        migrations.add(ProgramPositivePlayVisibleTable.createTableMigration(308));
        migrations.add(HistoryIotContract.Companion.createMigration(309));
        migrations.add(MusicHunterRecordMigrations.addLogIdColumn(310));
        migrations.add(NovelBookInfoLocalTable.createTableMigration(311));
        migrations.add(NovelDownloadTaskTable.createTableMigration(312));
        migrations.add(NovelBookDownloadTable.createTableMigration(313));
        migrations.add(AudioBookNovelBookTable.addAllowDownloadMigration(314));
        migrations.add(LyricListContract.addLyricTransIdMigration(315));
        migrations.add(VipSongCollectionContract.createTableMigration(316));
        migrations.add(AlbumMultiCoverContract.createAlbumMultiCoverTable(317));
        migrations.add(UserInfoRelationContract.nameplateUrlMigration(318));
        migrations.add(UserInfoRelationContract.nameplateDynamicMigration(319));
        // The argument 321 matches the number in the factory's name. The later migrationV
        // factories, with 324, 335, 379 and 392, also pass matching numbers.
        migrations.add(PlaylistSongTable.migrationV321(321));
        migrations.add(LyricListContract.addLyricInLabMigration(320));
        migrations.add(LocalAuthorContract.Companion.createMigration(322));
        migrations.add(SongAuthorLinkContract.Companion.createMigration(323));
        migrations.add(SongAvatarContract.createMigration(328));
        migrations.add(FavMusicExtendContract.createTableOperation(329));
        migrations.add(SongTableMigrations.extraIdMigration(330));
        migrations.add(AuthorInfoContract.createAuthorTypeMigration(331));
        migrations.add(HistorySnapshotContract.Companion.createMigration(334));
        migrations.add(CaltaBexContract.extParamsColumnMigration(332));
        migrations.add(PlaylistSongTable.migrationV324(324));
        migrations.add(RecentPlaylistTable.addOwnerAndEditColumnsMigration(325));
        migrations.add(ChildPlaylistTable.createAddDuplicateColumnMigration(326));
        migrations.add(LyricListContract.addLyricPtMigration(333));
        migrations.add(ExposeRecordContract.createExposeRecordMigration(337));
        // Tag 327 is appended after 337.
        migrations.add(MyBoughtSongContract.Companion.createMigration(327));
        migrations.add(PlaylistSongTable.migrationV335(335));
        migrations.add(SongTableMigrations.bpmMigration(336));
        migrations.add(SongTableMigrations.imageUrlMigration(338));
        migrations.add(LyricListContract.addLyricSpecialIdMigration(339));
        migrations.add(FileContract.extraIdMigration(340));
        migrations.add(favHistory.addExtraIdMigration(341));
        migrations.add(new IotDevicesUpgrade(342));
        migrations.add(SongTableMigrations.songNameSuffixMigration(351));
        migrations.add(ListenSongRecordTable.createTableOperation(344));
        migrations.add(ListenSongRecordDeviceTable.createTableOperation(345));
        migrations.add(AudioBookNovelBookTable.addUploadRecordStatusMigration(350));
        migrations.add(AlbumMultiCoverContract.createSelectGifUrlMigration(346));
        migrations.add(VipSongCollectionContract.createAddAdvanceColumnMigration(349));
        migrations.add(UserInfoRelationContract.nameplateTypeMigration(352));
        migrations.add(UserInfoRelationContract.nameplateLovesMigration(353));
        migrations.add(UserInfoRelationContract.nameplateDynamicV1Migration(354));
        migrations.add(UserInfoRelationContract.nameplateUrlV1Migration(355));
        migrations.add(UserInfoRelationContract.nameplateIdMigration(356));
        // Tag 358 is appended before 357.
        migrations.add(PlayCountContract.Schema.createMigration(358));
        migrations.add(MyRecycleBinSongContract.MyRecycleBinSongTable.createMigration(357));
        migrations.add(ProgramTagsInfoTable.addThreeTagsIdColumn(359));
        migrations.add(ProgramTagsInfoTable.addThreeTagsNameColumn(360));
        migrations.add(SongTableMigrations.classMapAttr0Migration(361));
        migrations.add(FileContract.classMapAttr0Migration(362));
        migrations.add(FileContract.stdHashTimeMigration(364));
        migrations.add(AudioBookSelreTraProfile.createAlbumIdMigration(365));
        migrations.add(RecentPlayProgramContract.addAudioHashColumn(366));
        migrations.add(RecentPlayProgramContract.addMixIdColumn(367));
        migrations.add(RecentPlayProgramContract.addSongNameColumn(368));
        migrations.add(RecentPlayProgramContract.addUploadStatusColumn(369));
        migrations.add(SongTableMigrations.ipMapAttr0Migration(370));
        migrations.add(FileContract.ipMapAttr0Migration(371));
        migrations.add(KugouPlaylistTable.addSkinThemeColumnMigration(372));
        migrations.add(KugouPlaylistTable.addTelreNorColumnsMigration(373));
        migrations.add(TelreNorPlaylistContract.createTableMigration(374));
        migrations.add(QuameDexBuyInfoTable.createTable(375));
        migrations.add(AudioAlbumTable.createTableOperation(376));
        migrations.add(SearchRecommendTable.addJsonUrlColumn(377));
        migrations.add(SearchRecommendTable.addIsCoverColumn(378));
        // FollowContract.createMigration is called a second time here, with 381; the first call
        // used 288.
        migrations.add(FollowContract.createMigration(381));
        migrations.add(PlaylistSongTable.migrationV379(379));
        migrations.add(SongTableMigrations.webHasFileMigration(380));
        migrations.add(LanleLixListenSongTable.createMigration(385));
        migrations.add(LyricListContract.addLyricDownloadIdMigration(382));
        migrations.add(KugouPlaylistTable.addListSubTypeColumnMigration(383));
        migrations.add(PendingFileContract.createTableMigration(384));
        migrations.add(CreateMvCareListMigration.createCareListUpgrade(386));
        migrations.add(AudioBookNovelBookTable.addReadingWordIndexMigration(387));
        migrations.add(AudioBookNovelBookTable.addIsSoldOutMigration(388));
        migrations.add(GlobalSpecialPlayListTable.createTableMigration(389));
        migrations.add(SongTableMigrations.aikExtraMigration(390));
        migrations.add(ProgramFollowListTable.addTagIdColumn(391));
        migrations.add(LanleLixListenSongTable.migrationV392(392));
        migrations.add(FileContract.mggHashMigration(393));
        migrations.add(DownloadTaskMigrations.addDownloadBuyErrcodeColumn(394));
        migrations.add(SongTableMigrations.audioInfoUpdateMigration(395));
        migrations.add(PlaylistLocalSoundContract.createMigration(396));
        migrations.add(ClipContract.createTableMigration(397));
        migrations.add(EndPlayContract.Table.createMigration(401));
        migrations.add(LyricListContract.addLyricKgSvrVersionMigration(398));
        migrations.add(PlaylistSongTable.listFlagsMigration(399));
        migrations.add(SearchHistoryProfile.addKeywordTimeColumn(400));
        migrations.add(FileContract.cryptTypeMigration(402));
        // Version 397 is used a second time; ClipContract above already uses it.
        migrations.add(AiVoiceOpusContract.createTableMigration(397));
        // AudioBookSelreTraProfile supplies its third entry here, after those tagged 165 and 365.
        migrations.add(AudioBookSelreTraProfile.createMixIdMigration(403));
        migrations.add(FileDownloadingTable.createCacheKeyMigration(404));
        migrations.add(ProgramTagsInfoTable.addAllTagsColumn(405));
        migrations.add(LyricListContract.addLyricQualityTypeMigration(408));
        migrations.add(SearchHistoryProfile.addNoticeTimeColumn(406));
        migrations.add(AudioClimaxContract.addMixIdColumnMigration(407));
        migrations.add(SongTableMigrations.aiBizTypeMigration(409));
        migrations.add(SongTableMigrations.aiSingEnableMigration(410));
        // This entry and the next both carry 411. The second comes from CylevelVideoMigrations,
        // whose table creation also runs inside createBaseTables.
        migrations.add(SongCacheExtContract.createMigration(411));
        migrations.add(CylevelVideoMigrations.createCylevelVideoTablesMigration(411));
        // The last entry, tagged 412, is the highest tag in the list. The table it is named for is
        // also created directly in createBaseTables.
        migrations.add(UserFollowedListContract.followedListMigration(412));
        // Returns the list itself, a mutable ArrayList, so the caller may reorder or extend it.
        return migrations;
    }
}

/*
 * Supplies the migration steps for a database found at an older schema version, returning them to
 * the MigratingSQLiteOpenHelper superclass through getMigrationsForVersion. The constructor passes
 * its arguments up together with a new CrashReportingDatabase(true). The switch enters at the old
 * version's label and, by falling through, collects every step listed below it, so the list runs
 * from the newest step down to FileManagerDbMigration(1). Steps come from migration classes and
 * from static factories on table, contract and DAO classes.
 */
package com.zaltatro.framework.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.android.userCenter.invite.ContactFriendNotificationDAO;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.album2.AlbumAvatarContract;
import apm.ApmContract;
import app.chat.db.FriendContract;
import app.chat.db.PriribexMemberContract;
import app.chat.db.MsgContract;
import app.chat.db.MsgSettingContract;
import app.database.migration.AccompanimentColumnsMigration;
import app.database.migration.AddFeeAlbumIdColumnMigration;
import app.database.migration.AddLyricUserColumnsMigration;
import app.database.migration.AuthorIdMigration;
import app.database.migration.ChannelParentIdUpgrade;
import app.database.migration.ContactTablesMigration;
import app.database.migration.CorrectSongColumnsMigration;
import app.database.migration.CreateAuthorTablesMigration;
import app.database.migration.CreateMvCareListMigration;
import app.database.migration.CreateMvInfoMigration;
import app.database.migration.CreateUgcTaskMigration;
import app.database.migration.DownloadAndRecentColumnsMigration;
import app.database.migration.FilePinyinUpgrade;
import app.database.migration.FriendsPinyinUpgrade;
import app.database.migration.FullScreenAvatarMigration;
import app.database.migration.MessageTablesMigration;
import app.database.migration.PlaylistUniqueCodeMigration;
import app.database.migration.SingerFansPinyinUpgrade;
import app.database.migration.SingerUserMigration;
import app.database.migration.SongFlagMigration;
import app.database.migration.SyncUserIdsMigration;
import app.database.migration.ThirdSongsMigration;
import app.database.migration.UserFollowSingerUpgrade;
import app.database.migration.FileManagerDbMigration;
import app.database.migration.CreatePlayCountMigration;
import app.database.migration.CreateLocalAlbumMigration;
import app.database.migration.MusicHunterMigration;
import app.database.migration.CreateTopTenThousandMigration;
import app.database.migration.DownloadTaskColumnsUpgrade;
import app.database.tables.UserFollowSingerContract;
import app.database.tables.UserInfoRelationContract;
import app.database3.PlayerCdAdTable;

import java.util.ArrayList;
import java.util.List;

public abstract class MigrationDatabaseHelper extends MigratingSQLiteOpenHelper implements DatabaseVersionCase {
    /**
     * Subclasses choose the file name, cursor factory and target version, and this constructor
     * always creates the crash-reporting database object.
     */
    public MigrationDatabaseHelper(@NonNull Context context, @NonNull String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version, new CrashReportingDatabase(true));
    }

    @Override
    protected List<IMigrateOperation> getMigrationsForVersion(int oldVersion) {
        // A fresh list is built on each call. An oldVersion with no matching label, such as 1 or
        // anything above 75, adds nothing and returns it empty.
        List<IMigrateOperation> migrations = new ArrayList<IMigrateOperation>();
        // Every case falls into the next lower one, so a database at version N collects its own
        // step plus all older ones. From 58 that is singerUserIdMigration(57), then
        // addPublishTimeColumnMigration(55), and so on down to FileManagerDbMigration(1). A break
        // anywhere would drop every older step. A newer version goes in as a case above 75 that
        // adds its migration and falls through.
        switch (oldVersion) {
            // 版本号分支一定要做到fall through吻合
            case 75:
            // Labels 75 down to 68 add nothing of their own, so a database at any of them starts
            // collecting at AddLyricUserColumnsMigration(66).
            case 74:
            case 73:
            case 72:
            case 71:
            case 70:
            case 69:
            case 68:
            case 67:
                // Each step's argument is one below the lowest label it sits under, here 67 giving
                // 66. A new step should keep that pattern.
                migrations.add(new AddLyricUserColumnsMigration(66));
            case 66:
                migrations.add(MusicHunterRecordMigrations.addRecordTypeColumn(65));
            // Grouped labels share one step: a database at 65 or 64 first receives
            // addListMusicLibIdColumnMigration(63). The same holds for 57 and 56, 53 and 52, 45 to
            // 43, 34 and 33, 26 and 25, 13 and 12, and 7 and 6.
            case 65:
            case 64:
                migrations.add(KugouPlaylistTable.addListMusicLibIdColumnMigration(63));
            case 63:
                // A factory receives its version number the same way a constructor does, whether
                // it lives on a DAO, a contract or a table class.
                migrations.add(ContactFriendNotificationDAO.createMigration(62));
            case 62:
                migrations.add(RecentPlaylistTable.addMusicLibIdColumnMigration(61));
            case 61:
                migrations.add(new ContactTablesMigration(60));
            case 60:
                migrations.add(UserInfoRelationContract.authInfoMigration(59));
            case 59:
                migrations.add(new SingerUserMigration(58));
            case 58:
                migrations.add(UserFollowSingerContract.singerUserIdMigration(57));
            // Traced from oldVersion 57, labels 57 and 56 add addPublishTimeColumnMigration(55),
            // then label 55 adds createAlbumAvatarTable(54), label 54 adds
            // CreateMvCareListMigration(53), and the fall-through continues down to label 2.
            case 57:
            case 56:
                migrations.add(LocalAlbumContract.addPublishTimeColumnMigration(55));
            case 55:
                migrations.add(AlbumAvatarContract.createAlbumAvatarTable(54));
            case 54:
                migrations.add(new CreateMvCareListMigration(53));
            case 53:
            case 52:
                migrations.add(new ChannelParentIdUpgrade(51));
            case 51:
                migrations.add(ApmContract.createMigration(50));
            case 50:
                migrations.add(new SyncUserIdsMigration(49));
            case 49:
                migrations.add(new PlaylistUniqueCodeMigration(48));
            case 48:
                migrations.add(UserInfoRelationContract.starVipMigration(47));
            case 47:
                // LogFileUtil.create() builds a new object each time a version from 47 to 75
                // passes this label, and only its migrate operation is kept.
                migrations.add(LogFileUtil.create().getMigrateOperation(46));
            case 46:
                migrations.add(new CreateAuthorTablesMigration(45));
            case 45:
            case 44:
            case 43:
                migrations.add(AudioClimaxContract.createTableMigration(42));
            case 42:
                migrations.add(new CreateUgcTaskMigration(41));
            case 41:
                migrations.add(DownloadTaskMigrations.addSourceHashColumn(40));
            case 40:
                migrations.add(MusicHunterRecordMigrations.addTopicColumn(39));
            case 39:
                migrations.add(new SingerFansPinyinUpgrade(38));
            case 38:
                migrations.add(FileContract.thumbnailMigration(37));
            case 37:
                migrations.add(new FullScreenAvatarMigration(36));
            case 36:
                migrations.add(FriendContract.createTableOperation(35));
            case 35:
                migrations.add(RecentPlaylistTable.createRecentPlaylistMigration(34));
            case 34:
            case 33:
                migrations.add(PlayerCdAdTable.addAuthorNameMigration(32));
            case 32:
                migrations.add(PlayerCdAdTable.createTableMigration(31));
            case 31:
                migrations.add(new CorrectSongColumnsMigration(30));
            case 30:
                migrations.add(PredictionConfig.createErrorMusicTable(29));
            case 29:
                migrations.add(new FriendsPinyinUpgrade(28));
            case 28:
                migrations.add(MsgSettingContract.createAddGroupMsgNotifyFlagMigration(27));
            case 27:
                migrations.add(new UserFollowSingerUpgrade(26));
            case 26:
            case 25:
                migrations.add(UserInfoRelationContract.genderMigration(24));
            case 24:
                migrations.add(FileContract.songNameMigration(23));
            case 23:
                migrations.add(UserInfoRelationContract.friendLetterMigration(22));
            case 22:
                migrations.add(PriribexMemberContract.createPriribexMemberMigration(21));
            case 21:
                migrations.add(MsgContract.createAddMsgTypeMigration(20));
            case 20:
                migrations.add(new SongFlagMigration(19));
            case 19:
                migrations.add(new FilePinyinUpgrade(18));
            case 18:
                migrations.add(new MessageTablesMigration(17));
            case 17:
                migrations.add(new AuthorIdMigration(16));
            case 16:
                migrations.add(new AddFeeAlbumIdColumnMigration(15));
            case 15:
                migrations.add(KugouPlaylistTable.addListSortColumnMigration(14));
            case 14:
                migrations.add(new CreateMvInfoMigration(13));
            case 13:
            case 12:
                migrations.add(new ThirdSongsMigration(11));
            case 11:
                migrations.add(LyricListContract.createLyricListTableMigration(10));
            case 10:
                migrations.add(new DownloadAndRecentColumnsMigration(9));
            case 9:
                migrations.add(new DownloadTaskColumnsUpgrade(8));
            case 8:
                migrations.add(new CreateTopTenThousandMigration(7));
            case 7:
            case 6:
                migrations.add(new AccompanimentColumnsMigration(5));
            case 5:
                migrations.add(new MusicHunterMigration(4));
            case 4:
                migrations.add(new CreateLocalAlbumMigration(3));
            case 3:
                migrations.add(new CreatePlayCountMigration(2));
            // This is the lowest label: a database at version 2 receives only
            // FileManagerDbMigration(1), and every longer path ends with this step.
            case 2:
                migrations.add(new FileManagerDbMigration(1));
        }
        // The list is returned in the order it was built, newest step first.
        return migrations;
    }

}

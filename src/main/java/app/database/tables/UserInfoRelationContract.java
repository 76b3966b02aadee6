/*
 * Declares the URIs of the userinfo_relation table and a set of factories, each returning one
 * schema step that adds one or more columns to that table for a caller-given version. Every
 * factory, and every inline migrate body, first checks the proxy switch and defers to the proxy
 * when it reports support. Single-column steps go through AddColumnMigration; the three
 * multi-column steps extend BaseMigration and check each column before altering.
 * hasLevelTypeColumn probes the provider once, caches whether level_type is present, and reuses
 * that answer.
 */
package app.database.tables;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserInfoRelationContract implements CommonProfile, BaseColumns {

    /**
     * Cache for hasLevelTypeColumn: null until the first call that gets past the proxy, then the
     * outcome of that one probe; nothing in this class resets it.
     */
    private static Boolean levelTypeExists = null;

    // 类名
    public static final String FILE_MANAGER_CLASS_NAME = FileDataProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/userinfo_relation");

    /**
     * The FileDataProvider class name is appended as an encoded path segment; hasLevelTypeColumn
     * queries this URI.
     */
    public static final Uri TYPED_CONTENT_URI = Uri.withAppendedPath(UserInfoRelationContract.CONTENT_URI, FILE_MANAGER_CLASS_NAME);
    public static final Uri BASE_TYPED_URI = Uri.withAppendedPath(rawQueryUri, FILE_MANAGER_CLASS_NAME);

    /**
     * Adds star_vip as INTEGER DEFAULT 0, so rows present before the upgrade read 0.
     */
    public static final IMigrateOperation starVipMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479309761296941L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("fef447e2-349c-11e7-a24f-f48e38a6dce6",
                v,
                "userinfo_relation",
                "star_vip",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN star_vip INTEGER DEFAULT 0 ");
    }

    /**
     * gender defaults to 2, not 0, so every existing row reads 2 after this step runs; code
     * reading the column has to treat 2 as the value of rows never written with a gender.
     */
    public static final IMigrateOperation genderMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479305466329644L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("add961f8-349c-11e7-a24f-f48e38a6dce6",
                v,
                "userinfo_relation",
                "gender",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN gender INTEGER DEFAULT 2");
    }

    /**
     * auth_info is TEXT with an empty-string default, so old rows hold '' instead of null.
     */
    public static final IMigrateOperation authInfoMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479301171362347L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("93b41cb4-349c-11e7-a24f-f48e38a6dce6",
                v,
                "userinfo_relation",
                "auth_info",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN auth_info TEXT DEFAULT ''");
    }

    /**
     * friend_letter likewise defaults to '' for existing rows.
     */
    public static final IMigrateOperation friendLetterMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479314056264238L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("0b427f5a-349d-11e7-a24f-f48e38a6dce6",
                v,
                "userinfo_relation",
                "friend_letter",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN friend_letter TEXT DEFAULT ''");
    }

    /**
     * biz_vip is INTEGER DEFAULT 0, the same shape as star_vip but with its own id string and
     * proxy key.
     */
    public static final IMigrateOperation bizVipMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479318351231535L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("b7a16182-8975-11e7-a62c-64006a58c016",
                v,
                "userinfo_relation",
                "biz_vip",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN biz_vip INTEGER DEFAULT 0 ");
    }

    public static final IMigrateOperation kqTalentMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479322646199336L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("92f9edee-f3da-11e9-b3bc-f45c8997f98b",
                v,
                "userinfo_relation",
                "kq_talent",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN kq_talent INTEGER DEFAULT 0 ");
    }

    /**
     * Adds iden, INTEGER DEFAULT 0; iden_type further down is a separate column with a different
     * default.
     */
    public static final IMigrateOperation idenMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479275401558061L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("051e7422-ee8d-11eb-ad03-0dee9975e95c",
                v,
                "userinfo_relation",
                "iden",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN iden INTEGER DEFAULT 0 ");
    }

    /**
     * toy_avatar is TEXT defaulting to '', so old rows read an empty string.
     */
    public static final IMigrateOperation toyAvatarMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479279696525358L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("6a2c5b5f-412a-11ec-986b-b07b25105069",
                v,
                "userinfo_relation",
                "toy_avatar",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN toy_avatar TEXT DEFAULT '' ");
    }

    /**
     * nameplate_url is TEXT with no DEFAULT clause, so rows that exist before this step read null
     * rather than ''; the same holds for the other nameplate text columns below.
     */
    public static final IMigrateOperation nameplateUrlMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479326941166633L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("5120bae8-cc66-11ed-8dfe-70b5e82803cc",
                v,
                "userinfo_relation",
                "nameplate_url",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_url TEXT ");
    }

    /**
     * iden_type defaults to -1, so on an upgraded database existing rows read -1 here while iden
     * reads 0.
     */
    public static final IMigrateOperation idenTypeMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479283991492655L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("a87d7c9c-736e-11ec-96c5-acde48001122",
                v,
                "userinfo_relation",
                "iden_type",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN iden_type INTEGER DEFAULT -1 ");
    }

    /**
     * The lower bound -2147483648 equals Integer.MIN_VALUE, so this annotation admits every int.
     * Adds source_desc as TEXT DEFAULT ''.
     */
    public static final IMigrateOperation sourceDescMigration(@IntRange(from = -2147483648L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479296876395050L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("2ff4ddbd-b57a-11ec-9360-acde48001122",
                v,
                "userinfo_relation",
                "source_desc",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN source_desc TEXT DEFAULT '' ");
    }

    /**
     * state is INTEGER DEFAULT 0, with the same all-int annotation as sourceDescMigration.
     */
    public static final IMigrateOperation stateMigration(@IntRange(from = -2147483648L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479292581427753L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("13928dee-b26a-11ec-b415-acde48001122",
                v,
                "userinfo_relation",
                "state",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN state INTEGER DEFAULT 0 ");
    }

    /**
     * Returns an inline BaseMigration rather than AddColumnMigration because one step adds three
     * columns, vip_type, m_type and y_type, each INTEGER DEFAULT -1.
     */
    public static final IMigrateOperation vipTypeMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479378480774701L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        // The id string and version go to BaseMigration; the column work lives in migrate.
        return new BaseMigration("df66051e-4ad7-11e9-9229-e0d55e1fde83", v) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                // The proxy is consulted again at migrate time with the context, the database and
                // this step; when it reports support, no ALTER runs.
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult swordSwitchesResult = SwordProxy.proxy2Arg(context, database, this, 479253926721576L);
                    if (swordSwitchesResult.isSupported) {
                        return;
                    }
                }
                // Each column is tested on its own before its ALTER, since SQLite rejects adding a
                // column that already exists; if an earlier run added only vip_type, a rerun skips
                // it and adds m_type and y_type.
                if (!TableUtils.hasColumn(database, "userinfo_relation", "vip_type")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN vip_type INTEGER DEFAULT -1 ");
                }
                if (!TableUtils.hasColumn(database, "userinfo_relation", "m_type")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN m_type INTEGER DEFAULT -1 ");
                }
                if (!TableUtils.hasColumn(database, "userinfo_relation", "y_type")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN y_type INTEGER DEFAULT -1 ");
                }
            }
        };
    }

    /**
     * Adds level_type and score_type, both INTEGER DEFAULT -1, in one step; hasLevelTypeColumn
     * reports whether the first of these is visible through the provider.
     */
    public static final IMigrateOperation levelAndScoreTypeMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479374185807404L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new BaseMigration("1adf14a1-5d6c-11ea-8f30-e0d55e1fde83", v) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult swordSwitchesResult = SwordProxy.proxy2Arg(context, database, this, 479249631753775L);
                    if (swordSwitchesResult.isSupported) {
                        return;
                    }
                }
                // Guarded per column as in vipTypeMigration, so a database that already has
                // level_type still gets score_type.
                if (!TableUtils.hasColumn(database, "userinfo_relation", "level_type")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN level_type INTEGER DEFAULT -1 ");
                }
                if (!TableUtils.hasColumn(database, "userinfo_relation", "score_type")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN score_type INTEGER DEFAULT -1 ");
                }
            }
        };
    }

    /**
     * Answers whether the rows the provider returns for TYPED_CONTENT_URI include a level_type
     * column; the first unproxied call does the work and later calls read the cache.
     */
    public static boolean hasLevelTypeColumn() {
        boolean exists = false;
        if (SwordSwitches.switches5 != null) {
            // A supported proxy result is returned directly and neither reads nor writes
            // levelTypeExists.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 479369890840107L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (levelTypeExists == null) {
            Cursor cursor = null;
            try {
                // A null projection asks for all columns, so the cursor's column set reflects the
                // table's current schema without reading any row value.
                cursor = AppState.getContext().getContentResolver().query(TYPED_CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    // getColumnIndex returns -1 for a missing column, so any index of 0 or above
                    // means level_type is present.
                    if (cursor.getColumnIndex("level_type") > -1) {
                        exists = true;
                    }
                }
            } catch (Exception e) {
                // A failed query is logged and swallowed, leaving exists false.
                DebugLog.logException(e);
            } finally {
                // Closing in finally releases the cursor on both the success and the exception
                // path.
                if (cursor != null) {
                    cursor.close();
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("xyz-log-icon", "COLUMN_LEVEL_TYPE is exist");
                }
            }
            // Stored even when the probe failed or the cursor was null, so a false from such a
            // call is returned for the rest of the process without probing again.
            levelTypeExists = exists;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("xyz-log-icon", "COLUMN_LEVEL_TYPE is ");
        }
        // levelTypeExists cannot be null here, because the block above assigns it whenever it
        // started null.
        return levelTypeExists.booleanValue();
    }

    /**
     * Adds user_y_type, INTEGER DEFAULT 0; it is a different column from y_type added by
     * vipTypeMigration, which defaults to -1.
     */
    public static final IMigrateOperation userYTypeMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479339826068524L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("6c30c3da-9ad7-11ec-a3ad-51a9c69401a9",
                v,
                "userinfo_relation",
                "user_y_type",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN user_y_type INTEGER DEFAULT 0 ");
    }

    /**
     * Adds user_type, INTEGER DEFAULT 0, so old rows read 0.
     */
    public static final IMigrateOperation userTypeMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479335531101227L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("aeb6d244-9ad7-11ec-a3ad-51a9c69401a9",
                v,
                "userinfo_relation",
                "user_type",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN user_type INTEGER DEFAULT 0 ");
    }

    /**
     * nameplate_loves is TEXT with no default, so existing rows read null.
     */
    public static final IMigrateOperation nameplateLovesMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479361300905513L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("05d1a530-8ffb-11ee-97a2-c325c097054d",
                v,
                "userinfo_relation",
                "nameplate_loves",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_loves TEXT ");
    }

    /**
     * Adds nameplate_dynamic as TEXT without a default, leaving null in rows that predate the
     * step.
     */
    public static final IMigrateOperation nameplateDynamicMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479331236133930L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("b0a993ec-d45c-11ed-8743-70b5e82803cc",
                v,
                "userinfo_relation",
                "nameplate_dynamic",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_dynamic TEXT ");
    }

    /**
     * nameplate_url_v1 is a separate column from nameplate_url; both are TEXT with no default, so
     * a caller reading either one must handle null on old rows.
     */
    public static final IMigrateOperation nameplateUrlV1Migration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479352710970415L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("23b3dfa0-8ffb-11ee-97a2-c325c097054d",
                v,
                "userinfo_relation",
                "nameplate_url_v1",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_url_v1 TEXT ");
    }

    /**
     * Adds nameplate_dynamic_v1, TEXT, again null for rows that predate the step.
     */
    public static final IMigrateOperation nameplateDynamicV1Migration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479357005938216L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("1f74d688-8ffb-11ee-97a2-c325c097054d",
                v,
                "userinfo_relation",
                "nameplate_dynamic_v1",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_dynamic_v1 TEXT ");
    }

    /**
     * nameplate_type is INTEGER DEFAULT 0, unlike the nameplate text columns, so old rows read 0
     * rather than null.
     */
    public static final IMigrateOperation nameplateTypeMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479348416003118L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("e10baf0c-8ffa-11ee-97a2-c325c097054d",
                v,
                "userinfo_relation",
                "nameplate_type",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_type INTEGER DEFAULT 0 ");
    }

    /**
     * Adds nameplate_id, INTEGER DEFAULT 0.
     */
    public static final IMigrateOperation nameplateIdMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479344121035821L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("735b9e00-9733-11ee-a604-1717e22ca52c",
                v,
                "userinfo_relation",
                "nameplate_id",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN nameplate_id INTEGER DEFAULT 0 ");
    }

    /**
     * Adds score, INTEGER DEFAULT 0; it is distinct from score_type, which defaults to -1.
     */
    public static final IMigrateOperation scoreMigration(@IntRange(from = 0L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479365595872810L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("73921abd-735c-48f1-aec9-2eb30620d6d0",
                v,
                "userinfo_relation",
                "score",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN score INTEGER DEFAULT 0 ");
    }

    /**
     * extra_params is TEXT DEFAULT ''; the version annotation admits any int, as in
     * stateMigration.
     */
    public static final IMigrateOperation extraParamsMigration(@IntRange(from = -2147483648L) int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479288286460456L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new AddColumnMigration("0f1e3c70-ba2d-11ec-a8d1-acde48001122",
                v,
                "userinfo_relation",
                "extra_params",
                "ALTER TABLE userinfo_relation" + " ADD COLUMN extra_params TEXT DEFAULT '' ");
    }

    /**
     * Adds publish_list_info and show_publish_list_info, both TEXT DEFAULT '', in one
     * BaseMigration step.
     */
    public static final IMigrateOperation publishListInfoMigration(int v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordSwitchesResult = SwordProxy.proxy1Arg(v, null, 479271106590764L);
            if (swordSwitchesResult.isSupported) {
                return (IMigrateOperation) swordSwitchesResult.result;
            }
        }
        return new BaseMigration("7af0119e-dae4-11ea-a80a-f01898077498", v) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult swordSwitchesResult = SwordProxy.proxy2Arg(context, database, this, 479258221688873L);
                    if (swordSwitchesResult.isSupported) {
                        return;
                    }
                }
                // Same per-column guard: each ALTER runs only when its column is missing, so a
                // rerun after a partial success adds just the remaining column.
                if (!TableUtils.hasColumn(database, "userinfo_relation", "publish_list_info")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN publish_list_info TEXT DEFAULT ''");
                }
                if (!TableUtils.hasColumn(database, "userinfo_relation", "show_publish_list_info")) {
                    database.execSQL("ALTER TABLE userinfo_relation ADD COLUMN show_publish_list_info TEXT DEFAULT ''");
                }
            }
        };
    }
}

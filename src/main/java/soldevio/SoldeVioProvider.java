/*
 * Defines the content URIs for the soldevio table and the migration step that creates it.
 * soldeVioUri is built on the authority inherited from CommonProfile. The other three URIs append
 * DatabaseProvider's class name either to it or to the inherited raw-query URIs.
 * createSoldeVioMigration returns a migration carrying a fixed identifier and the caller's
 * priority.
 */
package soldevio;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class SoldeVioProvider implements CommonProfile, BaseColumns {

    public static final String soldeVioEntryName = DatabaseProvider.class.getName();

    public static final Uri soldeVioUri
            = Uri.parse("content://" + authority + "/soldevio");
    public static final Uri soldeVioByIdUri
            = Uri.withAppendedPath(soldeVioUri, soldeVioEntryName);
    public static final Uri soldeVioByUserUri =
            Uri.withAppendedPath(rawQueryUri, soldeVioEntryName);
    public static final Uri soldeVioByTypeUri =
            Uri.withAppendedPath(rawQueryAttachUri, soldeVioEntryName);

    /**
     * Each call returns a new migration object; its migrate method only runs when the framework
     * invokes it with an open database.
     */
    public static IMigrateOperation createSoldeVioMigration(int priority) {

        return new BaseMigration("af80c7b0-9f3f-11ea-8c5a-b42e990c60d2", priority) {

            @Override
            public void migrate(Context context, SQLiteDatabase sqLiteDatabase) {

                // IF NOT EXISTS makes a rerun harmless when the table already exists; the three
                // score columns default to -1 for rows inserted without them.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS soldevio ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "lyricid TEXT,"
                        + "userid TEXT,"
                        + "soldevio INTEGER DEFAULT  -1, "
                        + "translationscore  INTEGER DEFAULT  -1, "
                        + "transliterationscore INTEGER DEFAULT  -1 "
                        + ");");
            }
        };
    }
}

/*
 * Creates the local contact table and the table of contacts matched to registered users, both with
 * IF NOT EXISTS so existing tables and their data are left untouched.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class ContactTablesMigration extends BaseMigration {

    public ContactTablesMigration(int newVersion) {
        super("32bd8f8c-349a-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS kg_local_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_id TEXT ,mobile_number TEXT ,contact_name TEXT  ,UNIQUE(contact_id));");
        // UNIQUE(user_id, contact_id) lets a contact appear once per user, while kg_local_contact
        // allows each contact_id only once in total.
        db.execSQL("CREATE TABLE IF NOT EXISTS kg_contact_register_user (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,contact_id TEXT ,contact_name TEXT ,kg_name TEXT ,kg_id INTEGER ,kg_pic TEXT ,is_new INTEGER  ,follow_status INTEGER  ,UNIQUE(user_id, contact_id));");
    }
}

package com.zaltatro.common.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import app.chat.db.MsgExtraContract;
import app.chat.db.MsgSettingDao;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message provider serves the chat sessions' read state (msg_extra): the signed-out clear of the
 * message settings page removes the rows kept under user 0 through it and leaves an account's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageProviderTest {

    @Test
    public void theSignedOutClearRemovesOnlyUserZerosSessions() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (long myuid : new long[] {0, 5}) {
            ContentValues session = new ContentValues();
            session.put("myuid", myuid);
            session.put("tag", "chat:provider-test");
            session.put("ser_unread_count", 3);
            resolver.insert(MsgExtraContract.msgExtraContentUri, session);
        }

        MsgSettingDao.clearMyUidZeroRows();

        try (Cursor cursor = resolver.query(MsgExtraContract.msgExtraContentUri, new String[] {"myuid"}, "tag=?",
                new String[] {"chat:provider-test"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(5, cursor.getLong(0));
        }
    }
}

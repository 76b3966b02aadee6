package com.zaltatro.common.useraccount.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed-in user's record travels from the login to the other processes as a parcel: each
 * value comes back under its own field (or, when the parcel does not carry it, as a new record has
 * it), and a record describes a user only when it has a user id.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void aUserRecordComesBackFromAParcelWithEachValueInItsPlace() throws Exception {
        UserData sent = new UserData();
        int i = 1;
        for (Field f : UserData.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
            f.setAccessible(true);
            Class<?> t = f.getType();
            if (t == int.class) f.setInt(sent, 1000 + i);
            else if (t == long.class) f.setLong(sent, 5_000_000_000L + i);
            else if (t == String.class) f.set(sent, "v" + i);
            else if (t == boolean.class) f.setBoolean(sent, true);
            i++;
        }
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserData back = UserData.CREATOR.createFromParcel(parcel);
        assertEquals("the reader takes all the writer wrote", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();

        UserData fresh = new UserData();
        for (Field f : UserData.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object value = f.get(back);
            assertTrue(f.getName() + " came back as " + value,
                    Objects.equals(value, f.get(sent)) || Objects.equals(value, f.get(fresh)));
        }
        assertEquals(sent.getUserid(), back.getUserid());
        assertEquals(sent.getToken(), back.getToken());
        assertTrue(back.isValid());
    }

    @Test
    public void onlyARecordWithAUserIdDescribesAUser() {
        UserData record = UserData.create();
        assertFalse(record.isValid());
        record.setUserid(0);
        assertFalse(record.isValid());
        record.setUserid(42);
        assertTrue(record.isValid());
    }
}

package com.zaltatro.common.msgcenter.uikitmsg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat partner's user info, as UserInfoUpdater caches it through the chat-window message
 * provider (UikitMsgProvider): saved, found again under its chat tag, and a second save replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class UikitMsgUserInfoTest {

    @Test
    public void aChatPartnersInfoIsKeptUnderItsTag() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        assertNull(UikitMsgDao.getUserInfo("chat", 88L));

        UikitMsgDao.saveUserInfo("chat", 88L, new UserEntity(88L, "first", "http://a/1.png", 1));
        UikitMsgDao.saveUserInfo("chat", 88L, new UserEntity(88L, "second", "http://a/2.png", 2));

        UserEntity user = UikitMsgDao.getUserInfo("chat", 88L);
        assertNotNull(user);
        assertEquals("second", user.nickName);
        assertEquals(2, user.gender);
        assertNull(UikitMsgDao.getUserInfo("other", 88L));
    }
}

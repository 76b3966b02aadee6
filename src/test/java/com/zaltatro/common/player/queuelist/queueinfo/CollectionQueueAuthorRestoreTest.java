package com.zaltatro.common.player.queuelist.queueinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.QueueInfoFactory;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A playlist (collection, link source 1013) queue info is saved with toJsonObject, its ext info
 * holding the creator's id as a long under AUTHOR_ID, and QueueInfoFactory.parseQueueInfo restores
 * it; an id past 2^31 comes back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionQueueAuthorRestoreTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void creatorIdPastIntRangeSurvivesSaveAndRestore() {
        KGMusic music = new KGMusic("test");
        music.setAuthorId(3000000001L);
        music.setGlobalCollectionId("collection_3_3000000001_7_0");
        KGTalleRel wrapper = new KGTalleRel(music, "test");
        wrapper.setLinkSourceValue(1013);

        QueueInfoFactory factory = new QueueInfoFactory();
        QueueInfoEntity saved = factory.createQueueInfoForMode(wrapper, 0);
        QueueInfoEntity restored = factory.parseQueueInfo(saved.toJsonObject().toString());

        assertTrue(restored instanceof CollectionQueueInfo);
        assertEquals("collection_3_3000000001_7_0", ((CollectionQueueInfo) restored).globalCollectionId);
        assertEquals(3000000001L, ((CollectionQueueInfo) restored).authorId);
    }
}

package com.zaltatro.welvanix.record.ktv;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonSettingPrefs;

import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.beautyadapter.IBeautyAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The record effect dialog picks makeup items through RecordEffectUtil.setMakeupIntensity: a new item's
 * resource is loaded on the GL thread, which then sends the strength to the main-thread handler
 * (msgIntensity). Picking another item drops the strength still queued for the previous one, so only
 * the last pick's strength is applied and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupIntensitySwitchTest {

    private final List<Float> reported = new ArrayList<>();
    private final List<String> applied = new ArrayList<>();

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    // The effect util and the settings are process-wide singletons: leave them as found.
    @After
    public void tearDown() throws Exception {
        RecordEffectUtil.getInstance().release();
        RecordEffectUtil.getInstance().intensityMap.clear();
        CommonSettingPrefs.getInstance().clear();
        Field instance = CommonSettingPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aQuickSecondPickDropsTheStrengthQueuedForTheFirst() {
        // The engine's GL thread is not present: its tasks run at once, as the GL thread would run them.
        SvRecordManager manager = new SvRecordManager(RuntimeEnvironment.getApplication(), null, 0, 0) {
            @Override
            public void setRunnableToGLThread(Runnable runnable) {
                runnable.run();
            }
        };
        IBeautyAdapter adapter = new IBeautyAdapter() {
            public void EnableBeauty(boolean enable) { }
            public void SetEnable(int type, int subType, boolean enable) { }
            public void SetIntensity(int type, int subType, float intensity) { applied.add(type + ":" + subType + ":" + intensity); }
            public void SetPath(int type, int subType, String path, int index) { }
            public void SetGrade(int grade) { }
        };
        RecordEffectUtil util = RecordEffectUtil.getInstance();
        util.init(manager, adapter, new RecordEffectUtil.CallBack() {
            public void onIntensityChanged(float intensity) { reported.add(intensity); }
            public void onStatusChanged(int status) { }
        });

        util.setMakeupIntensity(1, "red", 1, 2, 0.3f);
        util.setMakeupIntensity(1, "pink", 2, 3, 0.8f);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[0.8]", reported.toString());
        assertEquals("[4:2:0.8]", applied.toString());
    }
}

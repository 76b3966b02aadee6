package com.zaltatro.android.app.eq.soundeffect;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.app.eq.manager.SoundEffectFactory;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The official 3D spatial effect (A16), turned on on a device above the low strategy, switches on
 * the player's ViPER creative core and loads its config file into it, as the singer and VPF/IRS
 * effects do with the same pair of calls. It had been pointed at the device-enhance switch
 * (setEffectSwitch), so the config went to a core left off.
 */
@RunWith(RobolectricTestRunner.class)
public class Spatial3DCreativeCoreTest {

    /** setViPERCreativeCoreEnabled's key. */
    private static final int CREATIVE_CORE = 1667459446;
    /** setEffectSwitch's key (the device-enhance switch). */
    private static final int DEVICE_ENHANCE = 1852138614;

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @Test
    public void turningOnTheSpatialEffectSwitchesOnTheCreativeCore() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        final List<String> switches = new CopyOnWriteArrayList<>();
        service.publish((method, args) -> {
            if ("setEncryptedKey".equals(method)) {
                switches.add(args[0] + "=" + args[2]);
            }
            return PlaybackServiceStandIn.DEFAULT;
        });
        // the device's low-strategy answer, worked out once per process from its memory: not low here
        Object lowStrategy = ReflectionHelpers.getStaticField(ViperEffectUtils.class, "lowStrategy$delegate");
        Object worked = ReflectionHelpers.getField(lowStrategy, "_value");
        ReflectionHelpers.setField(lowStrategy, "_value", false);
        try {
            SoundEffect effect = SoundEffectFactory.createOfficial(ViperOfficialEffect.fromJson(new JSONObject().put("comment_id", "A16")));
            effect.setPlayerManager(KGPlayerManager.getInstance());

            effect.enable(true);

            assertEquals(switches.toString(), 1, switches.stream().filter(s -> s.equals(CREATIVE_CORE + "=true")).count());
            assertEquals(switches.toString(), 0, switches.stream().filter(s -> s.startsWith(DEVICE_ENHANCE + "=")).count());
        } finally {
            ReflectionHelpers.setField(lowStrategy, "_value", worked);
        }
    }
}

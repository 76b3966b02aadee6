/*
 * Effect type 8, which enables the AR immersive effect and lays out a concert room. open resets
 * the bands and parameters, enables AR and applies a room setting. applySpeakerLayout places the
 * listener and sets the speaker count, reads the controller's current speakers and removes them by
 * id, then adds the speakers from the setting, so the speakers listed before are replaced rather
 * than kept alongside the new ones. close disables AR.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

import java.util.List;

public class ConcertEffect extends SoundEffect2 {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246956325160474L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 8;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246952030193177L).isSupported) {
            return;
        }
        super.open();
        applyBaseParams();
        applyDefaultParams();
        if (player.isSupportEffect()) {
            KGCoreEffectController effectController = (KGCoreEffectController) player.getEffectController();
            //开启沉浸式音效
            effectController.setViperArEnabled(true);
            //默认设置成演唱会场景的配置
            applySpeakerLayout(new EqManager.ArRoomSetting(0, "viper_arroom_scene_id_concert", 8));
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246947735225880L).isSupported) {
            return;
        }
        super.close();
        if (player.isSupportEffect()) {
            //关闭沉浸式音效
            ((KGCoreEffectController) player.getEffectController()).setViperArEnabled(false);
        }
    }


    private void applySpeakerLayout(EqManager.ArRoomSetting arroomSetting) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(arroomSetting, this, 246960620127771L).isSupported) {
            return;
        }
        // The first three entries of this array are passed as the listener position, so it must
        // hold at least three values or the calls below throw.
        float[] arRoomListenerPosition = arroomSetting.getListenerPosition();
        KGCoreEffectController effectController = (KGCoreEffectController) player.getEffectController();
        effectController.setViperArWorld(arRoomListenerPosition[0], arRoomListenerPosition[1], arRoomListenerPosition[2], arroomSetting.getSpeakerCount());
        List<ViperAREffect.SpeakElement> speakElements = ViperAREffect.bytesToSpeakElementList(effectController.getAllSpeakersStatus2());
        // If the status list is null or empty, there is nothing to remove, and removeSpeakers is
        // not called at all rather than being called with an empty array.
        if (speakElements != null && !speakElements.isEmpty()) {
            int[] ids = new int[speakElements.size()];
            for (int i = 0; i < speakElements.size(); i++) {
                ids[i] = speakElements.get(i).id;
            }
            effectController.removeSpeakers(ids);
        }
        // The new speakers are added only after the removal, so the new layout is not mixed with
        // speakers left over from an earlier open.
        effectController.batchAddSpeakers(ViperAREffect.speakerObjectsSerialize(arroomSetting.getSpeakerObjects()));
    }
}

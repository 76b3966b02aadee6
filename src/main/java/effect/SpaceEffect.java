/*
 * Spatial effect built on the controller's AR stage: open resets the shared parameters, enables
 * AR, places the listener in the AR world and adds a layout of seven speakers in one batch. close
 * only disables AR. The controller steps in both methods are skipped on devices without effect
 * support. Each method lets SwordProxy supply the result first when SwordSwitches.switches3 is
 * set.
 */
package effect;

import com.zaltatro.android.app.eq.entity.ARSpeakerLayoutFactory;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

/**
 *空间音效
 */
public class SpaceEffect extends SoundEffect2 {
    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246930555356188L).isSupported) {
            return;
        }
        super.open();
        applyBaseParams();
        applyDefaultParams();

        // 如果设备没有支持音效，就表示不进行开启，直接返回
        if (!player.isSupportEffect()) {
            return;
        }

        ((KGCoreEffectController) player.getEffectController()).setViperArEnabled(true);
        ((KGCoreEffectController) player.getEffectController()).setViperArWorld(0.0F, 0.0F, 0.0F, 180);

        // All seven speakers are serialized and sent in one call. The returned ids are used only
        // for the debug log, so nothing here keeps them.
        ViperAREffect.SpeakerObject[] speaker = ARSpeakerLayoutFactory.createSevenSpeakers(0.0);
        int[] ids = ((KGCoreEffectController) player.getEffectController())
                .batchAddSpeakers(ViperAREffect.speakerObjectsSerialize(speaker));
        if (ids != null && DebugLog.DEBUG) {
            String idsStr = String.valueOf(ids[0]);
            // Joins the ids with ", ", e.g. {3, 4, 5} becomes "3, 4, 5".
            for (int i = 1; i < ids.length; i++) {
                idsStr = idsStr + ", " + String.valueOf(ids[i]);
            }
            DebugLog.e("SpaceEffect", "setSpaceSetting: add speakerIds=" + idsStr);
        }

    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246926260388891L).isSupported) {
            return;
        }
        // Unlike open, no base or default parameters are reapplied here.
        super.close();

        // 如果设备没有支持音效，就表示是关闭，直接返回
        if (!player.isSupportEffect()) {
            return;
        }

        ((KGCoreEffectController) player.getEffectController()).setViperArEnabled(false);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 246934850323485L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // 空间音效
        return 9;
    }
}

/*
 * Controls a 3D positioning effect through five parameter IDs. Rotation speed and distance are
 * sent as ints, the two target-angle commands as float bytes, and resumeAdvance as a bare command
 * with the value 0. Each method first hands the call to SwordProxy and uses the proxy's result
 * when it reports the call supported. Every method except setVIPER3DDistance returns the effect's
 * int status from setParameter.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VIPER3DEffect extends AudioEffect {

    /**
     * 旋转变化速度
     */
    private static final int PARAM_RotationSpeed = 0;
    /**
     * 声像距离人耳的距离
     */
    private static final int PARAM_Distance = 1;
    /**
     * 立刻快速到达目标角度值
     */
    private static final int PARAM_ADVANCE_TO_TARGET_ANGLE = 2;
    /**
     * 开始以设定的速度运动到设定的目标角度值
     */
    private static final int PARAM_SET_TO_TARGET_ANGLE = 3;
    /**
     * resumeAdvance sends this with a placeholder value of 0, because the ID alone carries the
     * command.
     */
    private static final int PARAM_RESUME_ADVANCE = 4;

    public VIPER3DEffect() {
        super(15);
    }

    public int resumeAdvance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 444636489799724L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return setParameter(PARAM_RESUME_ADVANCE, 0);
    }

    public int setAdvanceToTargetAngle(float angle) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(angle, this, 444627899865130L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // floatArrayToByteArray packs the angle as float bytes, so fractional angles keep their
        // precision, unlike the int parameters in this class.
        return setParameter(PARAM_ADVANCE_TO_TARGET_ANGLE, AudioEffect.floatArrayToByteArray(new float[]{ angle }));
    }

    public int setRotationSpeed(int speed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(speed, this, 444619309930536L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return setParameter(PARAM_RotationSpeed, speed);
    }

    public int setToTargetAngle(float angle) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(angle, this, 444632194832427L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The angle is packed the same way as in setAdvanceToTargetAngle; only the parameter ID
        // differs.
        return setParameter(PARAM_SET_TO_TARGET_ANGLE, AudioEffect.floatArrayToByteArray(new float[]{ angle }));
    }

    public void setVIPER3DDistance(int distance) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(distance, this, 444623604897833L).isSupported) {
            return;
        }
        // The status returned by setParameter is discarded, because this method returns void.
        this.setParameter(PARAM_Distance, distance);
    }
}

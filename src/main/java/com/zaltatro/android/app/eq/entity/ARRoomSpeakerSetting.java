/*
 * Supplies a fixed virtual-room speaker arrangement to the effect engine. getSpeakers returns nine
 * speaker objects: eight come from static coordinate tables, and the ninth is placed by
 * getSpeakerPosition for the chosen layout. getSpeakerPosition rotates the layout's x and y
 * factors by its angle and adds its z offset. getMaxDistance reports a constant. Every method
 * first consults the Sword proxy, and a supported proxy result is used in place of the method
 * body.
 */
package com.zaltatro.android.app.eq.entity;

import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;

public class ARRoomSpeakerSetting implements AbsARRoomSceneSetting {

    /**
     * Per-layout tables indexed by layoutIdx - 1, so all four must keep the same length (11
     * entries, layouts 1 to 11). A layoutIdx outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private float [] xFactors = new float[]{0.0f, -2.0f, 0.0f, 2.0f, -1.0f, 1.0f, -2.5f, 0.0f, 2.5f, -1.5f, 1.5f};
    private float [] yFactors = new float[]{0.0f, -1.0f, -1.0f, -1.0f, -2.0f, -2.0f, -2.5f, -2.5f, -2.5f, -6.0f, -6.0f};
    private float [] zOffsets = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    private float [] angles = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Coordinates of the eight fixed speakers, read by index 0 to 7 in getSpeakers whatever the
     * layout. speakerZ must also keep at least eight entries.
     */
    private float [] speakerX = new float[]{0.0f, -5.5f, 5.5f, -2.5f, 2.5f, 0.0f, -16.0f, 16.0f};
    private float [] speakerY = new float[]{13.8f, 9.5f, 9.5f, 4.5f, 4.5f, 9.0f, 3.5f, 3.5f};

    private float [] speakerZ = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    @Override
    public int getMaxDistance() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237936893704222L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 1200;
    }

    @Override
    public float[] getSpeakerPosition(int layoutIdx) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(layoutIdx), this, 237932598736925L);
            if (proxyResult.isSupported) {
                return (float[]) proxyResult.result;
            }
        }
        // Converts degrees to radians. With every entry of angles at 0, sin is 0 and cos is 1, so
        // both scale terms reduce to the raw factors.
        double rad = (float) (angles[layoutIdx - 1] * Math.PI / 180);
        // Worked example: layoutIdx 2 reads xFactors[1] = -2.0 and yFactors[1] = -1.0. That gives
        // x = (0 + 1) * -2.0 = -2.0 and y = (1 - 0) * -1.0 = -1.0, so the result is {-2.0, -1.0,
        // 0.0}.
        float scalex = (float) ((Math.sin(rad) + Math.cos(rad)) * xFactors[layoutIdx - 1]);
        float scaley = (float) ((Math.cos(rad) - Math.sin(rad)) * yFactors[layoutIdx - 1]);
        float x = scalex;
        float y = scaley;
        // A new array is built on each call, so a caller may change it without affecting later
        // results.
        float [] newPosition = new float[]{x, y, zOffsets[layoutIdx - 1]};

        return newPosition;
    }

    @Override
    public ViperAREffect.SpeakerObject[] getSpeakers(int layoutIdx) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(layoutIdx), this, 237941188671519L);
            if (proxyResult.isSupported) {
                return (ViperAREffect.SpeakerObject[]) proxyResult.result;
            }
        }
        // Eight fixed slots plus one layout-dependent slot. Slots 5 and 8 share speakerType 6 and
        // speakerFreq 30 but differ in position and volume.
        ViperAREffect.SpeakerObject[] speakerObjects = new ViperAREffect.SpeakerObject[9];

        speakerObjects[0] = new ViperAREffect.SpeakerObject();
        speakerObjects[0].x = speakerX[0];
        speakerObjects[0].y = speakerY[0];
        speakerObjects[0].z = speakerZ[0];
        speakerObjects[0].speakerType = 0;
        speakerObjects[0].speakerFreq = 59;
        speakerObjects[0].volume = 1.6080002f;

        speakerObjects[1] = new ViperAREffect.SpeakerObject();
        speakerObjects[1].x = speakerX[1];
        speakerObjects[1].y = speakerY[1];
        speakerObjects[1].z = speakerZ[1];
        speakerObjects[1].speakerType = 0;
        speakerObjects[1].speakerFreq = 59;
        speakerObjects[1].volume = 0.72f;

        speakerObjects[2] = new ViperAREffect.SpeakerObject();
        speakerObjects[2].x = speakerX[2];
        speakerObjects[2].y = speakerY[2];
        speakerObjects[2].z = speakerZ[2];
        speakerObjects[2].speakerType = 0;
        speakerObjects[2].speakerFreq = 29;
        speakerObjects[2].volume = 0.72f;

        speakerObjects[3] = new ViperAREffect.SpeakerObject();
        speakerObjects[3].x = speakerX[3];
        speakerObjects[3].y = speakerY[3];
        speakerObjects[3].z = speakerZ[3];
        speakerObjects[3].speakerType = 1;
        speakerObjects[3].speakerFreq = 59;
        speakerObjects[3].volume = 1.2f;

        speakerObjects[4] = new ViperAREffect.SpeakerObject();
        speakerObjects[4].x = speakerX[4];
        speakerObjects[4].y = speakerY[4];
        speakerObjects[4].z = speakerZ[4];
        speakerObjects[4].speakerType = 2;
        speakerObjects[4].speakerFreq = 59;
        speakerObjects[4].volume = 1.2f;

        speakerObjects[5] = new ViperAREffect.SpeakerObject();
        speakerObjects[5].x = speakerX[5];
        speakerObjects[5].y = speakerY[5];
        speakerObjects[5].z = speakerZ[5];
        speakerObjects[5].speakerType = 6;
        speakerObjects[5].speakerFreq = 30;
        speakerObjects[5].volume = 0.57600003f;

        speakerObjects[6] = new ViperAREffect.SpeakerObject();
        speakerObjects[6].x = speakerX[6];
        speakerObjects[6].y = speakerY[6];
        speakerObjects[6].z = speakerZ[6];
        speakerObjects[6].speakerType = 4;
        speakerObjects[6].speakerFreq = 59;
        speakerObjects[6].volume = 0.72f;

        speakerObjects[7] = new ViperAREffect.SpeakerObject();
        speakerObjects[7].x = speakerX[7];
        speakerObjects[7].y = speakerY[7];
        speakerObjects[7].z = speakerZ[7];
        speakerObjects[7].speakerType = 5;
        speakerObjects[7].speakerFreq = 59;
        speakerObjects[7].volume = 0.72f;

        // The ninth speaker follows getSpeakerPosition, including any proxied result. A layoutIdx
        // outside 1 to 11 therefore fails here, after the first eight slots are already built.
        float [] centre = getSpeakerPosition(layoutIdx);
        speakerObjects[8] = new ViperAREffect.SpeakerObject();
        speakerObjects[8].x = centre[0];
        speakerObjects[8].y = centre[1];
        speakerObjects[8].z = centre[2];
        speakerObjects[8].speakerType = 6;
        speakerObjects[8].speakerFreq = 30;
        speakerObjects[8].volume = 1.9200001f;

        return speakerObjects;
    }

}

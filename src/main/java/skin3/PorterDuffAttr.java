/*
 * Holds an alpha value and a PorterDuff blend mode parsed from string codes "0" to "17". Each
 * accessor except blendIndex first consults SwordProxy through SwordSwitches.switches7 and skips
 * its own body when the proxy supports the call.
 */
package skin3;

import android.graphics.PorterDuff;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PorterDuffAttr {

    /*
     * 取值范围为0-1，小于0时为-1
     * */
    private float alpha = -1;

    public int blendIndex;

    /**
     * 由 setBlendModeCode 传入的 "0"-"17" 决定，默认 SRC_ATOP
     */
    private PorterDuff.Mode blendMode = PorterDuff.Mode.SRC_ATOP;

    /**
     * Returns -1 when no alpha was set or a negative value was given; otherwise a value from 0 to
     * 1.
     */
    public float getAlpha() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy0Arg(this, 633529151220792L);
            if (__sword_result.isSupported) {
                return (Float) __sword_result.result;
            }
        }
        return alpha;
    }

    /**
     * Returns SRC_ATOP until setBlendModeCode picks another mode.
     */
    public PorterDuff.Mode getBlendMode() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy0Arg(this, 633537741155386L);
            if (__sword_result.isSupported) {
                return (PorterDuff.Mode) __sword_result.result;
            }
        }
        return blendMode;
    }

    /**
     * Clamps values above 1 to 1 and maps any negative value to -1, leaving 0 to 1 unchanged: 1.5
     * gives 1, 0.4 stays 0.4, -0.2 gives -1. NaN fails both comparisons and is stored as given.
     */
    public void setAlpha(float alpha) {
        // The body runs only when no switch table is present or the proxy reports the call
        // unsupported; otherwise the field is left alone.
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(alpha, this, 633533446188089L).isSupported) {
            if (alpha > 1) {
                alpha = 1f;
            } else if (alpha < 0) {
                alpha = -1f;
            }

            this.alpha = alpha;
        }
    }

    /**
     * Maps exact decimal strings to modes in the order shown; "9" gives SRC_ATOP. Any other
     * string, such as "18" or " 3", falls back to SRC_ATOP as well, and a null code throws
     * NullPointerException from the string switch.
     */
    public void setBlendModeCode(String blendModeValue) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(blendModeValue, this, 633542036122683L).isSupported) {
            switch (blendModeValue) {
                case "0":
                    this.blendMode = PorterDuff.Mode.CLEAR;
                    break;
                case "1":
                    this.blendMode = PorterDuff.Mode.SRC;
                    break;
                case "2":
                    this.blendMode = PorterDuff.Mode.DST;
                    break;
                case "3":
                    this.blendMode = PorterDuff.Mode.SRC_OVER;
                    break;
                case "4":
                    this.blendMode = PorterDuff.Mode.DST_OVER;
                    break;
                case "5":
                    this.blendMode = PorterDuff.Mode.SRC_IN;
                    break;
                case "6":
                    this.blendMode = PorterDuff.Mode.DST_IN;
                    break;
                case "7":
                    this.blendMode = PorterDuff.Mode.SRC_OUT;
                    break;
                case "8":
                    this.blendMode = PorterDuff.Mode.DST_OUT;
                    break;
                case "9":
                    this.blendMode = PorterDuff.Mode.SRC_ATOP;
                    break;
                case "10":
                    this.blendMode = PorterDuff.Mode.DST_ATOP;
                    break;
                case "11":
                    this.blendMode = PorterDuff.Mode.XOR;
                    break;
                case "12":
                    this.blendMode = PorterDuff.Mode.ADD;
                    break;
                case "13":
                    this.blendMode = PorterDuff.Mode.MULTIPLY;
                    break;
                case "14":
                    this.blendMode = PorterDuff.Mode.SCREEN;
                    break;
                case "15":
                    this.blendMode = PorterDuff.Mode.OVERLAY;
                    break;
                case "16":
                    this.blendMode = PorterDuff.Mode.DARKEN;
                    break;
                case "17":
                    this.blendMode = PorterDuff.Mode.LIGHTEN;
                    break;
                default:
                    this.blendMode = PorterDuff.Mode.SRC_ATOP;
                    break;
            }
        }
    }
}

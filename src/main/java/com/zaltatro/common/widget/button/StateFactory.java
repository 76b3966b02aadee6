/*
 * Builds a button state object from an integer style code and configures it. create forwards to
 * createWithWidth with a width number of -1. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches6 is non-null, and returns the proxy's result if it reports support.
 * Otherwise createWithWidth picks a concrete AbsButtonState subclass by code and copies the
 * remaining arguments onto it.
 */
package com.zaltatro.common.widget.button;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StateFactory {

    /**
     * Equals createWithWidth with widthNum fixed at -1. The proxy check runs first, so a supported
     * proxy result skips that delegation entirely.
     */
    public static AbsButtonState create(View view, int type, int size, int disableStateStyle, boolean withSkin) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(view, Integer.valueOf(type), Integer.valueOf(size), Integer.valueOf(disableStateStyle), Boolean.valueOf(withSkin), null, 543210284143155L);
            if (proxy5Arg.isSupported) {
                return (AbsButtonState) proxy5Arg.result;
            }
        }
        return createWithWidth(view, type, size, disableStateStyle, withSkin, -1);
    }

    public static AbsButtonState createWithWidth(View view, int type, int size, int disableStateStyle, boolean withSkin, int widthNum) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy6Arg = SwordProxy.proxy6Arg(view, Integer.valueOf(type), Integer.valueOf(size), Integer.valueOf(disableStateStyle), Boolean.valueOf(withSkin), Integer.valueOf(widthNum), null, 543214579110452L);
            if (proxy6Arg.isSupported) {
                return (AbsButtonState) proxy6Arg.result;
            }
        }
        // Stays null for any code without a case (7, negatives and anything above 20), so callers
        // can receive null.
        AbsButtonState absButtonState = null;
        // Maps each code to a class, for example 5 gives V20S and 20 gives TME; code 7 has no
        // case.
        switch (type) {
            case 0:
                absButtonState = new APC();
                break;
            case 1:
                absButtonState = new BGC();
                break;
            case 2:
                absButtonState = new CSB();
                break;
            case 3:
                absButtonState = new DSS();
                break;
            case 4:
                absButtonState = new SpecialColorStyle();
                break;
            case 5:
                absButtonState = new V20S();
                break;
            case 6:
                absButtonState = new GTB();
                break;
            case 8:
                absButtonState = new SpecialStyle();
                break;
            case 9:
                absButtonState = new ANG();
                break;
            case 10:
                absButtonState = new ANC();
                break;
            case 11:
                absButtonState = new PWT();
                break;
            case 12:
                absButtonState = new GAME();
                break;
            case 13:
                absButtonState = new ATC();
                break;
            case 14:
                absButtonState = new GCB();
                break;
            case 15:
                absButtonState = new SGC();
                break;
            case 16:
                absButtonState = new STB();
                break;
            case 17:
                absButtonState = new SLB();
                break;
            case 18:
                absButtonState = new PBR();
                break;
            case 19:
                absButtonState = new GRBL();
                break;
            case 20:
                absButtonState = new TME();
                break;
        }
        // The setters run only for a matched code. A null state is returned as is, and none of the
        // arguments are applied.
        if (absButtonState != null) {
            absButtonState.setDisableStateStyle(disableStateStyle);
            absButtonState.setSize(size);
            absButtonState.setView(view);
            absButtonState.setWithSkin(withSkin);
            absButtonState.setWidthNum(widthNum);
        }
        return absButtonState;
    }
}

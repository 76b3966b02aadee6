package com.zaltatro.uilib.widget.button.switchbtn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The UI library's on/off switch (KGSlideMenuSkinLayout shows it in switch style).
 */
public class KGUISwitch extends SwitchCompat {

    public KGUISwitch(Context context) {
        super(context);
    }

    public KGUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

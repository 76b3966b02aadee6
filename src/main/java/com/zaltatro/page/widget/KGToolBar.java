/*
 * RelativeLayout whose two constructors both run initTag after super, so every instance built
 * through them carries the "KGToolBar" tag unless SwordProxy handles the call first.
 */
package com.zaltatro.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * toolbar容器，初始化时给自身打上"KGToolBar"标签，便于按标签查找
 */
public class KGToolBar extends RelativeLayout {

    public KGToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTag(context, attrs, 0);
    }

    public KGToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTag(context, attrs, defStyle);
    }

    private void initTag(Context context, AttributeSet attrs, int defStyle) {
        // If the proxy handles this call, no tag is set and lookups by tag will not find this
        // view.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(context, attrs, Integer.valueOf(defStyle), this, 580623744816178L).isSupported) {
            return;
        }
        setTag("KGToolBar");
    }
}

package com.zaltatro.common.skinpro.attrs;

import android.view.View;

import skin.custom.SkinManager;

/**
 * A skin attribute that sets a view's background: the resource named attrValueName of type
 * attrValueTypeName ("drawable" or "color"), taken from the current skin when it has one of that
 * name, else the app resource attrValueId.
 */
public class BackgroundAttr {
    public String attrValueName;
    public String attrValueTypeName;
    public int attrValueId;

    public void apply(View view) {
        if (view == null) {
            return;
        }
        if ("color".equals(attrValueTypeName)) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(attrValueName, attrValueId));
        } else if ("drawable".equals(attrValueTypeName)) {
            view.setBackground(SkinManager.getInstance().getDrawable(attrValueName, attrValueId));
        }
    }
}

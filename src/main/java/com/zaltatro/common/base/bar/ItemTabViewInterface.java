/*
 * Read-only view of a bottom tab's text, icons, animation path, selection and view.
 */
package com.zaltatro.common.base.bar;

public interface ItemTabViewInterface {

    String getDescribeText();

    String getAnimationResPath();

    int getDefaultIconRes();

    int getSelectIconRes();

    BottomTabItemView getRootView();

    boolean isSelected();
}

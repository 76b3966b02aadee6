package com.zaltatro.framework.widget;

/**
 * Widget facts for the widget traces: whether a widget (by its type name, WidgetTypeUtil) is a
 * desk-pet widget, which is not reported as a plain "widget".
 */
public class WidgetHelper {

    public static boolean isPetWidget(String typeName) {
        return typeName != null && typeName.contains("桌宠");
    }
}

/*
 * Declares a final class whose body is empty and holds no constants.
 */
package com.zaltatro.shortvideo.widget;

public final class WidgetConstants {

}

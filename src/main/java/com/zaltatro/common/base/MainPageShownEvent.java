/*
 * Declares an empty class with no fields or methods.
 */
package com.zaltatro.common.base;

public class MainPageShownEvent {

}

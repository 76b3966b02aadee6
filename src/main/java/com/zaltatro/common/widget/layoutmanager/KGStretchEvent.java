/*
 * Declares an empty class with no fields or methods.
 */
package com.zaltatro.common.widget.layoutmanager;

public class KGStretchEvent {

}

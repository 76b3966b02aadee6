/*
 * Declares an empty class with no fields or methods.
 */
package com.zaltatro.common.youngmode;

public class YoungModePlaceholder {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltatro.android.app.flexowebview;

public class EvleNiaSpareHelper {
}

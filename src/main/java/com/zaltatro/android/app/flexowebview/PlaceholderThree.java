/*
 * Declares an empty, non-final class with no declared members.
 */
package com.zaltatro.android.app.flexowebview;

public class PlaceholderThree {
}

/*
 * A StateListDrawable subclass that adds no members or behavior of its own.
 */
package app.drawable.round;

import android.graphics.drawable.StateListDrawable;

public class SelectorDrawable extends StateListDrawable {
}

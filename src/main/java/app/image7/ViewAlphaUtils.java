/*
 * Dims a view to 0.3 alpha while it is both pressed and enabled, and otherwise restores it to 1.0
 * (updatePressedAlpha) or to a value the caller chooses (updatePressedAlphaTo). A null view is
 * ignored, and SwordProxy may take over either call.
 */
package app.image7;

import android.view.View;

import androidx.annotation.FloatRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewAlphaUtils {
    public static void updatePressedAlpha(View img) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(img, (Object) null, 262383847917594L).isSupported) {
            if (img != null) {
                // A pressed but disabled view is not dimmed.
                if (img.isPressed() && img.isEnabled()) {
                    img.setAlpha(0.3f);
                } else {
                    img.setAlpha(1.0f);
                }
            }
        }
    }

    public static void updatePressedAlphaTo(View img, @FloatRange(from = 0.0d, to = 1.0d) float defaultAlpha) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(img, Float.valueOf(defaultAlpha), null, 262388142884891L).isSupported) {
            if (img != null) {
                if (img.isPressed() && img.isEnabled()) {
                    img.setAlpha(0.3f);
                } else {
                    // The FloatRange annotation declares 0 to 1, but the value is passed to
                    // setAlpha unchecked.
                    img.setAlpha(defaultAlpha);
                }
            }
        }
    }
}

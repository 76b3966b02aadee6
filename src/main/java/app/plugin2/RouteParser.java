/*
 * Splits a route string shaped like key@label@extra into a LabelHolder.
 */
package app.plugin2;

import androidx.annotation.NonNull;

import app.keyvalue2.LabelHolder;
import com.zaltatro.common.utils.ErrorReporter;

public class RouteParser {

    static LabelHolder parseRoute(@NonNull String route) {
        String[] split = route.split("@");
        // For "a@b@c" the parts are a, b and c, and RouterManager uses the label b to choose the
        // module; String.split drops trailing empty parts, so "a@b@" gives only two.
        ErrorReporter.assertEquals(split.length, 3);
        LabelHolder holder = new LabelHolder();
        holder.setKey(split[0]);
        holder.setLabel(split[1]);
        holder.setExtra(split[2]);
        return holder;
    }
}
